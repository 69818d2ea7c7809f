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
}
