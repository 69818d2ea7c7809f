package booking;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import app.db.AppointmentDao;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.PrepayEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.vo.AppointmentPayment;
import cn.valririo.www.vo.SdkTicketPayment;
import http.ApiCallback;

/**
 * The money side of an appointment: whether its prepay can be paid back here, paying it back
 * before a delete, and the local copy after a delete.
 */
public class AppointmentPayHelper {

    /** The outcome of the last delete: -1 while one is under way. */
    private static int deleteResult = -1;

    private AppointmentPayHelper() {
    }

    public static void setDeleteResult(int result) {
        deleteResult = result;
    }

    public static int getDeleteResult() {
        return deleteResult;
    }

    /** A prepay taken online cannot be paid back from the POS; any other appointment can. */
    public static boolean canRefund(Appointment appointment) {
        if (appointment == null || CollectionUtil.isEmpty(appointment.getPayments())) {
            return true;
        }
        for (AppointmentPayment payment : appointment.getPayments()) {
            if (PayMethodUtil.isOnlinePay(payment.getPayMethod())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the delete has to wait: a paid prepay is paid back first, through the payments it
     * was taken with (a PrepayEvent of type 1 asks the screen to tell the server).
     */
    public static boolean isDeleteBlocked(Fragment fragment, BaseActivity activity, Appointment appointment) {
        BigDecimal prepay = appointment.getPrepayAount();
        if (prepay == null || prepay.signum() <= 0 || CollectionUtil.isEmpty(appointment.getPayments())) {
            return false;
        }
        List<SdkTicketPayment> payments = new ArrayList<>(appointment.getPayments().size());
        long ticketUid = 0L;
        String externalOrderNo = null;
        for (AppointmentPayment appointmentPayment : appointment.getPayments()) {
            SdkTicketPayment payment = new SdkTicketPayment();
            payment.setAmount(appointmentPayment.getAmount());
            payment.setPayMethodCode(appointmentPayment.getPayMethod());
            payment.setExternalOrderNo(appointmentPayment.getExternalOrderNo());
            payment.setLocalOrderNo(appointmentPayment.getLocalOrderNo());
            payments.add(payment);
            if (ticketUid == 0L && appointmentPayment.getPaymentId() != null) {
                try {
                    ticketUid = Long.parseLong(appointmentPayment.getPaymentId());
                } catch (NumberFormatException ignored) {
                }
            }
            externalOrderNo = appointmentPayment.getExternalOrderNo();
        }
        RamStatic.paymentSession.savePrepayPayments(payments, prepay, true);
        activity.showLoading();
        BusProvider.getInstance().post(new PrepayEvent(1, ticketUid, appointment.getCustomerUid(), externalOrderNo,
                appointment.getLocalOrderNo(), prepay, payments));
        return true;
    }

    /**
     * A reply of this screen that no one else took: an appointment request (by its request type)
     * goes to the callback; any other reply needs nothing more.
     */
    public static void handleResult(BaseActivity activity, Fragment fragment, ApiRespondData respond,
                                    Appointment appointment, ApiCallback callback) {
        int type = respond.getRequestType();
        if (type != AppointmentApi.TYPE_CREATE && type != AppointmentApi.TYPE_UPDATE && type != AppointmentApi.TYPE_DELETE
                && type != AppointmentApi.TYPE_REFUND && type != AppointmentApi.TYPE_CHECK_IN) {
            return;
        }
        if (type == AppointmentApi.TYPE_DELETE) {
            deleteResult = respond.isSuccess() ? 1 : 0;
        }
        if (respond.isSuccess()) {
            callback.success(respond);
        } else {
            callback.error(respond);
        }
    }

    /** Forgets the local copy of a deleted appointment. */
    public static void removeLocal(Appointment appointment) {
        deleteResult = 1;
        AppointmentDao.getInstance().delete(appointment.getUid());
    }
}
