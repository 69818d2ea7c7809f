package cn.valririo.www.util;

import app.config.RamStatic;
import cn.valririo.www.vo.SdkCustomerPayMethod;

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
}
