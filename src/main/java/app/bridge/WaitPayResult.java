package app.bridge;

import java.io.Serializable;

/** The reply of the backend while it waits for the payer to confirm an online payment. */
public class WaitPayResult implements Serializable {
}
