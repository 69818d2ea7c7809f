/*
 * Fills PrinterConfig's static fields from the login state, SettingsStore, AppConfig, string
 * resources and several DAOs. It then installs the PrinterManager callbacks that the printer layer
 * calls back into for job lists, ticket text, persistence, bus events, logging, files, images and
 * barcodes. refreshUsbDevices rebuilds RamStatic.usbDevices from the device table and the attached
 * devices, and initPrinterConfig copies that list reference into PrinterConfig, so the refresh has
 * to run first for the copy to be current. initPrinterConfig can be called again: every call
 * re-copies the settings, but the callback objects are created only on the first call that gets
 * past the printerService check.
 */
package app.config;

import printer.LogSink;
import log.Logger;
import printer.PrinterBarcodeCallbacks;
import printer.PrinterDeviceCallbacks;
import printer.PrinterEventCallbacks;
import printer.PrinterFileCallbacks;
import printer.PrinterImageCallbacks;
import printer.PrinterManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.TransferReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.ProductRequestPrintJob;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import cn.valririo.www.hardware.printer.oject.NeedleReceiptJob;
import cn.valririo.www.hardware.printer.oject.PrintOrderPrintJob;
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter;
import cn.valririo.www.hardware.printer.oject.CashierReportPrintJob;
import cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter;
import cn.valririo.www.hardware.printer.oject.WebOrderReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.HandoverReceipt;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TicketProductsPrinter;
import cn.valririo.www.hardware.printer.oject.ReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.CashierTicketPrinter;
import cn.valririo.www.hardware.printer.oject.PromotionCouponPrinter;
import cn.valririo.www.hardware.printer.oject.RefundTicketPrinter;
import cn.valririo.www.hardware.printer.oject.ProductSummaryPrinter;
import cn.valririo.www.hardware.printer.oject.ReceiptTemplatePrinter;
import cn.valririo.www.hardware.printer.oject.TestPrinter;
import cn.valririo.www.hardware.printer.oject.CheckListPrinter;
import cn.valririo.www.hardware.printer.oject.ShelfLabelPrinter;
import cn.valririo.www.hardware.printer.oject.ExpressLabelJob;
import cn.valririo.www.hardware.printer.oject.TableOrderQrPrinter;
import cn.valririo.www.hardware.printer.oject.MemberCardPrinter;
import cn.valririo.www.hardware.printer.oject.KitchenItemPrinter;
import cn.valririo.www.hardware.printer.oject.TestLabelPrinter;
import cn.valririo.www.hardware.printer.oject.h5.WebTemplateJob;
import cn.valririo.www.hardware.printer.oject.OrderInfoPrinter;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrint;
import cn.valririo.www.hardware.printer.oject.TextPrint;
import cn.valririo.www.hardware.printer.oject.PrebuiltStringPrinter;
import cn.valririo.www.hardware.printer.oject.ProduceOrderPrint;
import cn.valririo.www.hardware.printer.oject.TicketPrintJob;
import cn.valririo.www.hardware.printer.oject.StockCheckPrintJob;
import cn.valririo.www.hardware.printer.oject.PassProductReceiptJob;
import cn.valririo.www.hardware.printer.oject.DepositReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TicketPrinterNoDrawer;
import cn.valririo.www.hardware.printer.oject.PrepaidCardPrinter;
import cn.valririo.www.hardware.printer.oject.ExpenseReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.DiscardReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter3;
import cn.valririo.www.hardware.printer.oject.FlowReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.KitchenRefundReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.QueueNumberPrinter;
import cn.valririo.www.hardware.printer.oject.CardRechargeReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TableExchangeReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.AppointmentPrintJob;
import cn.valririo.www.hardware.printer.oject.ShiftHandoverPrinter;
import cn.valririo.www.hardware.printer.oject.ProductReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.SaleStatisticsPrinter;
import cn.valririo.www.hardware.printer.oject.ProductRequestPrinter;
import cn.valririo.www.hardware.printer.oject.LabelTemplateJob;
import cn.valririo.www.hardware.printer.oject.SmartLabelTemplateJob;
import cn.valririo.www.hardware.printer.oject.StockDeliveryReceipt;
import cn.valririo.www.hardware.printer.oject.DebtRepaymentReceipt;
import cn.valririo.www.hardware.printer.oject.MultiProductQrReceipt;
import cn.valririo.www.hardware.printer.oject.StoreNotificationReceipt;
import cn.valririo.www.hardware.printer.oject.CashierSummaryPrinter;
import cn.valririo.www.hardware.printer.oject.PackageLabelItem;
import cn.valririo.www.hardware.printer.oject.OutboundReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.ProductLabelPrinter2;
import cn.valririo.www.hardware.printer.oject.SeparateProductPrintStrings;
import cn.valririo.www.hardware.printer.oject.DailySummaryPrinter;
import cn.valririo.www.hardware.printer.oject.PassProductPrinter;
import cn.valririo.www.hardware.printer.oject.ServiceChargePrinter;
import cn.valririo.www.hardware.printer.oject.PetProtocolJob;
import cn.valririo.www.hardware.printer.oject.SortingTaskPrinter;
import cn.valririo.www.hardware.printer.oject.TicketPrintJob2;
import cn.valririo.www.hardware.printer.oject.QueueTicketJob;
import cn.valririo.www.hardware.printer.oject.SyncFlowPrintJob;
import cn.valririo.www.hardware.printer.oject.PointExchangeReceiptJob;
import cn.valririo.www.hardware.printer.oject.SimplePrintJob;
import cn.valririo.www.hardware.printer.oject.PendingOrderReceiptJob;
import cn.valririo.www.hardware.printer.oject.GiftCardPrinter;
import cn.valririo.www.hardware.printer.oject.ScalePrinter;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter2;
import cn.valririo.www.hardware.printer.oject.ProductLabelPrinter;
import cn.valririo.www.hardware.printer.oject.AppointmentReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.CouponPrinter;
import cn.valririo.www.hardware.printer.oject.GiftPackagePrinter;
import cn.valririo.www.hardware.printer.oject.IcbcTicketPrint;
import cn.valririo.www.hardware.printer.oject.CustomerRechargePrintJob;
import cn.valririo.www.hardware.printer.oject.ProductionWeightPrinter;
import cn.valririo.www.hardware.printer.oject.RechargeInvoicePrinter;
import cn.valririo.www.hardware.printer.oject.CustomerUpgradePrintJob;
import cn.valririo.www.hardware.printer.oject.PromotionCouponPrinter2;
import cn.valririo.www.hardware.printer.oject.PrintSettings;
import cn.valririo.www.hardware.printer.oject.KitchenCheckPrinter;
import cn.valririo.www.hardware.printer.oject.PrintTaskEntity;
import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.KitchenOrder;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.mo.SdkPrinterJob;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.DeviceEvent;
import cn.valririo.www.otto.InitEvent;
import cn.valririo.www.otto.OpenDrawerEvent;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.otto.ToastEvent;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.TextUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.UsbUtil;
import cn.valririo.www.vo.LocalClientPrinter;
import cn.valririo.www.vo.SdkUser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.client.android.encode.QuickEANEncoder;
import com.google.zxing.client.android.encode.QuickQRcodeEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import app.vallador.IcbcClient;
import app.vallador.OperateLogHelper;
import app.vallador.SettingsStore;

