package cn.valririo.www.hardware.printer.oject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.ClientPrintTemplateMetaData;
import cn.valririo.www.vo.SdkTicketItem;

import app.config.PrinterConfig;
import cn.valririo.www.app.ManagerApp;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * A print job: what it prints is the lines its toPrintStrings makes for a given printer.
 */
public abstract class PrintJob {

    protected Printer printer;
    protected PrintUtil printUtil;
    protected boolean needOpenDrawer = false;
    protected boolean isAdvancedMode = false;
    /** 0 waiting, 1 starting, 2 printing, 3 done, 4 failed. */
    protected int status = 0;
    protected boolean retryPrint = false;
    protected int printType = 0;
    /** Characters per line of the printer the job is printed on; set by the printer before printing. */
    protected int maxLineLen = 32;
    /** Paper size (mm) of the label template the job prints on; 0 when it does not print on a template. */
    protected int paperWidth;
    protected int paperHeight;
    /** The sale the job prints, when it prints one. */
    protected Ticket ticket;
    /** The sale's products as sold here. */
    protected List<Product> products;
    /** The sale's items as stored (orders from elsewhere). */
    protected List<SdkTicketItem> ticketItems;
    /** Number of this slip within one print run. */
    private long index;
    /** The print template the lines are made from, when the job uses one. */
    protected String template;
    /** Extra settings that came with the print template. */
    protected ClientPrintTemplateMetaData metaData;
    /** Spaces after the product name in the template's item line. */
    protected int lineCount;
    protected int nameColumnWidth;
    protected int amountColumnWidth;
    /** Uid of the printer the job is meant for; 0 lets the manager choose by class. */
    protected long printerUid = 0;
    /** Whether the job leaves out its title lines, and its footer lines. */
    protected boolean skipTitle;
    protected boolean skipFooter;

    public abstract List<String> toPrintStrings(Printer printer);

    /** Told whether a print was handed to the printer: success with a note, or the failure. */
    public interface ResultCallback {
        void success(Object retMsg);

        void failed(Exception e);
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /** A short note of what the job prints (e.g. its tables), shown with the print records; none unless set. */
    private String printAbstract;

    public String getPrintAbstract() {
        return printAbstract;
    }

    public void setPrintAbstract(String printAbstract) {
        this.printAbstract = printAbstract;
    }

