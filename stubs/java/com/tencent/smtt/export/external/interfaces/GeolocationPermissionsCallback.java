// Stand-in for the Tencent X5 WebView SDK's geolocation answer callback; this build hands on to the system WebView's.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