import customer.CustomerManager;

import dao.BleDeviceDao;
import app.db.CloudPrinterDao;
import dao.ClientPrinterDao;
import dao.PrintJobDao;
import app.db.PrintTaskDao;
import app.db.PrinterDao;
import app.db.TableUserPrinter;
import dao.UserLabelPrinterDao;

import api.ApiConfig;
import task.TaskExecutor;


import print.receipt.AbstractEscPrinter;
import print.receipt.BusinessPeriodPrintJob;
import print.receipt.DeliveryTimeChangePrintJob;
import print.receipt.LabelPrinterBase;
import print.receipt.OrderDeliveryPrintJob;
import print.receipt.OrderSourceNoticePrintJob;
import print.receipt.PrepareNotePrintJob;
import print.receipt.PrintBatchJob;
import print.receipt.PrintItemSpec;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import print.receipt.ProductSaleReportPrinter;
import print.receipt.TemplatePrinterBase;

import printjob.MemberBalancePrintJob;
import printjob.MemberConsumePrintJob;
import printjob.MemberPointPrintJob;
import cn.valririo.www.hardware.printer.oject.RechargeReceipt;
import cn.valririo.www.hardware.printer.oject.PrintReturnCardObject;

import tagCache.ImageCompressor;
import tagCache.ImageEncoder;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges app settings, DAOs and the event bus to the printer layer through PrinterConfig's static
 * fields and PrinterManager's static callbacks. Both methods depend on RamStatic.loginAccount being set
 * and valid.
 */
public class PrinterConfigInit {
    /**
     * Builds a new RamStatic.usbDevices list with the saved device rows first, followed by each
     * attached device that does not equal any saved row. Example: after detached rows are deleted,
     * saved [A, B] and attached [B, C] give [A, B, C]. Without a valid login, the device table is
     * not touched.
     */
    public static void refreshUsbDevices() {
        // Read once before the branch so that both paths work from the same snapshot of attached
        // devices.
        List<SdkUsbInfo> usbDevices = ManagerApp.usbHelper.getUsbInfos();

        if (RamStatic.loginAccount != null && RamStatic.loginAccount.isCorrect()) {
            // Detached devices are deleted by vendor and name before the table is queried, so the
            // query that follows no longer returns them.
            List<SdkUsbInfo> invalidDevices = ManagerApp.usbHelper.getDetachedUsbInfos();

            for (SdkUsbInfo info : invalidDevices) {
                PrinterDao.getInstance().deleteByVendorAndName(info);
            }

            List<SdkUsbInfo> savedDevices = PrinterDao.getInstance().query(null, null);
            // A new list replaces the old reference instead of clearing it. Any holder of the
            // previous list, including PrinterConfig.usbDevices, keeps the old contents until
            // initPrinterConfig assigns the field again.
            RamStatic.usbDevices = new ArrayList<>();
            RamStatic.usbDevices.addAll(savedDevices);

            // When nothing is attached, the list holds only the saved rows.
            if (CollectionUtil.isNotEmpty(usbDevices)) {
                if (CollectionUtil.isNotEmpty(savedDevices)) {
                    // The match relies on SdkUsbInfo.equals, and a device counts as saved if any
                    // saved row equals it. The inner loop does not break, so every saved row is
                    // compared even after a hit.
                    for (SdkUsbInfo newDevice : usbDevices) {
                        boolean exists = false;
                        for (SdkUsbInfo existDevice : savedDevices) {
                            if (newDevice.equals(existDevice)) {
                                exists = true;
                            }
                        }
                        if (!exists) {
                            RamStatic.usbDevices.add(newDevice);
                        }
                    }
                } else {
                    // With no saved rows, every attached device is appended as it comes, without
                    // any check for duplicates among the attached devices themselves.
                    RamStatic.usbDevices.addAll(usbDevices);
                }
            }
        } else {
            // Without a valid login, an existing list is kept exactly as it is. A list is created
            // only when none exists yet.
            if (RamStatic.usbDevices == null) {
                RamStatic.usbDevices = new ArrayList<>();
                List<SdkUsbInfo> sdkUsbInfos = ManagerApp.usbHelper.getUsbInfos();
                if (sdkUsbInfos != null) {
                    RamStatic.usbDevices.addAll(usbDevices);
                }
            }
        }

    }

