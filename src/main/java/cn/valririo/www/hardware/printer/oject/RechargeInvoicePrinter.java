/*
 * Prints a recharge invoice slip. It has a title, the given account and customer lines, a blank
 * spacer, a scan-prompt title and a QR marker line holding the invoice URL. The URL combines the
 * API base URL, the logged-in account and this record's uid.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.RamStatic;
import api.ApiConfig;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;
import java.util.List;

// 二维码发票打印
public class RechargeInvoicePrinter extends PrintJob {
    private String title;
    private String accountLine;
    private String customerLine;
    private long uid;

    public String getInvoiceUrl() {
        return ApiConfig.baseUrl + "inv/recharge" + "?account=" + RamStatic.loginAccount.getAccount() + "&uid=" + uid + "#/";
    }

    public RechargeInvoicePrinter(String title, String accountLine, String customerLine, long uid) {
        this.title = title;
        this.accountLine = accountLine;
        this.customerLine = customerLine;
        this.uid = uid;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        ArrayList<String> printLines = new ArrayList<>();

        printLines.addAll(printUtil.titleLines(title));
        printLines.add(accountLine + printer.lineBreak);
        printLines.add(customerLine + printer.lineBreak);
        printLines.add(" " + printer.lineBreak);
        printLines.addAll(printUtil.titleLines(getResourceString(R.string.scan_code_for_invoicing)));
        // The account in the URL is read at print time from the current login.
        printLines.add("#QR{" + getInvoiceUrl() + "}");

        return printLines;
    }
}
