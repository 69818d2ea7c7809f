/*
 * Sends label print jobs to cloud label printers through a CloudClient picked for the configured
 * SdkCloudPrinter. print() takes a LabelPrinter job, turns it into lines and walks them in order,
 * tracking a vertical offset. A "finish" line closes the current label, whose text in labelBuffer
 * goes out through printLabelText. With print type 1, each line is instead a JSON template that is
 * rendered to a bitmap and sent at once through printLabelImage. Subclasses supply the size,
 * orientation, QR and barcode commands, and the cloud callbacks mark the job for retry when a
 * brand's response signals failure.
 */
package print.receipt;

import android.graphics.Bitmap;

import printer.PrinterManager;
import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.LabelPrinter;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.vo.cloudPrint.FeieResponse;
import cn.valririo.www.vo.cloudPrint.XPPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse;
import cn.valririo.www.vo.cloudPrint.YlyResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import cloudprint.CloudCallback;
import cloudprint.CloudClient;
import cloudprint.PrinterServiceFactory;
import device.PrinterHandle;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import template.PrintTemplateItem;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtil2;

public abstract class AbstractCloudTscPrinter extends TscPrinterBase implements PrinterHandle {

    /**
     * Read from the app resources once, when the class is initialized, so
     * PrinterConfig.application must already be set the first time this class is touched.
     */
    protected static final String cloudLabelName = PrinterConfig.application.getString(R.string.printer_name_cloud_label);

    /**
     * True only when the constructor received a non-null printer; printerUid is copied from it
     * only in that case.
     */
    protected boolean hasPrinter = false;
    protected SdkCloudPrinter printer;
    protected CloudClient labelClient;
    /**
     * Text of the label being built; print() replaces it at the start of each job and again after
     * every "finish" line, so no text leaks from one label into the next.
     */
    protected StringBuilder labelBuffer;

    @Override
    public SdkCloudPrinter getPrinter() {
        return printer;
    }

    /**
     * Sets a default characters-per-line from the global label width; print() recomputes it from
     * each job's own width before any line is handled.
     */
    public AbstractCloudTscPrinter(SdkCloudPrinter printer) {
        this.printer = printer;

        this.payMethod = 0;
        // Characters per line scale as 24 per 40 units of width, rounded to nearest: width 40
        // gives 24, width 50 gives 30.5 → 30, width 30 gives 18.5 → 18.
        this.lineCharCount = (int)(PrinterConfig.labelWidth / 40f * 24 + 0.5);
        this.hasPrinter = printer != null;

        if (hasPrinter) {
            printerUid = printer.getUid();
        }
        printUtil = new PrintUtil(this);

        // The factory chooses the client from the printer record, so every request this object
        // makes goes through that one client.
        labelClient = PrinterServiceFactory.factory.create(printer);
    }