    /**
     * Sets application and gson on every call. Everything else, including installing the
     * callbacks, happens only while RamStatic.loginAccount is non-null and isCorrect() returns
     * true. Without a login the earlier field values and callbacks stay in place.
     */
    public static void initPrinterConfig() {
        PrinterConfig.application = ManagerApp.getInstance();
        PrinterConfig.gson = GsonUtil.getGson();
        if (RamStatic.loginAccount != null && RamStatic.loginAccount.isCorrect()) {
            // 系统配置
            PrinterConfig.localUserPrinters = TableUserPrinter.getInstance().getAll();
            // The printer lists are re-read from their DAOs on each call. The PrinterManager
            // callbacks read PrinterConfig.clientPrinters when they run, so calling this method
            // again also refreshes the uid lookup done by hasPrinterUid.
            PrinterConfig.localUserPrinter = TableUserPrinter.getInstance().getDefault();
            PrinterConfig.generalKitchenPrinter = TableUserPrinter.getInstance().getGeneralKitchenPrinter();
            PrinterConfig.userLabelPrinters = UserLabelPrinterDao.getInstance().query(null, null);
            PrinterConfig.clientPrinters = ClientPrinterDao.instance.query(null, null);
            PrinterConfig.deviceService = ManagerApp.deviceService;
            PrinterConfig.deviceId = RamStatic.deviceId;
            PrinterConfig.bluetoothAddress = RamStatic.loginAccount.getAccount();
            PrinterConfig.usbAddress = RamStatic.loginAccount.getPassword();
            PrinterConfig.pathSeparator = IcbcClient.pathSeparator;
            PrinterConfig.fileSeparator = IcbcClient.fileSeparator;
            PrinterConfig.languageTag = AppConfig.languageTag;
            PrinterConfig.labelFontSize = ApiConfig.labelFontSize;
            PrinterConfig.labelWidthMm = ApiConfig.labelWidthMm;

            // A stored density of 0 counts as unset and falls back to 8. Example: stored 0 gives
            // 8, stored 12 gives 12.
            int speed = SettingsStore.getPrintDensity();
            if (speed == 0) {
                PrinterConfig.printDensity = 8;
            } else {
                PrinterConfig.printDensity = speed;
            }

            // The variable is reused to hold a position in printer_speeds. It must be a valid
            // index, and its entry must be either the no_speed_limit text or an integer string;
            // otherwise the lookup or parse throws and the callbacks below are never installed.
            speed = SettingsStore.getPrinterSpeedIndex();
            String[] printerSpeeds = ManagerApp.getInstance().getResources().getStringArray(R.array.printer_speeds);
            String speedStr = printerSpeeds[speed];

            // The entry is compared with the localized no_speed_limit string. Example: an entry
            // equal to that string gives Integer.MAX_VALUE, and an entry "50" gives 50.
            if (ManagerApp.getInstance().getString(R.string.no_speed_limit).equals(speedStr)) {
                PrinterConfig.labelHeightMm = Integer.MAX_VALUE;
            } else {
                PrinterConfig.labelHeightMm = Integer.parseInt(speedStr);
            }

            // Both stored indexes point into the same baudrate_values array, and each entry is
            // parsed as an int. Example: width index 2 and height index 0 give the integers
            // written at positions 2 and 0 of that array.
            String[] baudRates = ManagerApp.getInstance().getResources().getStringArray(R.array.baudrate_values);
            int widthBaudrateIndex = SettingsStore.getWidthBaudRateIndex();
            int heightBaudrateIndex = SettingsStore.getHeightBaudRateIndex();
            PrinterConfig.widthBaudRate = Integer.parseInt(baudRates[widthBaudrateIndex]);
            PrinterConfig.heightBaudRate = Integer.parseInt(baudRates[heightBaudrateIndex]);

            PrinterConfig.usbEnabled = ManagerApp.usbHelper.isUsbEnabled();
            // The model string is read once per call. The hasCashBox callback captures the value
            // from the call that installed it, not from later calls.
            String device = ClickUtil.getDeviceModel();
            // AppConfig.company must be non-null here and in the other channel checks that call
            // methods on it. The board match ignores case, but the channel match does not.
            PrinterConfig.sunmiRkDevice = AppConfig.company.equals("sunmi") && ("rk3368".equalsIgnoreCase(device) || "rk3288".equalsIgnoreCase(device));
            PrinterConfig.appModeThree = AppConfig.appMode == 3;
            // True when any one of three conditions holds. Example: appMode 1 gives true; appMode
            // 0 with cloudPrinterCount 0 and cloud printing off gives true; appMode 4 with two
            // cloud printers, cloud printing on and kitchen printer mode 1 gives false.
            PrinterConfig.useLocalPrint = (AppConfig.appMode != 0 && AppConfig.appMode != 4)
                    || (AppConfig.cloudPrinterCount == 0 && !AppConfig.cloudPrinterEnabled)
                    || SettingsStore.getKitchenPrinterMode() == 0;

            // Needs the hardware-device flag and an exact, case-sensitive company match.
            PrinterConfig.landiErpDevice = AppConfig.hardwareDevice && AppConfig.company.equals("landiERP");
            PrinterConfig.appModeOne = AppConfig.appMode == 1;
            PrinterConfig.ipAddress = SettingsStore.getIpAddress();
            PrinterConfig.primaryHost = SettingsStore.getPrimaryHost();
            PrinterConfig.secondaryHost = SettingsStore.getSecondaryHost();
            PrinterConfig.useCustomHost = AppConfig.useCustomHost;
            PrinterConfig.receiptPrinterEnabled = SettingsStore.getReceiptPrinterEnabled();
            PrinterConfig.printerAddress = SettingsStore.getPrinterAddress();
            PrinterConfig.printerName = SettingsStore.getPrinterName();
            PrinterConfig.portName = SettingsStore.getPortName();
            PrinterConfig.receiptPrintMode = SettingsStore.getReceiptPrintMode();
            PrinterConfig.labelPrintMode = SettingsStore.getLabelPrintMode();

            PrinterConfig.firstPrinterPath = SettingsStore.getFirstPrinterPath();
            PrinterConfig.secondPrinterPath = SettingsStore.getSecondPrinterPath();
            PrinterConfig.thirdPrinterPath = SettingsStore.getThirdPrinterPath();
            PrinterConfig.fourthPrinterPath = SettingsStore.getFourthPrinterPath();

            // Only the four fixed slots 0 to 3 are copied here. Per-printer lookups by uid go
            // through the getPrinterSetting callback instead.
            PrinterConfig.firstPrinterSetting = SettingsStore.getPrinterSetting(0);
            PrinterConfig.secondPrinterSetting = SettingsStore.getPrinterSetting(1);
            PrinterConfig.thirdPrinterSetting = SettingsStore.getPrinterSetting(2);
            PrinterConfig.fourthPrinterSetting = SettingsStore.getPrinterSetting(3);
            PrinterConfig.kitchenPrinterMode = SettingsStore.getKitchenPrinterMode();
            PrinterConfig.escPosCompatible = AppConfig.escPosCompatible;
            PrinterConfig.debugEnabled = AppConfig.debugEnabled;
            PrinterConfig.traceEnabled = AppConfig.traceEnabled;
            PrinterConfig.fileLogEnabled = AppConfig.fileLogEnabled;
            PrinterConfig.paperWidth = AppConfig.paperWidth;
            PrinterConfig.autoCutEnabled = AppConfig.autoCutEnabled;
            PrinterConfig.beepEnabled = AppConfig.beepEnabled;
            PrinterConfig.openDrawerEnabled = AppConfig.openDrawerEnabled;
            PrinterConfig.supportedDevice = DeviceUtil.isSupported();
            PrinterConfig.labelTemplateName = AppConfig.labelTemplateName;
            PrinterConfig.labelTemplateWidth = AppConfig.labelTemplateWidth;
            PrinterConfig.labelTemplateHeight = AppConfig.labelTemplateHeight;
            PrinterConfig.labelTemplateGap = AppConfig.labelTemplateGap;
            PrinterConfig.labelTemplateDirection = AppConfig.labelTemplateDirection;
            PrinterConfig.labelTemplateOffset = AppConfig.labelTemplateOffset;
            // This copies the list reference, not the items, so PrinterConfig and RamStatic share
            // the same list until refreshUsbDevices replaces RamStatic's list.
            PrinterConfig.usbDevices = RamStatic.usbDevices;
            PrinterConfig.bleDevices = RamStatic.bleDevices;
            PrinterConfig.kitchenPrintEnabled = AppConfig.kitchenPrintEnabled;
            PrinterConfig.labelPrinterEnabled = AppConfig.labelPrinterEnabled;

            PrinterConfig.tablePrintEnabled = AppConfig.tablePrintEnabled;
            PrinterConfig.takeoutPrintEnabled = AppConfig.takeoutPrintEnabled;
            // The stored index is zero-based. Example: index 0 gives 1 copy, and index 2 gives 3
            // copies.
            PrinterConfig.labelCopies = AppConfig.labelCopiesIndex + 1;
            PrinterConfig.labelRotate = AppConfig.labelRotate;
            PrinterConfig.labelOffsetX = AppConfig.labelOffsetX;
            PrinterConfig.labelOffsetY = AppConfig.labelOffsetY;
            PrinterConfig.labelMarginLeft = AppConfig.labelMarginLeft;
            PrinterConfig.labelMarginTop = AppConfig.labelMarginTop;
            PrinterConfig.labelOffset = AppConfig.labelOffset;
            PrinterConfig.remotePrintEnabled = AppConfig.remotePrintEnabled;
            PrinterConfig.printerImages = RamStatic.printerImages;
            PrinterConfig.iMachineAp02 = "iMachineAP02".equalsIgnoreCase(AppConfig.company);
            // True for any of the six company names, compared without regard to case.
            PrinterConfig.selfRetail = "selfRetail".equalsIgnoreCase(AppConfig.company)
                    || "abcpSelfRetail".equalsIgnoreCase(AppConfig.company)
                    || "zspotSelfRetail".equalsIgnoreCase(AppConfig.company)
                    || "guoquanSelfRetail".equalsIgnoreCase(AppConfig.company)
                    || "elc".equalsIgnoreCase(AppConfig.company)
                    || "selfhelpH5".equalsIgnoreCase(AppConfig.company);

            PrinterConfig.selfServiceMode = AppConfig.selfServiceEnabled;
            // Any one condition is enough: manufacturer neostra, model imin, company imin or yimin
            // (all ignoring case), a company name starting with valririoYimin (case-sensitive),
            // AppConfig.isIminDevice(), or Android R or later together with company kybiopos.
            PrinterConfig.specialUsbDevice = Build.MANUFACTURER.equalsIgnoreCase("neostra")
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppConfig.company.equalsIgnoreCase("kybiopos"))
                    || device.equalsIgnoreCase("imin")
                    || AppConfig.company.equalsIgnoreCase("imin")
                    || AppConfig.company.equalsIgnoreCase("yimin")
                    || AppConfig.company.startsWith("valririoYimin")
                    || AppConfig.isIminDevice();
            // The model check is a case-sensitive substring test for F700, while the company check
            // ignores case.
            PrinterConfig.f700Device = device.contains("F700")
                    || AppConfig.company.equalsIgnoreCase("ejtone");

            PrinterConfig.dualScreenDevice = DeviceUtil.isDualScreen();
            PrinterConfig.printExtraInfo = AppConfig.printExtraInfo;
            PrinterConfig.printSerialNumber = AppConfig.printSerialNumber;
            PrinterConfig.printBarcode = AppConfig.printBarcode;
            PrinterConfig.printQrCode = AppConfig.printQrCode;
            PrinterConfig.printRemark = AppConfig.printRemark;
            PrinterConfig.serialPortIndex = SettingsStore.getSerialPortIndex();
            PrinterConfig.serialPortFlowControl = SettingsStore.getSerialPortFlowControl();

            // 避免每次调用后多次初始化
            if (PrinterConfig.printerService != null) {
                // Returning here skips every callback assignment below, while the fields above
                // have already been refreshed. Because the callbacks read PrinterConfig fields
                // such as receiptPrintMode, kitchenPrinterMode, fileLogEnabled and sunmiRkDevice
                // when they run, they pick up the new values anyway. Only printerService is
                // checked, so the other callback fields are expected to have been set in the same
                // earlier call.
                return;
            }

            // Gives the printer layer its job-spec tables, ticket header and footer lines,
            // per-printer settings and BLE device storage.
            PrinterConfig.printerService = new PrinterManager() {

                // Returns false for a uid of zero or less, or when there are no client printers.
                // Otherwise it skips null entries and entries with no client printer, and returns
                // true on the first entry whose client printer uid equals the target.
                private boolean hasPrinterUid(long targetUid) {

                    if (targetUid <= 0 || CollectionUtil.isEmpty(PrinterConfig.clientPrinters)) {
                        return false;
                    }

                    for (LocalClientPrinter localClientPrinter : PrinterConfig.clientPrinters) {
                        if (null != localClientPrinter && null != localClientPrinter.getClientPrinter()
                                && localClientPrinter.getClientPrinter().getUid() == targetUid
                        ) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                @Nullable
                public List<PrintItemSpec> getPrintJobSpecs(Printer printer, long targetUid, int printType) {
                    List<PrintItemSpec> list = new ArrayList<>(16);
                    // ESC printers use the print-type table below. All other printers are matched
                    // by their printer class further down.
                    if (printer instanceof AbstractEscPrinter) {
                        // only print type 3 keeps the target printer uid
                        long printerUid = printType == 3 ? targetUid : 0L;
                        // For type 0 and a uid that belongs to a known client printer, six specs
                        // are returned at once. Example: printType 0 with targetUid 7 present in
                        // clientPrinters gives six specs, all with uid 0, because only type 3
                        // keeps the uid.
                        if (printType == 0 && hasPrinterUid(targetUid)) {
                            list.add(new PrintItemSpec(TicketReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(WebOrderReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(DiscardReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(TicketPrintJob2.class, printerUid));
                            list.add(new PrintItemSpec(PrintOrderPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(PendingOrderReceiptJob.class, printerUid));
                            return list;
                        }
                        // Types 1, 2, 3 and 5 each get a short fixed list. Type 0 without a
                        // matching client printer, and any other value, falls through to the full
                        // list.
                        if (printType == 1) {
                            list.add(new PrintItemSpec(TicketPrintJob2.class, printerUid));
                        } else if (printType == 2) {
                            list.add(new PrintItemSpec(WebOrderReceiptPrinter.class, printerUid));
                        } else if (printType == 3) {
                            // Example: printType 3 with targetUid 7 gives the kitchen ticket and
                            // table exchange specs, both bound to uid 7.
                            list.add(new PrintItemSpec(KitchenTicketPrinter.class, printerUid));
                            list.add(new PrintItemSpec(TableExchangeReceiptPrinter.class, printerUid));
                        } else if (printType == 5) {
                            list.add(new PrintItemSpec(DepositReceiptPrinter.class, printerUid));
                        } else {
                            // This branch is reached only when printType is not 3, so printerUid
                            // is always 0 here. The entries written with 0L below therefore carry
                            // the same uid as the rest.
                            list.add(new PrintItemSpec(GiftCardPrinter.class, printerUid));
                            list.add(new PrintItemSpec(HandoverReceipt.class, printerUid));
                            list.add(new PrintItemSpec(TicketPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(SyncFlowPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(ScalePrinter.class, printerUid));
                            list.add(new PrintItemSpec(ProductRequestPrinter.class, printerUid));
                            list.add(new PrintItemSpec(TicketReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(TicketProductsPrinter.class, printerUid));
                            list.add(new PrintItemSpec(ReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(ProductSummaryPrinter.class, printerUid));
                            list.add(new PrintItemSpec(NeedleReceiptJob.class, printerUid));
                            list.add(new PrintItemSpec(StockCheckPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(PassProductPrinter.class, printerUid));
                            list.add(new PrintItemSpec(SaleStatisticsPrinter.class, printerUid));
                            list.add(new PrintItemSpec(FlowReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(ExpenseReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(CashierSummaryPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PromotionCouponPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PassProductReceiptJob.class, printerUid));
                            list.add(new PrintItemSpec(TicketReceiptPrinter2.class, printerUid));
                            list.add(new PrintItemSpec(ReceiptTemplatePrinter.class, printerUid));
                            list.add(new PrintItemSpec(WebTemplateJob.class, printerUid));
                            list.add(new PrintItemSpec(MemberCardPrinter.class, printerUid));
                            list.add(new PrintItemSpec(AppointmentReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(CouponPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PetProtocolJob.class, printerUid));
                            list.add(new PrintItemSpec(TransferReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(QueueTicketJob.class, printerUid));
                            list.add(new PrintItemSpec(DiscardReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(ProduceOrderPrint.class, printerUid));
                            list.add(new PrintItemSpec(GiftPackagePrinter.class, printerUid));
                            list.add(new PrintItemSpec(IcbcTicketPrint.class, printerUid));
                            list.add(new PrintItemSpec(TextPrint.class, printerUid));
                            list.add(new PrintItemSpec(CustomerRechargePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(ProductionWeightPrinter.class, printerUid));
                            list.add(new PrintItemSpec(RechargeInvoicePrinter.class, printerUid));
                            list.add(new PrintItemSpec(StoreNotificationReceipt.class, printerUid));
                            list.add(new PrintItemSpec(ServiceChargePrinter.class, printerUid));
                            list.add(new PrintItemSpec(SortingTaskPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PointExchangeReceiptJob.class, printerUid));
                            list.add(new PrintItemSpec(TestPrinter.class, printerUid));
                            list.add(new PrintItemSpec(OutboundReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(AppointmentPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(CustomerUpgradePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(CheckListPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PrintOrderPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(KitchenRefundReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(SeparateProductPrintStrings.class, printerUid));
                            list.add(new PrintItemSpec(CardRechargeReceiptPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PromotionCouponPrinter2.class, printerUid));
                            list.add(new PrintItemSpec(DebtRepaymentReceipt.class, printerUid));
                            list.add(new PrintItemSpec(RechargeReceipt.class, printerUid));
                            list.add(new PrintItemSpec(MemberConsumePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(PrintReturnCardObject.class, printerUid));
                            list.add(new PrintItemSpec(MemberPointPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(MemberBalancePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(ProductSaleReportPrinter.class, printerUid));
                            list.add(new PrintItemSpec(KitchenItemPrinter.class, printerUid));
                            list.add(new PrintItemSpec(DeliveryTimeChangePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(RefundTicketPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PrepaidCardPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PrebuiltStringPrinter.class, printerUid));
                            list.add(new PrintItemSpec(TicketReceiptPrinter3.class, printerUid));
                            list.add(new PrintItemSpec(TicketPrinterNoDrawer.class, printerUid));
                            list.add(new PrintItemSpec(ShiftHandoverPrinter.class, printerUid));
                            list.add(new PrintItemSpec(PendingOrderReceiptJob.class, printerUid));
                            list.add(new PrintItemSpec(OrderDeliveryPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(PrepareNotePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(OrderSourceNoticePrintJob.class, printerUid));
                            list.add(new PrintItemSpec(ProductRequestPrintJob.class, printerUid));
                            list.add(new PrintItemSpec(DrawerOpenReceipt.class, 0L));
                            list.add(new PrintItemSpec(CashierReportPrintJob.class, 0L));
                            list.add(new PrintItemSpec(BusinessPeriodPrintJob.class, 0L));
                            list.add(new PrintItemSpec(AdvancedDrawerPrinter.class, 0L));
                            list.add(new PrintItemSpec(CashierTicketPrinter.class, 0L));
                            list.add(new PrintItemSpec(DailySummaryPrinter.class, 0L));
                            list.add(new PrintItemSpec(PrintSettings.class, 0L));
                            list.add(new PrintItemSpec(TableOrderQrPrinter.class, 0L));
                            // With receipt print mode 0, TicketPrintJob2 is appended at the end;
                            // it is not in this list otherwise.
                            if (PrinterConfig.receiptPrintMode == 0) {
                                list.add(new PrintItemSpec(TicketPrintJob2.class, printerUid));
                            }
                            // With kitchen printer mode 0, the kitchen ticket and table exchange
                            // specs are appended with the fixed uid 10000 instead of printerUid.
                            if (PrinterConfig.kitchenPrinterMode == 0) {
                                list.add(new PrintItemSpec(KitchenTicketPrinter.class, 10000L));
                                list.add(new PrintItemSpec(TableExchangeReceiptPrinter.class, 10000L));
                            }
                        }
                    } else {
                        // In this branch the uid rule is the reverse of the ESC branch: type 3
                        // clears the uid and every other type keeps the caller's uid. Example:
                        // printType 3 with uid 7 binds the specs to 0, while printType 1 with uid
                        // 7 binds them to 7.
                        if (printType == 3) {
                            targetUid = 0L;
                        }

                        // The class checks run in order, so a printer that is both a
                        // LabelPrinterBase and a TemplatePrinterBase gets only the product label
                        // spec.
                        if (printer instanceof LabelPrinterBase) {
                            list.add(new PrintItemSpec(ProductLabelPrinter.class, targetUid));
                        } else if (printer instanceof TemplatePrinterBase) {
                            list.add(new PrintItemSpec(LabelTemplateJob.class, targetUid));
                        } else {
                            list.add(new PrintItemSpec(TicketReceiptPrint.class, targetUid));
                            list.add(new PrintItemSpec(ProductReceiptPrinter.class, targetUid));
                            list.add(new PrintItemSpec(ExpressLabelJob.class, targetUid));
                            list.add(new PrintItemSpec(LabelTemplateJob.class, targetUid));
                            list.add(new PrintItemSpec(PackageLabelItem.class, targetUid));
                            list.add(new PrintItemSpec(ProductLabelPrinter2.class, targetUid));
                            list.add(new PrintItemSpec(SmartLabelTemplateJob.class, targetUid));
                            list.add(new PrintItemSpec(ProductLabelPrinter.class, targetUid));
                            list.add(new PrintItemSpec(ShelfLabelPrinter.class, targetUid));
                            list.add(new PrintItemSpec(StockDeliveryReceipt.class, targetUid));
                            list.add(new PrintItemSpec(PrintBatchJob.class, targetUid));
                            list.add(new PrintItemSpec(MultiProductQrReceipt.class, targetUid));
                            list.add(new PrintItemSpec(KitchenCheckPrinter.class, targetUid));
                            list.add(new PrintItemSpec(TestLabelPrinter.class, targetUid));
                            list.add(new PrintItemSpec(QueueNumberPrinter.class, targetUid));
                            list.add(new PrintItemSpec(OrderInfoPrinter.class, targetUid));
                            list.add(new PrintItemSpec(QueueNumberPrinter.class, targetUid));
                        }
                    }
                    return list;
                }

                @Override
                @Nullable
                public List<PrintItemSpec> getCloudPrintJobSpecs(int serviceType, int ticketType, int printerType, long printerUid) {
                    List<PrintItemSpec> list = new ArrayList<>(4);

                    if (serviceType == 0) {
                        // For service type 0, only printer type 3 keeps the caller's uid. Example:
                        // printerType 1 with uid 9 gives TicketPrintJob2 bound to uid 0.
                        if (printerType != 3) {
                            printerUid = 0L;
                        }
                        if (printerType == 1) {
                            list.add(new PrintItemSpec(TicketPrintJob2.class, printerUid));
                        } else if (printerType == 2) {
                            list.add(new PrintItemSpec(WebOrderReceiptPrinter.class, printerUid));
                        } else if (printerType == 3) {
                            // Ticket type 1 on printer type 3 maps to KitchenOrder alone. Any
                            // other ticket type maps to the three kitchen-side jobs.
                            if (ticketType != 1) {
                                list.add(new PrintItemSpec(KitchenTicketPrinter.class, printerUid));
                                list.add(new PrintItemSpec(TableExchangeReceiptPrinter.class, printerUid));
                                list.add(new PrintItemSpec(SimplePrintJob.class, printerUid));
                            } else {
                                list.add(new PrintItemSpec(KitchenOrder.class, printerUid));
                            }
                        } else if (printerType == 5) {
                            list.add(new PrintItemSpec(DepositReceiptPrinter.class, printerUid));
                        }
                    } else if (serviceType == 1 || serviceType == 2) {
                        // Service types 1 and 2 keep the uid unchanged. Printer type 4 gets the
                        // product label job, and every other printer type gets the express label
                        // job.
                        if (printerType != 4) {
                            list.add(new PrintItemSpec(ExpressLabelJob.class, printerUid));
                        } else {
                            list.add(new PrintItemSpec(ProductLabelPrinter.class, printerUid));
                        }
                    }
                    // The list is empty for service type 0 with a printer type other than 1, 2, 3
                    // or 5, and for any service type other than 0, 1 or 2.
                    return list;
                }

                @Override
                public ArrayList<String> getTicketFooter(PrintUtil printUtil, boolean addInfo) {
                    ArrayList<String> strings = new ArrayList<>();
                    SdkUser user = RamStatic.sdkUser;

                    if (user != null) {
                        String address;
                        String tel;
                        if (addInfo) {
                            // The address passes through TextUtil.convertForPrint before the
                            // emptiness check. The phone number below is used as stored.
                            address = TextUtil.convertForPrint(user.getAddress());
                            if (address != null && !address.equals("")) {
                                strings.addAll(printUtil.wrapLines(ManagerApp.getInstance().getString(R.string.address) + "：" + address));
                            }
                        }

                        tel = user.getTel();
                        if (tel != null && !tel.equals("")) {
                            strings.addAll(printUtil.wrapLines(ManagerApp.getInstance().getString(R.string.tel) + "：" + tel));
                        }
                    }

                    // The divider goes in only when address or phone lines were added. With no
                    // user, or a user with neither value, the footer starts directly with the
                    // message.
                    if (strings.size() > 0) {
                        strings.add(printUtil.dividerLine());
                    }

                    String welcome = ManagerApp.getInstance().getString(R.string.welcome);
                    SyncUserOption syncUserOption = RamStatic.userOption;
                    // A missing option is treated like an empty message. Example: a null
                    // userOption, or a null or empty message, gives the centered welcome text,
                    // while a message such as "Thanks" is wrapped to the paper width.
                    String receiptMsg = syncUserOption == null ? "" : syncUserOption.getTicketReceiptMessage();
                    if (receiptMsg == null || receiptMsg.equals("")) {
                        strings.addAll(printUtil.getCenterLines(welcome));
                    } else {
                        strings.addAll(printUtil.wrapLines(receiptMsg));
                    }
                    return strings;
                }

                @Override
                public ArrayList<String> getTicketHeader(PrintUtil printUtil) {
                    SdkUser user = RamStatic.sdkUser;
                    if (user != null) {
                        String company = user.getCompany();
                        return printUtil.getCenterLines(company);
                    }
                    return printUtil.getCenterLines("");
                }

                @Override
                public int getPrinterSetting(long printerUid) {
                    return SettingsStore.getPrinterSetting(printerUid);
                }

                @Override
                public String formatText(String product) {
                    return StringUtil3.format(product);
                }

                @Override
                public void saveBleDevice(BleDeviceExt device) {
                    BleDeviceDao.instance.save(device);
                }

                @Override
                public ArrayList<BleDeviceExt> queryBleDevices(long uid, boolean k3) {
                    return BleDeviceDao.instance.query(
                            "targetUid=? AND isVersion3=?",
                            new String[]{uid + "", k3 ? "1" : "0"}
                    );
                }
            };

            // Supplies serial port paths and passes print-job, cloud-printer and print-task
            // storage straight to their DAOs.
            PrinterManager.deviceCallbacks = new PrinterDeviceCallbacks() {

                @Override
                public List<String> getSerialPorts() {
                    List<String> list = new ArrayList<>(4);
                    // The brand test is exact and case-sensitive. Only a SUNMI brand whose model
                    // contains D3 gets the single port; every other device gets an empty list.
                    if ("SUNMI".equals(Build.BRAND)) {
                        if (Build.MODEL != null && Build.MODEL.contains("D3")) {
                            list.add("/dev/ttyHS1");
                        }
                    }
                    return list;
                }

                @Override
                public void clearPrintJobs() {
                    // This method and the DAO methods below add no logic of their own. Each passes
                    // its argument to the matching DAO singleton and returns what the DAO returns.
                    PrintJobDao.getInstance().clear();
                }

                @Override
                public void insertPrintJob(SdkPrinterJob job) {
                    PrintJobDao.getInstance().insert(job);
                }


                @Override
                public void saveCloudPrinter(SdkCloudPrinter cloudPrinter) {
                    CloudPrinterDao.getInstance().save(cloudPrinter);
                }

                @Override
                public String getUsbDeviceKey(UsbDevice usbDevice) {
                    // The key is whatever UsbUtil.getDeviceKey builds from the device; the printer
                    // layer uses it without reading it.
                    return UsbUtil.getDeviceKey(usbDevice);
                }

                @Override
                public void savePrintTask(PrintTaskEntity entity) {
                    PrintTaskDao.getInstance().save(entity);
                }

                @Override
                public void updatePrintJob(SdkPrinterJob job) {
                    PrintJobDao.getInstance().update(job);
                }

                @Override
                public ArrayList<SdkCloudPrinter> queryCloudPrinters(String selection, String[] selectionArgs) {
                    return CloudPrinterDao.getInstance().query(selection,selectionArgs);
                }

                @Override
                public List<SdkPrinterJob> queryPrintJobs(String selection, String[] selectionArgs) {
                    return PrintJobDao.getInstance().query(selection,selectionArgs);
                }
            };

            // Routes printer-layer notifications to the app: most go to the BusProvider bus, and
            // broadcasts, background work and the main handler are used for the rest.
            PrinterManager.eventCallbacks = new PrinterEventCallbacks() {
                @Override
                public void postSettingEvent(int type, long uid, int value) {
                    // Packs the three arguments into a SettingEvent and posts it at once on the
                    // calling thread.
                    SettingEvent event = new SettingEvent();
                    event.setType(type);
                    event.setUid(uid);
                    event.setValueInt(value);
                    BusProvider.getInstance().post(event);
                }

                @Override
                public void post(Object event) {
                    BusProvider.getInstance().post(event);
                }

                @Override
                public void sendBroadcast(Intent intent) {
                    ManagerApp.getInstance().sendBroadcast(intent);
                }

                @Override
                public void runInBackground(Runnable runnable) {
                    // The runnable goes to the shared TaskExecutor; this method returns without
                    // waiting for it.
                    TaskExecutor.getInstance().execute(runnable);
                }

                @Override
                public void showToast(String msg) {
                    BusProvider.getInstance().post(new ToastEvent(msg));
                }

                @Override
                public void notifyInit() {
                    // The type-0 event is posted through the application handler, so the bus post
                    // happens on that handler's thread, after this method has returned.
                    InitEvent event = new InitEvent();
                    event.setType(0);
                    ManagerApp.getInstance().getHandler().post(() -> {
                        postInitEvent(event);
                    });
                }

                @Override
                public boolean hasCashBox() {
                    return device.equalsIgnoreCase("HT326") || AppConfig.company.equals("HcdPosCashBox");
                }

                @Override
                public Point getPreviewSize() {
                    return !"elc".equalsIgnoreCase(AppConfig.company) && !"selfhelpH5".equalsIgnoreCase(AppConfig.company)
                            ? new Point(300, 300) : new Point(700, 400);
                }

                @Override
                public void openDrawer() {
                    // Logs first and then posts an OpenDrawerEvent; whoever subscribes to that
                    // event does the actual drawer work.
                    Logger.getInstance().info("PrinterConfigManager openDrawerEvent()");
                    BusProvider.getInstance().post(new OpenDrawerEvent());
                }

                @Override
                public void showAmountToast(int amount, int type) {
                    // A ToastEvent built with 1 carries the type and amount as decimal strings.
                    // Example: amount 250 with type 2 gives data1 "2" and data2 "250".
                    ToastEvent toastEvent = new ToastEvent(1);
                    toastEvent.setData1(type + "");
                    toastEvent.setData2(amount + "");
                    BusProvider.getInstance().post(toastEvent);
                }

                @Override
                public boolean onDeviceEvent(Printer printer, int deviceType, String deviceName) {
                    // On Sunmi RK devices, nothing is recorded or posted and false is returned.
                    // Otherwise it returns true after posting.
                    if (PrinterConfig.sunmiRkDevice){
                        return false;
                    }
                    DeviceEvent event = new DeviceEvent();
                    // The device field is always 0. The type comes from deviceType, the message
                    // from deviceName, and the name, index and display name from the printer
                    // itself.
                    event.setDevice(0);
                    event.setDeviceName(printer.getDeviceName());
                    event.setType(deviceType);
                    event.setIndex(printer.getIndex());
                    event.setMsg(deviceName);
                    event.setShowName(printer.getShowName());
                    // The event is stored as RamStatic's last device event before it is posted.
                    RamStatic.setLastDeviceEvent(event);
                    // Calls this callback's own post, which forwards to the bus.
                    post(event);
                    return true;
                }

                private void postInitEvent(InitEvent event) {
                    BusProvider.getInstance().post(event);
                }
            };


            // Checks file existence through IcbcClient and saves bitmaps through ImageUtil. Any
            // IOException from saving reaches the caller.
            PrinterManager.fileCallbacks = new PrinterFileCallbacks() {
                @Override
                public boolean fileExists(String filePath) {
                    return IcbcClient.fileExists(filePath);
                }

                @Override
                public void saveBitmap(Bitmap bitmap, String imagePath) throws IOException {
                    ImageUtil.saveBitmap(bitmap, imagePath);
                }
            };

            // Each encode call creates a new ImageEncoder, so no encoder state carries over
            // between calls. Loading and compressing are passed straight to ImageUtil and
            // ImageCompressor.
            PrinterManager.imageCallbacks = new PrinterImageCallbacks() {
                @NonNull
                @Override
                public byte[] encodeBitmap(Bitmap bitmap, int nbits, String opencv_cache_a) {
                    return new ImageEncoder().encode(bitmap, nbits, opencv_cache_a);
                }

                @Override
                public Bitmap loadBitmap(String opencv_cache_a, int nbits, int ncols) {
                    return ImageUtil.loadBitmap(opencv_cache_a, nbits, ncols);
                }

                @NonNull
                @Override
                public Bitmap compressBitmap(Bitmap bitmap) {
                    return ImageCompressor.compress(bitmap);
                }
            };


            // error() and info() choose their target by reading fileLogEnabled on each call.
            // debug() always goes to Logger.log.
            PrinterManager.logSink = new LogSink() {
                @Override
                public void error(Object... objs) {
                    if (PrinterConfig.fileLogEnabled) {
                        Logger.getInstance().error(objs);
                    } else {
                        Logger.log(objs);
                    }
                }

                @Override
                public void info(Object... objs) {
                    if (PrinterConfig.fileLogEnabled) {
                        Logger.getInstance().info(objs);
                    } else {
                        Logger.log(objs);
                    }
                }

                @Override
                public void debug(Object... objs) {
                    Logger.log(objs);
                }

                @Override
                public void logOperation(String msg) {
                    // Operation messages always go to OperateLogHelper, whatever fileLogEnabled
                    // says.
                    OperateLogHelper.logInfoMessage(msg);
                }

                @Override
                public void logDeviceInfo() {
                    // Writes the device info text from ClickUtil as a debug operation log entry.
                    OperateLogHelper.logDebug(ClickUtil.getDeviceInfo());
                }

                @Override
                public void notifyPrintStart() {
                    // Start and result are reported to CustomerManager under two fixed ids; the
                    // result call forwards settle as the status value.
                    CustomerManager.getInstance().notifyCustomer(11000013L, null);
                }

                @Override
                public void notifyPrintResult(int settle) {
                    CustomerManager.getInstance().notifyStatus(11000014L, settle, null);
                }
            };

            // Produces QR codes and barcodes as bitmaps for the printer layer by passing each
            // request to the encoder classes with the same arguments.
            PrinterManager.barcodeCallbacks = new PrinterBarcodeCallbacks() {
                @Override
                public Bitmap createQuickQrCode(String key, int width) {
                    return QuickQRcodeEncoder.b(key, width);
                }

                @Override
                public int getQrCodeMargin() {
                    return QuickQRcodeEncoder.d();
                }

                @Override
                public int getQrCodeVersion() {
                    return QuickQRcodeEncoder.c();
                }

                @Override
                public Bitmap createQrCode(String content, int codeWidth) {
                    // Uses error correction level L with 0 as the last constructor argument. A
                    // WriterException is printed and turned into a null result, so callers must
                    // handle null.
                    try {
                        return new QRCodeEncoder(content, codeWidth, BarcodeFormat.QR_CODE, ErrorCorrectionLevel.L, 0).a();
                    } catch (WriterException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public Bitmap createBarcodeWithSize(String content, int barcodeWidth, int barcodeHeight, boolean showCode) {
                    return QuickEANEncoder.c(content, barcodeWidth, barcodeHeight, showCode);
                }

                @Override
                public Bitmap createBarcode(String key) {
                    return QuickEANEncoder.a(key);
                }


                @Override
                public Bitmap createBarcodeWithPaint(String content, int barcodeWidth, int barcodeHeight, boolean showCode, TextPaint paint) {
                    return QuickEANEncoder.d(content, barcodeWidth, barcodeHeight, showCode, paint);
                }

                @Override
                public boolean isValidEan(String code) {
                    return QuickEANEncoder.e(code);
                }
            };
        }
    }
}
