/*
 * Fills a receipt or kitchen template with one ticket's data and splits it into printer lines.
 * toPrintStrings stores the printer, derives refund mode and printAll from receiptType and
 * settings, and fetches the template through printKitchenTicket. It fills the order number and
 * hands the text to buildPrintLines, which runs the placeholder replacements and inserts the item
 * section that appendItems writes. The method is synchronized because each call rewrites shared
 * fields such as printer, printUtil and the two mode flags.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkTicketItem;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import print.receipt.Printer;
import print.receipt.PrintUtil;

public class ReceiptPrinter extends TicketPrintBase {
    /**
     * True from both constructors. Only toPrintStrings may turn it off, through settings, for
     * receipt style 6 with receipt types 0, 9, 10 or 14.
     */
    private boolean printAll;
    /**
     * Recomputed on every toPrintStrings call: true for receipt types 11 and 14.
     */
    private boolean isRefundMode;

    public ReceiptPrinter(Ticket ticket, List<Product> products, long printerUid) {
        super(ticket, products, printerUid);
        lineCount = 5;
        printAll = true;
        isRefundMode = false;
    }

    public ReceiptPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long printerUid, boolean useSdkItems) {
        super(ticket, sdkTicketItems, printerUid, useSdkItems);
        lineCount = 5;
        printAll = true;
        isRefundMode = false;
    }

    /**
     * Replacements run in a fixed order: ticket status, device name, table fields, general
     * template fields, item section, customer fields, pending order number, guider, then make
     * notes.
     */
    public ArrayList<String> buildPrintLines(String input) {
        String tableProcessed = applyTicketStatus(input);
        tableProcessed = replaceDeviceName(tableProcessed);
        tableProcessed = replaceTableNumber(tableProcessed);

        String tableNo = PrintTemplateKt.getTableNoOrDefault(ticket.getSdkRestaurantTables(), "");
        String lastTableNo = PrintTemplateKt.getLastTableNoOr(ticket.getSdkRestaurantTables(), "");
        String firstTableNo = PrintTemplateKt.getFirstTableNoOr(ticket.getSdkRestaurantTables(), "");
        tableProcessed = fillTableInfo(tableProcessed, tableNo, lastTableNo, firstTableNo);

        // A web order number is used whole; getSnLast4 supplies the value only when that number is
        // empty.
        String last4 = ticket.getSdkTicket().getWebOrderNo();
        if (StringUtil2.isEmpty(last4)) {
            last4 = PrintTemplateKt.getSnLast4(this, ticket);
        }
        String result = PrintTemplateKt.fillTemplate(this, ticket, last4, tableProcessed);

        StringBuilder productStrBlder = new StringBuilder(320);
        appendItems(productStrBlder);

        // Outside refund mode and with printAll off, a ticket whose items were all filtered out
        // prints nothing. The empty list tells toPrintStrings to stop.
        if (!isRefundMode && !printAll
                && productStrBlder.length() == 0) {
            return new ArrayList<>();
        }

        String productStr = productStrBlder.toString();
        String finalResult = replaceItemSection(productStr, result);
        Logger.i("FFFFFF printStr = " + finalResult);

        String processedCustomer = TemplateUtil.fillCustomerPlaceholders(this, ticket.getSdkTicket().getSdkCustomer(),
                finalResult, !isAdvancedMode);
        String final2 = trimLines(processedCustomer);
        String final3 = replacePendingOrderNo(final2, ticket.getPendingOrderNo());

        String guider = PrintTemplateKt.replaceGuiderInfo(this, ticket, final3);

        // The make-notes replacement runs only when its placeholder is still present after the
        // earlier steps.
        if (guider.contains("#{制作暗码}")) {
            guider = replaceMakeNotes(guider);
        }

        // Appends a GSKDL line and later removes the last split entry. When the line break
        // contains \n, that entry is the GSKDL line, and each kept line ends with
        // printer.lineBreak.
        String stringBuilder = guider + "\n" +
                "GSKDL";
        ArrayList<String> lines = new ArrayList<>();
        String[] splited = stringBuilder.split("\\n");
        for (String str : splited) {
            if (str != null) {
                lines.add(str + printer.lineBreak);
            }
        }
        lines.remove(lines.size() - 1);
        return lines;
    }

    /**
     * Writes the item text into stringBuilder; products take precedence over ticketItems when both
     * are non-empty. A car-id heading precedes a group only when its id is non-empty and there are
     * at least two groups.
     */
    public ArrayList<String> appendItems(StringBuilder stringBuilder) {
        ArrayList<String> printLines = new ArrayList<>();
        if (products != null && products.size() > 0) {
            Logger.i("DDDDDDD products != null && products.size() > 0");
            Map<String, List<Product>> productGroup = groupProductsByCarId(products);
            for (String carId : productGroup.keySet()) {
                List<Product> groupProducts = productGroup.get(carId);
                if (StringUtil2.isNotEmpty(carId) && productGroup.size() > 1) {
                    stringBuilder.append(getResourceString(R.string.car_id, carId)).append(printer.lineBreak);
                }

                for (Product p : groupProducts) {
                    // In refund mode, every product prints when needWake is true and none print
                    // otherwise. Outside refund mode, products with flag 5 are skipped unless
                    // printAll is on. Example: with printAll false, a flag-5 product is skipped.
                    if (isRefundMode ? !needWake : (!printAll && p.getFlag() == 5)) {
                        continue;
                    }
                    appendProductItem(stringBuilder, p);
                    // Receipt type 12 adds a pre-change quantity line after any product that
                    // carries an old quantity.
                    if (receiptType == 12 && p.getOldQty() != null) {
                        stringBuilder.append(printer.lineBreak)
                                .append("改单前数量:")
                                .append(DecimalUtil.format(p.getOldQty()))
                                .append(printer.lineBreak);
                    }
                }
            }
        } else if (ticketItems != null && ticketItems.size() > 0) {
            Logger.i("DDDDDDD sdkTicketItems != null && sdkTicketItems.size() > 0");
            Map<String, List<SdkTicketItem>> productGroup = groupTicketItemsByCarId(ticketItems);
            for (String carId : productGroup.keySet()) {
                List<SdkTicketItem> groupItems = productGroup.get(carId);
                if (StringUtil2.isNotEmpty(carId) && productGroup.size() > 1) {
                    stringBuilder.append(getResourceString(R.string.car_id, carId)).append(printer.lineBreak);
                }
                // SDK items get no refund or flag filtering here.
                for (SdkTicketItem item : groupItems) {
                    printProductItem(stringBuilder, item);
                }
            }
        }
        return printLines;
    }


    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        Logger.i("XXXXXXX maxLineLen = " + maxLineLen);

        isRefundMode = receiptType == 11 || receiptType == 14;

        ArrayList<String> stringList = new ArrayList<>();
        // When showChangeAmount is on, the change-amount entry leads the list, but the
        // empty-ticket return below discards it.
        if (AppConfig.showChangeAmount) {
            stringList.add(printer.changeAmount);
        }

        if (AppConfig.receiptStyle == 6 && (receiptType == 0 || receiptType == 9 || receiptType == 10 || receiptType == 14)) {
            printAll = SettingsStore.isPrintAll();
        }

        String template = printKitchenTicket();
        printUtil.setAdvancedMode(isAdvancedMode);
        String filledTemplate = TemplateUtil.fillOrderNumber(ticket, template);
        String cleanedTemplate = trimLines(filledTemplate);
        ArrayList<String> ticketStringList = buildPrintLines(cleanedTemplate);
        if (ticketStringList.size() == 0) {
            return ticketStringList;
        }
        stringList.addAll(ticketStringList);
        addWaitDescription(stringList);
        addTypeDescription(stringList);
        // JR2 devices, matched case-insensitively, get one extra trailing line break.
        if (AppConfig.deviceModel.equalsIgnoreCase("JR2")) {
            stringList.add(printer.lineBreak);
        }
        return stringList;
    }


}
