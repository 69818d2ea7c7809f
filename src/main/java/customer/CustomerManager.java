package customer;

import log.Logger;

/**
 * Takes the printer layer's notices for the customer-facing side (print started, print result), each
 * with its notice code, and logs them.
 */
public class CustomerManager {

    private static final CustomerManager INSTANCE = new CustomerManager();

    public static CustomerManager getInstance() {
        return INSTANCE;
    }

    public void notifyCustomer(long code, Object data) {
        Logger.info("CustomerManager notify", code, data);
    }

    public void notifyStatus(long code, int status, Object data) {
        Logger.info("CustomerManager notify", code, status, data);
    }
}
