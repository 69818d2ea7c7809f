/*
 * Builds the text lines of a card replacement receipt: the shared ticket header from the printer
 * service, then the time and cashier, then an old-to-new customer line followed by the balance,
 * points and coupon count. toPrintStrings stores the given printer and a new PrintUtil in
 * inherited fields before calling both builders, and the builders read those fields, so they only
 * work after that call. The method is synchronized, so two calls on one instance cannot interleave
 * their writes to those fields.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.PrinterConfig;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;

import java.util.ArrayList;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * 补卡凭证
 */

public class CardRechargeReceiptPrinter extends PrintJob {

    private SdkCashier cashier;

    private SdkCustomer oldCustomer;

    private SdkCustomer newCustomer;

    // 优惠券
    private int couponCount;

    private String time;


    /**
     * Keeps the arguments as given; time is printed verbatim, so its format is whatever the caller
     * passes.
     */
    public CardRechargeReceiptPrinter(SdkCashier cashier, SdkCustomer oldCustomer, SdkCustomer newCustomer,
                                      int couponCount, String time) {
        this.cashier = cashier;
        this.oldCustomer = oldCustomer;
        this.newCustomer = newCustomer;
        this.couponCount = couponCount;
        this.time = time;
    }

    private ArrayList<String> buildRechargeLines() {
        ArrayList<String> list = new ArrayList<>();

        // One line names both cards: the old customer's name, the replacement label, an arrow,
        // then the new customer's name.
        list.add(getResourceString(R.string.customer_str) + oldCustomer.getName() + "  " + getResourceString(R.string.renew_card_recharge_str_) + " -> " + getResourceString(R.string.customer_str) + newCustomer.getName() + printer.lineBreak);

        list.add(printUtil.dividerLine());

        // The balance and the points both come from the old customer.
        list.add(getResourceString(R.string.renew_card_recharge_balance_str) + DecimalUtil.formatMoney(oldCustomer.getMoney()) + printer.lineBreak);
        list.add(getResourceString(R.string.renew_card_recharge_point_str) + DecimalUtil.formatNumber(oldCustomer.getPoint()) + printer.lineBreak);
        // The coupon count prints as a plain integer followed by a space and the unit_zhang
        // string.
        list.add(getResourceString(R.string.renew_card_recharge_coupon_str) + couponCount + " " + getResourceString(R.string.unit_zhang) + printer.lineBreak);

        list.add(printUtil.dividerLine());

        return list;
    }


    public ArrayList<String> buildCashierLines() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getResourceString(R.string.time_str) + "：" + time + printer.lineBreak);
        // The cashier prints as name-jobNumber, e.g. a name N and job number 12 give N-12.
        String cashierUserName = cashier.getName() + "-" + cashier.getJobNumber();
        list.add(getResourceString(R.string.cashier_str) + cashierUserName + printer.lineBreak);
        list.add(printUtil.dividerLine());
        return list;
    }


    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> list = new ArrayList<>();
        // Paper order is shop header, then time and cashier, then the card transfer block; each
        // builder ends with its own divider.
        list.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        list.addAll(buildCashierLines());
        list.addAll(buildRechargeLines());

        return list;
    }
}
