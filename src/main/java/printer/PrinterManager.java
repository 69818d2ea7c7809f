package printer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.PrintTaskEntity;
import cn.valririo.www.hardware.printer.oject.SimplePrintJob;
import cn.valririo.www.hardware.printer.oject.TestPrinter2;
import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkCloudPrinter;
import log.Logger;
import print.receipt.LabelXmlPrinter;
import print.receipt.NetworkPrinter;
import print.receipt.PageXmlPrinter;
import print.receipt.PrintItemSpec;
import print.receipt.PrintUtil;
import print.receipt.Printer;

/**
 * Holds the printers and sends each job, one at a time on its own thread, to every printer whose
 * job specs take the job's class and target printer uid. The app supplies the specs and the
 * ticket header and footer by implementing the abstract methods.
 */
public abstract class PrinterManager {

    public static final AtomicBoolean running = new AtomicBoolean(false);

    public static LogSink logSink;
    public static PrinterDeviceCallbacks deviceCallbacks;
    public static PrinterEventCallbacks eventCallbacks;
    public static PrinterFileCallbacks fileCallbacks;
    public static PrinterImageCallbacks imageCallbacks;
    public static PrinterBarcodeCallbacks barcodeCallbacks;

    /** Writes to logSink once the app has set it, else to the app log. */
    public static final LogSink logger = new LogSink() {
        @Override
        public void error(Object... objs) {
            if (logSink != null) logSink.error(objs);
            else Logger.error(objs);
        }

        @Override
        public void info(Object... objs) {
            if (logSink != null) logSink.info(objs);
            else Logger.info(objs);
        }

        @Override
        public void debug(Object... objs) {
            if (logSink != null) logSink.debug(objs);
            else Logger.debug(objs);
        }

        @Override
        public void logOperation(String msg) {
            if (logSink != null) logSink.logOperation(msg);
            else Logger.info(msg);
        }

        @Override
        public void logDeviceInfo() {
            if (logSink != null) logSink.logDeviceInfo();
        }

        @Override
        public void notifyPrintStart() {
            if (logSink != null) logSink.notifyPrintStart();
        }

        @Override
        public void notifyPrintResult(int result) {
            if (logSink != null) logSink.notifyPrintResult(result);
        }
    };

    /** Print settings shared by all printers. */
    public static final Settings settings = new Settings();

    public static class Settings {
        private int barcodeHeight = 80;

        /** Height in dots of printed barcodes. */
        public int getBarcodeHeight() {
            return barcodeHeight;
        }

        public void setBarcodeHeight(int barcodeHeight) {
            this.barcodeHeight = barcodeHeight;
        }
    }

