/*
 * Prints a shift handover ticket by delegating to a PrintStrategy chosen at construction. When the
 * handover template is enabled it uses AdvancedDrawerPrinter and sets isAdvancedMode; otherwise it
 * uses HandoverReceipt.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.CashierData;

import java.util.List;

import print.receipt.PrintStrategy;
import print.receipt.Printer;
import app.shift.HandoverLogout;

public class CashierTicketPrinter extends PrintJob {
    private PrintStrategy printStrategy;
    private boolean showDetails = false;
    private boolean showRemarks = false;

    public CashierTicketPrinter(CashierData cashierData, boolean needOpenDrawer) {
        this.needOpenDrawer = needOpenDrawer;

        if (HandoverLogout.isHandoverTemplateEnabled()) {
            isAdvancedMode = true;
            printStrategy = new AdvancedDrawerPrinter(cashierData);
        } else {
            printStrategy= new HandoverReceipt(cashierData);
        }
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        printStrategy.setShowDetails(showDetails);
        printStrategy.setShowRemarks(showRemarks);
        printStrategy.setMaxLineLen(printer.getLineCharCount());
        printStrategy.setNeedOpenDrawer(needOpenDrawer);
        return printStrategy.toPrintStrings(printer);
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
}
