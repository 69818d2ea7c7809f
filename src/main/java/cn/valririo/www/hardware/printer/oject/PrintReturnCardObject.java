/*
 * Builds the printed lines of a member's card-return receipt. The constructor fixes the cashier,
 * member, balance, refund amounts and order number, and the time string is taken when the object
 * is built. setPayMethod and setGuiders add optional lines, so they must be called before
 * toPrintStrings to appear. toPrintStrings starts from the shared ticket header, then adds the
 * title, cashier, time and number, a light divider, the member and amount lines, and a closing
 * divider.
 */
package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.PrinterConfig;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * The receipt of a member's returned card: the member, the balance before the return, the money
 * refunded (and gift balance taken off), how it was paid back, the cashier and the guiders.
 */
public class PrintReturnCardObject extends PrintJob {

    private final SdkCashier cashier;
    private final SdkCustomer customer;
    private final BigDecimal balance;
    private final BigDecimal refundAmount;
    private final BigDecimal giftRefundAmount;
    private final String orderNo;
    /**
     * Set once at construction, so printing the same job again shows the same time.
     */
    private final String datetime = DateUtil.getNowDateTimeStr();
    private String payMethod;
    private List<SdkGuider> guiders;

    /** The refund amounts are as booked on the card (negative for money going back). */
    public PrintReturnCardObject(CashierData cashierData, SdkCustomer customer, BigDecimal balance,
                                 BigDecimal refundAmount, BigDecimal giftRefundAmount, String orderNo) {
        // With no cashier data the cashier line is left out of the receipt.
        this.cashier = cashierData == null ? null : cashierData.getLoginCashier();
        this.customer = customer;
        this.balance = balance;
        this.refundAmount = refundAmount;
        this.giftRefundAmount = giftRefundAmount;
        this.orderNo = orderNo;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setGuiders(List<SdkGuider> guiders) {
        this.guiders = guiders;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        lines.add(getResourceString(R.string.return_card) + printer.lineBreak);
        if (cashier != null) {
            lines.add(getResourceString(R.string.cashier_str) + cashier.getName() + "-" + cashier.getJobNumber() + printer.lineBreak);
        }
        lines.add(datetime + printer.lineBreak);
        if (orderNo != null) {
            lines.add("No. " + orderNo + printer.lineBreak);
        }
        lines.add(printUtil.secondaryDividerLine());

        // The customer must not be null: its number and name are read without a check.
        lines.add(getResourceString(R.string.customer_numer_str) + customer.getNumber() + printer.lineBreak);
        lines.add(getResourceString(R.string.customer_name_str) + customer.getName() + printer.lineBreak);
        lines.add(getResourceString(R.string.genernal_balance) + DecimalUtil.formatDecimal(balance) + printer.lineBreak);
        // The refund is booked as a negative amount, so its absolute value is printed; for
        // example, -50 prints as 50.
        lines.add(getResourceString(R.string.customer_refund_str) + DecimalUtil.formatDecimal(abs(refundAmount)) + printer.lineBreak);
        // The gift line is added only when a non-zero gift amount was taken off.
        if (giftRefundAmount != null && giftRefundAmount.signum() != 0) {
            lines.add(getResourceString(R.string.gift_money) + DecimalUtil.formatDecimal(abs(giftRefundAmount)) + printer.lineBreak);
        }
        if (payMethod != null) {
            lines.add(getResourceString(R.string.recharge_type_str) + payMethod + printer.lineBreak);
        }
        // Guider names are joined by commas, so guiders A and B print as "A,B".
        if (CollectionUtil.isNotEmpty(guiders)) {
            StringBuilder names = new StringBuilder();
            for (SdkGuider guider : guiders) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(guider.getName());
            }
            lines.add(getResourceString(R.string.guider) + names + printer.lineBreak);
        }
        lines.add(printUtil.dividerLine());
        return lines;
    }

    /**
     * A null amount counts as zero, so a missing refund prints as 0 instead of failing.
     */
    private static BigDecimal abs(BigDecimal amount) {
        return amount == null ? BigDecimal.ZERO : amount.abs();
    }
}
