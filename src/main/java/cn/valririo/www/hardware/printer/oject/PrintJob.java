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

    public abstract List<String> toPrintStrings(Printer printer);

    public String getName() {
        return getClass().getSimpleName();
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
    /** Whether the store logo is printed at the top. */
    protected boolean hasLogo = false;
    /** The full receipt template text before it is split into header, item line and footer. */
    protected String headerText = "";
    /** The template part before the item line. */
    protected String headerStr = "";
    /** The template part after the item line. */
    protected String footerStr = "";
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
}
