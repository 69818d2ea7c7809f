/*
 * Drives a networked payment terminal through the POSLink library to run sale, void and refund
 * transactions, batch settlement and receipt printing for a hosting payment activity. init must
 * come first: it builds the PosLink and writes the connection settings file that every later
 * request reloads. showStatus then stores the operation code and request objects, and
 * retryTransaction sends the work to a background runner based on that code. Each outcome ends the
 * activity: success sends a PaymentResult with code 0 and RESULT_OK, and failure sends code -1 and
 * RESULT_CANCELED through abortPayment.
 */
package app.zalriro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import app.db.ThirdPartyPaymentDao;
import app.db.TicketDao;
import dao.TicketItemDao;
import app.selling.SellingManager;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.payment_equipment.PayRequestExtra;
import cn.valririo.www.hardware.payment_equipment.PayRequestRefund;
import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.hardware.payment_equipment.PayRequestVoid;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;
import cn.valririo.www.util.AsyncTaskRunner;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.FileUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.MoneyUtil;
import cn.valririo.www.util.PayActivityView;
import cn.valririo.www.vo.EBISUPaymentResponse;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;

import com.pax.poslink.AbstractPosLink;
import com.pax.poslink.BatchRequest;
import com.pax.poslink.BatchResponse;
import com.pax.poslink.CommSetting;
import com.pax.poslink.PaymentRequest;
import com.pax.poslink.PaymentResponse;
import com.pax.poslink.PosLink;
import com.pax.poslink.ProcessTransResult;
import com.pax.poslink.peripheries.POSLinkPrinter;
import com.pax.poslink.peripheries.ProcessResult;

import app.vallador.SettingsStore;

import display.ResourceUtil;

import json.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import record.PaymentLogger;

import terminal.PaymentRequestBuilder;
import terminal.PosLinkFactory;
import terminal.PosLinkInitializer;
import terminal.SettingFileManager;
import terminal.SignatureSaver;
import terminal.TransTypes;

public class PaxPaymentProcessor extends BasePaymentProcessor {
    /**
     * Created in configurePosLink and shared by every transaction, settlement and print path, so
     * none of them work before init has run.
     */
    protected PosLink posLink;

    /**
     * Chooses the failure text: the library's own message when the call itself failed, otherwise
     * the terminal's ResultTxt, or an empty string when no response came back. It then ends the
     * activity as an error.
     */
    private void reportTransResult(ProcessTransResult result, PaymentResponse response) {
        String message;
        if (result.Code != com.pax.poslink.ProcessTransResult.ProcessTransResultCode.OK) {
            message = result.Msg;
        } else if (response != null) {
            Logger.i("!!! ===", GsonUtil.getGson().toJson(response));
            message = response.ResultTxt;
        } else {
            message = "";
        }

        this.finishWithError(message);
    }

    /**
     * Reloads the connection settings saved by configurePosLink each time, so changes written to
     * setting.ini take effect before every transaction.
     */
    private PaymentRequest buildPaymentRequest(BigDecimal amount, String reference) {
        this.posLink.appDataFolder = this.activity.getFilesDir().getAbsolutePath();
        this.posLink.SetCommSetting(SettingFileManager.load(this.posLink.appDataFolder + "/setting.ini"));
        PaymentRequest request = new PaymentRequest();
        // The terminal expects the amount in cents
        BigDecimal centAmount = amount.multiply(new BigDecimal(100));
        // For example, 12.34 becomes 1234.00 before MoneyUtil.toCents and toPlainString turn it
        // into the amount text for the request.
        String amountText = MoneyUtil.toPlainString(MoneyUtil.toCents(centAmount));
        // Codes 16842 and 16845 both build a sale request, 16843 a void and 16846 a refund. Other
        // codes return an empty request.
        switch(this.operation) {
        case 16842:
        case 16845:
            PaymentRequestBuilder.getInstance().buildSaleRequest(request, amountText);
            break;
        case 16843:
            PaymentRequestBuilder.getInstance().buildVoidRequest(request, amountText);
            break;
        case 16846:
            PaymentRequestBuilder.getInstance().buildRefundRequest(request, amountText);
        case 16847:
        case 16848:
        }

        return request;
    }