    /**
     * Returns false for any job that is not a LabelPrinter, and otherwise true once the lines are
     * handled or skipped. The return value never depends on the cloud response; failures show up
     * only as job status 0, the retry flag and markFailed(4) set from the callbacks.
     */
    @Override
    public boolean print(PrintJob job) throws Exception {
        if (job instanceof LabelPrinter) {
            LabelPrinter labelPrinter = (LabelPrinter) job;
            notifyStatus(labelPrinter, 1);

            // An uninitialized printer fails the job with code 4 and stops before prepare() or any
            // sending.
            if (!isInitialized()) {
                PrinterManager.logger.error("AbstractCloudTscPrinter：isInitedOK = false");
                markFailed(4);
                notifyStatus(labelPrinter, 4);
                return false;
            }

            // prepare() runs before toPrintStrings so that the strings are built from the prepared
            // job.
            labelPrinter.prepare();

            List<String> lines = labelPrinter.toPrintStrings(this);
            // An empty line list is treated as success only when the job asks to be skipped; the
            // job then never reaches status 2.
            if (labelPrinter.skipWhenNullOrEmpty() && CollectionUtil.isEmpty(lines)) return true;

            this.lineCharCount = (int)(labelPrinter.getLabelWidth() / 40f * 24 + 0.5);

            notifyStatus(labelPrinter, 2);
            labelBuffer = new StringBuilder();

            boolean updatePrinter = false;

            // The stored printer size is compared with the job's size; a mismatch both forces a
            // resize and updates the saved record below.
            if (printer.getLabelWidth() != labelPrinter.getLabelWidth() ||
                printer.getLabelHeight() != labelPrinter.getLabelHeight()) {
                updatePrinter = true;
            }

            // Brands 2, 4 and 5 always get the size command; other brands get it only when the
            // size changed.
            boolean needResize = needsResize(updatePrinter);

            if (needResize) {
                setLabelSize(labelPrinter.getLabelWidth(), labelPrinter.getLabelHeight());
            }

            // Saving the new size means the next job with the same label size no longer counts as
            // a size change.
            if (updatePrinter) {
                printer.setLabelWidth(labelPrinter.getLabelWidth());
                printer.setLabelHeight(labelPrinter.getLabelHeight());
                PrinterManager.deviceCallbacks.saveCloudPrinter(printer);
            }

            setOrientation(labelPrinter.isLabelAutoCut());

            // Vertical position inside the current label; it starts at the configured top offset
            // and is reset to it after every "finish" line.
            int heightOffset = PrinterConfig.labelTopOffset;
            int i, size = lines.size();

            for (i = 0; i < size; i++) {
                // Null lines are handled as empty text, so they fall through to the plain-text
                // branch.
                String printData2 = lines.get(i) == null ? "" : lines.get(i);
                // The "finish" marker ends one label. Text labels are sent here. Image labels
                // (print type 1) were already sent line by line, so only the buffer and offset are
                // reset for them.
                if (printData2.equals("finish")) {
                    // 上一个标签打印完成
                    if (labelPrinter.getPrintType() != 1) {
                        printLabelText(labelPrinter);
                    }

                    labelBuffer = new StringBuilder();

                    // For brands 2, 4 and 5 the size and orientation are sent again for the next
                    // label, as they were before the first one.
                    if (isSpecialBrand()) {
                        setLabelSize(labelPrinter.getLabelWidth(), labelPrinter.getLabelHeight());

                        setOrientation(labelPrinter.isLabelAutoCut());
                    }
                    heightOffset = PrinterConfig.labelTopOffset;

                    continue;
                }

                // Print type 1: the line is a JSON array of PrintTemplateItem. When the job has a
                // title, it is appended to the first item's content, so the array must hold at
                // least one item. For example, content "No." with title "A12" becomes "No.A12".
                // The JSON is then rendered at the job's label size and sent as one image.
                if (labelPrinter.getPrintType() == 1) {
                    String labelTitle = labelPrinter.getTitle();
                    if (labelTitle != null) {
                        Gson gson = PrinterConfig.gson;
                        PrintTemplateItem[] printTemplateItems = gson.fromJson(printData2, PrintTemplateItem[].class);
                        PrintTemplateItem titleItem = printTemplateItems[0];
                        titleItem.setContent(titleItem.getContent() + labelTitle);
                        printData2 = gson.toJson(printTemplateItems);
                    }

                    Bitmap bm = TscPrinterBase.renderLabel(printData2, labelPrinter.getLabelWidth(), labelPrinter.getLabelHeight());
                    printLabelImage(labelPrinter, bm);
                } else if (printData2.trim().startsWith("BR###") && printData2.endsWith("###")) {
                    int barcodeHeight = StringUtil2.parseNumber(printData2);
                    // The number that StringUtil2.parseNumber reads from the line is scaled by 12;
                    // for example 5 gives 60, and zero or a negative value falls back to 10.
                    int height = barcodeHeight > 0 ? barcodeHeight * 12 : 10;

                    String printData3 = printData2.trim();
                    // Removes every "###", not only the closing one, so "BR###12345###" prints as
                    // "12345".
                    printData3 = printData3.replace("BR###", "").replace("###", "");
                    // Left offset is 1 when the global label width is 30 and 2 otherwise. Barcode
                    // width is fixed at 48, and the offset below always advances by 50 whatever
                    // the height.
                    printBarcode(printData3, height, heightOffset, PrinterConfig.labelWidth == 30 ? 1 : 2, 48);

                    heightOffset += 50;
                } else if (printData2.trim().startsWith("#QRC{") && printData2.endsWith("}")) {
                    int qrHeight = StringUtil2.parseNumber(printData2);
                    String printData3 = printData2.trim();
                    printData3 = printData3.replace("#QRC{", "");
                    printData3 = printData3.replace("}", "");
                    printQrCode(printData3, qrHeight > 0 ? qrHeight * 12 : 10, heightOffset);
                    heightOffset += 100;
                } else {
                    int columnIndex = PrinterConfig.labelLeftOffset;

                    // Alignment markers exist in Chinese and English forms. The size flags are
                    // read from the raw line before any marker is removed.
                    if (printData2.contains("-#对齐") || printData2.contains("-#align")) {
                        boolean hasDoubleSize = printData2.contains("[%");
                        boolean hasDoubleHeight = printData2.contains("[[");

                        if (printData2.contains("<居中>") || printData2.contains("<center>")) {
                            // The marker is removed from the printed text, but "[%"/"%]" and "[["
                            // "]]" stay in printData2 for printLine. Only the copy pl used to
                            // measure the width is stripped of them.
                            printData2 = printData2.replace("-#对齐<居中>", "").replace("-#align<center>", "");
                            String pl;
                            if (hasDoubleSize) {
                                pl = printData2.replace("[%", "").replace("%]", "");
                            } else {
                                pl = printData2;
                            }
                            if (hasDoubleHeight) {
                                pl = pl.replace("[[", "").replace("]]", "");
                            }
                            // Centre (mode 1) and right (mode 2) use alignedIndent divided by 8;
                            // the left branch below uses the raw result.
                            columnIndex = alignedIndent(pl, 1, hasDoubleSize) / 8;
                        } else if (printData2.contains("<居右>") || printData2.contains("<right>")) {
                            printData2 = printData2.replace("-#对齐<居右>", "").replace("-#align<right>", "");
                            String pl;
                            if (hasDoubleSize) {
                                pl = printData2.replace("[%", "").replace("%]", "");
                            } else {
                                pl = printData2;
                            }
                            if (hasDoubleHeight) {
                                pl = pl.replace("[[", "").replace("]]", "");
                            }
                            columnIndex = alignedIndent(pl, 2, hasDoubleSize) / 8;
                        } else if (printData2.contains("<居左>") || printData2.contains("<left>")) {
                            printData2 = printData2.replace("-#对齐<居左>", "").replace("-#align<left>", "");
                            String pl;
                            if (hasDoubleSize) {
                                pl = printData2.replace("[%", "").replace("%]", "");
                            } else {
                                pl = printData2;
                            }
                            if (hasDoubleHeight) {
                                pl = pl.replace("[[", "").replace("]]", "");
                            }
                            columnIndex = alignedIndent(pl, 0, hasDoubleSize);
                        }
                    }

                    // printLine's return value is added to the offset, so each text line moves the
                    // next one down by the amount it reports.
                    heightOffset += printLine(null, printData2, columnIndex, heightOffset);
                }
            }

            // Within this method printLabelText runs only at "finish" lines; the job ends with
            // flush().
            flush();
            return true;
        }

        return false;
    }

