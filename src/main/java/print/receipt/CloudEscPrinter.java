/*
 * Prints receipts on cloud printers by collecting markup text instead of writing bytes. The
 * inherited print flow calls the append hooks, which add text and the subclass-defined tag strings
 * to buffer. startPrint then posts the whole buffer through the CloudClient and clears it. The
 * kind value picks the role (1 table, 2 delivery, 5 package, anything else receipt), which sets
 * the line width and the names reported. Each brand's reply is parsed, and a failure marks the job
 * for retry.
 */
package print.receipt;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import printer.PrinterManager;
import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.cloudPrint.ChaseResponse;
import cn.valririo.www.vo.cloudPrint.FeieResponse;
import cn.valririo.www.vo.cloudPrint.XPPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyResponse;

import com.google.gson.reflect.TypeToken;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import cloudprint.CloudCallback;
import cloudprint.CloudClient;
import cloudprint.PrinterServiceFactory;
import device.PrinterHandle;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.StringUtil2;

public abstract class CloudEscPrinter extends AbstractEscPrinter implements PrinterHandle {

    /**
     * Fixed display names, used by getPrinterName for kinds 1, 2 and 5, and as the receipt
     * fallback.
     */
    protected final String receiptName = "收银云小票机";
    protected final String tableName = "压桌单云小票机";
    protected final String deliveryName = "配送单云小票机";
    protected final String packageName = "打包云小票机";

    protected SdkCloudPrinter printer;
    protected CloudClient cloudClient;
    /**
     * Holds the markup for one send; it is cleared at the start of print() and after each send in
     * startPrint.
     */
    protected StringBuilder buffer = new StringBuilder(2048);
    /**
     * Set when the printer uid exceeds 1000; such receipt printers take their width from the
     * receipt narrow-paper setting instead of DeviceInfo.
     */
    private boolean bigUid = false;

    // 状态
    protected boolean initOk = false;

    @Override
    public SdkCloudPrinter getPrinter() {
        return printer;
    }

    /**
     * printer must be non-null, since its uid is read at once. A uid below 1 is stored as 0, while
     * bigUid is computed from the uid as given.
     */
    public CloudEscPrinter(int kind, SdkCloudPrinter printer) {
        this.kind = kind;
        this.printer = printer;

        this.initOk = true;
        printerUid = printer.getUid();
        if (printerUid < 1) printerUid = 0;
        bigUid = printer.getUid() > 1000;

        cloudClient = PrinterServiceFactory.factory.create(printer);

        if (this.kind == 1) {
            int columnLength = PrinterConfig.tableNarrowPaper ? 32 : 42;
            // Kind 1 also changes the static Printer.fontDots, which every Printer shares, by
            // dividing the paper dots by 32 or 42 columns.
            Printer.fontDots = Printer.paperDots / columnLength;
            this.lineCharCount = PrinterConfig.tableNarrowPaper ? 32 : 48;
        } else if (kind == 2) {
            this.lineCharCount = PrinterConfig.deliveryNarrowPaper ? 32 : 48;
        } else if (kind == 5) {
            this.lineCharCount = DeviceInfo.getColumns();
        } else if (bigUid) {
            if (PrinterConfig.receiptNarrowPaper) this.lineCharCount = 32;
            else this.lineCharCount = 48;
        } else {
            this.lineCharCount = DeviceInfo.getColumns();
        }
        this.blankLines = 1;

        // No guide text, init command or prefix is sent, because the cloud service receives markup
        // text rather than raw printer bytes.
        guiders = "";
        initCommandBytes = new byte[]{};
        prefix = "";
        prefixBytes = new byte[]{};

        supportsImage = false;
        payMethod = 5;

        // Called last, after the width and the other fields above are set.
        reset(true);
    }

    /**
     * Shared with AbstractCloudTscPrinter for replies that could not be parsed. It logs the brand
     * label, the raw reply, the job name and the job's print strings, rebuilt for the given
     * printer. Brand 5 and any other unlisted brand get the "unknown" label.
     */
    public static void logBrandResponse(Printer printer, int brand, @NonNull String response, PrintJob job) {
        String printName;
        switch (brand) {
            case 1:
                printName = "飞鹅小票机";
                break;
            case 2:
                printName = "易联云小票机";
                break;
            case 3:
                printName = "创识小票机";
                break;
            case 4:
                printName = "芯烨小票机";
                break;
            default:
                printName = "未知小票机";
        }
        PrinterManager.logger.info(printName + "返回：" + response + "，打印：" + job.getName());
        PrinterManager.logger.info(printName + "打印内容：" + job.toPrintStrings(printer));
    }

    @Override
    protected void appendNewlines(PrintJob job) {
        // Writes blankLines + 1 breaks: 2 with the default of 1, or 1 in CloudTagPrinter, which
        // sets blankLines to 0.
        for (int i = 0; i < blankLines; i++) {
            buffer.append(lineBreak);
        }
        buffer.append(lineBreak);
    }

    @Override
    public boolean print(PrintJob job) throws Exception {
        // The buffer is cleared first so that text left from an earlier job is not sent with this
        // one. The method returns true whatever super.print returns, but exceptions from it still
        // propagate.
        buffer.setLength(0);
        super.print(job);
        return true;
    }