    /**
     * Converts the terminal's approved amount back into currency for the ticket. If it cannot be
     * parsed, the amount is left unset and only the pay method code is filled in.
     */
    private SdkTicketPayment buildTicketPayment(PaymentResponse response) {
        SdkTicketPayment ticketPayment = new SdkTicketPayment();
        BigDecimal approvedCents = MoneyUtil.parseAmount(response.ApprovedAmount);
        if (approvedCents != null) {
            // The approved amount is in cents, so "1234" gives 12.34, rounded half up to two
            // places.
            BigDecimal approvedAmount = approvedCents.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            ticketPayment.setAmount(approvedAmount);
        }

        ticketPayment.setPayMethodCode(this.getPayMethodCode());
        return ticketPayment;
    }

    /**
     * Loads any saved settings, overrides the transport fields with TCP to the address and port
     * from SettingsStore, and writes the result back to setting.ini for later requests to reload.
     */
    private void configurePosLink() {
        this.posLink = PosLinkFactory.create(this.activity);
        String settingPath = ManagerApp.getInstance().getFilesDir().getAbsolutePath() + "/setting.ini";
        CommSetting setting = SettingFileManager.load(settingPath);
        setting.setType("TCP");
        setting.setTimeOut("60000");
        setting.setSerialPort("COM1");
        setting.setBaudRate("9600");
        setting.setDestIP(SettingsStore.getDestIp());
        setting.setDestPort(SettingsStore.getDestPort());
        setting.setMacAddr("");
        // Initialisation runs before the proxy flag is set, so the saved file carries the flag but
        // the init call sees the setting without it.
        PosLinkInitializer.init(this.activity, setting, "UNKNOWN");
        setting.setEnableProxy(true);
        // Both this path and the reload paths resolve to the app's files directory, so they read
        // and write the same setting.ini.
        SettingFileManager.save(settingPath, setting);
    }

