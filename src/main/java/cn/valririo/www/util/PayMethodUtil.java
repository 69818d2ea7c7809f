package cn.valririo.www.util;

import app.config.RamStatic;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicketPayment;

/** Looks up the store's pay methods loaded at login. */
public final class PayMethodUtil {
    private PayMethodUtil() {
    }

    /** The store's pay method with this code, or null when there is none. */
    public static SdkCustomerPayMethod getCustomerPayMethod(Integer code) {
        if (code == null || RamStatic.customerPayMethods == null) {
            return null;
        }
        for (SdkCustomerPayMethod method : RamStatic.customerPayMethods) {
            if (code.equals(method.getCode())) {
                return method;
            }
        }
        return null;
    }

    /** The payment's method as shown: the store's display name for its code, else the name stored on the payment. */
    public static String getPayMethodName(SdkTicketPayment payment) {
        SdkCustomerPayMethod method = getCustomerPayMethod(payment.getPayMethodCode());
        if (method != null && method.getDisplayName() != null && !method.getDisplayName().isEmpty()) {
            return method.getDisplayName();
        }
        return payment.getPayMethod() == null ? "" : payment.getPayMethod();
    }

    /** Whether the pay method code is one of the store's online (third-party) pay methods. */
    public static boolean isOnlinePay(int payMethodCode) {
        return RamStatic.onlinePayCodes != null && RamStatic.onlinePayCodes.contains(payMethodCode);
    }

    /** An appointment payment's method as shown: the display name of the matching pay method of the list, or "". */
    public static String getPayMethodName(cn.valririo.www.vo.AppointmentPayment payment, java.util.List<SdkCustomerPayMethod> payMethods) {
        if (payment != null && payMethods != null) {
            for (SdkCustomerPayMethod method : payMethods) {
                if (method.getCode() != null && method.getCode() == payment.getPayMethod()) {
                    return method.getDisplayName() == null ? "" : method.getDisplayName();
                }
            }
        }
        return "";
    }
}
