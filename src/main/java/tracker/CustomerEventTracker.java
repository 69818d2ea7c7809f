package tracker;

import cn.valririo.www.vo.SdkCustomer;

import log.Logger;

/** Records the member actions the cashier takes (an event number and the member), in the app's log. */
public final class CustomerEventTracker {

    private static final CustomerEventTracker INSTANCE = new CustomerEventTracker();

    private CustomerEventTracker() {
    }

    public static CustomerEventTracker getInstance() {
        return INSTANCE;
    }

    /** Records the event for the member (the sale's member; null when the sale has none). */
    public void track(long eventId, SdkCustomer customer) {
        Logger.info("customer-event", eventId, customer == null ? "-" : String.valueOf(customer.getUid()));
    }
}
