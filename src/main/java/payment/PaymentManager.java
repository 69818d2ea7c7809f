package payment;

import android.content.Context;

import log.Logger;

/** The app's link to external payment equipment; this build has no equipment to start a payment on. */
public class PaymentManager {

    public void startPayment(Context context) {
        Logger.info("startPayment: no payment equipment connected");
    }
}
