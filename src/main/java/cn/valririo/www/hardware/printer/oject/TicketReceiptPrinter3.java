/*
 * Prints a pre-settlement ticket from a template: it picks a custom or default template, fills
 * store, table, product and ticket placeholders step by step, then splits the result into printer
 * lines, adding refund titles and an order contact block. toPrintStrings drives the whole path: it
 * builds a print context, restores the item list, loads the template (which sets isAdvancedMode),
 * creates PrintUtil with that mode, resets the running totals, fills the template and sorts
 * products before buildReceiptLines uses them. It returns null when no print context can be built.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.vallador.SettingsStore;
import log.Logger;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import print.receipt.ReceiptContextBuilder;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.ReceiptPrintContext;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class TicketReceiptPrinter3 extends TicketReceiptPrinter {

    public TicketReceiptPrinter3(Ticket ticket, List<Product> products) {
        // The superclass gets 0 and null for its last two arguments, and ticket is assigned again
        // here.
        super(ticket, products, 0, null);
        this.ticket = ticket;
    }

    @Override
    protected void loadTemplate() {
        // Use the custom template if there is one, otherwise the default template for the line width
        String template = PrintTemplateKt.findPrintTemplate(TicketReceiptPrinter3.this, 4, args -> {
            parseMetaData(args);
            return null;
        });
        // A non-empty custom template switches on advanced mode; otherwise the default pre-ticket
        // template is chosen by whether maxLineLen is 32.
        if (template != null && !template.isEmpty()) {
            headerText = template;
            isAdvancedMode = true;
        } else {
            headerText = maxLineLen == 32 ? AppConfig.preTicketTemplate : AppConfig.preTicketTemplate80;
        }
        headerText = StringUtil3.format(headerText);
    }

    @Override
    public ArrayList<String> toPrintStrings(Printer printer) {
        // 检查打印上下文是否有效
        ReceiptPrintContext context = ReceiptContextBuilder.buildContext(printer,
                ticket.getSdkRestaurantTables(), 4, 1, this
        );
        // Callers must handle null: no print context means no lines at all.
        if (context == null) {
            return null;
        }

        // 恢复商品列表从备份
        restoreItemsFromBackup();

        // 初始化打印相关
        this.printer = printer;
        // loadTemplate must run before setAdvancedMode, because loadTemplate is what sets
        // isAdvancedMode.
        loadTemplate();
        printUtil = new PrintUtil(printer);
        printUtil.setAdvancedMode(this.isAdvancedMode);

        // 重置金额和数量
        totalQuantity = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
        changeAmount = BigDecimal.ZERO;

        String printStr = replaceStyleTags(headerText);
        Logger.i("FFFFFF printStr = " + printStr);

        // 填充模板内容
        printStr = printStr.replace("\r", "");
        printStr = PrintTemplateKt.fillStoreInfo(printStr);
        // Each table number falls back to an empty string when the ticket has no tables.
        printStr = fillTableInfo(printStr,
                PrintTemplateKt.getTableNoOrDefault(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getLastTableNoOr(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getFirstTableNoOr(ticket.getSdkRestaurantTables(), ""));

        printStr = PrintTemplateKt.fillStoreAddress(this, printStr);
        // 填充其他打印标记
        printStr = addRefundCheckList(printStr);
        printStr = applyTopCategoryFlag(printStr);
        parseTemplate(printStr);
        // 对商品进行排序
        sortItemsForPrint(context);
        // Products are sorted after parseTemplate, and the index is reset to 0 before the product
        // list is reordered.
        setIndex(0);
        products = sortProducts(products);

        ArrayList<String> printList = new ArrayList<>();
        // Without a custom template a fixed title and divider open the receipt; with one, nothing
        // is prepended.
        if (!isAdvancedMode) {
            printList.addAll(printUtil.titleLines(getResourceString(R.string.pre_ticket_printer_template)));
            printList.add(printUtil.dividerLine());
        }
        printStr = TemplateUtil.fillOrderNumber(ticket, printStr);
        printStr = fillPaymentQrCode(ticket, printStr);
        ArrayList<String> lines = buildReceiptLines(printStr);
        printList.addAll(lines);
        return printList;
    }

    /**
     * Fill payment QR code.
     */
    public String fillPaymentQrCode(Ticket ticket, String printStr) {
        // The payment QR placeholder becomes a #QR{...} tag pointing at the payment domain's table
        // page for the first table's uid; with no domain or no tables it is removed, so no empty
        // QR prints.
        if (printStr.contains("#{付款二维码}")) {
            String address = SettingsStore.getPaymentDomain();
            List<SdkRestaurantTable> sdkRestaurantTables = ticket.getSdkRestaurantTables();
            if (!TextUtils.isEmpty(address) && CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
                String url = "https://" + address + "/m/table?tableno=" + sdkRestaurantTables.get(0).getUid();
                printStr = printStr.replace("#{付款二维码}", "#QR{" + url + "}");
            } else {
                printStr = printStr.replace("#{付款二维码}", "");
            }
        }
        return printStr;
    }

    public ArrayList<String> buildReceiptLines(String template) {
        // 获取票据状态与原始模板内容
        SdkTicket ticket = this.ticket.getSdkTicket();

        String receiptTemplate = template;
        // 去除“单据号”
        receiptTemplate = receiptTemplate.replace("#{单据号}", "");
        // 获取并填入桌号
        String curTableNo = PrintTemplateKt.getTableNoText(this, getMetaData(),
                this.ticket.getSdkRestaurantTables(), this.ticket.getMarkNO(), ticket.getSn(), this.ticket.getDaySeq());
        receiptTemplate = replaceCardNo(receiptTemplate, curTableNo);
        // 替换订单内的表位信息
        receiptTemplate = replaceTableDetail(receiptTemplate, this.ticket.getSdkRestaurantTables());

        // 填充模板
        String filledTemplate = PrintTemplateKt.fillTemplate(this, this.ticket, ticket.getSn(), receiptTemplate);
        filledTemplate = replacePrepaidCardInfo(filledTemplate, this.ticket);

        // 构建商品区默认文本并统计商品数量
        StringBuilder productPrint = new StringBuilder(320);
        BigDecimal productTotal = BigDecimal.ZERO;
        for (Product product : products) {
            // Products with either of these two uids are left out of the count but still printed;
            // a weighed product counts as 1 whatever its weight, so qty 3 plus a 0.75 weighed item
            // gives 4.
            if (product.getSdkProduct().getUid() != 999912388869479999L && product.getSdkProduct().getUid() != 88881238886947888L) {
                productTotal = productTotal.add(product.getSdkProduct().isWeighting() ? BigDecimal.ONE : product.getQty());
            }

            appendProductItem(productPrint, product);
        }

        // All product rows replace the template's item section in one step.
        String templateWithItems = replaceItemSection(productPrint.toString(), filledTemplate);
        String printStr = PrintTemplateKt.fillPrintPlaceholders(this, this.ticket, productTotal,
                totalAmount, totalQuantity, templateWithItems);

        SdkCustomer customer = ticket.getSdkCustomer();
        // 填充顾客信息，替换顾客相关的占位符，添加顾客信息行
        printStr = TemplateUtil.fillCustomerPlaceholders(this, customer, printStr, !isAdvancedMode);
        // Process ticket-level placeholders
        printStr = PrintTemplateKt.fillTicketPlaceholders(this, this.ticket, printStr, false);
        // 替换会员储值提示
        printStr = replaceMemberSaveTip(printStr, customer != null);
        printStr = PrintTemplateKt.replaceGuiderInfo(this, this.ticket, printStr);

        // Discount details are filled only when the template asks for them.
        if (printStr.contains("#{订单优惠}")){
            printStr = TemplateUtil.fillDiscountDetails(this, printStr, this.ticket);
        }

        Logger.i("FFFFFF printStr = " + printStr);

        ArrayList<String> printList = new ArrayList<>();
        // A refund or reversal title, if any, comes before all template lines.
        addRefundHeader(ticket, printList);

        // String.split drops trailing empty strings, so this marker line keeps blank lines at the
        // end of the template; the marker is copied into the list and removed after the loop.
        printStr += "\nGSKDL";
        String[] strings = printStr.split("\\n");
        for (String string : strings) {
            if (string == null) {
                continue;
            }
            // Lines holding the tip placeholder go through addTipLine with the ticket's gratuity
            // instead of being copied.
            if (string.contains("#{Tip}")) {
                addTipLine(string, ticket.getGratuity(), printList);
            } else {
                printList.add(string + printer.lineBreak);
            }
        }
        // Removes the marker line added above; it never contains the tip placeholder, so it is
        // always the last entry.
        printList.remove(printList.size() - 1);

        // The contact block and its divider print when any of name, phone or address is set; the
        // comment prints only inside it, so a comment alone is not printed.
        if ((this.ticket.getOrderName() != null && !this.ticket.getOrderName().equals("")) ||
                (this.ticket.getOrderTel() != null && !this.ticket.getOrderTel().equals("")) ||
                (this.ticket.getOrderAddress() != null && !this.ticket.getOrderAddress().equals(""))) {
            printList.add(printUtil.dividerLine());

            if (this.ticket.getOrderName() != null && !this.ticket.getOrderName().equals("")) {
                printList.add(getResourceString(R.string.name_str) + this.ticket.getOrderName() + printer.lineBreak);
            }

            if (this.ticket.getOrderTel() != null && !this.ticket.getOrderTel().equals("")) {
                printList.add(getResourceString(R.string.tel_str) + this.ticket.getOrderTel() + printer.lineBreak);
            }

            if (this.ticket.getOrderAddress() != null && !this.ticket.getOrderAddress().equals("")) {
                printList.add(getResourceString(R.string.addr_str) + this.ticket.getOrderAddress() + printer.lineBreak);
            }

            if (this.ticket.getOrderComment() != null && !this.ticket.getOrderComment().equals("")) {
                printList.add(getResourceString(R.string.customer_remarks_str) + this.ticket.getOrderComment() + printer.lineBreak);
            }
        }

        return printList;
    }

    /**
     * A reversed ticket gets the cancelled-sale or cancelled-return title by its refund flag; an
     * unreversed refund gets the return title; any other ticket gets no title.
     */
    protected void addRefundHeader(SdkTicket ticket, ArrayList<String> printList) {
        if (ticket.getReversed() == 1) {
            if (ticket.getRefund() == 0) {
                printList.addAll(printUtil.titleLines(getResourceString(R.string.del_sale_receipt)));
            } else {
                printList.addAll(printUtil.titleLines(getResourceString(R.string.del_return_receipt)));
            }
            printList.add(printUtil.dividerLine());
        } else if (ticket.getRefund() == 1) {
            printList.addAll(printUtil.titleLines(getResourceString(R.string.return_receipt)));
            printList.add(printUtil.dividerLine());
        }
    }
}
