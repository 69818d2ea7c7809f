package print.receipt;

import app.vallador.SettingsStore;
import cn.valririo.www.hardware.printer.oject.PrintJob;

/**
 * A printer that turns a job's lines into output; each kind sets the markup strings it understands.
 */
public abstract class Printer {

    public static int paperDots = 384;
    public static int fontDots = 12;

    public static void loadSettings() {
        paperDots = "80mm".equals(SettingsStore.getPaperWidth()) ? 576 : 384;
    }

    /** What a printed line starts with (a left-margin command on printers that need one). */
    public String lineStart = "";
    public String lineBreak = "\n";
    public String boldStart = "";
    public String boldEnd = "";
    /** Double width and height: what "[%" and "%]" in templates turn into. */
    public String percentTagStart = "";
    public String percentTagEnd = "";
    /** Double height: what "[[" and "]]" in templates turn into. */
    public String bracketTagStart = "";
    public String bracketTagEnd = "";
    public String guiders = "";
    public String cutCommand = "";
    public String changeAmount = "";
    public String divider = "";
    /** Line prefixes of label templates that mark a large-font ("gold") line and a wide line. */
    public String goldPrefix = "";
    public String wideScreenPrefix = "";
    /** Suffix that ends a formatted label line. */
    public String formatSuffix = "";

    /** Characters on one line. */
    protected int lineCharCount = 32;
    /** Printer uid the jobs are routed by. */
    protected long printerUid = 0;
    protected int kind = 0;
    /** Kind of printer this is in the printer settings (0 label printer, 5 cloud receipt printer). */
    protected int payMethod = 0;
    protected int index = 0;
    protected String deviceName = "";
    protected boolean initialized = true;
    /** 0 idle, 1 starting, 2 printing, 3 done, 4 failed. */
    protected int status = 0;
    /** The lines of the last job it printed (kept with the print history); null when it made none. */
    protected java.util.List<String> printedLines;

    public java.util.List<String> getPrintedLines() {
        return printedLines;
    }

    public abstract boolean print(PrintJob job) throws Exception;

    public abstract String getPrinterName();

    public String getDefaultName() {
        return getPrinterName();
    }

    public String getShowName() {
        String name = getPrinterName();
        return name == null || name.isEmpty() ? getDefaultName() : name;
    }

    public int getLineCharCount() {
        return lineCharCount;
    }

    public void setLineCharCount(int count) {
        lineCharCount = count;
    }

    public long getUid() {
        return printerUid;
    }

    public void setUid(long uid) {
        printerUid = uid;
    }

    /** The jobs this printer takes: the printer service's specs for its uid and kind (none without a service). */
    public java.util.List<PrintItemSpec> getSupportedTypes() {
        printer.PrinterManager service = app.config.PrinterConfig.printerService;
        java.util.List<PrintItemSpec> specs = service == null ? null : service.getPrintJobSpecs(this, getUid(), getKind());
        return specs == null ? new java.util.ArrayList<>() : specs;
    }

    public int getKind() {
        return kind;
    }

    public int getIndex() {
        return index;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getBrand() {
        return 0;
    }

    public boolean supportsWrap() {
        return false;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    /** True when the printer can take a job now. */
    protected boolean isReady() {
        return isInitialized();
    }

    /** Frees what the printer holds open; it is not used afterwards. */
    public void release() {
    }

    public int getStatus() {
        return status;
    }

    public void markFailed(int status) {
        this.status = status;
    }

    /** Takes the line width of the device's paper. */
    public void configure(DeviceInfo info) {
        lineCharCount = info.getLineColumns();
    }

    public void notifyStatus(PrintJob job, int status) {
        this.status = status;
        if (job != null) {
            job.setStatus(status);
        }
    }

    /** Reports the failure and returns false when the printer is not ready for the job. */
    public boolean ensureInited(PrintJob job) {
        if (!isReady()) {
            notifyStatus(job, 4);
            return false;
        }
        return true;
    }
}
