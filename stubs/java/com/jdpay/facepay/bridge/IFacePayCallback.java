// Stands in for the JD face-pay SDK's callback (vendor SDK, a device app that can't be had here).
package com.jdpay.facepay.bridge;

import android.os.RemoteException;

import java.util.Map;

public interface IFacePayCallback {
    void onResponse(Map map) throws RemoteException;
}
