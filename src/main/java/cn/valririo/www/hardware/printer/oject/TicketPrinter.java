/*
 * Turns a ticket into item slips that share one header template. Each product is printed, or each
 * stored ticket item when no products are set, with its attributes sorted and matched through
 * PrintTemplateKt before appendTemplateLines adds the lines. toPrintStrings first fills the header
 * with the order number, status, device, tables, date, customer and pending order number. It then
 * prints one slip per whole unit, unless copies is 0 or the product is weighed. The isNeedBreak
 * flag passed with each slip is false for the last slip of the last line. The static print method
 * reloads stored items for a reprint and queues the job.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicketItem;

import app.config.AppConfig;
import cache.PackageCache;
import app.vallador.SettingsStore;
import log.Logger;
import shoppingcard.TagUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TicketPrinter extends TicketPrintBase {
    /**
     * When false, products with flag 5 are skipped unless special mode is on. It starts true and
     * can be changed by setEnabled or by the settings read in toPrintStrings.
     */
    private boolean useLegacyFlag;
    /**
     * True for receipt types 11 and 14 and recomputed at the start of every toPrintStrings; in
     * that mode no product is skipped for its flag.
     */
    private boolean isSpecialMode;

    /**
     * Builds a job from stored ticket items; toPrintStrings prints them only when the products
     * list is empty.
     */
    public TicketPrinter(Ticket ticket, List<SdkTicketItem> ticketItems, long index, boolean supportLastPrint) {
        super(ticket, ticketItems, index, supportLastPrint);
        this.useLegacyFlag = true;
        this.isSpecialMode = false;
    }

    /**
     * Builds a job from in-memory products, which toPrintStrings checks before ticket items.
     */
    public TicketPrinter(Ticket ticket, List<Product> products, long index) {
        super(ticket, products, index);
        this.useLegacyFlag = true;
        this.isSpecialMode = false;
    }

    /**
     * Prints the stored sale again (a reprint, with its stored items) on the receipt printers. The
     * callback hears success once the job is queued, or the failure when no printer service runs.
     */
    public static void print(Ticket ticket, PrintJob.ResultCallback callback) {
        try {
            // Throwing here sends a missing printer service to the callback's failed branch, the
            // same as any other error.
            if (app.config.PrinterConfig.printerService == null) {
                throw new IllegalStateException("no printer service");
            }
            // Items are read back from storage by the ticket's uid, so the reprint shows what was
            // saved, built with index 0 and supportLastPrint false.
            List<SdkTicketItem> items = dao.TicketItemDao.getInstance().queryTicketItems(ticket.getSdkTicket().getUid());
            TicketPrinter job = new TicketPrinter(ticket, items, 0L, false);
            // The retry flag makes every item slip begin with the reprint notice.
            job.setRetryPrint(true);
            app.config.PrinterConfig.printerService.print(job);
            // success receives the ticket's serial number, while an exception from loading,
            // building or queueing goes to failed instead.
            callback.success(ticket.getSdkTicket().getSn());
        } catch (Exception e) {
            callback.failed(e);
        }
    }

    /**
     * Sets whether products marked with flag 5 are printed; for business type 6 toPrintStrings
     * rereads it from the settings.
     */
    public void setEnabled(boolean useLegacyFlag) {
        this.useLegacyFlag = useLegacyFlag;
    }

    /**
     * When the job is a retry, this adds the reprint notice centered, with each line wrapped in
     * the printer's bold codes; otherwise it adds nothing. Only the product path uses this bold
     * form.
     */
    private void addRetryPrintHeader(Printer printer, ArrayList<String> printStrings) {
        if (isRetryPrint()) {
            List<String> beginString = printUtil.getCenterLines(ManagerApp.getInstance().getString(R.string.error_reprint));
            for (int i = 0; i < beginString.size(); i++) {
                String str = beginString.get(i);
                beginString.set(i, printer.boldStart + str + printer.boldEnd);
            }
            printStrings.addAll(beginString);
        }
    }

    /**
     * Builds one ticket-item slip. The item text comes from printProductItem, and the reprint
     * notice is added as plain wrapped lines when retrying. The sorted attributes are turned into
     * match text by buildCipherText, and all of it is laid into the header template by
     * appendTemplateLines.
     */
    private void addTicketItemLines(SdkTicketItem ticketItem, ArrayList<String> printStrings, String header, boolean isNeedBreak) {
        StringBuilder itemStringBuilder = new StringBuilder(320);
        printProductItem(itemStringBuilder, ticketItem);
        String itemString = itemStringBuilder.toString();

        if (isRetryPrint()) {
            List<String> beginString = printUtil.wrapLines(ManagerApp.getInstance().getString(R.string.error_reprint));
            printStrings.addAll(beginString);
        }

        List<SdkProductAttribute> attributes = ticketItem.getSdkProductAttributes();

        attributes = TagUtil.sortTags(attributes);

        String matchStrings = PrintTemplateKt.buildCipherText(header, ticketItem.getSdkProduct(), attributes);

        appendTemplateLines(printStrings, header, itemString, matchStrings, isNeedBreak);

        // itemSeq is left at 0 after every slip, whatever the template fill set it to.
        itemSeq = 0;
    }

    /**
     * Product counterpart of addTicketItemLines; item text is built only when needWake is set,
     * otherwise an empty string goes into the template.
     */
    private void addProductLines(Product product, Printer printer, ArrayList<String> printStrings, String header, boolean isNeedBreak) {

        StringBuilder itemStringBuilder = new StringBuilder(320);
        if (needWake) {
            appendProductItem(itemStringBuilder, product);

            // For receipt type 12, a product carrying an old quantity gets an extra line showing
            // the quantity before the change, e.g. 改单前数量:3.
            if (receiptType == 12 && product.getOldQty() != null) {
                itemStringBuilder.append(printer.lineBreak);
                itemStringBuilder.append("改单前数量:");
                itemStringBuilder.append(DecimalUtil.format(product.getOldQty()));
                itemStringBuilder.append(printer.lineBreak);
            }
        }

        String itemString = itemStringBuilder.toString();

        // Under business type 6, the product's flag is copied into waitStatus before the template
        // is filled, so each slip uses its own product's flag.
        if (AppConfig.businessType == 6) {
            waitStatus = product.getFlag();
        }

        addRetryPrintHeader(printer, printStrings);

        List<SdkProductAttribute> attributes = product.getTags();

        attributes = TagUtil.sortTags(attributes);

        String matchStrings = PrintTemplateKt.buildCipherText(header, product.getSdkProduct(), attributes);

        appendTemplateLines(printStrings, header, itemString, matchStrings, isNeedBreak);

        itemSeq = 0;
    }

    /**
     * 填充小票头模板
     */
    public String buildTicketHeader(String header) {
        // 状态
        header = applyTicketStatus(header);
        // Order matters: status, device name, tables (all numbers, the last and the first), date,
        // customer, then pending order number. Blank lines are trimmed after the customer fill.
        header = replaceDeviceName(header);
        // 桌台信息
        header = fillTableInfo(replaceTableNumber(header),
                PrintTemplateKt.getTableNoOrDefault(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getLastTableNoOr(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getFirstTableNoOr(ticket.getSdkRestaurantTables(), ""));
        // 填充日期
        String dateTime = PrintTemplateKt.getSnLast4(this, ticket);
        // The value returned by getSnLast4 is what fillTemplate receives as its date argument.
        header = PrintTemplateKt.fillTemplate(this, ticket, dateTime, header);
        //多余的空行删除
        header = trimLines(TemplateUtil.fillCustomerPlaceholders(this, ticket.getSdkTicket().getSdkCustomer(), header, !isAdvancedMode));
        //替换挂单号
        header = replacePendingOrderNo(header, ticket.getPendingOrderNo());
        return header;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        Logger.i("XXXXXXX maxLineLen = " + maxLineLen);
        ArrayList<String> printStrings = new ArrayList<>();

        isSpecialMode = (receiptType == 11 || receiptType == 14);

        // For business type 6 and receipt types 0, 9, 10 and 14, the stored setting replaces any
        // value given to setEnabled on every call.
        if (AppConfig.businessType == 6 && (receiptType == 0 || receiptType == 9
                || receiptType == 10 || receiptType == 14)) {
            useLegacyFlag = SettingsStore.shouldPrintMarkedProducts();
        }

        // 打印头
        String ticketHeader = printKitchenTicket();
        // The advanced mode goes to printUtil before the header is filled, and the same flag,
        // negated, is passed to fillCustomerPlaceholders inside buildTicketHeader.
        printUtil.setAdvancedMode(isAdvancedMode);
        // The order number is filled first, then the rest of the header, then blank lines are
        // trimmed. The resulting header is shared by every slip.
        ticketHeader = trimLines(buildTicketHeader(TemplateUtil.fillOrderNumber(ticket, ticketHeader)));

        // 正文
        if (CollectionUtil.isNotEmpty(products)) {//品项
            Logger.i("DDDDDDD products != null && products.size() > 0");
            productLoop:
            for (int k = 0, len = products.size(); k < len; k++) {
                Product product = products.get(k);

                // Flag-5 products are dropped only outside special mode and only when
                // useLegacyFlag is false.
                if (!isSpecialMode && !useLegacyFlag && product.getFlag().intValue() == 5) {
                    continue;
                }

                List<SdkProductAttribute> optionalAttributes = new ArrayList<>();
                List<SdkProductAttribute> baseAttributes = new ArrayList<>();
                List<SdkProductAttribute> attributes = product.getTags();
                if (CollectionUtil.isNotEmpty(attributes)) {
                    for (SdkProductAttribute attribute : attributes) {
                        // Each attribute's package is loaded into PackageCache before the slip is
                        // built, and every attribute is kept in baseAttributes.
                        PackageCache.getInstance().loadPackage(attribute.getPackageUid());

                        baseAttributes.add(attribute);
                    }
                }

                // Copies 0, a weighed product or a quantity from zero up to one gives one slip for
                // the whole line. Otherwise one slip is printed per whole unit.
                if (getCopies() == 0 || product.getSdkProduct().isWeighting()
                        || (product.getQty().signum() >= 0 && product.getQty().compareTo(BigDecimal.ONE) < 0)) {
                    // With needWake on, the break flag is true for every product except the last;
                    // with needWake off it is false.
                    if (optionalAttributes.isEmpty()) {
                        // 加单信息
                        addProductLines(product,
                                printer, printStrings,
                                ticketHeader,
                                needWake && (k < len - 1));
                    } else {
                        Product tempProduct = product.deepCopy();
                        for (int j = 0; j < optionalAttributes.size(); j++) {
                            SdkProductAttribute optionalAttribute = optionalAttributes.get(j);
                            tempProduct.getTags().clear();
                            tempProduct.getTags().add(optionalAttribute);
                            tempProduct.getTags().addAll(baseAttributes);

                            // 加单信息
                            addProductLines(tempProduct,
                                    printer, printStrings,
                                    ticketHeader,
                                    needWake && (k < len - 1 || j < optionalAttributes.size() - 1));
                        }
                    }

                    // Without needWake, this break leaves the product loop after the current
                    // product, so no later product is printed.
                    if (!needWake) {
                        break;
                    }
                } else {
                    BigDecimal qty = product.getQty();
                    // Fractional quantities are truncated: 2.5 prints 2 slips. Quantities from zero
                    // up to one take the single-slip path above.
                    int qtyInt = qty.intValue();
                    // A negative quantity also lands in this branch; its intValue is below 1, so
                    // the loops below print no slip for it.
                    if (optionalAttributes.isEmpty()) {
                        Product tempProduct = product.deepCopy();
                        // The per-unit amount divides the whole line amount by the exact quantity
                        // at 9 decimals, half up. So 10 over 3 gives 3.333333333 per slip, and 25
                        // over 2.5 gives 10 for each of the 2 slips.
                        BigDecimal singleAmount = product.getAmount().divide(qty, 9, BigDecimal.ROUND_HALF_UP);
                        for (int i = 0; i < qtyInt; i++) {
                            // One copy is reused for every unit, with quantity and amount set
                            // again before each slip.
                            tempProduct.setQty(BigDecimal.ONE);
                            tempProduct.setAmount(singleAmount);

                            // 加单信息
                            addProductLines(tempProduct,
                                    printer, printStrings,
                                    ticketHeader,
                                    needWake && (k < len - 1 || i < qtyInt - 1));

                            // Without needWake, the first unit slip ends printing for the whole
                            // ticket.
                            if (!needWake) {
                                break productLoop;
                            }
                        }
                    } else {
                        Product tempProduct = product.deepCopy();
                        BigDecimal singleAmount = product.getAmount().divide(qty, 9, BigDecimal.ROUND_HALF_UP);
                        for (int i = 0; i < qtyInt; i++) {
                            tempProduct.setQty(BigDecimal.ONE);
                            tempProduct.setAmount(singleAmount);
                            for (int j = 0; j < optionalAttributes.size(); j++) {
                                Product attributeProduct = tempProduct.deepCopy();
                                SdkProductAttribute optionalAttribute = optionalAttributes.get(j);
                                attributeProduct.getTags().clear();
                                attributeProduct.getTags().add(optionalAttribute);
                                attributeProduct.getTags().addAll(baseAttributes);

                                // 加单信息
                                addProductLines(attributeProduct,
                                        printer, printStrings,
                                        ticketHeader,
                                        needWake && (k < len - 1 || i < qtyInt - 1 || j < optionalAttributes.size() - 1));
                            }

                            if (!needWake) {
                                break productLoop;
                            }
                        }
                    }

                }
            }
        } else if (CollectionUtil.isNotEmpty(ticketItems)) {
            Logger.i("DDDDDDD sdkTicketItems != null && sdkTicketItems.size() > 0");
            // The ticket-item path has no flag-5 filter and no needWake checks, so the break flag
            // depends only on position.
            for (int k = 0, len = ticketItems.size(); k < len; k++) {
                SdkTicketItem sdkTicketItem = ticketItems.get(k);

                List<SdkProductAttribute> optionalAttributes = new ArrayList<>();
                List<SdkProductAttribute> baseAttributes = new ArrayList<>();
                List<SdkProductAttribute> attributes = sdkTicketItem.getSdkProductAttributes();
                if (CollectionUtil.isNotEmpty(attributes)) {
                    for (SdkProductAttribute attribute : attributes) {
                        PackageCache.getInstance().loadPackage(attribute.getPackageUid());

                        baseAttributes.add(attribute);
                    }
                }

                // There is no under-one check here. A non-weighed item of quantity 0.5 with
                // non-zero copies falls to the unit branch, where intValue 0 prints no slip.
                if (getCopies() == 0 || sdkTicketItem.getSdkProduct().isWeighting()) {
                    if (optionalAttributes.isEmpty()) {
                        // 加单信息
                        addTicketItemLines(sdkTicketItem,
                                printStrings,
                                ticketHeader,
                                k < len - 1);
                    } else {
                        try {
                            SdkTicketItem tempTicketItem = (SdkTicketItem) sdkTicketItem.clone();
                            for (int j = 0; j < optionalAttributes.size(); j++) {
                                SdkProductAttribute optionalAttribute = optionalAttributes.get(j);
                                tempTicketItem.getSdkProductAttributes().clear();
                                tempTicketItem.getSdkProductAttributes().add(optionalAttribute);
                                tempTicketItem.getSdkProductAttributes().addAll(baseAttributes);

                                // 加单信息
                                addTicketItemLines(tempTicketItem,
                                        printStrings,
                                        ticketHeader,
                                        k < len - 1 || j < optionalAttributes.size() - 1);
                            }
                        } catch (CloneNotSupportedException e) {
                            // A failed clone only logs the item name and skips that item; the
                            // other items still print.
                            Logger.getInstance().error("sdkTicketItem克隆失败：" + sdkTicketItem.getName());
                        }
                    }
                } else {
                    BigDecimal qty = sdkTicketItem.getQuantity();
                    int qtyInt = qty.intValue();
                    if (optionalAttributes.isEmpty()) {
                        try {
                            SdkTicketItem tempTicketItem = (SdkTicketItem) sdkTicketItem.clone();
                            tempTicketItem.setQuantity(BigDecimal.ONE);
                            // The clone is made once with quantity 1 and the total divided by the
                            // quantity at 9 decimals half up, then the same object is printed
                            // qtyInt times.
                            tempTicketItem.setTotalAmount(sdkTicketItem.getTotalAmount().divide(qty, 9, BigDecimal.ROUND_HALF_UP));
                            for (int i = 0; i < qtyInt; i++) {

                                // 加单信息
                                addTicketItemLines(tempTicketItem,
                                        printStrings,
                                        ticketHeader,
                                        k < len - 1 || i < qtyInt - 1);
                            }
                        } catch (CloneNotSupportedException e) {
                            Logger.getInstance().error("sdkTicketItem克隆失败：" + sdkTicketItem.getName());
                        }
                    } else {
                        try {
                            SdkTicketItem tempTicketItem = (SdkTicketItem) sdkTicketItem.clone();
                            tempTicketItem.setQuantity(BigDecimal.ONE);
                            tempTicketItem.setTotalAmount(sdkTicketItem.getTotalAmount().divide(qty, 9, BigDecimal.ROUND_HALF_UP));
                            for (int i = 0; i < qtyInt; i++) {
                                for (int j = 0; j < optionalAttributes.size(); j++) {
                                    SdkTicketItem attributeTicketItem = (SdkTicketItem) tempTicketItem.clone();
                                    SdkProductAttribute optionalAttribute = optionalAttributes.get(j);
                                    attributeTicketItem.getSdkProductAttributes().clear();
                                    attributeTicketItem.getSdkProductAttributes().add(optionalAttribute);
                                    attributeTicketItem.getSdkProductAttributes().addAll(baseAttributes);

                                    // 加单信息
                                    addTicketItemLines(attributeTicketItem,
                                            printStrings,
                                            ticketHeader,
                                            k < len - 1 || i < qtyInt - 1 || j < optionalAttributes.size() - 1);
                                }
                            }
                        } catch (CloneNotSupportedException e) {
                            Logger.getInstance().error("sdkTicketItem克隆失败：" + sdkTicketItem.getName());
                        }
                    }

                }
            }
        }

        // When no slip was built, the empty list is returned as is, so no change line is added.
        if (printStrings.isEmpty()) {
            return printStrings;
        }
        // When addChangeLine is on, the printer's changeAmount text is inserted at the very start,
        // before the first slip.
        if (AppConfig.addChangeLine) {
            printStrings.add(0, printer.changeAmount);
        }

        return printStrings;
    }
}
