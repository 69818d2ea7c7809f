/*
 * Builds the printed lines of a member balance slip from values fixed at construction plus
 * optional parts set through setters beforehand. toPrintStrings reads every field in one pass, so
 * a setter called afterwards changes only later calls, not a list already returned. Each call
 * rebinds the inherited printer and a new PrintUtil, so widths and line breaks follow the printer
 * passed in.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.PrinterConfig;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkShoppingCard;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * The slip of a member balance operation: a recharge (type 0), a returned card (type 1), a
 * shopping card bought or a prepaid card moved to the balance. It shows the member, the amount and
 * gift, the balance it is given (its callers give the member's balance as held before the
 * operation), how it was paid, the guiders, the shopping cards and the remark. Print mode 1 opens
 * the drawer.
 */
public class RechargeReceipt extends PrintJob {

    /**
     * May be null; the cashier line is then left out.
     */
    private final CashierData cashierData;
    private final SdkCustomer customer;
    private final BigDecimal balance;
    private final BigDecimal amount;
    private final BigDecimal giftAmount;
    private final String datetime;
    /**
     * The invoice code line needs this true and customerUid above zero. The six-argument
     * constructor passes false and 0, so its slips never show that line.
     */
    private final boolean printInvoiceBarcode;
    private final long customerUid;

    private List<SdkGuider> guiders;
    /**
     * Only the gift shopping card rule name is read from it, and it is printed only when
     * non-empty.
     */
    private ChargeRule chargeRule;
    private List<SdkShoppingCard> shoppingCards;
    private String payMethodName;
    /**
     * Left at 0 unless set, which gives the recharge title when no receiptTitle is given.
     */
    private int rechargeType;
    private String remark;
    private String receiptTitle;
    private int printMode;

    public RechargeReceipt(CashierData cashierData, SdkCustomer customer, BigDecimal balance, BigDecimal amount,
                           BigDecimal giftAmount, String datetime) {
        this(cashierData, customer, balance, amount, giftAmount, datetime, false, 0L);
    }

    public RechargeReceipt(CashierData cashierData, SdkCustomer customer, BigDecimal balance, BigDecimal amount,
                           BigDecimal giftAmount, String datetime, boolean printInvoiceBarcode, long customerUid) {
        this.cashierData = cashierData;
        this.customer = customer;
        this.balance = balance;
        this.amount = amount;
        this.giftAmount = giftAmount;
        this.datetime = datetime;
        this.printInvoiceBarcode = printInvoiceBarcode;
        this.customerUid = customerUid;
    }

    public void setGuiders(List<SdkGuider> guiders) {
        this.guiders = guiders;
    }

    public void setChargeRule(ChargeRule chargeRule) {
        this.chargeRule = chargeRule;
    }

    public void setShoppingCards(List<SdkShoppingCard> shoppingCards) {
        this.shoppingCards = shoppingCards;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    /** 0 recharge, 1 returned card. */
    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    /** 1 opens the cash drawer with the slip. */
    public void setPrintMode(int printMode) {
        this.printMode = printMode;
        // Any value other than 1 clears the drawer flag, so a later call with 0 undoes an earlier
        // call with 1.
        setNeedOpenDrawer(printMode == 1);
    }

    /**
     * Synchronized because the call overwrites the shared printer and printUtil fields that every
     * line below reads.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> list = new ArrayList<>();
        list.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        // Any non-null receiptTitle, even an empty one, replaces the resource title. Otherwise
        // type 1 gives the return card title and every other type gives the recharge title.
        String title = receiptTitle != null ? receiptTitle
                : getResourceString(rechargeType == 1 ? R.string.return_card : R.string.customer_recharge);
        list.addAll(printUtil.titleLines(title));
        list.add(printUtil.dividerLine());

        // The customer's number and name are read without a null check, so customer must be set.
        list.add(getResourceString(R.string.customer_numer_str) + customer.getNumber() + printer.lineBreak);
        list.add(getResourceString(R.string.customer_name_str) + customer.getName() + printer.lineBreak);
        list.add(printUtil.secondaryDividerLine());
        list.add(getResourceString(R.string.recharge_money_str) + DecimalUtil.formatMoney(amount) + printer.lineBreak);
        // signum is used rather than equals, so a gift of 0.00 is skipped as well; BigDecimal 0.00
        // does not equal ZERO because the scales differ.
        if (giftAmount != null && giftAmount.signum() != 0) {
            list.add(getResourceString(R.string.gift_money_str) + DecimalUtil.formatMoney(giftAmount) + printer.lineBreak);
        }
        // This uses the same label as the card balance lines below, so the rule name and each
        // card's balance print under one heading.
        if (chargeRule != null && !TextUtils.isEmpty(chargeRule.getGiftShoppingCardRuleName())) {
            list.add(getResourceString(R.string.recharge_receipt_shopping_card) + chargeRule.getGiftShoppingCardRuleName() + printer.lineBreak);
        }
        list.add(getResourceString(R.string.genernal_balance) + DecimalUtil.formatMoney(balance) + printer.lineBreak);
        if (!TextUtils.isEmpty(payMethodName)) {
            list.add(getResourceString(R.string.recharge_receipt_pay_method) + payMethodName + printer.lineBreak);
        }
        if (shoppingCards != null) {
            for (SdkShoppingCard card : shoppingCards) {
                list.add(getResourceString(R.string.recharge_receipt_shopping_card) + DecimalUtil.formatMoney(card.getBalance()) + printer.lineBreak);
            }
        }
        // Names are joined with a comma and no space, so guiders A and B print as "A,B".
        if (guiders != null && !guiders.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (SdkGuider guider : guiders) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(guider.getName());
            }
            list.add(getResourceString(R.string.recharge_receipt_guider) + names + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(remark)) {
            // The remark is passed as a format argument of the resource string, not appended to it
            // like the other values.
            list.add(getResourceString(R.string.remark_str, remark) + printer.lineBreak);
        }
        list.add(printUtil.dividerLine());

        list.add(getResourceString(R.string.recharge_time_str) + datetime + printer.lineBreak);
        SdkCashier cashier = cashierData == null ? null : cashierData.getLoginCashier();
        if (cashier != null) {
            list.add(getResourceString(R.string.cashier_str) + cashier.getName() + "-" + cashier.getJobNumber() + printer.lineBreak);
        }
        // Example: true with uid 0 prints nothing; true with uid 5 prints the label followed by 5.
        if (printInvoiceBarcode && customerUid > 0) {
            list.add(getResourceString(R.string.recharge_receipt_invoice_code) + customerUid + printer.lineBreak);
        }
        list.add(printUtil.dividerLine());
        return list;
    }
}
