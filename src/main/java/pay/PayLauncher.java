package pay;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;

import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import equipment.PayEquipment;
import equipment.PaymentEquipmentHelper;

/**
 * Takes a payment on the till's card terminal (equipment.PayEquipment.current): the terminal
 * screen (BaseExtPayActivity) runs the sale and answers the fragment with "payResultData" under
 * request code 16841.
 */
public class PayLauncher {

    /** The terminal operation of a sale. */
    public static final int OPERATION_SALE = 16842;

    /**
     * Starts the sale of amount for the order orderNo with payMethod. tag names the request;
     * paymentType and paymentType2 are the methods the terminal may switch to (null: none). payUid
     * is the terminal's flow number of an earlier payment that this one continues, or null.
     */
    public static void startEquipmentPay(Activity activity, Fragment fragment, String orderNo, BigDecimal amount,
                                         SdkCustomerPayMethod payMethod, String tag, SdkCustomerPayMethod paymentType,
                                         SdkCustomerPayMethod paymentType2, String payUid) {
        PayRequestSale request = new PayRequestSale();
        request.setAmount(amount);
        request.setOrderNo(orderNo);
        request.setTag(tag);
        request.setPayMethod(payMethod);
        request.setPaymentType(paymentType);
        request.setPaymentType2(paymentType2);
        Intent intent = new Intent(activity, BaseExtPayActivity.class);
        intent.putExtra("operation", OPERATION_SALE);
        intent.putExtra("saleRequest", request);
        if (PayEquipment.current != null) {
            intent.putExtra(BaseExtPayActivity.EXTRA_PROCESSOR, PayEquipment.current.getProcessorClass());
        }
        if (payUid != null) {
            intent.putExtra("payUid", payUid);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, PaymentEquipmentHelper.REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PaymentEquipmentHelper.REQUEST_CODE);
        }
    }
}