    private final List<Printer> printers = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "printer-manager");
        thread.setDaemon(true);
        return thread;
    });

    protected PrinterManager() {
        running.set(true);
    }

    /** The job classes, each with the printer uid it must be sent to (0: any), that a printer takes. */
    public abstract List<PrintItemSpec> getPrintJobSpecs(Printer printer, long targetUid, int printType);

    public abstract List<PrintItemSpec> getCloudPrintJobSpecs(int serviceType, int ticketType, int printerType, long printerUid);

    public abstract ArrayList<String> getTicketFooter(PrintUtil printUtil, boolean addInfo);

    public abstract ArrayList<String> getTicketHeader(PrintUtil printUtil);

    public abstract int getPrinterSetting(long printerUid);

    public abstract String formatText(String text);

    public abstract void saveBleDevice(BleDeviceExt device);

    public abstract ArrayList<BleDeviceExt> queryBleDevices(long uid, boolean k3);

    public List<Printer> getPrinters() {
        return new ArrayList<>(printers);
    }

    public void addPrinter(Printer printer) {
        if (printer != null && !printers.contains(printer)) {
            printers.add(printer);
        }
    }

    public void removePrinter(Printer printer) {
        printers.remove(printer);
    }

    /** Queues the job for every printer that takes it. */
    public void print(PrintJob job) {
        if (job == null) {
            return;
        }
        worker.execute(() -> dispatch(job, 0));
    }

    /** Queues the job for the printer with the given uid. */
    public void printTo(PrintJob job, long printerUid) {
        if (job == null) {
            return;
        }
        job.setPrinterUid(printerUid);
        print(job);
    }

    /** The receipt, label and kitchen printers of the last start, replaced by the next one. */
    private Printer receiptPrinter, labelPrinter;
    private final List<Printer> kitchenPrinters = new ArrayList<>();
    private final List<Printer> cloudLabelPrinters = new ArrayList<>();

    /**
     * Connects the receipt (kind 0) and label (kind 1) printers that the settings name, the network kitchen
     * printers (kind 3, by their printer uid) saved on the kitchen printer page and the stored cloud label
     * printers (print type 2; brand 4 writes pages, brand 5 labels), then reports the setup done.
     */
    public void start() {
        printers.remove(receiptPrinter);
        printers.remove(labelPrinter);
        printers.removeAll(kitchenPrinters);
        printers.removeAll(cloudLabelPrinters);
        receiptPrinter = labelPrinter = null;
        kitchenPrinters.clear();
        cloudLabelPrinters.clear();
        String receiptIp = app.vallador.SettingsStore.getReceiveReceiptIp();
        if (receiptIp != null && !receiptIp.isEmpty()) {
            receiptPrinter = connectNetwork(receiptIp, 0);
        }
        String labelIp = app.vallador.SettingsStore.getLabelPrinterIp();
        if (labelIp != null && !labelIp.isEmpty()) {
            labelPrinter = connectNetwork(labelIp, 1);
        }
        List<LocalUserPrinter> kitchen = new ArrayList<>(PrinterConfig.localUserPrinters);
        kitchen.add(PrinterConfig.generalKitchenPrinter);
        for (LocalUserPrinter saved : kitchen) {
            if (saved != null && saved.getDeviceType() == 0 && saved.getIp() != null && !saved.getIp().isEmpty()) {
                NetworkPrinter printer = connectNetwork(saved.getIp(), 3);
                printer.setUid(saved.getUserPrinter().getUid());
                kitchenPrinters.add(printer);
            }
        }
        if (deviceCallbacks != null) {
            for (SdkCloudPrinter cloud : deviceCallbacks.queryCloudPrinters("printType=?", new String[]{"2"})) {
                Printer printer = cloud.getBrand() == 5 ? new LabelXmlPrinter(cloud)
                        : cloud.getBrand() == 4 ? new PageXmlPrinter(cloud) : null;
                if (printer != null) {
                    cloudLabelPrinters.add(printer);
                    addPrinter(printer);
                }
            }
        }
        if (eventCallbacks != null) {
            eventCallbacks.notifyInit();
        }
    }

    /** Connects a network printer of the given kind at the address and keeps it. */
    public NetworkPrinter connectNetwork(String ip, int kind) {
        for (Printer printer : printers) {
            if (printer instanceof NetworkPrinter && printer.getKind() == kind
                    && ip.equals(((NetworkPrinter) printer).getPrinterIp())) {
                return (NetworkPrinter) printer;
            }
        }
        NetworkPrinter printer = new NetworkPrinter(kind, ip);
        addPrinter(printer);
        return printer;
    }

    /**
     * Reaches the Bluetooth printer of the given kind at the MAC address: it must be bonded to this
     * terminal's adapter. True when it is; false without an adapter, when it is off, or when the
     * device is not bonded.
     */
    public boolean connectBluetooth(String macAddress, int kind) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (macAddress == null || adapter == null || !adapter.isEnabled()) {
            logger.info("connectBluetooth", macAddress, kind, "no adapter");
            return false;
        }
        try {
            for (android.bluetooth.BluetoothDevice device : adapter.getBondedDevices()) {
                if (macAddress.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            logger.error("connectBluetooth", macAddress, e);
        }
        return false;
    }

    /** Prints the test page on the network printer at the address, without keeping the printer. */
    public void printTestPage(String ip, int kind) {
        NetworkPrinter printer = new NetworkPrinter(kind, ip);
        worker.execute(() -> {
            try {
                printer.print(new TestPrinter2());
            } catch (Exception e) {
                logger.error("printTestPage", ip, e);
            }
        });
    }

    /** True when the printer's specs take the job (a job of given lines by the class it prints as). */
    public boolean accepts(Printer printer, PrintJob job) {
        List<PrintItemSpec> specs = getPrintJobSpecs(printer, printer.getUid(), printer.getKind());
        if (specs == null) {
            return false;
        }
        Class<?> jobClass = job instanceof SimplePrintJob && ((SimplePrintJob) job).getJobClass() != null
                ? ((SimplePrintJob) job).getJobClass() : job.getClass();
        for (PrintItemSpec spec : specs) {
            if (spec.matches(jobClass, job.getPrinterUid())) {
                return true;
            }
        }
        return false;
    }

    private void dispatch(PrintJob job, int attempt) {
        List<Printer> targets = new ArrayList<>();
        for (Printer printer : printers) {
            if (accepts(printer, job)) {
                targets.add(printer);
            }
        }
        sendTo(job, targets, attempt);
    }

    private void sendTo(PrintJob job, List<Printer> targets, int attempt) {
        List<Printer> failed = new ArrayList<>();
        logger.notifyPrintStart();
        for (Printer printer : targets) {
            boolean ok;
            try {
                ok = printer.print(job);
            } catch (Exception e) {
                logger.error("print failed", job.getName(), printer.getShowName(), e);
                ok = false;
            }
            record(job, printer, ok);
            if (!ok) {
                failed.add(printer);
            }
        }
        logger.notifyPrintResult(failed.isEmpty() ? 1 : 0);
        if (!failed.isEmpty() && job.isRetryPrint() && attempt < PrinterConfig.printerRetryCount) {
            if (attempt + 1 >= PrinterConfig.printerRetryCount) {
                job.setRetryPrint(false);
            }
            worker.schedule(() -> sendTo(job, failed, attempt + 1), PrinterConfig.printerRetryInterval, TimeUnit.SECONDS);
        }
    }

    private void record(PrintJob job, Printer printer, boolean ok) {
        if (deviceCallbacks == null) {
            return;
        }
        PrintTaskEntity entity = new PrintTaskEntity();
        entity.setJobName(job.getName());
        entity.setPrinterUid(printer.getUid());
        entity.setPrinterName(printer.getShowName());
        entity.setStatus(ok ? 3 : 4);
        entity.setCreatedTime(System.currentTimeMillis());
        entity.setPrintLines(printer.getPrintedLines());
        deviceCallbacks.savePrintTask(entity);
    }
}
