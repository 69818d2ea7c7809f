/*
 * Builds the lines of a points-exchange coupon receipt: shop header, cashier and time, customer
 * points, the coupon when there is one, then the shop footer. toPrintStrings sets printer and
 * printUtil before calling the two builders, which both read them, so neither builder works before
 * a toPrintStrings call. The method is synchronized because each call rewrites those shared
 * fields.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.sync.entity.SyncCustomerPointExchangeRule;
import cn.valririo.www.mo.PointExchangeCoupon;
import cn.valririo.www.util.AppVersion;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;

import app.config.PrinterConfig;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.util.ArrayList;

/**
 * 积分兑换打印工作
 */
public class PointExchangeReceiptJob extends PrintJob {
    private SdkCustomer customer;
    private SdkCashier cashier;
    private PointExchangeCoupon coupon;
    private SyncCustomerPointExchangeRule pointExchangeRule;

    /**
     * Needs customer and pointExchangeRule set; coupon is optional, and without one the lines end
     * at the divider.
     */
    private ArrayList<String> buildCouponLines() {
        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.add(getResourceString(R.string.car_num_str) + customer.getNumber() + printer.lineBreak);
        printStrings.add(getResourceString(R.string.customer_str) + customer.getName() + printer.lineBreak);
        printStrings.add(getResourceString(R.string.use_point_str) + DecimalUtil.format(pointExchangeRule.getPointToExchange()) + printer.lineBreak);
        printStrings.add(getResourceString(R.string.remainder_point_str) + DecimalUtil.format(customer.getPoint()) + printer.lineBreak);

        printStrings.add(printUtil.dividerLine());

        // With a coupon, a second divider follows the one above, so two dividers print in a row.
        if (coupon != null) {
            String couponTemplate = coupon.getCoupon().getCouponTemplate();

            // A coupon without its own template uses this built-in text, which carries both code
            // placeholders.
            if (couponTemplate == null) {
                couponTemplate = "--------------------------------\r\n" +
                        "请妥善保管、及时使用，遗失不补\r\n" +
                        "#{优惠券条码}\r\n" +
                        "优惠券码：#{优惠券码}\r\n" +
                        "如有任何问题请联系门店服务台\r\n" +
                        "优惠券使用规则：\r\n" +
                        "该券只能在有效期内购买商品时使用\r\n" +
                        "该券不可分次使用";
            }

            printStrings.add(printUtil.dividerLine());
            printStrings.addAll(printUtil.titleLines(getResourceString(R.string.coupon)));

            // Only the first code prints, so getCodes must hold at least one entry.
            String couponNo = coupon.getCodes()[0].getCode();
            // Carriage returns are dropped so the newline split leaves none behind; the marker
            // line is appended so the final remove takes it off instead of a template line.
            String ss = couponTemplate.replace("\r", "") + printer.lineBreak + "GSKDL";

            // The barcode placeholder gets the code wrapped in the fixed marker pair, while the
            // plain-code placeholder gets it bare.
            ss = ss.replace("#{优惠券条码}", "####ABCD" + couponNo + "DCBA####");
            ss = ss.replace("#{优惠券码}", couponNo);

            String[] segs = ss.split("\n");
            for (String str : segs) {
                printStrings.add(str + printer.lineBreak);
            }
            printStrings.remove(printStrings.size() - 1);
        }

        return printStrings;
    }

    public ArrayList<String> buildCashierHeader() {
        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.point_exchange_coupon)));
        // Name and job number are joined with a dash, e.g. name Amy and job number 12 print as
        // Amy-12.
        String caName = cashier.getName() + "-" + cashier.getJobNumber();
        printStrings.add(getResourceString(R.string.cashier_str) + caName + printer.lineBreak);
        printStrings.add(getResourceString(R.string.time_str) + ": " + DateUtil.currentDateTime() + printer.lineBreak);

        printStrings.add(printUtil.dividerLine());

        return printStrings;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        printStrings.addAll(buildCashierHeader());
        printStrings.addAll(buildCouponLines());

        // The English local version passes false to footerLines, every other version true.
        if (AppVersion.isEnLocalVersion()) {
            printStrings.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, false));
        } else {
            printStrings.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, true));
        }

        return printStrings;
    }
}