    @Override
    protected boolean startPrint(PrintJob job) {
        PrinterManager.logger.debug("CloudEscPrinter startPrint");
        // An empty buffer sends nothing and returns false.
        if (buffer.length() > 0) {
            cloudClient.send(printer, buffer.toString(), new CloudCallback() {
                @Override
                public void onError(Exception error, String response) {
                    job.setStatus(0);
                    job.setRetryPrint(true);
                    markFailed(4);
                }

                @Override
                public void onResponse(String response) {
                    PrinterManager.logger.debug("CloudEscPrinter response = " + response);
                    try {
                        // Brands 1 to 4 each have their own reply check, and any other brand's
                        // reply is accepted. Parse exceptions are only logged.
                        switch (printer.getBrand()) {
                            case 1: { // 飞鹅
                                Type objectType = new TypeToken<FeieResponse<String>>() {
                                }.getType();
                                FeieResponse<String> result = PrinterConfig.gson.fromJson(response, objectType);
                                if (StringUtil2.isEmpty(result.getData())) {
                                    PrinterManager.logger.error("飞蛾打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    markFailed(4);
                                }
                            }
                            break;
                            case 2: { // 易连云
                                Type objectType2 = new TypeToken<YlyResponse<YlyPrintResponse>>() {
                                }.getType();
                                YlyResponse<YlyPrintResponse> result2 = PrinterConfig.gson.fromJson(response, objectType2);
                                if (!"0".equals(result2.getError())) {
                                    PrinterManager.logger.error("易联云打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    markFailed(4);
                                }
                            }
                            break;
                            case 3: { // 创识
                                ChaseResponse result3 = PrinterConfig.gson.fromJson(response, ChaseResponse.class);
                                if (!"0".equals(result3.getCode())) {
                                    PrinterManager.logger.error("创识 打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    markFailed(4);
                                }
                            }
                            break;
                            case 4: { // 芯烨
                                XPPrintResponse result4 = PrinterConfig.gson.fromJson(response, XPPrintResponse.class);
                                if (result4.getCode() != 0) {
                                    PrinterManager.logger.error("芯烨 打印失败：" + response);
                                    job.setStatus(0);
                                    job.setRetryPrint(true);
                                    markFailed(4);
                                }
                            }
                            break;
                        }
                    } catch (Exception e) {
                        logBrandResponse(CloudEscPrinter.this, printer.getBrand(), response, job);
                    }
                }
            });

            // Waits 100 ms after handing the request to the client; the buffer is cleared only
            // after that, so the request was built from the text it had before.
            SystemClock.sleep(100);

            buffer.setLength(0);

            return true;
        }

        return false;
    }

    @Override
    protected boolean appendPlain(OutputStream outputStream, String text) {
        // The output stream is ignored; every append goes into buffer.
        buffer.append(text);
        return true;
    }

    @Override
    protected boolean appendCentered(OutputStream outputStream, String text) {
        buffer.append(centerOpen).append(text).append(centerClose);
        return true;
    }

    @Override
    protected boolean appendRightAligned(OutputStream outputStream, String text) {
        buffer.append(rightOpen).append(text).append(rightClose);
        return true;
    }

    @Override
    protected void appendCut() {
        // An empty or null cut command adds nothing.
        if (StringUtil2.isNotEmpty(cutCommand)) {
            buffer.append(cutCommand);
        }
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onFinish() {

    }

    @Override
    public boolean ensureInited(PrintJob job) {
        // Same failure path as the label printer: code 4 is recorded and the job is notified with
        // status 4.
        if (!isInitialized()) {
            markFailed(4);
            notifyStatus(job, 4);
            return false;
        }

        return true;
    }

    @Override
    public String formatLine(PayStateHolder options, String text) {
        // Bold wins over height. Height with wide uses boldOpen with styleClose, height alone uses
        // the height tags, and anything else is returned unchanged.
        if (options.isBold()) {
            return styleOpen + text + styleClose;
        } else if (options.isHeight()) {
            if (options.isWide()) {
                return boldOpen + text + styleClose;
            } else {
                return heightOpen + text + heightClose;
            }
        }
        return text;
    }

    @Override
    public void onPrintLines(List<String> strings, int index, boolean isTable) {
    }

    @Override
    public int printBitmap(OutputStream outputStream, Bitmap bitmap, int width) {
        return 0;
    }

    @Override
    protected OutputStream getOutputStream() {
        return null;
    }

    @Override
    protected void printBarcodeLine(String text) {
        // "_WAIMAI_" is removed before the barcode is added. The same text is then added as a
        // centred line under it.
        text = text.replace("_WAIMAI_", "");

        appendCode(text, 0, PrinterManager.settings.getBarcodeHeight());
        try {
            appendCentered(null, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kinds 1, 2 and 5 have fixed names. Otherwise uid 10000 takes the single local user printer's
     * name, and any other uid takes the first matching entry in localUserPrinters. If neither
     * gives a name, the receipt name is returned.
     */
    @Override
    public String getPrinterName() {
        if (kind == 1) {
            return tableName;
        } else if (kind == 2) {
            return deliveryName;
        } else if (kind == 5) {
            return packageName;
        }

        String printerNameUser = null;

        long printUid = printer.getUid();

        if (printUid == 10000) {
            printerNameUser = PrinterConfig.localUserPrinter.getUserPrinter().getName();
        } else {
            for (LocalUserPrinter localUserPrinter : PrinterConfig.localUserPrinters) {
                if (localUserPrinter.getUserPrinter().getUid() == printUid) {
                    printerNameUser = localUserPrinter.getUserPrinter().getName();
                    break;
                }
            }
        }

        if (printerNameUser != null) return printerNameUser;

        return receiptName;
    }

    @Override
    public String getDefaultName() {
        if (kind == 1) {
            return PrinterConfig.application.getString(R.string.printer_name_table);
        } else if (kind == 2) {
            return PrinterConfig.application.getString(R.string.printer_name_delivery);
        } else if (kind == 5) {
            return PrinterConfig.application.getString(R.string.printer_name_package);
        }

        return PrinterConfig.application.getString(R.string.printer_name_receipt);
    }
}
