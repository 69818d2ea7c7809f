/*
 * Builds the text lines of a cashier shift report for a receipt printer. The constructor keeps a
 * deep copy of the cashier data and decides whether the drawer opens. toPrintStrings then creates
 * the print helper and joins three sections in order: a header with company and operator, payment
 * totals and counts, and per-category sales statistics. Every build method formats through the
 * printUtil field, so each one depends on toPrintStrings having assigned it first.
 */
package cn.valririo.www.hardware.printer.oject;

import app.vallador.CategoryStatsBuilder;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.CategorySaleStatistics;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkTicketPayment;
import app.config.RamStatic;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银机报表打印任务
 *
 */

public class CashierReportPrintJob extends PrintJob {
    private CashierData cashierData;

    public CashierReportPrintJob(CashierData cashierData) {
        // The report works from a snapshot, so later changes to the caller's cashier data do not
        // alter what gets printed.
        this.cashierData = cashierData.deepCopy();
        // The drawer opens only when the logged-in cashier lacks the authority with this id.
        needOpenDrawer = !cashierData.getLoginCashier().hasAuth(1382324675028873891L);
    }

    /**
     * Uses the statistics computed since the cashier's login time. Each category becomes a divider
     * followed by name, transaction count, product quantity, sales amount and one line per payment
     * method. With no statistics the list stays empty and the section simply disappears from the
     * report.
     */
    private ArrayList<String> buildCategoryLines() {
        ArrayList<String> categoryLines = new ArrayList<String>();

        List<CategorySaleStatistics> categorySaleStatisticses = CategoryStatsBuilder.buildCategoryStatistics(cashierData.getLoginDatetime(), cashierData.getLoginCashier().deepCopy());
        if (CollectionUtil.isNotEmpty(categorySaleStatisticses)) {
            for (CategorySaleStatistics categorySaleStatistics : categorySaleStatisticses) {
                categoryLines.add(printUtil.dividerLine());
                String categoryName = StringUtil3.format(categorySaleStatistics.getSdkCategory().getName());
                categoryLines.addAll(printUtil.formatKeyValue("大类", categoryName));
                categoryLines.addAll(printUtil.formatKeyValue("交易笔数", "" + categorySaleStatistics.getSaleCount()));
                categoryLines.addAll(printUtil.formatKeyValue("商品数量", DecimalUtil.formatDecimal(categorySaleStatistics.getSaleProductQty())));
                categoryLines.addAll(printUtil.formatKeyValue("销售金额", DecimalUtil.formatDecimal(categorySaleStatistics.getSaleAmount())));
                for (SdkTicketPayment sdkTicketPayment : categorySaleStatistics.getSdkTicketPayments()) {
                    categoryLines.addAll(printUtil.formatKeyValue(sdkTicketPayment.getPayMethod(), DecimalUtil.formatDecimal(sdkTicketPayment.getAmount())));
                }
            }
        }

        return categoryLines;
    }

    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> headerLines = new ArrayList<String>();

        String companyName = "";
        // With no user loaded, the company line still prints, but with an empty value.
        if (RamStatic.sdkUser != null) {
            companyName = RamStatic.sdkUser.getCompany();
        }
        headerLines.addAll(printUtil.formatKeyValue("列车名称", companyName));
        headerLines.addAll(printUtil.formatKeyValue("操作员", cashierData.getLoginCashier().getName()));
        return headerLines;
    }

    public ArrayList<String> buildPaymentLines() {
        ArrayList<String> paymentLines = new ArrayList<String>();
        paymentLines.add(printUtil.dividerLine());

        String amountStr = DecimalUtil.formatDecimal(cashierData.getSaleAmount());
        BigDecimal backAmount = cashierData.getBackAmount();
        // The not_contain_return_amount text is appended only for a non-zero refund. A sale of
        // 100.00 with a refund of 5.00 prints "100.00" plus that text, while a refund of 0 prints
        // plain "100.00". getBackAmount must not return null here.
        if (backAmount.compareTo(BigDecimal.ZERO) != 0) {
            amountStr += getResourceString(R.string.not_contain_return_amount);
        }
        paymentLines.addAll(printUtil.formatKeyValue(getResourceString(R.string.all_amount), amountStr));

        // 退款金额
        String backAmountStr = DecimalUtil.formatDecimal(backAmount);
        paymentLines.addAll(printUtil.formatKeyValue(getResourceString(R.string.return_money), backAmountStr));

        // 支付种类对应的金额
        HashMap<String, Object> payMethodAmountMap = new HashMap<>();

        // 支付种类对应的笔数
        HashMap<String, Object> payMethodCountMap = new HashMap<>();
        // Payments are collapsed into two maps keyed by display name. If two payments share a
        // display name, the later one replaces the earlier amount and count instead of adding to
        // them.
        for (CashierTicketPayment cashierTicketPayment : cashierData.getCashierTicketPayments()) {
            // In the filter below, codes 1, 55, 56, 57 and 59 are listed even at zero. Any other
            // code is listed only when its amount is non-zero and the code is not -10001, so code
            // 3 at 0.00 is dropped and code 3 at 12.50 is kept.
            int payMethod = cashierTicketPayment.getSdkCustomerPayMethod().getCode();
            String payMethodName = cashierTicketPayment.getSdkCustomerPayMethod().getDisplayName();
            int count = cashierTicketPayment.getCount();
            BigDecimal amount = cashierTicketPayment.getAmount();

            // 这几种支付方式总是列出，其余的只列出金额非零且不是 -10001 的
            if (payMethod == 1
                    || payMethod == 56
                    || payMethod == 55
                    || payMethod == 57
                    || payMethod == 59
                    || amount.compareTo(BigDecimal.ZERO) != 0 && payMethod != -10001) {
                payMethodAmountMap.put(payMethodName, amount);
                payMethodCountMap.put(payMethodName, count);
            }
        }

        // 支付方式
        for (Map.Entry<String, Object> entry : payMethodAmountMap.entrySet()) {
            // HashMap iteration order is not guaranteed, so the payment-method lines can come out
            // in any order.
            paymentLines.addAll(printUtil.formatKeyValue(entry.getKey(), DecimalUtil.formatDecimal((BigDecimal) entry.getValue())));
        }

        // 总单数
        paymentLines.add(printUtil.dividerLine());
        // The printed order total is the sum of both order counts, for example 12 + 3 prints 15.
        int oddNum = cashierData.getOddNum() + cashierData.getNetOddNum();
        paymentLines.addAll(printUtil.formatKeyValue(getResourceString(R.string.all_odd), "" + oddNum));

        // 退款单数
        paymentLines.addAll(printUtil.formatKeyValue("退款单数", "" + cashierData.getBackOddNum()));
        // This loop uses the same keys as the amount map, so every payment method listed above
        // also gets a count line here.
        for (Map.Entry<String, Object> entry : payMethodCountMap.entrySet()) {
            paymentLines.addAll(printUtil.formatKeyValue(entry.getKey(), "" + (Integer) entry.getValue()));
        }

        return paymentLines;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // The helper is rebuilt on each call so that formatting follows the width of the printer
        // passed in.
        printUtil = new PrintUtil(printer);
        ArrayList<String> printStrings = new ArrayList<String>();

        printStrings.addAll(buildHeaderLines());
        printStrings.addAll(buildPaymentLines());
        // Categories come last, after the payment totals.
        printStrings.addAll(buildCategoryLines());

        Logger.log("chl", "printStrings size " + printStrings.size());
        return printStrings;
    }
}
