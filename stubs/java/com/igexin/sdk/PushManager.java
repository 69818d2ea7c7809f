// Stands in for the GeTui push SDK's PushManager (a vendor push service that can't be had here): registers nothing and
// pushes nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    /** The id the push service gives this device once registered; nothing registers here, so there is none. */
    public String getClientid(Context context) {
        return null;
    }
}
