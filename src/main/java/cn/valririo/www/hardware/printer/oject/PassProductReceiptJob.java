/*
 * Builds the printed lines of a receipt for using a pass product, in this order: the store header,
 * a cashier block, the pass and customer block, then the footer. toPrintStrings must run first,
 * because it sets the printer and PrintUtil fields that both builder methods read for line breaks,
 * titles, dividers and key/value layout.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.AppVersion;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import app.config.PrinterConfig;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;
import java.util.List;

public class PassProductReceiptJob extends PrintJob {

    private SdkCashier cashier;
    private SdkCustomer customer;
    private PassProduct passProduct;
    /**
     * passIndex is printed as given, while remainingUses is printed only when the pass is
     * time-limited.
     */
    private int passIndex;
    private int remainingUses;

    public PassProductReceiptJob(SdkCashier cashier, SdkCustomer customer,
                                 PassProduct passProduct, int passIndex, int remainingUses) {
        this.cashier = cashier;
        this.customer = customer;
        this.passProduct = passProduct;
        this.passIndex = passIndex;
        this.remainingUses = remainingUses;
    }

    private ArrayList<String> buildPassProductLines() {
        ArrayList<String> lines = new ArrayList<String>();
        // The first line puts passIndex and the description between three resource fragments:
        // fragment1 + passIndex + fragment2 + description + fragment3.
        lines.add(getResourceString(R.string.print_use_pass_product_1) + passIndex +
                getResourceString(R.string.print_use_pass_product_2) + passProduct.getDescription() +
                getResourceString(R.string.print_use_pass_product_3) + printer.lineBreak);
        // A null time-limit flag is treated the same as 1, so the remaining-use count is printed;
        // any other value prints the "not limit times" text instead.
        if ((passProduct.getTimeLimitable() == null)
                || (passProduct.getTimeLimitable() == 1)) {
            lines.add(getResourceString(R.string.print_use_pass_product_last)
                    + remainingUses + printer.lineBreak);
        } else {
            lines.add(getResourceString(R.string.not_limit_times)
                    + printer.lineBreak);
        }
        lines.add(printUtil.dividerLine());
        // formatKeyValue returns a list, so the name and card-number pair may take more than one
        // printed line.
        List<String> customerInfoLines = printUtil.formatKeyValue(getResourceString(R.string.print_use_pass_product_customer_name)
                        + customer.getName(),
                getResourceString(R.string.print_use_pass_product_customer_card)
                        + customer.getNumber()
        );
        lines.addAll(customerInfoLines);
        lines.add(getResourceString(R.string.print_use_pass_product_customer_tel)
                + customer.getTel() + printer.lineBreak);
        lines.add(printUtil.dividerLine());

        return lines;
    }

    /**
     * Builds the title, cashier "name-jobNumber", ticket number and current time, then a divider.
     * The ticket number and time are fetched at build time, and the printer and printUtil fields
     * must already be set by toPrintStrings.
     */
    public ArrayList<String> buildCashierLines() {
        ArrayList<String> lines = new ArrayList<String>();
        lines.addAll(printUtil.titleLines(getResourceString(R.string.use_pass_product)));
        StringBuilder cashierInfo = new StringBuilder();
        cashierInfo.append(cashier.getName()).append("-").append(cashier.getJobNumber());
        lines.add(getResourceString(R.string.cashier_str) + cashierInfo.toString() + printer.lineBreak);
        lines.add(getResourceString(R.string.num_str) + DateUtil.getTicketNumber()
                + printer.lineBreak);
        lines.add(getResourceString(R.string.time_str) + ": "
                + DateUtil.getNowDateTime() + printer.lineBreak);
        lines.add(printUtil.dividerLine());
        return lines;
    }

    /**
     * Synchronized because it overwrites the shared printer and printUtil fields that the builder
     * methods read in the next steps.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        final ArrayList<String> lines = new ArrayList<String>();

        lines.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        lines.addAll(buildCashierLines());
        lines.addAll(buildPassProductLines());

        Logger.debug("chl", "============== SystemUtil.isEnLocalVersion() = " + AppVersion.isEnLocalVersion());
        // The English local version passes false to getTicketFooter and every other version passes
        // true.
        if (AppVersion.isEnLocalVersion()) {
            lines.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, false));
        } else {
            lines.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, true));
        }

        return lines;
    }
}
