/*
 * Builds the lines of a shift-handover receipt from one CashierData snapshot, for printing through
 * the PrintStrategy framework. toPrintStrings binds the printer and a PrintUtil to instance fields
 * first, then joins three parts in order: the header, cashier and money sections from
 * buildReceiptLines, the promotion table and the used-coupon table. The money section works out an
 * expected cash figure and an actual-total figure from several payment lists, then lists each
 * payment method, tax and service, and the prepay, prepaid-card, gift-package and upgrade
 * breakdowns. The constructor and setAfterCrash set the inherited needOpenDrawer flag, and the
 * last call wins.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.PromotionCouponTable;
import app.db.UsedCouponDao;
import app.vallador.HangReceiptManager;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.PromotionPassProductData;
import cn.valririo.www.mo.PromotionSummary;
import cn.valririo.www.mo.TicketUsedCoupon;
import print.receipt.PrintStrategy;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * 交班小票
 */

public class HandoverReceipt extends PrintStrategy {
    /**
     * Label and value widths are reassigned in toPrintStrings based on maxLineLen, so these
     * initial values hold only until the first print.
     */
    private int labelWidth = 14;
    private int valueWidth = 6;
    /**
     * Coupon-table column widths, used by formatCouponRow; computeColumnWidths overwrites them
     * before any coupon row is built.
     */
    private int qtyWidth = 20;
    private int amountWidth = 12;

    /**
     * Returns a localized "qty / amount" suffix for pass products, or null when the snapshot has
     * none; buildPaymentLines checks the result with TextUtils.isEmpty, so null drops the suffix.
     */
    private String getPassProductText() {
        PromotionPassProductData passProductData = cashierData.getPromotionPassProductData();
        if (passProductData != null) {
            String amountStr = DecimalUtil.formatDecimal(passProductData.totalAmount);
            String qtyStr = DecimalUtil.formatDecimal(passProductData.totalQty);
            return ManagerApp.getInstance().getString(R.string.handover_pass_product, qtyStr, amountStr);
        }

        return null;
    }

    /**
     * The drawer is opened at print time unless the login cashier holds the given permission id; a
     * later setAfterCrash call replaces this choice.
     */
    public HandoverReceipt(CashierData cashierData) {
        super(cashierData);

        needOpenDrawer = !cashierData.getLoginCashier().hasAuth(1382324675028873891L);

    }

    /**
     * Gives the quantity column 70% of the space left after the header text, plus the width of the
     * quantity and discount labels, and gives the rest to the amount column. Example: maxLineLen
     * 48 and a header width of 20 give (48-20)*7/10 = 196/10 = 19 under integer division; with a
     * label width of 12, qtyWidth is 31 and amountWidth is 17. This needs printer and maxLineLen
     * to be set first.
     */
    private void computeColumnWidths() {
        String descTitle = getResourceString(R.string.coupon_name) + getResourceString(R.string.qty) + getResourceString(R.string.discount_money);
        int descLen = (maxLineLen - StringUtil2.getPrintWidth(descTitle, printer)) * 7 / 10;
        qtyWidth = descLen + StringUtil2.getPrintWidth(getResourceString(R.string.qty) + getResourceString(R.string.discount_money), printer);
        amountWidth = maxLineLen - qtyWidth;
    }

    /**
     * After a crash the drawer is never opened, and the flag also switches the title in
     * buildCashierLines; this overrides the permission-based value from the constructor.
     */
    @Override
    public void setAfterCrash(boolean afterCrash) {
        this.afterCrash = afterCrash;
        needOpenDrawer = !afterCrash;
    }

    /**
     * Sections are appended in print order: shop header, cashier block, then money totals.
     * printUtil must already be bound, which toPrintStrings does.
     */
    public ArrayList<String> buildReceiptLines(CashierData cashierData) {
        ArrayList<String> lines = new ArrayList<>();

    /*
     * 打印欢迎语及店铺信息
     */
        lines.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

    /*
     * 收银员信息
     */
        lines.addAll(buildCashierLines(cashierData.getLoginCashier()));

    /*
     * 营业金额
     */
        lines.addAll(buildPaymentLines(cashierData));

        return lines;
    }

