/*
 * Formats a cashier shift handover report as a list of printer-ready lines. toPrintStrings is the
 * single entry point: it stores the given printer and a PrintUtil built on it in inherited fields,
 * then walks the CashierSummaryDetail section by section, separating sections with divider lines.
 * The sections run in order: header and totals, prepayments, recharges, sales by pay method,
 * ticket and promotion figures, discounts, gift package sales and finally category sales. Row
 * layout uses the two column-width fields, which computeColumnWidths recalculates from the
 * printer's line length only when category rows are about to print. Lookups come from RamStatic,
 * AppHelper and the promotion rule database.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.AppointmentPrepayIncomeSummary;
import cn.valririo.www.vo.CashierSummaryDetail;
import cn.valririo.www.vo.CategorySaleSummary;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkPromotionRule;
import app.config.AppHelper;
import app.config.RamStatic;
import app.db.PromotionRuleDao;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 格式化打印收款员交接班信息
 */
public class CashierSummaryPrinter extends PrintJob {
    /**
     * Source data for every section except the category table; set once by the constructor.
     */
    private CashierSummaryDetail summary;
    /**
     * Rows for the final category table; a null or empty list leaves that whole section out.
     */
    private List<CategorySaleSummary> categorySummaries;

    /** 适配中文分类名 + 数量（条数） + 金额 */
    private int leftColumnWidth = 20;
    /**
     * Together with leftColumnWidth, these are the widths handed to every formatRow call. The 20
     * and 12 defaults hold for rows printed before computeColumnWidths runs in the category
     * section. On a first call that covers the pay method, balance and gift package rows;
     * afterwards the fields keep the computed values.
     */
    private int rightColumnWidth = 12;


    public CashierSummaryPrinter(CashierSummaryDetail summary, List<CategorySaleSummary> categorySummaries) {
        this.summary = summary;
        this.categorySummaries = categorySummaries;
    }

