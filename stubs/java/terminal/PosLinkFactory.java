// Stands in for the PAX POSLink SDK's link factory (vendor library, not to be had here).
package terminal;

import android.content.Context;

import com.pax.poslink.PosLink;

public class PosLinkFactory {
    public static PosLink create(Context context) {
        return new PosLink();
    }
}
