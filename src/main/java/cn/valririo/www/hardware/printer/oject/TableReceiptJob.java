/*
 * Renders a table receipt, or a receipt for a hang order, by filling a print template and
 * splitting it into printer lines. One constructor takes a ticket and its products. The other
 * takes a hang ticket, turns its items into products and copies its order into a new Ticket, so
 * the same ticket-based fill steps apply. toPrintStrings loads and parses the template, resets the
 * totals, adds a plain title outside advanced mode, then calls buildTicketReceipt when printType
 * is 1 and buildHangReceipt otherwise. Both builders sum quantities, insert item rows, fill
 * placeholders and end each line with the printer's line break.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SocketVallaDor;
import cn.valririo.www.mo.SocketVallaDorItem;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkTicket;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.CashierDao;
import app.vallador.HangReceiptManager;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TableReceiptJob extends TicketPrintBase {

    /**
     * 1 from the ticket constructor, 0 from the hang constructor; addReceiptTypeLines also reacts
     * to 2 and 3.
     */
    private int printType = 1;
    private SdkCashier cashier;

    /**
     * The cashier comes from the ticket first, then from the logged-in cashier, and otherwise is a
     * uid-0 cashier whose name and job number are the null_str resource.
     */
    public TableReceiptJob(Ticket ticket, List<Product> products) {
        this.ticket = ticket;
        this.products = products;

        SdkCashier c = ticket.getSdkTicket().getSdkCashier();
        if (c != null) {
            cashier = c.deepCopy();
        } else if (RamStatic.cashierData.getLoginCashier() != null) {
            cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
        } else {
            cashier = new SdkCashier(0L);
            cashier.setName(getResourceString(R.string.null_str));
            cashier.setJobNumber(getResourceString(R.string.null_str));
        }

        Logger.i("XXXXXXX TableReceiptJobNew");
    }

    /**
     * Reads headerStr, so it must follow parseTemplate, as it does in toPrintStrings. The checks
     * are independent: a template holding only #{品类-TR} sets the subtotal flag but not the name
     * flag, since it never contains #{品类} with its closing brace.
     */
    private void initTemplateFlags() {
        printCategoryName = headerStr.contains("#{品类}");
        printCategorySubtotal = headerStr.contains("#{品类-TR}");
        hasGuider = headerStr.contains("-args<ShowOriginAmount>");
    }

    private void prepareTemplate() {
        Logger.i("DDDDDD maxLineLen:" + maxLineLen);
        // Each template source found is passed to parseMetaData before the template comes back.
        String tpl = PrintTemplateKt.findPrintTemplate(this, 5, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String src) {
                parseMetaData(src);
                return null;
            }
        });
        // Without a stored template, the built-in one is chosen by width (32 characters, or else
        // the 80 variant) and the job stays in simple mode.
        if (!StringUtil2.hasText(tpl)) {
            tpl = maxLineLen == 32 ? AppConfig.preTicketTemplate : AppConfig.preTicketTemplate80;
        } else {
            isAdvancedMode = true;
        }
        template = StringUtil3.format(tpl);

        updateFontSizes();
    }

    /**
     * printType 3 and 2 add centred add-print and send lines. A reversed order then gets a
     * delete-sale or delete-return title by its refund flag, and an unreversed refund gets a
     * return title; e.g. reversed 1 with refund 1 gives del_return_receipt plus a divider.
     */
    private void addReceiptTypeLines(SocketVallaDor socketVallaDor, ArrayList<String> printStrings) {
        if (printType == 3) {
            printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.add_print_receipt)));
        }
        if (printType == 2) {
            printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.send_receipt)));
        }
        if (socketVallaDor.getReversed() == 1) {
            if (socketVallaDor.getRefund() == 0) {
                printStrings.addAll(printUtil.titleLines(getResourceString(R.string.del_sale_receipt)));
                printStrings.add(printUtil.dividerLine());
            } else {
                printStrings.addAll(printUtil.titleLines(getResourceString(R.string.del_return_receipt)));
                printStrings.add(printUtil.dividerLine());
            }
        } else if (socketVallaDor.getRefund() == 1) {
            printStrings.addAll(printUtil.titleLines(getResourceString(R.string.return_receipt)));
            printStrings.add(printUtil.dividerLine());
        }
    }

    private HangTicket hangTicket;

    public TableReceiptJob(HangTicket hangTicket) {
        this.hangTicket = hangTicket;
        printType = 0;

        List<Product> pp = new LinkedList<>();
        for (SocketVallaDorItem item : hangTicket.getSdkSocketOrder().getItems()) {
            pp.add(HangReceiptManager.socketItemToProduct(item));
        }
        this.products = pp;

        long cashierUid = hangTicket.getSdkSocketOrder().getCashierUid();
        // A cashier found by uid is used as stored; only the logged-in fallback is deep-copied.
        List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{cashierUid + ""});
        if (cashiers != null && cashiers.size() > 0) {
            cashier = cashiers.get(0);
        } else if (RamStatic.cashierData.getLoginCashier() != null) {
            cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
        } else {
            cashier = new SdkCashier(0L);
            cashier.setName(getResourceString(R.string.null_str));
            cashier.setJobNumber(getResourceString(R.string.null_str));
        }

        // The hang order as a ticket, for the table, amount and member lines that read the ticket.
        SocketVallaDor order = hangTicket.getSdkSocketOrder();
        // Only uid, net amount, tax, service fee, discount and customer are copied into the
        // ticket.
        SdkTicket sdkTicket = new SdkTicket(order.getUid());
        sdkTicket.setTotalAmount(order.getNetAmount());
        sdkTicket.setTaxFee(order.getTaxFee());
        sdkTicket.setServiceFee(order.getServiceFee());
        sdkTicket.setDiscount(order.getDiscount());
        sdkTicket.setSdkCustomer(order.getSdkCustomer());
        this.ticket = new Ticket();
        this.ticket.setSdkTicket(sdkTicket);
        this.ticket.setSdkRestaurantTables(order.getSdkRestaurantTables());
    }

    /**
     * The template with the hang order's header filled in: order number, plate number, order time,
     * cashier and guests.
     */
    private String buildHeaderText(HangTicket hangTicket, String orderNo, String template) {
        // A null order time, cashier name or job number becomes empty text, and a guest count of 0
        // or less prints the null_str resource; both cashier-name placeholders get the same name.
        SocketVallaDor order = hangTicket.getSdkSocketOrder();
        String cashierName = cashier.getName() == null ? "" : cashier.getName();
        String jobNumber = cashier.getJobNumber() == null ? "" : cashier.getJobNumber();
        String guests = order.getCount() > 0 ? String.valueOf(order.getCount()) : getResourceString(R.string.null_str);
        String printStr = template.replace("#{单号}", orderNo == null ? "" : orderNo);
        printStr = replaceCardNo(printStr, order.getMarkNO());
        return printStr.replace("#{下单时间}", order.getDatetime() == null ? "" : order.getDatetime())
                .replace("#{收银员}", cashierName)
                .replace("#{收银员姓名}", cashierName)
                .replace("#{收银员工号}", jobNumber)
                .replace("#{人数}", guests)
                .replace("#{就餐人数}", guests);
    }

    public ArrayList<String> buildHangReceipt(String s) {
        SocketVallaDor socketVallaDor = hangTicket.getSdkSocketOrder();

        // The order number is passed empty, so #{单号} prints blank on hang receipts.
        String s2 = buildHeaderText(hangTicket, "", s);

        List<Product> productList = products;


        // 拼装商品列表

        StringBuilder sb = new StringBuilder(320);

        // 总数量
        BigDecimal tq = BigDecimal.ZERO;
        for (Product p : productList) {
            // That one product uid is left out of the total quantity but still gets an item row.
            if (p.getSdkProduct().getUid() != 999912388869479999L) {
                // Weighted products count as one each: 2.5 kg of one item plus 2 of another sums
                // to 3.
                BigDecimal itemQty = p.getSdkProduct().isWeighting() ? BigDecimal.ONE : p.getQty();
                tq = tq.add(itemQty);
            }

            appendProductItem(sb, p);
        }

        s2 = replaceItemSection(sb.toString(), s2);
        // Gets the summed quantity alongside the totalAmount and totalQuantity fields that
        // toPrintStrings reset to zero.
        s2 = PrintTemplateKt.fillPrintPlaceholders(this, ticket, tq, totalAmount, totalQuantity, s2);

        // The last argument is true only in simple mode.
        String printStr = TemplateUtil.fillCustomerPlaceholders(this, ticket.getSdkTicket().getSdkCustomer(), s2, !isAdvancedMode);
        Logger.i("FFFFFF printStr = " + printStr);


        // 小票标题 添加凭证 送货 退货信息等字眼
        ArrayList<String> printStrings = new ArrayList<>();
        addReceiptTypeLines(socketVallaDor, printStrings);

        // 打印小票内容;
        printStr += "\nGSKDL";
        String[] orderSplitArray = printStr.split("\\n");
        for (String str : orderSplitArray) {
            if (str == null) {
                continue;
            }
            printStrings.add(str + printer.lineBreak);
        }
        // After the split, the appended marker is the last entry, and this removes it.
        printStrings.remove(printStrings.size() - 1);
        return printStrings;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        Logger.i("FFFFFF template = " + template);

        // printer and printUtil are set first because both builders and the title lines read them.
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        // Must run before setAdvancedMode, since this is what switches isAdvancedMode on.
        prepareTemplate();

        printUtil.setAdvancedMode(isAdvancedMode);

        // Reset on every call so a second print of the same job does not carry totals over.
        totalQuantity = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
        changeAmount = BigDecimal.ZERO;

        String templateText;


        // 处理表格格式
        String styledTemplate = replaceStyleTags(template);

        // 清除退菜时间占位符
        styledTemplate = styledTemplate.replace("#{退菜时间}", "");

        templateText = styledTemplate;
        Logger.i("FFFFFF printStr = " + templateText);

        // Carriage returns go before table filling and parsing, so later newline splits leave none
        // behind.
        templateText = templateText.replace("\r", "");
        // Table number, last table and first table placeholders are filled, with empty text as the
        // default when there is no table.
        templateText = fillTableInfo(templateText,
                PrintTemplateKt.getTableNoOrDefault(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getLastTableNoOr(ticket.getSdkRestaurantTables(), ""),
                PrintTemplateKt.getFirstTableNoOr(ticket.getSdkRestaurantTables(), "")
        );

        parseTemplate(templateText);
        initTemplateFlags();
        initItemLayout(0);

        ArrayList<String> printStrings = new ArrayList<>();

        // 添加最上部的简单的头部信息
        if (!isAdvancedMode) {
            // Advanced templates carry their own heading; simple mode adds a fixed title, swapped
            // for the beauty title when businessType is 5.
            String str = getResourceString(R.string.table_receipt);
            // 美业风格小票时
            if (AppConfig.businessType == 5) {
                str = getResourceString(R.string.beauty_receipt);
            }

            // Hang receipts never get the delete suffix; ticket receipts with refund 1 append it,
            // e.g. the title, then " -- ", then the delete text.
            if (printType == 0) {
                printStrings.addAll(printUtil.titleLines(str));
            } else {
                if (ticket.getSdkTicket().getRefund() == 1) {
                    printStrings.addAll(printUtil.titleLines(str + " -- " + getResourceString(R.string.delete)));
                } else {
                    printStrings.addAll(printUtil.titleLines(str));
                }

            }
            printStrings.add(printUtil.dividerLine());
        }

        // 填充表台详细信息
        String s0 = replaceTableDetail(templateText, ticket.getSdkRestaurantTables());

        // 打印小票
        if (printType == 1) {
            printStrings.addAll(buildTicketReceipt(s0));
        } else {
            printStrings.addAll(buildHangReceipt(s0));
        }

        return printStrings;
    }

    public ArrayList<String> buildTicketReceipt(String text) {
        SdkTicket sdkTicket = ticket.getSdkTicket();

        String s0 = PrintTemplateKt.fillStoreAddress(this, PrintTemplateKt.fillStoreInfo(text));

        // The card-number placeholder gets the text getTableNoText builds from metadata, tables,
        // mark number, serial and day sequence.
        s0 = replaceCardNo(s0, PrintTemplateKt.getTableNoText(this, getMetaData(), ticket.getSdkRestaurantTables(), ticket.getMarkNO(), sdkTicket.getSn(), ticket.getDaySeq()));

        // 没有支付记录时支付方式显示为等待支付
        if (CollectionUtil.isEmpty(ticket.getSdkTicketpayments())) {
            s0 = s0.replace("#{支付方式}", "等待支付");
        }

        s0 = PrintTemplateKt.fillTemplate(this, ticket, sdkTicket.getSn(), s0);

        /////////////////////////////////////////////////////////////////////
        // 拼装商品列表
        /////////////////////////////////////////////////////////////////////

        StringBuilder sb = new StringBuilder(320);

        // 总数量
        BigDecimal tq = BigDecimal.ZERO;
        for (Product p : products) {
            if (p.getSdkProduct().getUid() != 999912388869479999L) {
                BigDecimal itemQty = p.getSdkProduct().isWeighting() ? BigDecimal.ONE : p.getQty();
                tq = tq.add(itemQty);
            }

            appendProductItem(sb, p);
        }

        s0 = replaceItemSection(sb.toString(), s0);
        s0 = PrintTemplateKt.fillPrintPlaceholders(this, ticket, tq, totalAmount, totalQuantity, s0);

        SdkCustomer customerO = sdkTicket.getSdkCustomer();
        s0 = TemplateUtil.fillCustomerPlaceholders(this, customerO, s0, !isAdvancedMode);
        s0 = PrintTemplateKt.fillTicketPlaceholders(this, ticket, s0, false);
        // Whether the member-save tip is shown depends only on whether the ticket has a customer.
        s0 = replaceMemberSaveTip(s0, customerO != null);

        String printStr = s0;
        Logger.i("FFFFFF printStr = " + printStr);

        // 小票标题 添加凭证 送货 退货信息等字眼
        ArrayList<String> printStrings = new ArrayList<>();

        // printStrings goes in empty, so any lines added here sit ahead of the body lines.
        printStr = replaceReceiptStatus(printStr, sdkTicket, printType, printStrings);

        s0 = PrintTemplateKt.replaceGuiderInfo(this, ticket, printStr);
        s0 += "\nGSKDL";

        // 打印小票内容;
        String[] orderSplitArray = s0.split("\\n");
        for (String str : orderSplitArray) {
            if (str == null) {
                continue;
            }

            printStrings.add(str + printer.lineBreak);
        }

        // Drops the entry holding the appended marker line.
        printStrings.remove(printStrings.size() - 1);

        // Runs after the marker is removed, so whatever it adds follows the body.
        addTypeDescription(printStrings);

        return printStrings;
    }
}