    /**
     * Overridable hook; it uses the same brand set as isSpecialBrand and adds a changed label
     * size.
     */
    protected boolean needsResize(boolean updatePrinter) {
        return (printer.getBrand() == 2 || printer.getBrand() == 4 || printer.getBrand() == 5) || updatePrinter;
    }

    private boolean isSpecialBrand() {
        return printer.getBrand() == 2 || printer.getBrand() == 4 || printer.getBrand() == 5;
    }

    /**
     * Two instances are equal only if super.equals holds, the other is also a cloud TSC printer,
     * and its non-null SdkCloudPrinter equals this one's.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            if (obj instanceof AbstractCloudTscPrinter) {
                AbstractCloudTscPrinter cloudTscPrinter = (AbstractCloudTscPrinter) obj;
                if (cloudTscPrinter.getPrinter() != null) {
                    return cloudTscPrinter.getPrinter().equals(printer);
                }
            }
        }

        return false;
    }

    protected String getLabelText() {
        return labelBuffer.toString();
    }

    /**
     * Sends the current label text. Transport errors, and any brand reply judged a failure, set
     * status 0, the retry flag and markFailed(4). Brands other than 1, 2, 4 and 5 are never
     * checked. A reply that throws while parsing is only logged through
     * CloudEscPrinter.logBrandResponse and does not fail the job.
     */
    private void printLabelText(PrintJob job) {
        labelClient.printLabel(printer, getLabelText(), new CloudCallback() {
            @Override
            public void onError(Exception error, String response) {
                PrinterManager.logger.error("AbstractCloudTscPrinter printLabel onErrorResponse = " + response + "," + error);
                job.setStatus(0);
                job.setRetryPrint(true);
                markFailed(4);
            }

            @Override
            public void onResponse(String response) {
                try {
                    PrinterManager.logger.info("AbstractCloudTscPrinter printLabel brand = " + printer.getBrand() + ",response = " + response);
                    switch (printer.getBrand()) {
                        case 1: { // 飞鹅
                            Type objectType = new TypeToken<FeieResponse<String>>() {
                            }.getType();
                            FeieResponse<String> result = PrinterConfig.gson.fromJson(response, objectType);
                            // For brand 1 an empty data field counts as failure; for brand 2 any
                            // error value other than "0" does.
                            if (StringUtil2.isEmpty(result.getData())) {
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
                                job.setStatus(0);
                                job.setRetryPrint(true);
                                markFailed(4);
                            }
                        }
                        break;
                        case 4:
                        case 5: { // 芯烨
                            XPPrintResponse result4 = PrinterConfig.gson.fromJson(response, XPPrintResponse.class);
                            // Brands 4 and 5 share one reply format, in which any non-zero code is
                            // a failure.
                            if (result4.getCode() != 0) {
                                job.setStatus(0);
                                job.setRetryPrint(true);
                                markFailed(4);
                            }
                        }
                        break;
                    }
                } catch (Exception ex) {
                    CloudEscPrinter.logBrandResponse(AbstractCloudTscPrinter.this, printer.getBrand(), response, job);
                }
            }
        });
    }

