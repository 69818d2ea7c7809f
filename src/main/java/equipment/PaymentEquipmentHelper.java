package equipment;

import android.app.Activity;
import android.content.Intent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.hardware.payment_equipment.PayRequestRefund;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;

/**
 * Starts payments on the card terminal attached to the till: the terminal's payment screen
 * (BaseExtPayActivity with its processor) runs the operation and answers with "payResultData"
 * under request code 16841.
 */
public class PaymentEquipmentHelper {

    public static final int REQUEST_CODE = 16841;
    public static final int OPERATION_REFUND = 16846;

    /**
     * Refunds the amount of the sale (by its number) on the terminal, through the stored terminal
     * payments of the sale; the refund itself is recorded under the new order sequence.
     */
    public static void startRefund(Activity activity, String sn, long orderSequence, BigDecimal amount, int payMethodCode) {
        PayRequestRefund request = new PayRequestRefund();
        request.setAmount(amount);
        request.setReference(String.valueOf(orderSequence));
        List<SdkThirdPartyPayment> payments = new ArrayList<>();
        for (SdkThirdPartyPayment payment : app.db.ThirdPartyPaymentDao.getInstance().queryPayments("sn=?", new String[]{sn})) {
            if (String.valueOf(payMethodCode).equals(payment.getPayCode())) {
                payments.add(payment);
            }
        }
        request.setPayments(payments);
        Intent intent = new Intent(activity, BaseExtPayActivity.class);
        intent.putExtra("operation", OPERATION_REFUND);
        intent.putExtra("refundRequest", request);
        intent.putExtra("sn", sn);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
