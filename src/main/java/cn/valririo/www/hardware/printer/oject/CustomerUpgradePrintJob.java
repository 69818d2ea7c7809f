/*
 * Builds receipt lines for a customer level change: an upgrade, a renewal (mode 1) or a refund
 * (mode 2). The first constructor, used for upgrade and renewal, holds the target category. The
 * second, used for refunds, holds the before and after level names and the refunded amount.
 * setPayType records the pay type and whether the cash drawer should open, then toPrintStrings
 * stacks the shared ticket header, the title and cashier lines, the mode-specific detail lines and
 * the shared footer.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.config.PrinterConfig;
import cn.valririo.www.util.AppVersion;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CustomerUpgradePrintJob extends PrintJob {

    private SdkCashier cashier;

    private SdkCustomer customer;

    private SdkCustomerCategory customerCategory;

    private String payType;

    private String beforeLevelName;

    private String afterLevelName;

    private BigDecimal refundAmount;

    /**
     * 1为续费，2为退款，其余为升级
     */
    private int mode;

    public CustomerUpgradePrintJob(int mode, SdkCashier cashier, SdkCustomer customer, SdkCustomerCategory customerCategory) {
        this.mode = mode;
        this.cashier = cashier;
        this.customer = customer;
        this.customerCategory = customerCategory;
    }

    public CustomerUpgradePrintJob(int mode, SdkCashier cashier, SdkCustomer customer, String beforeLevelName, String afterLevelName, BigDecimal refundAmount) {
        this.mode = mode;
        this.cashier = cashier;
        this.customer = customer;
        this.beforeLevelName = beforeLevelName;
        this.afterLevelName = afterLevelName;
        this.refundAmount = refundAmount;
    }

    /**
     * Null or empty level names print as the localized null label.
     */
    private String nonEmptyOrDefault(String value) {
        return value == null || value.length() == 0 ? getResourceString(R.string.null_str) : value;
    }


    /**
     * Refund mode prints the stored before and after names and the refund amount, where a null
     * amount prints as 0. Other modes print the customer's current category, or 无 when there is
     * none, plus the target category's name and purchase amount. customerCategory is set only by
     * the first constructor.
     */
    private ArrayList<String> buildDetailLines() {
        ArrayList<String> lines = new ArrayList<>();

        lines.add(getResourceString(R.string.car_num_str) + customer.getNumber() + printer.lineBreak);
        lines.add(getResourceString(R.string.customer_str) + customer.getName() + printer.lineBreak);
        if (this.mode == 2) {
            lines.add(getResourceString(R.string.refund_before_level_name) + nonEmptyOrDefault(this.beforeLevelName) + printer.lineBreak);
            lines.add(getResourceString(R.string.refund_after_level_name) + nonEmptyOrDefault(this.afterLevelName) + printer.lineBreak);
            lines.add(getResourceString(R.string.refund_pay_amount) + DecimalUtil.format(this.refundAmount == null ? BigDecimal.ZERO : this.refundAmount) + printer.lineBreak);
            // payType is concatenated as it is, so setPayType should run before printing.
            lines.add(getResourceString(R.string.refund_pay_method) + this.payType + printer.lineBreak);
            lines.add(printUtil.dividerLine());
        } else {
            SdkCustomerCategory beforeCategory = customer.getSdkCustomerCategory();
            String beforeCategoryName = beforeCategory != null ? beforeCategory.getName() : "无";
            lines.add(getResourceString(R.string.before_level_name) + beforeCategoryName + printer.lineBreak);
            lines.add(getResourceString(R.string.after_level_name) + customerCategory.getName() + printer.lineBreak);
            lines.add(getResourceString(R.string.money_to_upgrade) + DecimalUtil.format(customerCategory.getPurchaseAmount()) + printer.lineBreak);
            lines.add(getResourceString(R.string.recharge_type_str) + this.payType + printer.lineBreak);
            lines.add(printUtil.dividerLine());
        }
        return lines;
    }

    @Override
    public int getPrintTimes() {
        return AppConfig.printTimes;
    }

    /**
     * 小票头部
     */
    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        // The upgrade title is the default; it is replaced for renewal (mode 1) or refund (mode
        // 2).
        String title = getResourceString(R.string.customer_pay_upgrade);
        if (this.mode == 1) {
            title = getResourceString(R.string.customer_pay_to_renew);
        } else if (this.mode == 2) {
            title = getResourceString(R.string.customer_pay_upgrade_refund);
        }

        lines.addAll(printUtil.titleLines(title));

        String cashierName = cashier.getName();
        // The cashier prints as name-jobNumber, so this needs a non-null cashier.
        cashierName = cashierName + "-" + cashier.getJobNumber();
        String line = getResourceString(R.string.cashier_str) + cashierName + printer.lineBreak;
        lines.add(line);

        line = getResourceString(R.string.num_str) + DateUtil.getTicketNumber() + printer.lineBreak;
        lines.add(line);

        line = getResourceString(R.string.time_str) + ": " + DateUtil.getCurrentTime() + printer.lineBreak;
        lines.add(line);

        lines.add(printUtil.dividerLine());

        return lines;

    }

    public void setPayType(String payType) {
        this.payType = payType;
        // The drawer flag is set only when the pay type exactly equals the localized cash label.
        needOpenDrawer = getResourceString(R.string.pay_type_cash).equals(payType);
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        ArrayList<String> printStrings = new ArrayList<>();
        printStrings.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        printStrings.addAll(buildHeaderLines());
        printStrings.addAll(buildDetailLines());
        // The English local version passes false to the footer; every other version passes true.
        if (AppVersion.isEnLocalVersion()) {
            printStrings.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, false));
        } else {
            printStrings.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, true));
        }
        return printStrings;
    }
}
