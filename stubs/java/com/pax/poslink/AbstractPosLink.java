// Stands in for the PAX POSLink SDK (a vendor library talking to a PAX card terminal, not to be had here).
package com.pax.poslink;

public abstract class AbstractPosLink {
    /** Set while a transaction runs; a cancel makes it end with ProcessTransResultCode.ERROR. */
    protected volatile boolean cancelled;

    /** Asks the terminal to cancel the transaction under way. */
    public void CancelTrans() {
        cancelled = true;
    }
}
