/*
 * Builds the slip for a gift-package purchase. The slip starts with the printer service's ticket
 * header, followed by a centered title, the cashier, the purchase time and one line per package
 * with its unit price and count. An optional member block and a row pairing the total with the
 * payment method come last. toPrintStrings must run first, because buildGiftPackageLines reads the
 * printer and printUtil that it assigns. The cashier is read from the logged-in session when the
 * job is built, not when it prints.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGiftPackage;

import app.config.PrinterConfig;
import app.config.RamStatic;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftPackagePrinter extends PrintJob {

    private Map<SdkGiftPackage, BigDecimal> giftPackageMap;
    private SdkCashier cashier;
    private SdkCustomerPayMethod payMethod;
    private SdkCustomer customer;

    /**
     * Keys are packages and values are the counts bought of each. payMethod must be non-null
     * because its display name is printed on every slip, while customer may be null.
     */
    public GiftPackagePrinter(Map<SdkGiftPackage, BigDecimal> giftPackageMap, SdkCustomerPayMethod payMethod, SdkCustomer customer) {
        this.giftPackageMap = giftPackageMap;
        cashier = RamStatic.cashierData.getLoginCashier();
        this.payMethod = payMethod;
        this.customer = customer;
    }

    public ArrayList<String> buildGiftPackageLines() {
        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.buy_gift_package)));

        // 收银员
        String cashierString = cashier.getName() + "-" + cashier.getJobNumber();
        printStrings.add(getResourceString(R.string.cashier_str) + cashierString + printer.lineBreak);

        // 购买时间
        printStrings.add(getResourceString(R.string.buy_time) + DateUtil.getNowDateTime() + printer.lineBreak);

        // 分割线
        printStrings.add(printUtil.dividerLine());

        printStrings.add(getResourceString(R.string.buy_gift_package_desc));
        printStrings.add(printer.lineBreak);

        // 所有礼包列表详情
        BigDecimal allAmount = BigDecimal.ZERO;
        // The running total is the sum of sell price times count over every entry. For example, a
        // package at 50 bought twice and one at 30 bought once give 130.
        for (SdkGiftPackage giftPackage : giftPackageMap.keySet()) {
            BigDecimal amount = giftPackageMap.get(giftPackage);
            allAmount = allAmount.add(giftPackage.getSellPrice().multiply(amount));
            printStrings.add(giftPackage.getName() + getResourceString(R.string.buy_gift_package_price, DecimalUtil.format(giftPackage.getSellPrice())) + " x " + DecimalUtil.format(amount) + printer.lineBreak);
        }

        // 换行
        printStrings.add(printer.lineBreak);

        // 分割线
        printStrings.add(printUtil.dividerLine());

        //会员
        if (null != customer) {
            printStrings.add(getResourceString(R.string.customer_name_str) + customer.getName() + printer.lineBreak);
            String tel = customer.getTel();
            // Only an 11-character string made entirely of digits matches the regex, which keeps
            // the first three and last four digits, so 12345678901 prints as 123****8901. Other
            // lengths, and non-digit text, print unchanged.
            if (!TextUtils.isEmpty(tel) && tel.length() == 11) {
                tel = tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            printStrings.add(getResourceString(R.string.customer_tel_str) + tel + printer.lineBreak);
        }

        // 总金额和付款方式
        String amountString = getResourceString(R.string.amount) + ": " + DecimalUtil.format(allAmount);
        String payTypeString = payMethod.getDisplayName();
        payTypeString = getResourceString(R.string.pin_print_pay_type) + ": " + payTypeString;
        // The total and the payment method go to formatKeyValue as a left and right pair.
        printStrings.addAll(printUtil.formatKeyValue(amountString, payTypeString));

        return printStrings;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // printer and printUtil are set here before any line is built, and the printer service's
        // header comes before the purchase lines.
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        List<String> printStrings = new ArrayList<>();
        printStrings.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        printStrings.addAll(buildGiftPackageLines());

        return printStrings;
    }

}