    /**
     * The title depends on the inherited flags, and history takes priority over afterCrash; name
     * and job number are joined with a dash.
     */
    private ArrayList<String> buildCashierLines(SdkCashier loginCashier) {
        ArrayList<String> lines = new ArrayList<>();

    /*
     * 标题
     */
        if (history) {
            lines.addAll(printUtil.titleLines(getResourceString(R.string.history_handover)));
        } else if (afterCrash) {
            lines.addAll(printUtil.titleLines(getResourceString(R.string.handover_after_crash)));
        } else {
            lines.addAll(printUtil.titleLines(getResourceString(R.string.handover_data)));
        }

    /*
     * 收银员名称
     */
        String cashierStr = loginCashier.getName() + "-" + loginCashier.getJobNumber();
        String lineStr = getResourceString(R.string.cashier_str) + cashierStr + printer.lineBreak;
        lines.add(lineStr);

    /*
     * 上班时间
     */
        lines.add(getResourceString(R.string.start) + cashierData.getLoginDatetime() + printer.lineBreak);

    /*
     * 交班时间
     */
        lines.add(getResourceString(R.string.end) + cashierData.getLogoutDatetime() + printer.lineBreak);

        // The counted real-cash line is printed only when the inherited showRealCash flag is on.
        if (showRealCash) {
            lines.add(getResourceString(R.string.cashier_real_cash) + DecimalUtil.formatDecimal(cashierData.getRealCash()) + printer.lineBreak);
        }

        return lines;
    }

