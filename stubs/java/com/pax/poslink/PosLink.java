// Stands in for the PAX POSLink SDK's link to the card terminal (vendor library and device, not to be had here):
// a simulated terminal approves each request (ResultCode "000000") unless nextResultCode says otherwise, and records it.
package com.pax.poslink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PosLink extends AbstractPosLink {

    /** The result code the simulated terminal answers with next ("000000" approved). */
    public static volatile String nextResultCode = "000000";
    /** The requests processed, oldest first ("payment <TransType> <Amount>" or "batch <TransType>"). */
    public static final List<String> processed = Collections.synchronizedList(new ArrayList<>());

    public String appDataFolder = "";
    public PaymentRequest PaymentRequest;
    public PaymentResponse PaymentResponse;
    public BatchRequest BatchRequest;
    public BatchResponse BatchResponse;
    private CommSetting commSetting;
    private Object reportStatusListener;

    public void SetCommSetting(CommSetting setting) {
        this.commSetting = setting;
    }

    public CommSetting GetCommSetting() {
        return commSetting;
    }

    public void setReportStatusListener(Object listener) {
        this.reportStatusListener = listener;
    }

    /** Runs the pending request (the batch one when set, else the payment one) on the simulated terminal. */
    public ProcessTransResult ProcessTrans() {
        ProcessTransResult result = new ProcessTransResult();
        if (cancelled) {
            cancelled = false;
            result.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            result.Msg = "ABORTED";
            return result;
        }
        String code = nextResultCode;
        String text = "000000".equals(code) ? "OK" : "DECLINED";
        if (BatchRequest != null) {
            processed.add("batch " + BatchRequest.TransType);
            BatchResponse = new BatchResponse();
            BatchResponse.ResultCode = code;
            BatchResponse.ResultTxt = text;
            BatchRequest = null;
        } else if (PaymentRequest != null) {
            processed.add("payment " + PaymentRequest.TransType + " " + PaymentRequest.Amount);
            PaymentResponse response = new PaymentResponse();
            response.ResultCode = code;
            response.ResultTxt = text;
            response.ApprovedAmount = "000000".equals(code) ? PaymentRequest.Amount : "0";
            response.BogusAccountNum = "1234";
            response.CardType = "VISA";
            response.AuthCode = "A" + System.currentTimeMillis() % 100000;
            response.RefNum = PaymentRequest.ECRRefNum;
            response.PaymentTransInfo.GlobalUid = "PAX" + System.nanoTime();
            response.PaymentTransInfo.SN = "STUB-SN";
            PaymentResponse = response;
        } else {
            result.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            result.Msg = "NO REQUEST";
        }
        return result;
    }
}