    /**
     * Splits maxLineLen between the two columns using the printed width of the header labels,
     * measured by StringUtil2 for the current printer. It needs printer and maxLineLen to be set,
     * so it only runs inside toPrintStrings. Example: with maxLineLen 48 and a header width of 16,
     * lwidth is (32 * 7) / 10 = 22 by integer division; if the qty and money labels measure 8, the
     * left column is 30 and the right is 18.
     */
    private void computeColumnWidths() {
        // 分类名 + 数量 + 金额 的推荐预留宽度（考虑中文字符）
        String leftHeader = getResourceString(R.string.category_name)
                + getResourceString(R.string.qty)
                + getResourceString(R.string.money);
        int leftHeaderWdith = StringUtil2.getPrintWidth(leftHeader, printer);
        // 左边预留70%，右边预留剩下的
        int lwidth = ((maxLineLen - leftHeaderWdith) * 7) / 10;
        leftColumnWidth = StringUtil2.getPrintWidth(getResourceString(R.string.qty)
                + getResourceString(R.string.money), printer) + lwidth;
        // The right column takes whatever remains, so the two widths always sum to maxLineLen.
        rightColumnWidth = maxLineLen - leftColumnWidth;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // These inherited fields must be assigned first, because printUtil calls and
        // computeColumnWidths read them later in this method.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        List<String> ls = new ArrayList<>();

        ls.addAll(printUtil.titleLines(getResourceString(R.string.summaries_report)));
        // RamStatic.sdkUser must be non-null here, or getCompany throws.
        ls.add(getResourceString(R.string.store_name_str,
                RamStatic.sdkUser.getCompany()) + printer.lineBreak);
        // substring(0, 16) keeps the first 16 characters of the stored timestamp and throws
        // StringIndexOutOfBoundsException if either date string is shorter.
        ls.add(getResourceString(R.string.start_time_str,
                summary.getStartDate().substring(0, 16)) + printer.lineBreak);
        ls.add(getResourceString(R.string.end_time_str,
                summary.getEndDate().substring(0, 16)) + printer.lineBreak);
        ls.add(printUtil.dividerLine());

        ls.add(getResourceString(R.string.summaries_amount)
                + ":" + DecimalUtil.format(summary.getTotalAmount()) + printer.lineBreak);
        ls.add(getResourceString(R.string.summaries_receipt_cnt)
                + ":" + DecimalUtil.format(summary.getTotalQuantity()) + printer.lineBreak);

        // Profit is shown only when a cashier is logged in and holds the permission with this id;
        // otherwise the value is masked as two asterisks.
        if (RamStatic.cashierData.getLoginCashier() != null && RamStatic.cashierData.getLoginCashier().hasAuth(1376879633495704861L)) {
            ls.add(getResourceString(R.string.summaries_profit)
                    + ":" + DecimalUtil.format(summary.getTotalProfit()) + printer.lineBreak);
        } else {
            ls.add(getResourceString(R.string.summaries_profit) + ":**" + printer.lineBreak);
        }

        ls.add(getResourceString(R.string.summaries_pass_product)
                + ":" + DecimalUtil.format(summary.getTotalAmountPassProduct()) + printer.lineBreak);

        // 预约预付款统计
        BigDecimal sellPrepayAount = BigDecimal.ZERO;
        // The two lists are summed separately: the income list feeds sellPrepayAount and the
        // refund list feeds rechargePrepayAount. A null or empty list leaves its sum at zero.
        BigDecimal rechargePrepayAount = BigDecimal.ZERO;
        List<AppointmentPrepayIncomeSummary> appointmentPrepayIncomeSummaryList = summary.getAppointmentPrepayIncomeSummaryList();
        List<AppointmentPrepayIncomeSummary> appointmentPrepayRefundSummaryList = summary.getAppointmentPrepayRefundSummaryList();
        if (CollectionUtil.isNotEmpty(appointmentPrepayIncomeSummaryList)) {
            for (AppointmentPrepayIncomeSummary item : appointmentPrepayIncomeSummaryList) {
                sellPrepayAount = sellPrepayAount.add(item.getTotalPrepayAount());
            }
        }
        if (CollectionUtil.isNotEmpty(appointmentPrepayRefundSummaryList)) {
            for (AppointmentPrepayIncomeSummary item : appointmentPrepayRefundSummaryList) {
                rechargePrepayAount = rechargePrepayAount.add(item.getTotalPrepayAount());
            }
        }

        // The pay line prints the first list's total alone, while the income line prints the sum
        // of both lists. Example: income items of 30 and 20 plus a refund item of 10 print 50 on
        // the pay line and 60 on the income line.
        BigDecimal prepayAount = sellPrepayAount.add(rechargePrepayAount);
        // 预付款支付金额
        ls.add(getResourceString(R.string.prepay_amount_pay) + ":" +
                DecimalUtil.format(sellPrepayAount) + printer.lineBreak);

        // 预付款收入
        ls.add(getResourceString(R.string.prepay_amount_income) + ":" +
                DecimalUtil.format(prepayAount) + printer.lineBreak);
        ls.add(printUtil.dividerLine());

        // 充值金额与赠送金额统计
        StringBuilder chargeStrings = new StringBuilder(256);
        // The recharge text is built as one string and wrapped afterwards, so it spans as many
        // lines of maxLineLen as it needs.
        chargeStrings.append(getResourceString(R.string.summaries_customer_recharge));
        chargeStrings.append(":");
        chargeStrings.append(DecimalUtil.format(summary.getTotalRechargeMoney()));
        List<CashierSummaryDetail.RechargeAmount> rechargeAmounts = summary.getRechargeAmountList();
        if (CollectionUtil.isNotEmpty(rechargeAmounts)) {
            // The per-method breakdown in parentheses appears only when the recharge list is
            // non-empty.
            chargeStrings.append("(");
            for (CashierSummaryDetail.RechargeAmount rechargeAmount : rechargeAmounts) {
                Integer payMethodCode = rechargeAmount.getPayMethodCode();
                // Recharge rows whose pay method code matches no entry in RamStatic.customerPayMethods are
                // left out of the breakdown. equals compares the boxed codes by value.
                for (SdkCustomerPayMethod payMethod : RamStatic.customerPayMethods) {
                    if (payMethod.getCode().equals(payMethodCode)) {
                        chargeStrings.append(payMethod.getDisplayName());
                        chargeStrings.append(":");
                        chargeStrings.append(DecimalUtil.formatMoney(rechargeAmount.getTotalAmount()));
                        chargeStrings.append(",");
                        break;
                    }
                }
            }
            // Drops the comma after the last matched entry, giving (name1:amount1,name2:amount2).
            // If no row matched a pay method, the last character is the opening parenthesis,
            // nothing is removed and the text reads ().
            if (chargeStrings.charAt(chargeStrings.length() - 1) == ',') {
                chargeStrings.deleteCharAt(chargeStrings.length() - 1);
            }
            chargeStrings.append(")");
        }
        // The gift amount always follows after a comma, whether or not a breakdown was printed.
        chargeStrings.append(",");
        chargeStrings.append(getResourceString(R.string.gift_money_str));
        chargeStrings.append(DecimalUtil.formatMoney(summary.getTotalGiftMoney()));

        Logger.debug("chl", "chargeStrings == ", chargeStrings);
        List<String> chargeSplit = printUtil.wrapLines(chargeStrings.toString(), maxLineLen);
        for (String s : chargeSplit) {
            ls.add(s + printer.lineBreak);
        }
        ls.add(printUtil.dividerLine());
        // The builder is cleared so it can be reused for the promotion text below.
        chargeStrings.setLength(0);

        // 销售额+各付款方式汇总
        ls.addAll(printUtil.formatKeyValue(
                getResourceString(R.string.summaries_sales_payments),
                AppHelper.currencySymbol + DecimalUtil.formatMoney(summary.getTotalAmount())));
        // Adds one row per pay method: the name from RamStatic, the order count with a unit
        // suffix, and the amount with the currency symbol, laid out in the current column widths.
        List<CashierSummaryDetail.DailyPaymethodSummary> paymethodSummarys = summary.getPaymethodSummary();
        if (CollectionUtil.isNotEmpty(paymethodSummarys)) {
            for (CashierSummaryDetail.DailyPaymethodSummary daily : paymethodSummarys) {
                String name = RamStatic.getPayMethodName(daily.getPayMethodCode());
                String cnt = daily.getSellQuantity() + getResourceString(R.string.unit_orders);
                String money = AppHelper.currencySymbol + DecimalUtil.formatMoney(daily.getSellAmount());
                String line = printUtil.formatRow(name, cnt, money, leftColumnWidth, rightColumnWidth);
                ls.add(line);
            }
        }
        //本金使用情况
        if (summary.getCustomerMoneyUsedStatistic() != null
                && summary.getCustomerMoneyUsedStatistic().getTotalUsedMoney() != null
                && summary.getCustomerMoneyUsedStatistic().getTotalUsedGiftMoney() != null) {
            // Both balance rows use the same guard: the statistic and its total used and gift
            // amounts must be non-null. The principal amount is appended as-is, without
            // DecimalUtil formatting.
            String str = printUtil.formatRow(getResourceString(R.string.user_money), "",
                    AppHelper.currencySymbol + summary.getCustomerMoneyUsedStatistic().getTotalUsedPrincipalMoney(), leftColumnWidth, rightColumnWidth);
            ls.add(str);
        }
        //赠送使用情况
        if (summary.getCustomerMoneyUsedStatistic() != null
                && summary.getCustomerMoneyUsedStatistic().getTotalUsedMoney() != null
                && summary.getCustomerMoneyUsedStatistic().getTotalUsedGiftMoney() != null) {
            // The gift amount is likewise concatenated without formatting.
            String str = printUtil.formatRow(getResourceString(R.string.user_gift_money), "",
                    AppHelper.currencySymbol + summary.getCustomerMoneyUsedStatistic().getTotalUsedGiftMoney(), leftColumnWidth, rightColumnWidth);
            ls.add(str);
        }
        ls.add(printUtil.dividerLine());

        // 小票与营销统计
        chargeStrings.setLength(0);
        // Each non-zero figure adds a label:value fragment followed by a comma. The three counts
        // are unboxed with intValue, so their getters must not return null; the amounts go through
        // isZeroOrNull and so accept null.
        if (summary.getInStoreTicketCount().intValue() > 0) {
            chargeStrings.append(getResourceString(R.string.summaries_receipt_cnt_in_store) + ":" + summary.getInStoreTicketCount());
            chargeStrings.append(",");
        }
        if (summary.getOutStoreTicketCount().intValue() > 0) {
            chargeStrings.append(getResourceString(R.string.summaries_receipt_cnt_out_store) + ":" + summary.getOutStoreTicketCount());
            chargeStrings.append(",");
        }
        if (!DecimalUtil.isZeroOrNull(summary.getInStoreSpendTotalAmount())) {
            chargeStrings.append(getResourceString(R.string.summaries_amount_in_store) + ":" + DecimalUtil.formatMoney(summary.getInStoreSpendTotalAmount()));
            chargeStrings.append(",");
        }
        if (summary.getInStorePeopleCount().intValue() > 0) {
            chargeStrings.append(getResourceString(R.string.summaries_people_in_store) + ":" + summary.getInStorePeopleCount());
            chargeStrings.append(",");
        }
        if (!DecimalUtil.isZeroOrNull(summary.getInStoreAverageSpend())) {
            chargeStrings.append(getResourceString(R.string.summaries_avg_in_store) + ":" + DecimalUtil.formatMoney(summary.getInStoreAverageSpend()));
            chargeStrings.append(",");
        }
        if (!DecimalUtil.isZeroOrNull(summary.getSpendOutStoreTotalAmount())) {
            chargeStrings.append(getResourceString(R.string.summaries_amount_out_store) + ":" + DecimalUtil.formatMoney(summary.getSpendOutStoreTotalAmount()));
            chargeStrings.append(",");
        }
        // Removes the trailing comma. With no fragments, the printed line is just the promotions
        // label and a colon.
        if (chargeStrings.length() > 0) {
            chargeStrings.deleteCharAt(chargeStrings.length() - 1);
        }
        Logger.debug("chl", "promotionStrings == ", chargeStrings);
        String merged = getResourceString(R.string.summaries_promotions) + ":" + chargeStrings.toString();
        List<String> linesPromo = printUtil.wrapLines(merged, maxLineLen);
        for (String s : linesPromo) {
            ls.add(s + printer.lineBreak);
        }

        List<CashierSummaryDetail.DiscountSummary> discountSummarys = summary.getDiscountSummaryList();
        if (CollectionUtil.isNotEmpty(discountSummarys)) {
            ls.add(printUtil.dividerLine());
            chargeStrings.setLength(0);
            ls.add(getResourceString(R.string.sales_promotion_str) + ":" + printer.lineBreak);

            // Inside this loop, summary names the DiscountSummary item and hides the summary
            // field.
            for (CashierSummaryDetail.DiscountSummary summary : discountSummarys) {
                String promotionType = "";
                // Finds the enum constant whose type value equals the stored discount type; with
                // no match, promotionType stays empty.
                for (DiscountType discountType : DiscountType.values()) {
                    if (discountType.getTypeValue() == summary.getDiscountType().intValue()) {
                        promotionType = discountType.name();
                        break;
                    }
                }
                // Discount types whose name has no resource id in AppHelper.promotionNames are
                // left off the receipt.
                Integer discountName = AppHelper.promotionNames.get(promotionType);
                if (discountName != null) {
                    String discountRuleName = "";
                    // A rule uid of 0 skips the lookup. Otherwise the first rule found by uid in
                    // the database supplies a bracketed name, and an empty result leaves the name
                    // blank.
                    if (summary.getDiscountRuleUid() != 0L) {
                        ArrayList<SdkPromotionRule> promotionRules = PromotionRuleDao.getInstance().queryRules("uid=?",
                                new String[]{"" + summary.getDiscountRuleUid()}
                        );
                        if (promotionRules.size() > 0) {
                            discountRuleName = "[" + promotionRules.get(0).getName() + "]";
                        }
                    }
                    // Each kept discount prints as an asterisk, the promotion name, a colon, the
                    // optional rule name, then the ticket count and discount total formatted
                    // through discount_summary_sum.
                    ls.add("*"
                            + ManagerApp.getInstance().getString(discountName.intValue())
                            + ":" + discountRuleName
                            + getResourceString(R.string.discount_summary_sum,
                            summary.getTicketQuantity(), DecimalUtil.formatMoney(summary.getTotalDiscountAmount()))
                            + printer.lineBreak);
                }
            }
        }
        ls.add(printUtil.dividerLine());
        chargeStrings.setLength(0);

        // 礼包销售额+付款
        List<String> giftPayLines = new ArrayList<>();
        BigDecimal giftSellAmount = BigDecimal.ZERO;
        // Rows are buffered and amounts summed in one pass because the section header shows the
        // total before the rows. A null or empty list still prints the header, with a total of
        // zero.
        if (CollectionUtil.isNotEmpty(summary.getGiftPackageSummaryPayments())) {
            for (CashierSummaryDetail.PaymentStatistic paymentStatistic : summary.getGiftPackageSummaryPayments()) {
                String name = RamStatic.getPayMethodName(paymentStatistic.getPayMethodCode());
                String cnt = paymentStatistic.getSellTimesCount() + getResourceString(R.string.unit_orders);
                String money = AppHelper.currencySymbol + DecimalUtil.formatMoney(paymentStatistic.getSellAmount());
                String line = printUtil.formatRow(name, cnt, money, leftColumnWidth, rightColumnWidth);
                giftPayLines.add(line);
                giftSellAmount = giftSellAmount.add(paymentStatistic.getSellAmount());
            }
        }
        ls.addAll(printUtil.formatKeyValue(
                getResourceString(R.string.summaries_gift_sales_payments),
                AppHelper.currencySymbol + DecimalUtil.formatMoney(giftSellAmount)));
        if (CollectionUtil.isNotEmpty(giftPayLines)) {
            for (String giftPayLine : giftPayLines) {
                ls.add(giftPayLine);
            }
        }
        ls.add(printUtil.dividerLine());
        chargeStrings.setLength(0);

        // 分类销量统计
        if (CollectionUtil.isNotEmpty(categorySummaries)) {
            // The header value is the number of category rows.
            ls.addAll(printUtil.formatKeyValue(
                    getResourceString(R.string.summaries_category_sale_summary),
                    "" + categorySummaries.size()));
            // 计算更合适的列宽
            computeColumnWidths();
            // 列头
            String header = printUtil.formatRow(getResourceString(R.string.category_name),
                    getResourceString(R.string.qty),
                    getResourceString(R.string.money), leftColumnWidth, rightColumnWidth);
            ls.add(header);

            for (CategorySaleSummary categorySaleSummary : categorySummaries) {
                // Each category row needs a non-null getSdkCategory; its name passes through
                // StringUtil3.format.
                String categoryName = StringUtil3.format(categorySaleSummary.getSdkCategory().getName());
                // The quantity is formatted with formatMoney and wrapped by the buy_count_cnt
                // resource.
                String qty = ManagerApp.getInstance().getString(R.string.buy_count_cnt,
                        DecimalUtil.formatMoney(categorySaleSummary.getQuantity()));
                String amt = AppHelper.currencySymbol + DecimalUtil.formatMoney(categorySaleSummary.getTotalAmount());
                String itemLine = printUtil.formatRow(categoryName, qty, amt, leftColumnWidth, rightColumnWidth);
                ls.add(itemLine);
            }
        }

        // Sections that build plain text add printer.lineBreak themselves, while rows from
        // formatRow, formatKeyValue and dividerLine are added unchanged.
        return ls;
    }
}
