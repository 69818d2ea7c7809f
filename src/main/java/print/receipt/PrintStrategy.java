package print.receipt;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.CashierData;

/**
 * A handover (shift) receipt made from one cashier's shift data; which lines it prints is set
 * by the options below before printing.
 */
public abstract class PrintStrategy extends PrintJob {

    protected CashierData cashierData;
    protected boolean showDetails = false;
    protected boolean showRemarks = false;
    /** Printed again after an app crash, not at the end of the shift. */
    protected boolean afterCrash = false;
    /** Reprint of an earlier shift. */
    protected boolean history = false;
    protected boolean showRealCash = false;

    public PrintStrategy(CashierData cashierData) {
        this.cashierData = cashierData;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setShowRemarks(boolean showRemarks) {
        this.showRemarks = showRemarks;
    }

    public void setAfterCrash(boolean afterCrash) {
        this.afterCrash = afterCrash;
    }

    /** Takes what the handover print template carries beside its text; the standard receipt uses none. */
    public void initClientPrintTemplateOtherData(Object printTemplate) {
    }
}