    /**
     * Makes one pass over the snapshot, building the order and amount summary, the expected cash
     * (shouldAmount), the actual totals, the per-method listing, tax and service, then one
     * breakdown per extra payment list. The payment lists are iterated without null checks, so the
     * getters must return non-null lists, and an empty list simply adds zero.
     */
    private ArrayList<String> buildPaymentLines(CashierData cashierData) {
        ArrayList<String> lines = new ArrayList<>();

        /*
          收银员支付信息
         */
        List<CashierTicketPayment> cashierTicketPayments = cashierData.getCashierTicketPayments();
        // Stays zero when no ticket payment has pay-method code 1; otherwise it takes the amount
        // of the first such entry, which feeds both the expected-cash sum and the cash-sale line.
        BigDecimal cashTicketPaymentsAmount = BigDecimal.ZERO;

        BigDecimal actualAmount = cashierData.getActualAmount();
        if (CollectionUtil.isNotEmpty(cashierTicketPayments)) {
            for (CashierTicketPayment ctp : cashierTicketPayments) {
                SdkCustomerPayMethod tempPayMethod = ctp.getSdkCustomerPayMethod();
                if (tempPayMethod.getCode() == 1) {
                    cashTicketPaymentsAmount = ctp.getAmount();
                    break;
                }
            }
        }

        /*
         * 总单数
         */
        lines.add(printUtil.dividerLine());
        // The order count adds the two order counters, and +"" turns the int sum into the value
        // text.
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.all_odd), (cashierData.getOddNum() + cashierData.getNetOddNum()) + ""));
        String allAmountStr = DecimalUtil.formatDecimal(cashierData.getSaleAmount());
        BigDecimal backAmount = cashierData.getBackAmount();
        // When any refund exists, a "returns not included" note is added to the sale amount, so
        // the total is read as gross of refunds.
        if (backAmount.compareTo(BigDecimal.ZERO) != 0) {
            allAmountStr = allAmountStr + getResourceString(R.string.not_contain_return_amount);
        }

        /*
         * 总金额
         */
        String tempPassProductAmount = getPassProductText();
        if (!TextUtils.isEmpty(tempPassProductAmount)) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.all_amount) + tempPassProductAmount, allAmountStr));
        } else {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.all_amount), allAmountStr));
        }

            /*
             * 退单金额
             */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.return_money), DecimalUtil.formatDecimal(backAmount)));

        /*
         * 删单数量
         */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.del_receipt_cnt), cashierData.getDelOddNum() + ""));

        /*
         * 删单金额
         */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.del_receipt_amount), DecimalUtil.formatDecimal(cashierData.getDelSaleAmount())));

        /*
         * 挂单未结算
         * BigDecimal[]{数量,总额}
         */
        BigDecimal[] ret = HangReceiptManager.getHangSummary();
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.hang_receipt_not_paid_count), DecimalUtil.formatDecimal(ret[0])));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.hang_receipt_not_paid_amount), DecimalUtil.formatDecimal(ret[1])));

        /*
         * 应交金额 = 营业现金 + 会员充值现金 + 购买次卡产品现金 + 挪用资金 + 异常退款金额 + 预付款现金 + 次卡付款现金 + 买礼品券现金 + 升级现金 + 现金收支
         */
        //营业现金
        BigDecimal tempActualAmount = cashTicketPaymentsAmount.add(BigDecimal.ZERO);

        //会员充值金额现金
        List<CashierTicketPayment> rechargePayments = cashierData.getRechargePayments();
        // Same first-match rule as the ticket payments: the amount of the first code-1 recharge
        // entry, or zero.
        BigDecimal tempReChargeAmount = BigDecimal.ZERO;
        for (CashierTicketPayment ctp : rechargePayments) {
            SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
            if (payMethod.getCode() == 1) {
                tempReChargeAmount = ctp.getAmount();
                break;
            }
        }

        //预付款金额现金
        List<CashierTicketPayment> prepayPayments = cashierData.getPrepayPayments();
        // Unlike the neighbouring loops, this one adds up every code-1 prepay entry instead of
        // stopping at the first.
        BigDecimal prepayTotalAmount = BigDecimal.ZERO;
        for (CashierTicketPayment ctp : prepayPayments) {
            SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
            if (payMethod.getCode() == 1) {
                prepayTotalAmount = prepayTotalAmount.add(ctp.getAmount());
            }
        }

        //次卡付款金额现金
        List<CashierTicketPayment> prepaidCardPayments = cashierData.getPrepaidCardPayments();
        BigDecimal prepaidCardTotalAmount = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(prepaidCardPayments)) {
            for (CashierTicketPayment ctp : prepaidCardPayments) {
                SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
                if (payMethod.getCode() == 1) {
                    prepaidCardTotalAmount = ctp.getAmount();
                    break;
                }
            }
        }

        //买礼品券金额现金
        List<CashierTicketPayment> buyGiftPackagePayments = cashierData.getBuyGiftPackagePayments();
        BigDecimal buyGiftAmount = BigDecimal.ZERO;
        for (CashierTicketPayment ctp : buyGiftPackagePayments) {
            SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
            if (payMethod.getCode() == 1) {
                buyGiftAmount = ctp.getAmount();
                break;
            }
        }

        //升级订单金额现金
        List<CashierTicketPayment> customerUpgradePayments = cashierData.getCustomerUpgradePayments();
        // Two figures come out of one loop: upgradeReChargeAmount keeps the amount of the last
        // code-1 entry, while upgradeTotalAmount adds up every entry regardless of method. The
        // total starts from the same ZERO instance, which is harmless because BigDecimal is
        // immutable.
        BigDecimal upgradeReChargeAmount = BigDecimal.ZERO;
        BigDecimal upgradeTotalAmount = upgradeReChargeAmount;
        for (CashierTicketPayment ctp : customerUpgradePayments) {
            SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
            if (payMethod.getCode() == 1) {
                upgradeReChargeAmount = ctp.getAmount();
            }

            upgradeTotalAmount = upgradeTotalAmount.add(ctp.getAmount());
        }

        // Expected drawer cash adds the code-1 components above to the snapshot's pass-product
        // cash, revolving, customer-return and income/expense amounts. Example: 100 sales cash +
        // 50 recharge + 0 + 20 revolving + (-10) return + 30 prepay + 0 + 0 + 0 + 5 income gives
        // 195.
        BigDecimal shouldAmount = tempActualAmount
                .add(tempReChargeAmount)
                .add(cashierData.getBuyPassProductCashAmount())
                .add(cashierData.getRevolvingAmount())
                .add(cashierData.getCustomerReturnAmount())
                .add(prepayTotalAmount)
                .add(prepaidCardTotalAmount)
                .add(buyGiftAmount)
                .add(upgradeReChargeAmount)
                .add(cashierData.getIncomeExpenseAmount());

        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.cashbox_money), DecimalUtil.formatDecimal(shouldAmount)));

        lines.add(printUtil.dividerLine());

        /*
         * 实交金额
         */
        List<CashierTicketPayment> buyPassProductPayments = cashierData.getBuyPassProductPayments();
        BigDecimal buyPassProductTotalAmount = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(buyPassProductPayments)) {
            for (CashierTicketPayment ctp : buyPassProductPayments) {
                buyPassProductTotalAmount = buyPassProductTotalAmount.add(ctp.getAmount());
            }
        }
        BigDecimal chargeAmount = cashierData.getChargeAmount();
        //其他金额
        BigDecimal otherAmount = BigDecimal.ZERO;

        if (CollectionUtil.isNotEmpty(buyGiftPackagePayments)) {
            for (CashierTicketPayment ctp : buyGiftPackagePayments) {
                otherAmount = otherAmount.add(ctp.getAmount());
            }
        }
        if (CollectionUtil.isNotEmpty(prepaidCardPayments)) {
            for (CashierTicketPayment ctp : prepaidCardPayments) {
                otherAmount = otherAmount.add(ctp.getAmount());
            }
        }
        if (CollectionUtil.isNotEmpty(prepayPayments)) {
            for (CashierTicketPayment ctp : prepayPayments) {
                otherAmount = otherAmount.add(ctp.getAmount());
            }
        }

        //实际总金额
        BigDecimal actualTotalAmount = BigDecimal.ZERO
                .add(actualAmount)
                .add(buyPassProductTotalAmount)
                .add(chargeAmount)
                .add(upgradeTotalAmount)
                .add(otherAmount);
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.business_actual_total), DecimalUtil.formatMoney(actualTotalAmount)));

        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.business_actual_product), DecimalUtil.formatMoney(actualAmount)));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.business_actual_pass_product), DecimalUtil.formatMoney(buyPassProductTotalAmount)));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.business_actual_customer_recharge), DecimalUtil.formatMoney(chargeAmount)));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.customer_pay_upgrade), DecimalUtil.formatMoney(upgradeTotalAmount)));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.business_actual_other), DecimalUtil.formatMoney(otherAmount)));

        lines.add(printUtil.dividerLine());

        /*
         * 现金销售
         */
        if (!AppConfig.company.equals("ibox")) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.cash_sale), DecimalUtil.formatDecimal(cashTicketPaymentsAmount)));
        }

        if (AppConfig.company.equals("koolpos")) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.pay_type_koolpos), DecimalUtil.formatDecimal(cashierData.getThirdPartyPaymentAmount())));
        }

        /*
         * 充值流水
         */
        lines.add(getResourceString(R.string.customer_recharge) + printer.lineBreak);
        // Lists every recharge entry by method, indented four spaces, not just the code-1 amount
        // used above.
        rechargePayments = cashierData.getRechargePayments();
        for (CashierTicketPayment ctp : rechargePayments) {
            String customerChargePayMethod = "    " + ctp.getSdkCustomerPayMethod().getDisplayName();
            lines.addAll(printUtil.formatKeyValue(customerChargePayMethod, DecimalUtil.formatDecimal(ctp.getAmount())));
        }


        //逆操作充值的金额
        BigDecimal reverseChargeAmount = cashierData.getCustomerReturnAmount();
        // Reverse recharges appear only as a negative customer-return amount; zero or positive
        // values print nothing here.
        if (reverseChargeAmount.compareTo(BigDecimal.ZERO) < 0) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.customer_reverse_recharge), DecimalUtil.formatDecimal(reverseChargeAmount)));
        }

        /*
         * 赠送金额
         */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.gift_money), DecimalUtil.formatDecimal(cashierData.getGiftAmount())));

        /*
         * 挪用资金
         */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.resolve_money), DecimalUtil.formatDecimal(cashierData.getRevolvingAmount())));

        /*
         * 购买次卡产品的支付明细
         */
        StringBuilder payMethodSb = new StringBuilder(256);
        for (CashierTicketPayment ctp : buyPassProductPayments) {
            payMethodSb.append(ctp.getSdkCustomerPayMethod().getDisplayName());
            payMethodSb.append(':');
            payMethodSb.append(DecimalUtil.formatDecimal(ctp.getAmount()));
            payMethodSb.append(',');
        }
        //去掉末尾的逗号
        if (payMethodSb.length() > 0) {
            payMethodSb.deleteCharAt(payMethodSb.length() - 1);
        }
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.buy_pass_product), payMethodSb.toString()));

        /*
         * 现金收支金额
         */
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.cash_income_expense), DecimalUtil.formatDecimal(cashierData.getIncomeExpenseAmount())));

        // Online and take-out earnings are printed only when positive.
        if (cashierData.getOnlinePayAmount().compareTo(BigDecimal.ZERO) > 0) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.web_order_earning), DecimalUtil.formatDecimal(cashierData.getOnlinePayAmount())));
        }
        if (cashierData.getTakeOutOrderAmount().compareTo(BigDecimal.ZERO) > 0) {
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.takeout_order_earning), DecimalUtil.formatDecimal(cashierData.getTakeOutOrderAmount())));
        }
        /*
          各支付方式汇总逻辑封装
         */
        ArrayList<String> payMethodList = new ArrayList<>();

        /*
          获取各支付方式
         */
        boolean isLandi = "landiERP".equals(AppConfig.company);
        // When isLandi is set, entries that equals() finds already present are dropped, keeping
        // the first occurrence and the original order. The deduplicated list replaces
        // cashierTicketPayments for both loops below.
        if (isLandi) {
            List<CashierTicketPayment> cashierTicketPaymentList = new ArrayList<>();
            for (CashierTicketPayment ctp : cashierTicketPayments) {
                if (!cashierTicketPaymentList.contains(ctp)) {
                    cashierTicketPaymentList.add(ctp);
                }
            }
            cashierTicketPayments = cashierTicketPaymentList;
        }

        /*
          商户自定义支付方式的ID
         */
        List<Integer> customPaymethodIds = PromotionCouponTable.getInstance().getCustomPaymethodIds();
        for (CashierTicketPayment ctp : cashierTicketPayments) {
            // Zero-amount entries are skipped before any filtering, so they never print and never
            // trigger the sub-method listing.
            if (ctp.getAmount().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }

            SdkCustomerPayMethod payMethod = ctp.getSdkCustomerPayMethod();
            int payCode = payMethod.getCode();
            int payMethodEnable = payMethod.getEnable();
            /*
              enable 不为 0、3、5，或属于商户自定义支付方式，或 Landi 下金额为正时打印
             */
            if (payMethodEnable != 0 && payMethodEnable != 3 && payMethodEnable != 5 || customPaymethodIds.contains(payCode) || (isLandi && ctp.getAmount().compareTo(BigDecimal.ZERO) > 0)) {
                String tempName = ctp.getSdkCustomerPayMethod().getDisplayName();
                int tempCount = ctp.getCount();
                String s = "";
                if (tempCount > 0) {
                    s = "(" + tempCount + ") ";
                }
                payMethodList.addAll(printUtil.formatKeyValue(tempName, s + DecimalUtil.formatDecimal(ctp.getAmount())));
            } else {
                // Entries that fail the filter still print when their code is in this fixed set;
                // these lines show no count.
                if ((payCode == 39 || payCode == 40 || payCode == 41 || payCode == -193 || payCode == -1014 || payCode == -30000 || payCode == -1666 || payCode == -1700 || payCode == 68) && ctp.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                    payMethodList.addAll(printUtil.formatKeyValue(payMethod.getDisplayName(), DecimalUtil.formatDecimal(ctp.getAmount())));
                }
            }

            /*
              允许显示子支付方式明细的支付类型
             */
            if (payCode == -10007 || payCode == -10001 || payCode == -10002 || payCode == -10003
                    || payCode == -10005 || payCode == -10006 || payCode == -30002) {
                for (CashierTicketPayment tempPayment : cashierTicketPayments) {
                    SdkCustomerPayMethod tempSdkCustomerPayMethod = tempPayment.getSdkCustomerPayMethod();
                    String name = "    " + tempPayment.getSdkCustomerPayMethod().getDisplayName();
                    //根据子支付方式判断是否打印该子支付方式
                    boolean accept = tempSdkCustomerPayMethod.isAllinPayScan()
                            || tempSdkCustomerPayMethod.isUmpPayScan()
                            || tempSdkCustomerPayMethod.isSxfPayScan()
                            || tempSdkCustomerPayMethod.isLklPayScan()
                            || (tempSdkCustomerPayMethod.isOCBCSale() && payCode == -10005)
                            || (tempSdkCustomerPayMethod.isOCBCScan() && payCode == -10006)
                            || (tempSdkCustomerPayMethod.isHuiFuPayScan())
                            || tempSdkCustomerPayMethod.isFuiouScan();
                    if (accept) {
                        int count = tempPayment.getCount();
                        String s2 = "";
                        if (count > 0) {
                            s2 = "(" + count + ") ";
                        }
                        payMethodList.addAll(printUtil.formatKeyValue(name, s2 + DecimalUtil.formatDecimal(tempPayment.getAmount())));
                    }
                }
            }
        }
        // addAll copies the collected lines into lines, so the later clear() calls on
        // payMethodList do not remove anything already placed.
        if (!payMethodList.isEmpty()) {
            lines.add(printUtil.dividerLine());
            lines.addAll(payMethodList);
        }

        //税金额、服务费
        BigDecimal taxAmount = cashierData.getTaxAmount();
        BigDecimal serviceAmount = cashierData.getServiceAmount();
        // The block appears only when tax or service is non-zero. A null tax or service is left
        // out of the net figure, which is sale minus tax minus service; for example 100 - 6 - 10 =
        // 84.
        if ((taxAmount != null && taxAmount.compareTo(BigDecimal.ZERO) != 0)
                || (serviceAmount != null && serviceAmount.compareTo(BigDecimal.ZERO) != 0)) {
            lines.add(printUtil.dividerLine());
            BigDecimal saleAmount = cashierData.getSaleAmount();
            if (taxAmount != null) {
                //扣除税额后
                saleAmount = saleAmount.subtract(taxAmount);
            }
            //扣除服务费后
            BigDecimal netAmount = saleAmount;
            if (serviceAmount != null) {
                netAmount = netAmount.subtract(serviceAmount);
            }
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.handover_net_amount), DecimalUtil.formatDecimal(netAmount)));
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.service_amount), DecimalUtil.formatDecimal(serviceAmount)));
            // The total-tax label is used when the logged-in user's address matches isMalaysia;
            // otherwise the plain tax label is used.
            if (RamStatic.sdkUser != null && isMalaysia(RamStatic.sdkUser.getAddress())) {
                lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.total_tax), DecimalUtil.formatDecimal(taxAmount)));
            } else {
                lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.tax_amount), DecimalUtil.formatDecimal(taxAmount)));
            }
        }

        // Each of the four breakdown blocks below follows the same pattern: a divider, the
        // clearing and refilling of payMethodList with each entry's method, count and amount, then
        // a heading line holding the list's sum placed before the entries.
        if (!prepayPayments.isEmpty()) {
            lines.add(printUtil.dividerLine());
            payMethodList.clear();

            BigDecimal prepaySum = BigDecimal.ZERO;
            for (CashierTicketPayment ctp : prepayPayments) {
                prepaySum = prepaySum.add(ctp.getAmount());

                String tempName = ctp.getSdkCustomerPayMethod().getDisplayName();
                int tempCount = ctp.getCount();
                String s = "";
                if (tempCount > 0) {
                    s = "(" + tempCount + ") ";
                }
                payMethodList.addAll(printUtil.formatKeyValue(tempName, s + DecimalUtil.formatDecimal(ctp.getAmount())));
            }

            // The prepay sum here covers every method, whereas the expected-cash figure took only
            // the code-1 entries.
            lines.add(getResourceString(R.string.prepay_amount) + DecimalUtil.formatDecimal(prepaySum) + "\n");
            lines.addAll(payMethodList);
        }

        if (!prepaidCardPayments.isEmpty()) {
            lines.add(printUtil.dividerLine());
            payMethodList.clear();

            BigDecimal prepaidCardAmount = BigDecimal.ZERO;
            for (CashierTicketPayment ctp : prepaidCardPayments) {
                prepaidCardAmount = prepaidCardAmount.add(ctp.getAmount());

                String tempName = ctp.getSdkCustomerPayMethod().getDisplayName();
                int tempCount = ctp.getCount();
                String s = "";
                if (tempCount > 0) {
                    s = "(" + tempCount + ") ";
                }
                payMethodList.addAll(printUtil.formatKeyValue(tempName, s + DecimalUtil.formatDecimal(ctp.getAmount())));
            }

            // The heading total adds up all prepaid-card entries, while the expected-cash figure
            // took only the first code-1 amount.
            lines.add(getResourceString(R.string.pay_type_prepaidcard) + ":" + DecimalUtil.formatDecimal(prepaidCardAmount) + "\n");
            lines.addAll(payMethodList);
        }

        if (!buyGiftPackagePayments.isEmpty()) {
            lines.add(printUtil.dividerLine());
            payMethodList.clear();

            BigDecimal giftAmount = BigDecimal.ZERO;
            for (CashierTicketPayment ctp : buyGiftPackagePayments) {
                giftAmount = giftAmount.add(ctp.getAmount());

                String tempName = ctp.getSdkCustomerPayMethod().getDisplayName();
                int tempCount = ctp.getCount();
                String s = "";
                if (tempCount > 0) {
                    s = "(" + tempCount + ") ";
                }
                payMethodList.addAll(printUtil.formatKeyValue(tempName, s + DecimalUtil.formatDecimal(ctp.getAmount())));
            }

            lines.add(getResourceString(R.string.buy_gift_package) + ":" + DecimalUtil.formatDecimal(giftAmount) + "\n");
            lines.addAll(payMethodList);
        }

        // The upgrade heading repeats the sum already shown as the upgrade part of the actual
        // total.
        if (!customerUpgradePayments.isEmpty()) {
            lines.add(printUtil.dividerLine());
            payMethodList.clear();

            BigDecimal upgradeSum = BigDecimal.ZERO;
            for (CashierTicketPayment ctp : customerUpgradePayments) {
                upgradeSum = upgradeSum.add(ctp.getAmount());

                String tempName = ctp.getSdkCustomerPayMethod().getDisplayName();
                int tempCount = ctp.getCount();
                String s = "";
                if (tempCount > 0) {
                    s = "(" + tempCount + ") ";
                }
                payMethodList.addAll(printUtil.formatKeyValue(tempName, s + DecimalUtil.formatDecimal(ctp.getAmount())));
            }

            lines.add(getResourceString(R.string.customer_pay_upgrade) + ":" + DecimalUtil.formatDecimal(upgradeSum) + "\n");
            lines.addAll(payMethodList);
        }

        // A surcharge line is added only when the surcharge is non-null and positive.
        if (cashierData.getSurchargeAmount() != null && cashierData.getSurchargeAmount().compareTo(BigDecimal.ZERO) > 0) {
            lines.add(printUtil.dividerLine());
            lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.surcharge_amount), DecimalUtil.formatDecimal(cashierData.getSurchargeAmount())));
        }

        return lines;
    }

    /**
     * Synchronized because printer and printUtil are instance fields that every build method
     * reads; a second call running at the same time could rebind them partway through. They must
     * be set before any section is built.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer p) {
        printer = p;

        printUtil = new PrintUtil(p);

        // A 32-character line gets narrower label and value widths; every other width uses 14 and
        // 8.
        if (maxLineLen == 32) {
            labelWidth = 12;
            valueWidth = 6;
        } else {
            labelWidth = 14;
            valueWidth = 8;
        }

        ArrayList<String> results = new ArrayList<>();

        results.addAll(buildReceiptLines(cashierData));

        /*
        小票活动部分
         */
        results.addAll(buildPromotionLines(cashierData.getPromotionSummaries()));

        results.addAll(buildCouponLines());

        return results;
    }

    /**
     * The header and dividers print whenever the list is non-empty, but a summary row is added
     * only when its promotion name maps to a string resource in AppHelper.promotionNames, so the
     * table can have a header and no rows.
     */
    private ArrayList<String> buildPromotionLines(List<PromotionSummary> promotionSummaryList) {
        ArrayList<String> lines = new ArrayList<>();
        if (!promotionSummaryList.isEmpty()) {
            lines.add(printUtil.dividerLine());
            lines.add(printUtil.fourColumnLine(getResourceString(R.string.promotion_type), getResourceString(R.string.qty), getResourceString(R.string.all_odd), getResourceString(R.string.benefit_str)));

            for (PromotionSummary ps : promotionSummaryList) {
                Integer stringRes = AppHelper.promotionNames.get(ps.getPromotionName());
                if (stringRes != null) {
                    String line = printUtil.fourColumnLine(getResourceString(stringRes), DecimalUtil.formatDecimal(ps.getItemQty()), ps.getReceiptCnt() + "", DecimalUtil.formatDecimal(ps.getAmount()));
                    lines.add(line);
                }
            }

            lines.add(printUtil.dividerLine());
        }

        return lines;
    }

    /**
     * Uses the instance widths, so computeColumnWidths must run before these rows are built, or
     * the defaults of 20 and 12 apply.
     */
    private String formatCouponRow(String name, String total, String price) {
        return printUtil.formatRow(name, total, price, qtyWidth, amountWidth);
    }

    /**
     * Loads the coupons this cashier used between the login and logout times from the snapshot.
     * Widths are computed and the header is printed only when at least one coupon exists;
     * otherwise an empty list is returned.
     */
    private ArrayList<String> buildCouponLines() {
        ArrayList<String> list = new ArrayList<>(64);
        List<TicketUsedCoupon> coupons = UsedCouponDao.getInstance().queryUsedCoupons(cashierData.getLoginCashier().getUid(), cashierData.getLoginDatetime(), cashierData.getLogoutDatetime());
        if (!coupons.isEmpty()) {
            computeColumnWidths();
            list.add(formatCouponRow(getResourceString(R.string.coupon_name), getResourceString(R.string.qty), getResourceString(R.string.discount_money)));
            for (TicketUsedCoupon coupon : coupons) {
                list.add(formatCouponRow(coupon.getName(), coupon.getCount() + "", DecimalUtil.formatMoney(coupon.getTotalDiscountPrice())));
            }
            list.add(printUtil.dividerLine());
        }
        return list;
    }

    /**
     * Substring match on the Chinese or English country name; a null address returns false.
     */
    public static boolean isMalaysia(String userAddress) {
        return userAddress != null && (userAddress.contains("马来西亚") || userAddress.contains("Malaysia"));
    }
}
