/*
 * Builds the receipt for buying or refunding a count-based pass product. toPrintStrings sets the
 * printer and PrintUtil first, then stacks the service's ticket header, the header section, the
 * product section and the service's ticket footer. setRefund and setGuiders change what later
 * calls print, so they must be called before toPrintStrings. The refund flag switches titles, the
 * quantity and price shown, their sign, and the payment lines.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import app.config.AppConfig;
import app.config.PrinterConfig;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PassProductPrinter extends PrintJob {

    private CashierData cashier;
    private boolean refund = false;
    private SdkCashier loginCashier;
    private SdkCustomer customer;
    private List<SdkGuider> guiders;
    private PassProduct passProduct;
    private String payType;

    public PassProductPrinter(CashierData cashier, SdkCustomer customer, PassProduct passProduct, String payType) {
        this.cashier = cashier;
        this.customer = customer;
        this.passProduct = passProduct;
        this.payType = payType;
        // The cashier shown on the receipt is captured when the job is built, not when it prints.
        this.loginCashier = cashier.getLoginCashier().deepCopy();
        // The cash drawer opens only when the pay type equals the cash pay-type string.
        this.needOpenDrawer = getPayType().equals(getResourceString(R.string.pay_type_cash));
    }

    /**
     * 构建计次商品消费明细打印
     *
     * @return list
     */
    private ArrayList<String> buildProductLines() {
        ArrayList<String> al = new ArrayList<>();
        int nameSpace;
        int tmpSpace;

        // Column widths follow the paper width in characters: 32, 42 and 48 each get a header row
        // and sized columns. Any other width gets the 32-column widths and no header row.
        int charLen = maxLineLen;
        if (charLen == 32) {
            al.add(getResourceString(R.string.print_buy_pass_product_info_32) + printer.lineBreak);

            nameSpace = 15;
            tmpSpace = 8;
        } else if (charLen == 42) {
            al.add(getResourceString(R.string.print_buy_pass_product_info_42) + printer.lineBreak);

            nameSpace = 22;
            tmpSpace = 13;
        } else if (charLen == 48) {
            al.add(getResourceString(R.string.print_buy_pass_product_info_48) + printer.lineBreak);

            nameSpace = 25;
            tmpSpace = 16;
        } else {
            nameSpace = 15;
            tmpSpace = 8;
        }

        // 购买的计次某商品明细
        int descLength = StringUtil2.getPrintWidth(passProduct.getDescription(), printer);
        int times = passProduct.getActualTotalTimes();
        BigDecimal totalPrice = passProduct.getActualTotalPrice();
        // A refund shows the pass's base times and price rather than the actual totals of the
        // purchase.
        if (refund) {
            times = passProduct.getTimes();
            totalPrice = passProduct.getPrice();
        }
        String timesZhuanyong = "";
        // Width of the times text including a refund minus sign, e.g. refund of 10 → "-10" → 3.
        int numLen = ((refund ? "-" : timesZhuanyong) + times).length();
        StringBuffer goodsSb = new StringBuffer();
        // Three layouts are used. A short name sits in its column with times in 6 and price after.
        // A slightly longer name borrows the times column down to numLen, which only applies when
        // times are limited. Otherwise the name prints on its own line and the figures go on the
        // next line.
        if (descLength <= nameSpace) {
            goodsSb.append(StringUtil2.flushLeft(nameSpace, passProduct.getDescription(), printer));
            goodsSb.append(' ');

            Integer timeLimitable = passProduct.getTimeLimitable();
            if (timeLimitable != null && timeLimitable != 1) {
                goodsSb.append(StringUtil2.flushRight(8, getResourceString(R.string.not_limit_times), printer));
            } else {
                goodsSb.append(StringUtil2.flushRight(6, (refund ? "-" : timesZhuanyong) + times, printer));
            }
            goodsSb.append(StringUtil2.flushRight(tmpSpace, DecimalUtil.formatPrice(refund ? totalPrice.negate() : totalPrice), printer));
        } else if (descLength <= (nameSpace + 6 - numLen)
                && (passProduct.getTimeLimitable() == null || passProduct.getTimeLimitable() == 1)) {
            // Example at 32 columns, 10 times: numLen 2, so a name up to 19 wide fits, and
            // 19+1+2+8 matches the first layout's 15+1+6+8.
            goodsSb.append(StringUtil2.flushLeft(nameSpace + 6 - numLen, passProduct.getDescription(), printer));
            goodsSb.append(' ');

            Integer timeLimitable = passProduct.getTimeLimitable();
            if (timeLimitable != null && timeLimitable != 1) {
                goodsSb.append(StringUtil2.flushRight(8, getResourceString(R.string.not_limit_times), printer));
            } else {
                goodsSb.append(StringUtil2.flushRight(numLen, ((refund ? "-" : timesZhuanyong) + times), printer));
            }
            goodsSb.append(StringUtil2.flushRight(tmpSpace, DecimalUtil.formatPrice(refund ? totalPrice.negate() : totalPrice), printer));
        } else {
            al.add(passProduct.getDescription() + printer.lineBreak);

            Integer timeLimitable = passProduct.getTimeLimitable();
            if (timeLimitable != null && timeLimitable != 1) {
                goodsSb.append(StringUtil2.flushRight(8, getResourceString(R.string.not_limit_times), printer));
            } else {
                goodsSb.append(StringUtil2.flushRight(nameSpace + 6, ((refund ? "-" : timesZhuanyong) + times), printer));
            }
            goodsSb.append(StringUtil2.flushRight(tmpSpace, DecimalUtil.formatPrice(refund ? totalPrice.negate() : totalPrice), printer));
        }

        // Every branch ends in a single figures line, added after any separate name line.
        al.add(goodsSb.toString() + printer.lineBreak);// 某个商品项

        al.add(printUtil.dividerLine());
        al.addAll(printUtil.formatKeyValue(getResourceString(R.string.print_use_pass_product_customer_name) + customer.getName(),
                getResourceString(R.string.print_use_pass_product_customer_card) + customer.getNumber()));
        al.add(getResourceString(R.string.print_use_pass_product_customer_tel) + customer.getTel() + printer.lineBreak);
        al.add(printUtil.dividerLine());

        // A refund lists the refund method and the base price as the refunded amount; a purchase
        // lists only the pay type.
        if (refund) {
            al.add(getResourceString(R.string.refund_pay_method) + payType + printer.lineBreak);
            al.add(getResourceString(R.string.refund_pay_amount) + DecimalUtil.formatPrice(passProduct.getPrice()) + printer.lineBreak);
        } else {
            al.add(getResourceString(R.string.pay_type_str) + payType + printer.lineBreak);
        }

        al.add(printUtil.dividerLine());

        return al;
    }

    /**
     * 构建抬头
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> al = new ArrayList<>();

        // 正向标题
        if (!refund) {
            al.addAll(printUtil.titleLines(getResourceString(R.string.buy_pass_product)));
            // 退出计次商品标题
        } else {
            al.addAll(printUtil.titleLines(getResourceString(R.string.refund_pass_product)));
        }

        // 收银员姓名和工号
        String jobStr = loginCashier.getName() + "-" + loginCashier.getJobNumber();
        al.add(getResourceString(R.string.cashier_str) + jobStr + printer.lineBreak);

        StringBuilder guiderSb = new StringBuilder(32);
        // With no guiders the line shows the empty-value text twice, as name/number.
        if (CollectionUtil.isNullOrEmpty(guiders)) {
            int nullStr = R.string.null_str;
            guiderSb.append(getResourceString(nullStr) + "/" + getResourceString(nullStr));
        } else {
            for (SdkGuider guider : guiders) {
                guiderSb.append(guider.getName() + "/" + guider.getJobNumber());
                guiderSb.append(", ");
            }
            // Drops the trailing ", " left after the last guider.
            guiderSb.delete(guiderSb.length() - 2, guiderSb.length());
        }
        al.add(getResourceString(R.string.guider) + ": " + guiderSb + printer.lineBreak);

        al.add(getResourceString(R.string.num_str) + DateUtil.getTicketNumber() + printer.lineBreak);
        al.add(getResourceString(R.string.time_str) + ": " + DateUtil.getDateTimeStr() + printer.lineBreak);
        al.add(printUtil.dividerLine());

        return al;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // The printer and printUtil must be set before building, since every section uses
        // printer.lineBreak or printUtil.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        ArrayList<String> al = new ArrayList<>();

        al.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        // 构建头部
        al.addAll(buildHeaderLines());
        // 商品明细
        al.addAll(buildProductLines());

        al.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, true));

        return al;
    }

    /**
     * 获取支付方式
     *
     * @return 支付方式
     */
    public String getPayType() {
        return payType;
    }

    /**
     * 设置是否退款业务的打印
     *
     * @param refund 是否退款
     */
    public void setRefund(boolean refund) {
        // Must be set before toPrintStrings; it switches the title, quantity and price sign, and
        // the payment lines.
        this.refund = refund;
    }

    /**
     * 获取打印次数
     *
     * @return int
     */
    @Override
    public int getPrintTimes() {
        // Copy count comes from the global app setting, not from this job.
        return AppConfig.printTimes;
    }

    /**
     * 设置导购员信息
     *
     * @param guiders 导购员信息
     */
    public void setGuiders(List<SdkGuider> guiders) {
        // A null or empty list prints the empty-value placeholder instead of names.
        this.guiders = guiders;
    }
}