    /**
     * Used after a successful 16846 transaction. It marks the first payment of the refund request
     * with status 1, persists it and returns success to the caller.
     */
    private void finishFirstPayment(PaymentResponse response) {
        ThirdPartyPaymentDao paymentDao = ThirdPartyPaymentDao.getInstance();
        // Assumes the refund request carries at least one payment. Only the first one is updated.
        SdkThirdPartyPayment payment = (SdkThirdPartyPayment)this.refundRequest.getPayments().get(0);
        payment.setStatus(1);
        paymentDao.updatePayment(payment);
        Intent intent = new Intent();
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResultCode(0);
        intent.putExtra("payResultData", paymentResult);
        // -1 is Activity.RESULT_OK. The caller reads the outcome from the payResultData extra.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    /**
     * Used after a successful 16843 transaction. It does the same as finishFirstPayment but
     * updates the first payment of the void request.
     */
    private void finishSecondPayment(PaymentResponse response) {
        ThirdPartyPaymentDao paymentDao = ThirdPartyPaymentDao.getInstance();
        SdkThirdPartyPayment payment = (SdkThirdPartyPayment)this.voidRequest.getPayments().get(0);
        payment.setStatus(1);
        paymentDao.updatePayment(payment);
        Intent intent = new Intent();
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResultCode(0);
        intent.putExtra("payResultData", paymentResult);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    /**
     * Stores the hosting activity and view, then configures the terminal connection. Every other
     * method relies on these fields.
     */
    @Override
    public void init(BaseExtPayActivity activity, PayActivityView view) {
        this.activity = activity;
        this.view = view;
        this.configurePosLink();
    }

    /**
     * Records the operation and all request objects for retryTransaction and the completion
     * callbacks to read later. It changes the status text only for settlement, and for printing
     * when an extra request is present.
     */
    @Override
    public void showStatus(int operation, PayRequestSale saleRequest, PayRequestVoid voidRequest, PayRequestRefund refundRequest, PayRequestExtra extraRequest) {
        this.operation = operation;
        this.saleRequest = saleRequest;
        this.voidRequest = voidRequest;
        this.refundRequest = refundRequest;
        this.extraRequest = extraRequest;
        // 16847: batch settlement, 16848: receipt printing
        if (operation == 16847) {
            ((TextView)this.view.findView(R.id.msg_tv)).setText(ResourceUtil.getString(R.string.waiting_for_checking_out));
        } else if (extraRequest != null && operation == 16848) {
            ((TextView)this.view.findView(R.id.msg_tv)).setText(ResourceUtil.getString(R.string.waiting_for_receipt_print));
        }

    }

    /**
     * Either asks the terminal to cancel the transaction in progress or finishes the activity with
     * a failure result, never both.
     */
    @Override
    public void abortPayment(String message, boolean cancelOnTerminal) {
        if (cancelOnTerminal) {
            AbstractPosLink currentPosLink = this.posLink;
            if (currentPosLink != null) {
                currentPosLink.CancelTrans();
                // Returns without finishing the activity. The cancelled ProcessTrans call then
                // completes in runTransaction or settleBatch, and those callbacks close the
                // activity.
                return;
            }
        }

        // Result code -1 with the message, returned under RESULT_CANCELED (0), is the failure
        // shape that every error path in this class ends with.
        Intent intent = new Intent();
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResultCode(-1);
        paymentResult.setResultMessage(message);
        intent.putExtra("payResultData", paymentResult);
        this.activity.setResult(0, intent);
        this.activity.finish();
    }

    /**
     * Starts or restarts the work for the stored operation. Paths that use a request object run
     * only when one of the three stored requests exists. Otherwise settlement or printing is
     * chosen by code.
     */
    @Override
    public void retryTransaction() {
        PayRequestSale sale = this.saleRequest;
        // A non-null void or refund request is enough to enter this branch, so the operation code
        // alone decides which request is used.
        if (sale != null || this.voidRequest != null || this.refundRequest != null) {
            switch(this.operation) {
            case 16842:
            case 16845:
                this.startPaymentFromRequest(sale);
                break;
            case 16843:
                this.startPaymentFromInfo(this.voidRequest);
                break;
            case 16846:
                this.startPaymentFromOrder(this.refundRequest);
            }
        } else {
            // Printing also needs the extra request, because the receipt content and ticket lookup
            // come from it.
            switch(this.operation) {
            case 16847:
                this.settleBatch();
                break;
            case 16848:
                if (this.extraRequest != null) {
                    this.printTicket();
                }
            }
        }

    }

    /**
     * Turns a successful sale response, passed as JSON, into the result the caller expects.
     * Nothing happens if the JSON does not parse.
     */
    public void handlePaymentResponse(String json) {
        PaymentResponse response = JsonParser.parse(json, PaymentResponse.class);
        if (response != null) {
            // A signature is saved only when both the signature data and its file name are
            // non-empty and the Sig directory exists or can be created. It is named after the
            // transaction's GlobalUid.
            if (response.SignData.length() != 0 && response.SigFileName.length() != 0) {
                String signaturePath = FileUtil.getBaseDir() + File.separator + "Sig";
                if (FileUtil.ensureDirectory(FileUtil.getFile(signaturePath))) {
                    signaturePath = signaturePath + File.separator + response.PaymentTransInfo.GlobalUid + ".png";

                    // A failure to save the signature is ignored, so the payment result is still
                    // returned.
                    try {
                        SignatureSaver.save(response.SignData, "png", signaturePath);
                    } catch (Exception ignored) {
                    }
                }
            }

            Intent intent = new Intent();
            PaymentResult paymentResult = new PaymentResult();
            paymentResult.setResultCode(0);
            // Exactly one third-party payment is reported, with the terminal's GlobalUid as its
            // pay uid.
            List<SdkThirdPartyPayment> payments = new ArrayList<>(1);
            SdkThirdPartyPayment payment = new SdkThirdPartyPayment();
            payment.setPayCode(this.getPayMethodCode());
            payment.setPayUid(response.PaymentTransInfo.GlobalUid);
            // Card and EMV details are gathered into one object, and its JSON is stored in
            // reserve1 so they can be kept with the payment record.
            EBISUPaymentResponse paymentInfo = new EBISUPaymentResponse();
            paymentInfo.BogusAccountNum = response.BogusAccountNum;
            paymentInfo.RefNum = response.RefNum;
            paymentInfo.CardType = response.CardType;
            paymentInfo.Aid = response.PaymentEmvTag.Aid;
            paymentInfo.Tc = response.PaymentEmvTag.Tc;
            paymentInfo.TransID = response.AddlRspData.TransID;
            paymentInfo.AuthCode = response.AuthCode;
            paymentInfo.Sn = response.PaymentTransInfo.SN;
            String paymentInfoJson = GsonUtil.getGson().toJson(paymentInfo);
            payment.setReserve1(paymentInfoJson);
            payment.setReserve2(response.BogusAccountNum);
            // A new sale payment starts at status 0, while the void and refund paths set the
            // existing payment to 1.
            payment.setStatus(0);
            payments.add(payment);
            paymentResult.setPayments(payments);
            intent.putExtra("payResultData", paymentResult);
            // The ticket payment travels in a separate pay_type extra, with the approved amount
            // taken from the terminal rather than the requested amount.
            SdkTicketPayment ticketPayment = this.buildTicketPayment(response);
            intent.putExtra("pay_type", ticketPayment);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }

    /**
     * Runs one terminal transaction off the main thread. The blocking ProcessTrans call happens in
     * call(), and the outcome is handled in onSuccess or onError.
     */
    private void runTransaction(final BigDecimal amount, final String remarkText) {
        AsyncTaskRunner.run(new AsyncTaskRunner.Callback<ProcessTransResult>() {
            @Override
            public ProcessTransResult call() throws Throwable {
                // The request must be assigned to the shared PosLink before ProcessTrans, which
                // sends whatever request is currently set.
                PaxPaymentProcessor.this.posLink.PaymentRequest = PaxPaymentProcessor.this.buildPaymentRequest(amount, remarkText);
                SystemClock.sleep(500L);
                ProcessTransResult result = PaxPaymentProcessor.this.posLink.ProcessTrans();
                // Clears any status listener once the call returns, so no further status callbacks
                // reach this processor.
                PaxPaymentProcessor.this.posLink.setReportStatusListener(null);
                return result;
            }

            @Override
            public void onSuccess(ProcessTransResult result) {
                Logger.i("!!! ===", GsonUtil.getGson().toJson(result));
                PaymentResponse response = PaxPaymentProcessor.this.posLink.PaymentResponse;
                // Success needs all three: the library call returned OK, a response exists, and
                // its ResultCode is exactly "000000". Anything else is reported as a failure.
                if (result.Code == com.pax.poslink.ProcessTransResult.ProcessTransResultCode.OK && response != null && TextUtils.equals(response.ResultCode, "000000")) {
                    Logger.i("!!! ===", GsonUtil.getGson().toJson(response));
                    PaymentLogger.getInstance().log(GsonUtil.getGson().toJson(response));
                    // Sales return the full card result, while voids and refunds only mark the
                    // stored payment as done. Any other code logs the response and leaves the
                    // activity open.
                    switch(PaxPaymentProcessor.this.operation) {
                    case 16842:
                    case 16845:
                        PaxPaymentProcessor.this.handlePaymentResponse(GsonUtil.getGson().toJson(response));
                        break;
                    case 16843:
                        PaxPaymentProcessor.this.finishSecondPayment(response);
                        break;
                    case 16846:
                        PaxPaymentProcessor.this.finishFirstPayment(response);
                    }
                } else {
                    // Covers both a failed library call and a terminal decline, since
                    // reportTransResult picks the matching message.
                    PaxPaymentProcessor.this.reportTransResult(result, response);
                }

            }

            @Override
            public void onError(Throwable error) {
                // An exception in the background call finishes with the fixed message "Fail" and
                // not the exception text.
                PaxPaymentProcessor.this.finishWithError("Fail");
            }
        });
    }

    /**
     * Builds the receipt in the background from stored tickets, then sends it to the terminal
     * printer on completion. Success returns RESULT_OK with the operation code attached.
     */
    private void printTicket() {
        AsyncTaskRunner.run(new AsyncTaskRunner.Callback<POSLinkPrinter.PrintDataFormatter>() {
            @Override
            public POSLinkPrinter.PrintDataFormatter call() throws Throwable {
                // Finds tickets whose sellTicketUid matches the extra request's reference. The
                // next line puts the ticket whose own uid matches at the front of the list.
                List tickets = TicketDao.getInstance().queryTickets("sellTicketUid=?", new String[]{PaxPaymentProcessor.this.extraRequest.getReference()});
                // Inserting at index 0 makes the ticket with the matching uid the first entry,
                // which the lines below use for items, totals and date.
                tickets.addAll(0, TicketDao.getInstance().queryTickets("uid=?", new String[]{PaxPaymentProcessor.this.extraRequest.getReference()}));
                HashMap itemsByTicketUid = new HashMap(2);
                Iterator ticketIterator = tickets.iterator();

                while(ticketIterator.hasNext()) {
                    Ticket ticket = (Ticket)ticketIterator.next();
                    long ticketUid = ticket.getSdkTicket().getUid();
                    List items = TicketItemDao.getInstance().queryItems("ticketUid=?", new String[]{String.valueOf(ticketUid)});
                    itemsByTicketUid.put(ticketUid, items);
                }

                POSLinkPrinter.PrintDataFormatter formatter = new POSLinkPrinter.PrintDataFormatter();
                formatter.addHeader().addCenterAlign().addBigFont().addContent("Menu").addLineSeparator().addContent("Name").addCenterAlign().addContent("Number").addRightAlign().addContent("Price").addLineSeparator();
                // Only the first ticket's items are printed, looked up by its uid in the map built
                // above.
                List firstTicketItems = (List)itemsByTicketUid.get(((Ticket)tickets.get(0)).getSdkTicket().getUid());
                BigDecimal totalQuantity = BigDecimal.ZERO;
                boolean hasWeighted = false;
                Iterator itemIterator = firstTicketItems.iterator();

                while(itemIterator.hasNext()) {
                    SdkTicketItem item = (SdkTicketItem)itemIterator.next();
                    SdkProduct sdkProduct = item.getSdkProduct();
                    String productName = item.getName();
                    if (sdkProduct != null) {
                        // A linked product replaces the item's stored name with a name built by
                        // SellingManager.
                        productName = SellingManager.buildNameWithAttribute6(sdkProduct);
                    }

                    totalQuantity = totalQuantity.add(item.getQuantity());
                    String quantityText = MoneyUtil.formatQuantity(item.getQuantity(), "0");
                    // Weighed products show a weight format when weighing is enabled on the
                    // device. One such item switches the total line to weight format as well.
                    if (DeviceUtil.isWeightEnabled() && sdkProduct != null && sdkProduct.isWeighting()) {
                        quantityText = MoneyUtil.formatWeight(item.getQuantity());
                        hasWeighted = true;
                    }

                    String amountText = MoneyUtil.formatMoney(item.getTotalAmount());
                    formatter.addSmallFont().addContent(productName).addSmallFont().addCenterAlign().addContent("X " + quantityText).addSmallFont().addRightAlign().addContent("$" + amountText).addLineSeparator();
                }

                String totalQuantityText = MoneyUtil.formatQuantity(totalQuantity, "0");
                // Quantities are summed in raw units, so with a mix of weighed and counted items
                // the total is still shown as a weight.
                if (hasWeighted) {
                    totalQuantityText = MoneyUtil.formatWeight(totalQuantity);
                }

                SdkTicket sdkTicket = ((Ticket)tickets.get(0)).getSdkTicket();
                String totalAmountText = MoneyUtil.formatMoney(sdkTicket.getTotalAmount());
                formatter.addContent("Total").addCenterAlign().addContent(totalQuantityText).addRightAlign().addContent("$" + totalAmountText).addLineSeparator().addLineSeparator().addLeftAlign().addContent("Date").addRightAlign().addContent(sdkTicket.getDatetime()).addLineSeparator().addLeftAlign().addContent("SN").addRightAlign().addContent(PaxPaymentProcessor.this.extraRequest.getReference()).addLineSeparator();

                String accountText = "";
                if (!TextUtils.isEmpty(PaxPaymentProcessor.this.extraRequest.getCardSuffix())) {
                    accountText = ResourceUtil.getString(R.string.payment_account) + "****" + PaxPaymentProcessor.this.extraRequest.getCardSuffix();
                }

                // Removes ", <card suffix>" from the remark so the suffix appears only once, in
                // the masked account text added after it.
                String cardSuffixText = ", " + PaxPaymentProcessor.this.extraRequest.getCardSuffix();
                formatter.addLeftAlign().addContent("Remark").addRightAlign().addContent(PaxPaymentProcessor.this.extraRequest.getRemarkText().replace(cardSuffixText, "") + "  " + accountText).addLineSeparator().addDisclaimer().addTrailer();
                return formatter;
            }

            @Override
            public void onSuccess(POSLinkPrinter.PrintDataFormatter formatter) {
                POSLinkPrinter printer = POSLinkPrinter.getInstance(PaxPaymentProcessor.this.activity);
                // Falls back to a print width of 576 when the device model has no recommended
                // width in the library's map.
                printer.setGray(4);
                Integer recommendWidth = POSLinkPrinter.RecommendWidth.MODEL_MAP_RECOMMEND_WIDTH.get(Build.MODEL);
                printer.setPrintWidth(recommendWidth == null ? 576 : recommendWidth);
                printer.setTypeFace(Typeface.DEFAULT);
                // The printer uses the same saved connection settings as transactions, reloaded
                // from setting.ini.
                PaxPaymentProcessor.this.posLink.appDataFolder = PaxPaymentProcessor.this.activity.getFilesDir().getAbsolutePath();
                CommSetting setting = SettingFileManager.load(PaxPaymentProcessor.this.posLink.appDataFolder + "/setting.ini");
                printer.print(formatter.build(), -1, setting, new POSLinkPrinter.PrintListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent();
                        PaymentResult paymentResult = new PaymentResult();
                        paymentResult.setResultCode(0);
                        intent.putExtra("payResultData", paymentResult);
                        // The operation code is returned with a successful print so the caller can
                        // tell this result apart from a payment.
                        intent.putExtra("operation", PaxPaymentProcessor.this.operation);
                        PaxPaymentProcessor.this.activity.setResult(-1, intent);
                        PaxPaymentProcessor.this.activity.finish();
                    }

                    @Override
                    public void onError(ProcessResult result) {
                        // A print failure is shown on screen first, then the activity finishes
                        // with the generic failure result.
                        PaxPaymentProcessor.this.activity.showError(result.getMessage());
                        PaxPaymentProcessor.this.finishWithError("Fail");
                    }
                }, new boolean[0]);
            }

            @Override
            public void onError(Throwable error) {
                PaxPaymentProcessor.this.finishWithError("Fail");
            }
        });
    }

    /**
     * Always finishes the activity, because cancelling on the terminal is turned off here.
     */
    public void finishWithError(String message) {
        this.abortPayment(message, false);
    }

    /**
     * Takes the amount and order number from the sale request. The same transaction runner is used
     * by the void and refund entry points below.
     */
    public void startPaymentFromRequest(PayRequestSale request) {
        BigDecimal amount = request.getAmount();
        String reference = request.getOrderNo();
        this.runTransaction(amount, reference);
    }

    /**
     * Takes the amount and reference from the refund request.
     */
    public void startPaymentFromOrder(PayRequestRefund request) {
        BigDecimal amount = request.getAmount();
        String reference = request.getReference();
        this.runTransaction(amount, reference);
    }

    /**
     * Takes the amount and reference from the void request.
     */
    public void startPaymentFromInfo(PayRequestVoid request) {
        BigDecimal amount = request.getAmount();
        String reference = request.getReference();
        this.runTransaction(amount, reference);
    }

    /**
     * Runs batch settlement on the terminal with the same background pattern as runTransaction.
     * The request type is the first entry of TransTypes.TRANS_TYPES.
     */
    public void settleBatch() {
        AsyncTaskRunner.run(new AsyncTaskRunner.Callback<ProcessTransResult>() {
            @Override
            public ProcessTransResult call() throws Throwable {
                // Settings are reloaded here as in buildPaymentRequest, because settlement does
                // not pass through that method.
                PaxPaymentProcessor.this.posLink.appDataFolder = PaxPaymentProcessor.this.activity.getFilesDir().getAbsolutePath();
                PaxPaymentProcessor.this.posLink.SetCommSetting(SettingFileManager.load(PaxPaymentProcessor.this.posLink.appDataFolder + "/setting.ini"));
                BatchRequest request = new BatchRequest();
                request.TransType = request.ParseTransType(TransTypes.TRANS_TYPES[0]);
                PaxPaymentProcessor.this.posLink.BatchRequest = request;
                SystemClock.sleep(500L);
                ProcessTransResult result = PaxPaymentProcessor.this.posLink.ProcessTrans();
                PaxPaymentProcessor.this.posLink.setReportStatusListener(null);
                return result;
            }

            @Override
            public void onSuccess(ProcessTransResult result) {
                Logger.i("!!! ===", GsonUtil.getGson().toJson(result));
                BatchResponse response = PaxPaymentProcessor.this.posLink.BatchResponse;
                // Uses the same success test as runTransaction: an OK call, a response, and
                // ResultCode "000000".
                if (result.Code != com.pax.poslink.ProcessTransResult.ProcessTransResultCode.OK || response == null || !TextUtils.equals(response.ResultCode, "000000")) {
                    String message;
                    if (result.Code != com.pax.poslink.ProcessTransResult.ProcessTransResultCode.OK) {
                        message = result.Msg;
                    } else if (response != null) {
                        Logger.i("!!! ===", GsonUtil.getGson().toJson(response));
                        message = response.ResultTxt;
                    } else {
                        message = "";
                    }

                    // Builds the same failure result as abortPayment, code -1 under
                    // RESULT_CANCELED, inline rather than through finishWithError.
                    Intent intent = new Intent();
                    PaymentResult paymentResult = new PaymentResult();
                    paymentResult.setResultCode(-1);
                    paymentResult.setResultMessage(message);
                    intent.putExtra("payResultData", paymentResult);
                    PaxPaymentProcessor.this.activity.setResult(0, intent);
                    PaxPaymentProcessor.this.activity.finish();
                } else {
                    // A successful settlement is logged to the payment log before the activity
                    // returns RESULT_OK.
                    Logger.i("!!! ===", GsonUtil.getGson().toJson(response));
                    PaymentLogger.getInstance().log(GsonUtil.getGson().toJson(response));
                    Intent intent = new Intent();
                    PaymentResult paymentResult = new PaymentResult();
                    paymentResult.setResultCode(0);
                    intent.putExtra("payResultData", paymentResult);
                    PaxPaymentProcessor.this.activity.setResult(-1, intent);
                    PaxPaymentProcessor.this.activity.finish();
                }

            }

            @Override
            public void onError(Throwable error) {
                PaxPaymentProcessor.this.finishWithError("Fail");
            }
        });
    }
}
