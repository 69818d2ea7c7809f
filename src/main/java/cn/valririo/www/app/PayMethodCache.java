package cn.valririo.www.app;

import android.content.Context;

import java.util.List;

import app.config.RamStatic;
import app.db.CustomPayMethodDao;
import cn.valririo.www.vo.SdkCustomerPayMethod;

/** The store's pay methods held in memory (RamStatic.customerPayMethods, its outside points ones in pointPayMethods), read again from the database on refresh. */
public class PayMethodCache {

    /** Reads the stored pay methods again; the held list is kept when none are stored. */
    public void refresh(Context context) {
        List<SdkCustomerPayMethod> methods = CustomPayMethodDao.getInstance().queryMethods(null, null);
        if (methods != null && !methods.isEmpty()) {
            RamStatic.customerPayMethods = methods;
            RamStatic.pointPayMethods = new java.util.ArrayList<>();
            for (SdkCustomerPayMethod method : methods) {
                if (method.isPointPay()) {
                    RamStatic.pointPayMethods.add(method);
                }
            }
        }
    }
}
