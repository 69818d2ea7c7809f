// Stands in for the PAX POSLink SDK's payment response (vendor library, not to be had here).
package com.pax.poslink;

public class PaymentResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
    /** The amount approved, in cents. */
    public String ApprovedAmount = "";
    public String SignData = "";
    public String SigFileName = "";
    public String BogusAccountNum = "";
    public String RefNum = "";
    public String CardType = "";
    public String AuthCode = "";
    public TransInfo PaymentTransInfo = new TransInfo();
    public EmvTag PaymentEmvTag = new EmvTag();
    public AddlRsp AddlRspData = new AddlRsp();

    public static class TransInfo {
        public String GlobalUid = "";
        public String SN = "";
    }

    public static class EmvTag {
        public String Aid = "";
        public String Tc = "";
    }

    public static class AddlRsp {
        public String TransID = "";
    }
}
