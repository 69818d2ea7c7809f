/*
 * Builds a Taiwan invoice proof block for a receipt job, drawn with the job's own printer, so it
 * belongs inside that job's toPrintStrings after its printer is stored. The block runs between two
 * divider lines: title, period, invoice number, date and time, random code beside the total,
 * buyer, one row per item, payment text and encrypted data. Optional parts that are null are
 * skipped. An empty invoice number still prints a centred empty line.
 */
package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkTicketItem;
import print.receipt.PrintUtil;

/** Lines of a Taiwan electronic invoice (proof copy) printed with a receipt. */
public final class TwInvoicePrinter {

    /**
     * Only the static builder is used; no instances.
     */
    private TwInvoicePrinter() {
    }

    public static ArrayList<String> buildInvoiceLines(PrintJob job, TicketExt ticketExt, BigDecimal totalAmount,
                                                      List<SdkTicketItem> items, String payText, int ticketType) {
        // Reads the printer the job currently holds, the one its latest toPrintStrings stored.
        PrintUtil printUtil = new PrintUtil(job.printer);
        // An empty or null Taiwan invoice number falls back to the other number field.
        String invoiceNo = ticketExt.getTwInvoiceNo() != null && !ticketExt.getTwInvoiceNo().isEmpty()
                ? ticketExt.getTwInvoiceNo() : ticketExt.getMiRleInvoiceNo();
        ArrayList<String> lines = new ArrayList<>();
        lines.add(printUtil.dividerLine());
        lines.addAll(printUtil.titleLines("電子發票證明聯"));
        if (ticketExt.getTwInvoicePeriod() != null) lines.addAll(printUtil.getCenterLines(ticketExt.getTwInvoicePeriod()));
        lines.addAll(printUtil.getCenterLines(invoiceNo == null ? "" : invoiceNo));
        if (ticketExt.getTwInvoiceDatetime() != null) lines.addAll(printUtil.wrapLines(ticketExt.getTwInvoiceDatetime()));
        // A null total prints as zero money rather than failing.
        lines.addAll(printUtil.formatKeyValue("隨機碼 " + (ticketExt.getTwInvoiceRandomNumber() == null ? "" : ticketExt.getTwInvoiceRandomNumber()),
                "總計 " + DecimalUtil.formatMoney(totalAmount == null ? BigDecimal.ZERO : totalAmount)));
        if (ticketExt.getTwInvoiceBuyer() != null && !ticketExt.getTwInvoiceBuyer().isEmpty()) {
            lines.addAll(printUtil.wrapLines("買方 " + ticketExt.getTwInvoiceBuyer()));
        }
        if (items != null) {
            for (SdkTicketItem item : items) {
                // Quantities lose trailing zeros (2.000 prints "2", 1.50 prints "1.5"), while
                // amounts keep their scale (12.50 stays "12.50"). A null value in either becomes
                // an empty cell.
                lines.add(printUtil.formatRow(item.getName(),
                        item.getQuantity() == null ? "" : item.getQuantity().stripTrailingZeros().toPlainString(),
                        item.getTotalAmount() == null ? "" : item.getTotalAmount().toPlainString()));
            }
        }
        // A null or empty payText adds no line.
        if (payText != null && !payText.isEmpty()) lines.addAll(printUtil.wrapLines(payText));
        if (ticketExt.getTwInvoiceEncryptData() != null) lines.addAll(printUtil.wrapLines(ticketExt.getTwInvoiceEncryptData()));
        lines.add(printUtil.dividerLine());
        return lines;
    }
}
