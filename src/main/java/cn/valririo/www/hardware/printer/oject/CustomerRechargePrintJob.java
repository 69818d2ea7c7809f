/*
 * Formats a receipt for a customer balance recharge. toPrintStrings stores the printer and a
 * PrintUtil built from it, then appends the configured shop header, a cashier block and a customer
 * block. Two customer objects are used. updatedCustomer supplies the number, name, new balance and
 * points after recharge. customer supplies the number shown as the payment source and the points
 * before recharge.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.config.PrinterConfig;
import cn.valririo.www.mo.CustomerUidGetCoupon;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客充值打印任务
 *
 */

public class CustomerRechargePrintJob extends PrintJob {
    private SdkCustomer customer;
    private SdkCustomer updatedCustomer;
    private String rechargeAmount;
    private String rechargeTime;
    /**
     * The constructor replaces this default with the caller's list. The coupon line checks that
     * list with isNotEmpty.
     */
    private List<CustomerUidGetCoupon> transferCoupons = new ArrayList<>();
    private SdkCashier cashier;

    public CustomerRechargePrintJob(SdkCashier sdkCashier, SdkCustomer customer, SdkCustomer updatedCustomer, String rechargeAmount, String rechargeTime, List<CustomerUidGetCoupon> transferCoupons) {
        cashier = sdkCashier;
        this.customer = customer;
        this.updatedCustomer = updatedCustomer;
        this.rechargeAmount = rechargeAmount;
        this.rechargeTime = rechargeTime;
        this.transferCoupons = transferCoupons;
    }

    private ArrayList<String> buildCustomerLines() {
        ArrayList<String> customerLines = new ArrayList<String>();
        // Each line ends with printer.lineBreak, so this method needs the printer that
        // toPrintStrings assigns.
        customerLines.add(getResourceString(R.string.customer_numer_str) + updatedCustomer.getNumber() + printer.lineBreak);
        customerLines.add(getResourceString(R.string.customer_name_str) + updatedCustomer.getName() + printer.lineBreak);

        customerLines.add(printUtil.secondaryDividerLine());
        customerLines.add(getResourceString(R.string.genernal_balance) + DecimalUtil.formatDecimal(updatedCustomer.getMoney()) + printer.lineBreak);
        customerLines.add(getResourceString(R.string.recharge_money_str) + rechargeAmount + printer.lineBreak);
        // The recharge type is the customer-pay label followed by the source customer's number in
        // full-width parentheses.
        customerLines.add(getResourceString(R.string.recharge_type_str) + getResourceString(R.string.pay_type_customer) + "（" + customer.getNumber() + "）" + printer.lineBreak);

        // Point lines print only when points are enabled. The coupon line additionally needs at
        // least one transfer coupon; three coupons print the transfer_coupon text, then 3, then
        // the unit_zhang text.
        if (AppConfig.pointsEnabled) {
            customerLines.add(getResourceString(R.string.point_from_customer_str) + DecimalUtil.formatQuantity(customer.getPoint()) + printer.lineBreak);
            customerLines.add(getResourceString(R.string.after_recharged_point_str) + DecimalUtil.formatDecimal(updatedCustomer.getPoint()) + printer.lineBreak);

            if (CollectionUtil.isNotEmpty(transferCoupons)) {
                customerLines.add(getResourceString(R.string.transfer_coupon) + transferCoupons.size() + getResourceString(R.string.unit_zhang) + printer.lineBreak);
            }
        }
        customerLines.add(printUtil.dividerLine());
        return customerLines;
    }

    public ArrayList<String> buildCashierLines() {
        ArrayList<String> cashierLines = new ArrayList<String>();
        cashierLines.add(getResourceString(R.string.customer_card2card_recharge) + printer.lineBreak);
        // The operator is printed as name and job number joined by a hyphen, so name A with job
        // number 12 prints "A-12".
        String cashierName = cashier.getName() + "-" + cashier.getJobNumber();
        cashierLines.add(getResourceString(R.string.cashier_str) + cashierName + printer.lineBreak);
        cashierLines.add(getResourceString(R.string.recharge_time_str) + rechargeTime + printer.lineBreak);

        cashierLines.add(printUtil.secondaryDividerLine());
        return cashierLines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // printer and printUtil must be set before the build methods run, since they read
        // printer.lineBreak. synchronized stops concurrent calls from swapping them mid-build.
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> printStrings = new ArrayList<String>();
        // The shop header from the configured printer service comes before the cashier and
        // customer blocks.
        printStrings.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        printStrings.addAll(buildCashierLines());
        printStrings.addAll(buildCustomerLines());

        return printStrings;
    }
}
