// Stands in for the card terminal's daily settlement (the vendor's payment SDK, a device that can't be had here):
// there is no terminal to settle on, so a settlement request is only logged.
package payment;

import android.app.Activity;

import log.Logger;

public class PaymentSettlement {

    /** Asks the terminal to settle the day; its answer would come back under request code 16841. */
    public static void startSettle(Activity activity) {
        Logger.info("startSettle: no payment terminal connected");
    }
}