    protected String getResourceString(int resId, Object... formatArgs) {
        android.content.Context context = PrinterConfig.application != null ? PrinterConfig.application : ManagerApp.getInstance();
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    /** Called by the printer just before toPrintStrings. */
    public void prepare() {
    }

    public boolean skipWhenNullOrEmpty() {
        return true;
    }

    public int getPrintTimes() {
        return 1;
    }

    public boolean isNeedOpenDrawer() {
        return needOpenDrawer;
    }

    public void setNeedOpenDrawer(boolean needOpenDrawer) {
        this.needOpenDrawer = needOpenDrawer;
    }

    public boolean isAdvancedMode() {
        return isAdvancedMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRetryPrint() {
        return retryPrint;
    }

    public void setRetryPrint(boolean retryPrint) {
        this.retryPrint = retryPrint;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public int getMaxLineLen() {
        return maxLineLen;
    }

    public void setMaxLineLen(int maxLineLen) {
        this.maxLineLen = maxLineLen;
        // The item rows' columns follow the width (jobs of the kitchen template lay out no others).
        initItemLayout(0);
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getTemplate() {
        return template;
    }

    public void setPrintTemplate(String template) {
        this.template = template;
    }

    public ClientPrintTemplateMetaData getMetaData() {
        return metaData;
    }

    /** Reads the template's extra settings from their JSON text; none when it is empty or not valid. */
    protected void parseMetaData(String metaDataJson) {
        metaData = null;
        if (metaDataJson == null || metaDataJson.trim().isEmpty()) {
            return;
        }
        try {
            metaData = cn.valririo.www.util.GsonUtil.getGson().fromJson(metaDataJson, ClientPrintTemplateMetaData.class);
        } catch (RuntimeException e) {
            log.Logger.error("parseMetaData", e);
        }
    }

    /** Takes what a print template carries beside its text (e.g. a handover template's data); most jobs use none. */
    public void initClientPrintTemplateOtherData(Object printTemplate) {
    }

    /**
     * The lines inside a "#{:start}..." ... "#{:end}" block: the block without its first (start) line
     * and its end marker; null when the block has no such lines.
     */
    public static String extractItemTemplate(String block) {
        if (block == null) {
            return null;
        }
        int start = block.indexOf('\n');
        int end = block.lastIndexOf("#{:end}");
        if (start < 0 || end <= start + 1) {
            return null;
        }
        return block.substring(start + 1, end);
    }

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    /** The name a product is printed under; subclasses mark it, e.g. as take-away. */
    protected String formatProductName(Product printProduct, String productName) {
        return productName;
    }

    public long getPrinterUid() {
        return printerUid;
    }

    public void setPrinterUid(long printerUid) {
        this.printerUid = printerUid;
    }

    /** Uid of the sale or record the job prints. */
    protected long uid;

    /** How many copies of the label the job prints. */
    protected int cnt = 1;

    public void setUid(long uid) {
        this.uid = uid;
    }
    /** Whether the store logo is printed at the top. */
    protected boolean hasLogo = false;
    /** The full receipt template text before it is split into header, item line and footer. */
    protected String headerText = "";
    /** The template part before the item line. */
    protected String headerStr = "";
    /** The template part after the item line. */
    protected String footerStr = "";
    /** Blank lines printed before the cut, and the left margin (characters) of the item lines. */
    protected int blankLines;
    protected int leftMargin;

    public void setHeaderStr(String headerStr) {
        this.headerStr = headerStr;
    }

    public void setBlankLines(int blankLines) {
        this.blankLines = blankLines;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }
    protected boolean printCategoryName;
    protected boolean printCategorySubtotal;
    protected boolean hasGuider;
    protected boolean showTax;
    protected BigDecimal totalQuantity = BigDecimal.ZERO;
    protected BigDecimal totalAmount = BigDecimal.ZERO;
    protected BigDecimal changeAmount = BigDecimal.ZERO;
    /** Amount without tax, by tax rate. */
    protected HashMap<BigDecimal, BigDecimal> priceMap = new HashMap<>();
    /** Tax, by tax rate. */
    protected HashMap<BigDecimal, BigDecimal> qtyMap = new HashMap<>();
    /** Widths of the first and the other columns of a three-column row. */
    protected int partLen1;
    protected int partLen2;
    /** Whether the printer cuts the paper after the job. */
    public boolean needEndCut = true;
    /** Text printed after the job's lines. */
    protected String receiptExtra;
    /** Whether the receipt lines are printed at all (the cash drawer still opens). */
    protected boolean printReceipt = true;

    /** The kind of receipt; 0 is a plain sale. */
    public int getType() {
        return 0;
    }

    public String getReceiptExtra() {
        return receiptExtra;
    }

    public void setReceiptExtra(String receiptExtra) {
        this.receiptExtra = receiptExtra;
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
    }

    /** Label size in millimetres, for jobs printed on a label printer. */
    protected int labelWidth;
    protected int labelHeight;
    /** Whether the printed lines are written to the log. */
    protected boolean haveToTrace;

    public void setHaveToTrace(boolean haveToTrace) {
        this.haveToTrace = haveToTrace;
    }

    /** Turns the template's "[[ ]]" (double height) and "[% %]" (double size) marks into the printer's commands. */
    protected String replaceStyleTags(String template) {
        if (template == null) {
            return "";
        }
        return template.replace("[[", printer.bracketTagStart).replace("]]", printer.bracketTagEnd)
                .replace("[%", printer.percentTagStart).replace("%]", printer.percentTagEnd);
    }

    /** Reads the item block ("#item" line, item line template, "#item" line) of the template into headerStr and footerStr. */
    protected void parseTemplate(String template) {
        int[] block = findItemBlock(template, false);
        headerStr = block == null ? "" : template.substring(block[0], block[3]);
        footerStr = block == null ? "" : template.substring(block[1], block[2]);
    }

    /** The template with its item block replaced by the item lines. */
    protected String replaceItemSection(String itemLines, String template) {
        int[] block = findItemBlock(template, false);
        if (block == null) {
            return template;
        }
        return template.substring(0, block[0]) + itemLines + template.substring(block[3]);
    }

    /** Reads the refunded-items block ("#item-退菜" ... "#item") of a check list section into headerStr. */
    protected void initCheckListTemplate(String section) {
        int[] block = findItemBlock(section, true);
        headerStr = block == null ? "" : section.substring(block[0], block[3]);
    }

    /** Reads the item line template of the refunded-items block of a check list section into footerStr. */
    protected void initCheckListFormat(String section) {
        int[] block = findItemBlock(section, true);
        footerStr = block == null ? "" : section.substring(block[1], block[2]);
    }

    /**
     * Finds the item block: its opening line starts with "#item" ("#item-退菜" for a check list), and it
     * ends at the next line that is just "#item". Gives block start, item lines start, item lines end
     * and block end (after the closing line's line break), or null.
     */
    private static int[] findItemBlock(String text, boolean checkList) {
        if (text == null) {
            return null;
        }
        int from = 0;
        while (true) {
            int open = text.indexOf(ITEM_MARK, from);
            if (open < 0) {
                return null;
            }
            int lineEnd = text.indexOf('\n', open);
            if (lineEnd < 0) {
                return null;
            }
            if (open > 0 && text.charAt(open - 1) != '\n') {
                from = lineEnd;
                continue;
            }
            int itemsStart = lineEnd + 1;
            int close = itemsStart;
            int after;
            while (true) {
                close = text.indexOf(ITEM_MARK, close);
                if (close < 0) {
                    return null;
                }
                after = close + ITEM_MARK.length();
                boolean closeLineStart = text.charAt(close - 1) == '\n';
                boolean closeLineEnd = after == text.length() || text.charAt(after) == '\n' || text.charAt(after) == '\r';
                if (closeLineStart && closeLineEnd) {
                    break;
                }
                close = after;
            }
            int blockEnd = after;
            if (blockEnd < text.length() && text.charAt(blockEnd) == '\r') {
                blockEnd++;
            }
            if (blockEnd < text.length() && text.charAt(blockEnd) == '\n') {
                blockEnd++;
            }
            if (text.startsWith(CHECK_LIST_ITEM_MARK, open) == checkList) {
                return new int[]{open, itemsStart, close, blockEnd};
            }
            from = blockEnd;
        }
    }

    private static final String ITEM_MARK = "#item";
    private static final String CHECK_LIST_ITEM_MARK = "#item-退菜";
    /** Font size, line spacing and gap of the label-style layout, set per line width. */
    protected int fontSize = 12;
    protected int lineSpacing = 4;
    protected int gapSize = 4;

    protected void updateFontSizes() {
        fontSize = maxLineLen > 32 ? 14 : 12;
        lineSpacing = 4;
        gapSize = 4;
    }

    /** Splits the line into the item name part and the quantity/amount part for the given ticket type. */
    protected void initItemLayout(int ticketType) {
        partLen1 = maxLineLen * 5 / 8;
        partLen2 = maxLineLen - partLen1;
    }

    private static String productName(Product product) {
        return product.getSdkProduct() == null ? "" : product.getSdkProduct().getName();
    }

    private static String plain(BigDecimal value) {
        return value == null ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** Running number of the item lines on the slip being built; jobs that print several slips reset it per slip. */
    protected int itemSeq;

    protected void appendProductItem(StringBuilder sb, Product product) {
        itemSeq++;
        BigDecimal qty = product.getQty() == null ? BigDecimal.ZERO : product.getQty();
        BigDecimal amount = product.getAmount() == null ? BigDecimal.ZERO : product.getAmount();
        sb.append(printUtil.formatRow(formatProductName(product, productName(product)), plain(qty), plain(amount), partLen1, partLen2));
        totalQuantity = totalQuantity.add(qty);
        totalAmount = totalAmount.add(amount);
    }

    protected void appendProductLine(StringBuilder sb, Product product, List<Product> list) {
        sb.append(printUtil.formatRow(productName(product), plain(product.getQty()), plain(product.getAmount()), partLen1, partLen2));
    }

    protected void printProductItem(StringBuilder sb, SdkTicketItem item) {
        itemSeq++;
        BigDecimal qty = item.getQuantity() == null ? BigDecimal.ZERO : item.getQuantity();
        BigDecimal amount = item.getTotalAmount() == null ? BigDecimal.ZERO : item.getTotalAmount();
        sb.append(printUtil.formatRow(item.getName(), plain(qty), plain(amount), partLen1, partLen2));
        totalQuantity = totalQuantity.add(qty);
        totalAmount = totalAmount.add(amount);
    }

    protected List<Product> sortProducts(List<Product> list) {
        if (list == null) return new java.util.ArrayList<>();
        List<Product> sorted = new java.util.ArrayList<>(list);
        if (printCategoryName) {
            java.util.Collections.sort(sorted, (a, b) -> Long.compare(
                    a.getSdkProduct() == null ? 0 : a.getSdkProduct().getCategoryUid(),
                    b.getSdkProduct() == null ? 0 : b.getSdkProduct().getCategoryUid()));
        }
        return sorted;
    }

    protected List<SdkTicketItem> sortTicketItems(List<SdkTicketItem> list) {
        if (list == null) return new java.util.ArrayList<>();
        List<SdkTicketItem> sorted = new java.util.ArrayList<>(list);
        if (printCategoryName) {
            java.util.Collections.sort(sorted, (a, b) -> Long.compare(
                    a.getSdkProduct() == null ? 0 : a.getSdkProduct().getCategoryUid(),
                    b.getSdkProduct() == null ? 0 : b.getSdkProduct().getCategoryUid()));
        }
        return sorted;
    }

    protected java.util.Map<String, List<Product>> groupProductsByCarId(List<Product> list) {
        java.util.Map<String, List<Product>> map = new java.util.LinkedHashMap<>();
        if (list == null) return map;
        for (Product product : list) {
            String key = product.getCartId() == null ? "" : product.getCartId();
            if (!map.containsKey(key)) map.put(key, new java.util.ArrayList<Product>());
            map.get(key).add(product);
        }
        return map;
    }

    protected java.util.Map<String, List<SdkTicketItem>> groupTicketItemsByCarId(List<SdkTicketItem> list) {
        java.util.Map<String, List<SdkTicketItem>> map = new java.util.LinkedHashMap<>();
        if (list == null) return map;
        for (SdkTicketItem item : list) {
            String key = item.getCartId() == null ? "" : item.getCartId();
            if (!map.containsKey(key)) map.put(key, new java.util.ArrayList<SdkTicketItem>());
            map.get(key).add(item);
        }
        return map;
    }

    /** Printers that are not the cashier's own print the items as stored, in sale order. */
    protected void prepareItemsForNonClientPrinter(int ticketType) {
        if (ticketType == 0 || ticketType == 7) {
            products = products == null ? new java.util.ArrayList<Product>() : new java.util.ArrayList<>(products);
        } else {
            ticketItems = ticketItems == null ? new java.util.ArrayList<SdkTicketItem>() : new java.util.ArrayList<>(ticketItems);
        }
    }

    /** Turns category printing on when the template names the category. */
    protected String applyTopCategoryFlag(String printStr) {
        printCategoryName = printStr.contains("#{品类}");
        printCategorySubtotal = printStr.contains("#{品类-TR}");
        return printStr;
    }

    /** Removes the whole template line that holds the placeholder. */
    protected String removePlaceholderLine(String printStr, String placeholder) {
        int index = printStr.indexOf(placeholder);
        while (index >= 0) {
            int start = printStr.lastIndexOf('\n', index) + 1;
            int end = printStr.indexOf('\n', index);
            printStr = printStr.substring(0, start) + (end < 0 ? "" : printStr.substring(end + 1));
            index = printStr.indexOf(placeholder);
        }
        return printStr;
    }

    /** The plate (table) number. */
    protected String replaceCardNo(String printStr, String tableInfo) {
        return printStr.replace("#{牌号}", tableInfo == null ? "" : tableInfo);
    }

    /**
     * The sale's table numbers: all of them, the last and the first, in place of "#{桌号}",
     * "#{末桌号}" and "#{首桌号}"; a missing value leaves the placeholder empty.
     */
    protected String fillTableInfo(String printStr, String tableNos, String lastTableNo, String firstTableNo) {
        return printStr.replace("#{桌号}", tableNos == null ? "" : tableNos)
                .replace("#{末桌号}", lastTableNo == null ? "" : lastTableNo)
                .replace("#{首桌号}", firstTableNo == null ? "" : firstTableNo);
    }

    /** The text without its blank lines (lines of nothing but spaces and tabs). */
    protected String trimLines(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (String line : text.split("\n", -1)) {
            if (line.replace(" ", "").replace("\t", "").replace("\r", "").isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /** The hang (pending) order's number in place of "#{挂单号}"; empty when the sale has none. */
    protected String replacePendingOrderNo(String printStr, String pendingOrderNo) {
        return printStr.replace("#{挂单号}", pendingOrderNo == null ? "" : pendingOrderNo);
    }

    protected String fillShoppingCardDetails(String printStr) {
        if (!printStr.contains("#{购物卡}")) return printStr;
        List<cn.valririo.www.vo.ShoppingCardCost> costs = ticket == null ? null : ticket.getShoppingCardCostList();
        if (costs == null || costs.isEmpty()) return removePlaceholderLine(printStr, "#{购物卡}");
        StringBuilder sb = new StringBuilder();
        for (cn.valririo.www.vo.ShoppingCardCost cost : costs) {
            sb.append(printUtil.formatRow(cost.getName(), plain(cost.getUseBalance()), plain(cost.getAfterUsedBalance())));
        }
        return printStr.replace("#{购物卡}", sb.toString());
    }

    /** The prepaid card balance placeholder filled from the given card payments (their balances summed). */
    protected String replacePrepaidCards(String printStr, List<cn.valririo.www.vo.PrepaidCardCost> costs) {
        if (!printStr.contains("#{预付卡余额}")) return printStr;
        if (costs == null || costs.isEmpty()) return removePlaceholderLine(printStr, "#{预付卡余额}");
        BigDecimal balance = BigDecimal.ZERO;
        for (cn.valririo.www.vo.PrepaidCardCost cost : costs) {
            if (cost.getBalance() != null) balance = balance.add(cost.getBalance());
        }
        return printStr.replace("#{预付卡余额}", plain(balance));
    }

    protected String replacePrepaidCardInfo(String printStr, Ticket ticket) {
        if (!printStr.contains("#{预付卡余额}")) return printStr;
        List<cn.valririo.www.vo.PrepaidCardCost> costs = ticket == null ? null : ticket.getPrepaidCardCostList();
        if (costs == null || costs.isEmpty()) return removePlaceholderLine(printStr, "#{预付卡余额}");
        BigDecimal balance = BigDecimal.ZERO;
        for (cn.valririo.www.vo.PrepaidCardCost cost : costs) {
            if (cost.getBalance() != null) balance = balance.add(cost.getBalance());
        }
        return printStr.replace("#{预付卡余额}", plain(balance));
    }

    /** The ticket status line: refund or reversed; a normal sale has none. */
    protected String replaceReceiptStatus(String printStr, cn.valririo.www.vo.SdkTicket sdkTicket, int ticketType, java.util.ArrayList<String> contents) {
        if (!printStr.contains("#{票据状态}")) return printStr;
        String status = null;
        if (sdkTicket != null && sdkTicket.getReversed() == 1) status = "反结账";
        else if (sdkTicket != null && sdkTicket.getRefund() == 1) status = "退货";
        return status == null ? removePlaceholderLine(printStr, "#{票据状态}") : printStr.replace("#{票据状态}", status);
    }

    protected String replaceCommonPlaceholders(String printStr) {
        java.util.Date now = new java.util.Date();
        printStr = printStr.replace("#{打印时间}", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(now));
        return printStr.replace("#{打印日期}", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(now));
    }

    /** The amount the member saved on this sale: original amount minus amount paid for the items. */
    protected String replaceMemberSaveTip(String printStr, boolean hasTipData) {
        if (!printStr.contains("#{节省金额}")) return printStr;
        BigDecimal saved = BigDecimal.ZERO;
        if (hasTipData && products != null) {
            for (Product product : products) {
                if (product.getOriginalAmount() != null && product.getAmount() != null) {
                    saved = saved.add(product.getOriginalAmount().subtract(product.getAmount()));
                }
            }
        }
        return saved.signum() > 0 ? printStr.replace("#{节省金额}", plain(saved)) : removePlaceholderLine(printStr, "#{节省金额}");
    }

    /**
     * The label's product fields that follow the generic product fill: #{口味} gets the product's
     * remarks and tastes (remarks first, joined by a full-width comma); with neither, it is cleared.
     */
    protected String replaceProductFields(String template, Product product) {
        if (template == null || !template.contains("#{口味}")) {
            return template;
        }
        String tastes = app.config.RamStatic.formatTags(shoppingcard.TagUtil.joinTags(product.getTags())).toString();
        String remarks = product.getRemarks();
        if ((remarks == null || remarks.isEmpty()) && tastes.isEmpty()) {
            return PrintTemplateKt.clearPlaceholder(this, template, "#{口味}");
        }
        return template.replace("#{口味}", (remarks == null || remarks.isEmpty() ? "" : remarks + "，") + tastes);
    }

    /** Hides the pay method line when payment details are not shown. */
    protected String replaceInvoiceMark(String printStr, boolean showPayment) {
        return showPayment ? printStr : removePlaceholderLine(printStr, "#{支付方式}");
    }

    protected String fillInvoiceInfo(String printStr) {
        if (!printStr.contains("#{电子发票}")) return printStr;
        if (ticket == null || ticket.getInvoiceAmount() == null || ticket.getInvoiceAmount().signum() <= 0) {
            return removePlaceholderLine(printStr, "#{电子发票}");
        }
        return printStr.replace("#{电子发票}", plain(ticket.getInvoiceAmount()));
    }

    /** Number of diners summed over the sale's tables. */
    protected String replaceTableDetail(String printStr, List<cn.valririo.www.vo.SdkRestaurantTable> tables) {
        if (!printStr.contains("#{就餐人数}")) return printStr;
        int count = 0;
        if (tables != null) {
            for (cn.valririo.www.vo.SdkRestaurantTable table : tables) count += table.getCnt();
        }
        return count > 0 ? printStr.replace("#{就餐人数}", String.valueOf(count)) : removePlaceholderLine(printStr, "#{就餐人数}");
    }

    /** Pay methods of the sale with their amounts, one after another. */
    public String buildPaymentText(int printType) {
        StringBuilder sb = new StringBuilder();
        List<cn.valririo.www.vo.SdkTicketPayment> payments = ticket == null ? null : ticket.getSdkTicketpayments();
        if (payments != null) {
            for (cn.valririo.www.vo.SdkTicketPayment payment : payments) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(payment.getName() != null ? payment.getName() : payment.getPayMethod()).append(':').append(plain(payment.getAmount()));
            }
        }
        return sb.toString();
    }
}
