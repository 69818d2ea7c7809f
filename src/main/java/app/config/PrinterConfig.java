/*
 * Holds printer, label and device settings as process-wide state: every member is a public static
 * field and there are no methods, so any class reads and writes these values directly and the last
 * write wins. Nothing here loads or saves them. Values start from the defaults in the
 * declarations, and unset fields start at Java's defaults of false, 0 or null. Some values appear
 * twice under different names, such as label width, height and gap, and each copy changes on its
 * own.
 */
package app.config;

import android.app.Application;
import android.bluetooth.BluetoothSocket;

import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.vo.LocalClientPrinter;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;
import cn.valririo.www.vo.SdkPrinterImage;
import cn.valririo.www.vo.SdkUserLabelPrinter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PrinterConfig {

    public static String portNameA;
    public static boolean linkedToPrinter;
    public static String portNameB;
    public static boolean toGoPrinterMode;
    public static String printerNameC;
    public static String printerNameD;
    public static boolean useFullOrderPrinter;
    public static boolean pauseToGo;
    public static boolean dingDanRetryError;
    public static boolean delayPrintTakeout;
    public static int labelPrinterType;
    public static boolean hardwareKnown;
    public static int connectionState;
    public static boolean hasRequestHardware;
    public static String identifier;
    public static boolean supportAntialiasing;
    public static String identifier2;
    public static boolean hasScreenPass;
    public static String connectionType;
    public static boolean printerConnected;
    public static String userId;
    public static String usbAddress;
    /**
     * These selector indices start at 0 and are kept separately per ticket kind, so changing the
     * receipt choice leaves the label and kitchen selections untouched.
     */
    public static int selectReceiptPrinter;
    public static int selectTakeReceiptPrinter;
    public static int selectWeightingPrinter;
    public static int selectLabelPrinter;
    public static int selectKitchenPrinter;
    public static boolean streamingDriver;
    public static boolean addBlankSpace;
    /**
     * A static reference keeps the Application reachable for the life of the process until the
     * field is cleared, and the same holds for the socket and services below.
     */
    public static Application application;
    public static SdkLabelPrintingTemplate labelTemplateA;
    /**
     * Starts null; a Gson instance must be assigned before any caller uses it.
     */
    public static Gson gson;
    public static SdkLabelPrintingTemplate labelTemplateB;
    /**
     * Both types are named by their fully qualified package paths, and both fields start null.
     */
    public static printer.PrinterManager printerService;
    public static SdkLabelPrintingTemplate labelTemplateC;
    public static device.DeviceService deviceService;
    public static SdkLabelPrintingTemplate labelTemplateD;
    public static BluetoothSocket bluetoothSocket;
    public static SdkLabelPrintingTemplate labelTemplateE;
    public static int ipPort;
    public static SdkLabelPrintingTemplate labelTemplateF;
    public static String ledPrinterName;
    public static String labelPrinterName;
    /**
     * Both separators default to a forward slash, matching Android file paths.
     */
    public static String pathSeparator = "/";
    public static String fileSeparator = "/";
    public static boolean kucunPrintable;
    /**
     * The default tag uses the underscore form rather than a hyphen.
     */
    public static String languageTag = "zh_CN";
    public static String bluetoothAddress;
    public static String bluetoothPrinterType;
    /**
     * 标签打印字体大小
     */
    public static int labelFontSize = 8;
    /**
     * 标签打印机纸张宽度（mm）
     */
    public static int labelWidthMm = 70;
    /**
     * 标签打印机纸张高度（mm）
     */
    public static int labelHeightMm = 70;
    public static int usePrinterType;
    public static boolean separateReceiptsSwitch;
    public static int labelPrintConnectType;
    public static boolean secondaryConnected;
    public static int hangingPrintConnectType;
    public static boolean usbGenericPrinter;
    public static boolean usbSerialPrinter;
    public static boolean linkedToWeighingPrinter;
    public static boolean linkedTransferWeighingPrinter;
    public static String ipAddress;
    public static LocalUserPrinter localUserPrinter;
    public static String deviceId;
    public static String host;
    public static boolean bluetoothEnabled;
    /**
     * Unlike the device lists that follow, this list starts null, so callers must check it before
     * iterating.
     */
    public static List<SdkPrinterImage> printerImages;
    /**
     * Capacity 4 is only an initial sizing hint, and the lists grow past it. They start empty and
     * are never null.
     */
    public static List<SdkUsbInfo> usbDevices = new ArrayList<>(4);
    public static List<SdkUsbInfo> extraUsbDevices = new ArrayList<>(4);
    public static List<BleDeviceExt> bleDevices = new ArrayList<>(4);
    public static int labelPrintType = 0;
    /**
     * The paper width is kept as text with its unit, for example "58mm", not as a number.
     */
    public static String paperWidth = "58mm";
    public static boolean twoPrinterMode = false;
    public static boolean transferMode = false;
    public static boolean onlineOrderOpen = false;
    /**
     * Each of the print-times counts starts at 1, so every job prints once until it is changed.
     */
    public static int globalLabelPrintTimes = 1;
    public static int multifunction = 1;
    public static int multifunctionCount = 1;
    public static boolean printerPoolShared = false;
    public static int secondaryScreenPrintMode = 1;
    /**
     * The retry count and interval are plain numbers with no unit fixed here.
     */
    public static int printerRetryCount = 40;
    public static int printerRetryInterval = 30;
    public static int dingDanRetryCount = 2;
    /**
     * Device-file paths for serial printers; they are only strings here, and nothing checks that
     * the files exist.
     */
    public static String serialPrinterPath = "/dev/ttySerialPrinter";
    public static String serialLabelPrinterPath = "/dev/ttySerialLabelPrinter";
    public static boolean serialPrinterConnect = false;
    /**
     * Capacity 0 means the backing array is allocated on the first add.
     */
    public static List<LocalUserPrinter> localUserPrinters = new ArrayList<>(0);
    public static List<SdkUserLabelPrinter> userLabelPrinters = new ArrayList<>(0);
    public static List<LocalClientPrinter> clientPrinters = new ArrayList<>(0);
    /**
     * Explicitly null, the same as the default for an unassigned String.
     */
    public static String serviceId = null;
    public static boolean isPrinterFirst = true;
    public static int printCount = 0;
    /**
     * Fixed float factors; nothing in this class applies them.
     */
    public static float widthRatio = 0.935f;
    public static float heightRatio = 1.7143f;
    /**
     * Receipt and kitchen printing start enabled, while the flags that follow start false until
     * set.
     */
    public static boolean receiptPrinterEnabled = true;
    public static boolean kitchenPrinterEnabled = true;
    public static boolean appModeOne;
    public static boolean appModeThree;
    public static boolean autoCutEnabled;
    public static boolean beepEnabled;
    public static boolean debugEnabled;
    public static boolean deliveryNarrowPaper;
    public static boolean dualScreenDevice;
    public static boolean escPosCompatible;
    public static boolean f700Device;
    public static boolean fileLogEnabled;
    public static boolean iMachineAp02;
    public static boolean kitchenPrintEnabled;
    public static boolean labelAutoCut;
    public static boolean labelPrinterEnabled;
    public static boolean labelRotate;
    public static boolean landiErpDevice;
    public static boolean noAutoWrap;
    public static boolean noLineWrap;
    public static boolean openDrawerEnabled;
    public static boolean printBarcode;
    public static boolean printExtraInfo;
    public static boolean printPendingRefunds;
    public static boolean printQrCode;
    public static boolean printRemark;
    public static boolean printSerialNumber;
    public static boolean receiptNarrowPaper;
    public static boolean remotePrintEnabled;
    public static boolean selfRetail;
    public static boolean selfServiceMode;
    public static boolean serialPortFlowControl;
    public static boolean specialUsbDevice;
    public static boolean sunmiRkDevice;
    public static boolean supportedDevice;
    public static boolean tableNarrowPaper;
    public static boolean tablePrintEnabled;
    public static boolean takeoutPrintEnabled;
    public static boolean traceEnabled;
    public static boolean usbEnabled;
    public static boolean useCustomHost;
    public static boolean useLocalPrint;
    public static int appointmentPrintTimes = 1;
    public static int hangTicketPrintTimes = 1;
    public static int printTimes = 1;
    public static int reprintTimes = 1;
    /**
     * Both baud rates default to 9600, a common serial speed.
     */
    public static int heightBaudRate = 9600;
    public static int widthBaudRate = 9600;
    public static int firstPrinterSetting;
    public static int secondPrinterSetting;
    public static int thirdPrinterSetting;
    public static int fourthPrinterSetting;
    public static int kitchenPrinterMode;
    public static int receiptPrintMode;
    public static int labelPrintMode;
    /**
     * Density, copies and the label size, gap and template values below have non-zero defaults,
     * while offsets and margins start at 0.
     */
    public static int printDensity = 8;
    public static int labelCopies = 1;
    /**
     * Label width, height and gap default to 40, 30 and 2. They are separate from labelWidthMm and
     * labelHeightMm above, which default to 70.
     */
    public static int labelGap = 2;
    public static int labelHeight = 30;
    public static int labelWidth = 40;
    public static int labelLeftOffset;
    public static int labelTopOffset;
    public static int labelMarginLeft;
    public static int labelMarginTop;
    public static int labelOffset;
    public static int labelOffsetX;
    public static int labelOffsetY;
    public static int labelPageLength;
    /**
     * By default the template size and gap match labelWidth, labelHeight and labelGap, but they
     * are independent fields.
     */
    public static int labelTemplateWidth = 40;
    public static int labelTemplateHeight = 30;
    public static int labelTemplateGap = 2;
    public static int labelTemplateDirection;
    public static int labelTemplateOffset;
    public static int serialPortIndex;
    public static String firstPrinterPath;
    public static String secondPrinterPath;
    public static String thirdPrinterPath;
    public static String fourthPrinterPath;
    /**
     * Starts as an empty string, while the other address and host fields start null, so an unset
     * value looks different from field to field.
     */
    public static String ipPrinterAddress = "";
    public static String portName;
    public static String primaryHost;
    public static String secondaryHost;
    public static String printerAddress;
    public static String printerName;
    public static String labelTemplateName;
    /**
     * Starts null and is not tied to localUserPrinter or to the localUserPrinters list.
     */
    public static LocalUserPrinter generalKitchenPrinter;
}
