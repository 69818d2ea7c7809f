/*
 * Builds the slip for a batch of prepaid cards sold together. The constructor fixes the cards, the
 * pay type and the cashier, and decides whether the drawer opens, while a guider can be added
 * afterwards. toPrintStrings writes the store header, the cashier, guider, number and time, then
 * each card with its rule and price. It ends with the summed total, the pay type and the store
 * footer.
 */
package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.PrinterConfig;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkGuider;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * The slip of a prepaid-card sale (batch activation): the cashier and guider, each card with its
 * rule and sell price, the total and the pay method. PrinterConfigInit routes it by this class.
 */
public class PrepaidCardPrinter extends PrintJob {

    /**
     * Taken from the cashier data when the job is made, not read at print time.
     */
    private final SdkCashier loginCashier;
    private final List<PrepaidCard> cards;
    private final String payType;
    /**
     * Optional; when it is null the guider line prints null_str/null_str.
     */
    private SdkGuider guider;

    public PrepaidCardPrinter(CashierData cashier, List<PrepaidCard> cards, String payType) {
        // The cards are copied so later changes to the screen's selection do not change the slip.
        this.cards = new ArrayList<>(cards);
        this.payType = payType;
        this.loginCashier = cashier.getLoginCashier().deepCopy();
        // The drawer opens only when the pay type equals the localized cash label.
        this.needOpenDrawer = getResourceString(R.string.pay_type_cash).equals(payType);
    }

    public void setGuider(SdkGuider guider) {
        this.guider = guider;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        ArrayList<String> al = new ArrayList<>();
        al.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        al.addAll(printUtil.titleLines(getResourceString(R.string.buy_prepaid_card)));
        al.add(getResourceString(R.string.cashier_str) + loginCashier.getName() + "-" + loginCashier.getJobNumber() + printer.lineBreak);
        String nullStr = getResourceString(R.string.null_str);
        al.add(getResourceString(R.string.guider) + ": "
                + (guider == null ? nullStr + "/" + nullStr : guider.getName() + "/" + guider.getJobNumber()) + printer.lineBreak);
        // The number and the time are read when the slip is built, not when the job was made.
        al.add(getResourceString(R.string.num_str) + DateUtil.getTicketNumber() + printer.lineBreak);
        al.add(getResourceString(R.string.time_str) + ": " + DateUtil.getDateTimeStr() + printer.lineBreak);
        al.add(printUtil.dividerLine());

        BigDecimal total = BigDecimal.ZERO;
        for (PrepaidCard card : cards) {
            // A card with no rule, or a rule with no sell price, counts as 0; cards at 50, 50 and
            // one without a price print 50, 50, 0 and a total of 100.
            String ruleName = card.getSdkPrepaidCardRule() == null ? "" : card.getSdkPrepaidCardRule().getName();
            BigDecimal price = card.getSdkPrepaidCardRule() == null || card.getSdkPrepaidCardRule().getSellPrice() == null
                    ? BigDecimal.ZERO : card.getSdkPrepaidCardRule().getSellPrice();
            total = total.add(price);
            // Each card takes two entries: its number on its own line, then the rule name and the
            // price as one key-value row.
            al.add(card.getCardNumber() + printer.lineBreak);
            al.addAll(printUtil.formatKeyValue(ruleName, DecimalUtil.formatPrice(price)));
        }
        al.add(printUtil.dividerLine());
        al.addAll(printUtil.formatKeyValue(getResourceString(R.string.total_amount_str), DecimalUtil.formatPrice(total)));
        al.add(getResourceString(R.string.pay_type_str) + payType + printer.lineBreak);
        al.add(printUtil.dividerLine());

        al.addAll(PrinterConfig.printerService.getTicketFooter(printUtil, true));
        return al;
    }

    @Override
    public int getPrintTimes() {
        // The number of copies comes from the app setting, the same for every prepaid-card slip.
        return AppConfig.printTimes;
    }
}
