// Stands in for the PAX POSLink SDK's start-up call (vendor library, not to be had here): remembers the settings it was given.
package terminal;

import android.content.Context;

import com.pax.poslink.CommSetting;

public class PosLinkInitializer {
    public static volatile CommSetting lastSetting;
    public static volatile String lastDevice;

    public static void init(Context context, CommSetting setting, String device) {
        lastSetting = setting;
        lastDevice = device;
    }
}