    private void printLabelImage(PrintJob job, Bitmap bm) {
        // Sends one rendered label image. Only brands 1, 2, 4 and 5 are checked; any other brand's
        // response counts as success. A response that cannot be parsed is only logged.
        labelClient.printImage(printer, bm, new CloudCallback() {
            @Override
            public void onError(Exception error, String response) {
                // Transport errors flag the job exactly as a failed text label does, so retry
                // handling is the same for both paths.
                PrinterManager.logger.error("AbstractCloudTscPrinter printLabelImage onErrorResponse = " + response + "," + error);
                job.setStatus(0);
                job.setRetryPrint(true);
                markFailed(4);
            }

            @Override
            public void onResponse(String response) {
                try {
                PrinterManager.logger.info("AbstractCloudTscPrinter printLabelImage brand = " + printer.getBrand() + ",response = " + response);
                switch (printer.getBrand()) {
                    case 1: { // 飞鹅
                        Type objectType3 = new TypeToken<FeieResponse<String>>() { }.getType();
                        FeieResponse<String> result3 = PrinterConfig.gson.fromJson(response, objectType3);
                        if (StringUtil2.isEmpty(result3.getData())) {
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
                            job.setStatus(0);
                            job.setRetryPrint(true);
                            markFailed(4);
                        }
                    }
                    break;
                    case 4:
                    case 5: { // 芯烨
                        XPPrintResponse result4 = PrinterConfig.gson.fromJson(response, XPPrintResponse.class);
                        if (result4.getCode() != 0) {
                            job.setStatus(0);
                            job.setRetryPrint(true);
                            markFailed(4);
                        }
                        break;
                    }
                }
                } catch (Exception ex) {
                    CloudEscPrinter.logBrandResponse(AbstractCloudTscPrinter.this, printer.getBrand(), response, job);
                }
            }
        });
    }

    @Override
    protected OutputStream getOutputStream() {
        return null;
    }

    /**
     * Called once per job before the first line and, for brands 2, 4 and 5, again after every
     * "finish" line.
     */
    protected abstract void setOrientation(boolean autoCut);

    protected abstract void setLabelSize(int labelWidth, int labelHeight);

    /**
     * height is the scaled value (parsed number × 12, or 10), and heightOffset is the current
     * vertical position in the label.
     */
    protected abstract void printQrCode(String content, int height, int heightOffset);

    /**
     * leftOffset is 1 or 2, depending on whether the global label width is 30; barcodeWidth is
     * passed as 48.
     */
    protected abstract void printBarcode(String text, int height, int heightOffset, int leftOffset, int barcodeWidth);

}
