/*
 * Carries the data of one third-party payment: an order number, a pay code, two further id
 * strings, two spare strings, an int status and a nested ExtPrintInfo of print text. The pay code
 * is held as a String; the int overload converts before storing.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkThirdPartyPayment implements Serializable {
    private ExtPrintInfo extPrintInfo;
    private String externalOrderNo;
    private String payCode;
    private String payUid;
    /**
     * reserve1 and reserve2 are free strings that no member here interprets.
     */
    private String reserve1;
    private String reserve2;
    private String sn;
    /**
     * status is a primitive int, 0 until set.
     */
    private int status;

    public ExtPrintInfo getExtPrintInfo() {
        return extPrintInfo;
    }

    public void setExtPrintInfo(ExtPrintInfo extPrintInfo) {
        this.extPrintInfo = extPrintInfo;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public String getPayCode() {
        return payCode;
    }

    /** The pay method code given as a number. */
    public void setPayCode(int payCode) {
        // String.valueOf writes the decimal form, so 12 becomes "12" and -1 becomes "-1"; a call
        // passing null can only resolve to the String overload.
        this.payCode = String.valueOf(payCode);
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayUid() {
        return payUid;
    }

    public void setPayUid(String payUid) {
        this.payUid = payUid;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Text a third-party payment asks to print on the receipt, and the QR code to print with it. */
    public static class ExtPrintInfo implements Serializable {
        /**
         * No setter or constructor in ExtPrintInfo assigns these fields, so a new instance holds
         * null in all three; values arrive only through means that write private fields directly,
         * such as Java deserialization.
         */
        private String printInfoA;
        private String printInfoB;
        private String qrInfo;

        public String getPrintInfoA() {
            return printInfoA;
        }

        public String getPrintInfoB() {
            return printInfoB;
        }

        public String getQrInfo() {
            return qrInfo;
        }
    }
}
