package booking;

import android.content.Context;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.AppointmentByPageRespond;
import cn.valririo.www.vo.QueryAppointmentCondition;
import cn.valririo.www.vo.SdkTicketPayment;
import http.ApiCallback;
import http.HttpClient;

/**
 * The appointment requests of the backend. The answers reach the callback with these request
 * types: 1 create, 3 update (and the refresh after a refund), 4 delete, 5 refund, 16 check-in.
 */
public class AppointmentApi {

    public static final int TYPE_CREATE = 1;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_DELETE = 4;
    public static final int TYPE_REFUND = 5;
    public static final int TYPE_CHECK_IN = 16;

    private AppointmentApi() {
    }

    private static String url(String path) {
        return ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/appointment/" + path);
    }

    private static Map<String, Object> params() {
        return new HashMap<>(ApiConfig.defaultParams);
    }

    /** Creates the appointment on the server, with its lines and prepay payments. */
    public static void create(Context context, Appointment appointment, ApiCallback callback) {
        Map<String, Object> params = params();
        params.put("appointment", appointment);
        HttpClient.request(url("create"), context, params, null, TYPE_CREATE, callback);
    }

    /** Sends the changed times, remarks and lines of the appointment. */
    public static void update(Context context, Appointment appointment, ApiCallback callback) {
        Map<String, Object> params = params();
        params.put("appointment", appointment);
        HttpClient.request(url("update"), context, params, null, TYPE_UPDATE, callback);
    }

    /** Deletes (cancels) the appointment. */
    public static void delete(Context context, Appointment appointment, ApiCallback callback) {
        Map<String, Object> params = params();
        params.put("appointmentUid", appointment.getUid());
        HttpClient.request(url("delete"), context, params, null, TYPE_DELETE, callback);
    }

    /** Tells the server that the appointment's prepay was paid back through these payments. */
    public static void refund(Context context, Appointment appointment, long ticketUid, ApiCallback callback,
                              BigDecimal realAmount, List<SdkTicketPayment> payments) {
        Map<String, Object> params = params();
        params.put("appointmentUid", appointment.getUid());
        params.put("ticketUid", ticketUid);
        params.put("refundAmount", realAmount);
        params.put("payments", payments);
        HttpClient.request(url("refund"), context, params, null, TYPE_REFUND, callback);
    }

    /** Reads the appointment again by uid, after a refund changed it on the server. */
    public static void refresh(Context context, long appointmentUid, ApiCallback callback) {
        Map<String, Object> params = params();
        params.put("appointmentUid", appointmentUid);
        HttpClient.request(url("queryByUid"), context, params, Appointment.class, TYPE_UPDATE, callback);
    }

    /** Marks the appointment as being served (checked in). */
    public static void checkIn(Context context, long appointmentUid, ApiCallback callback) {
        Map<String, Object> params = params();
        params.put("appointmentUid", appointmentUid);
        params.put("tableState", 10);
        HttpClient.request(url("checkIn"), context, params, null, TYPE_CHECK_IN, callback);
    }

    /** One page of the appointments that match the condition; the answer is posted on the bus under tag. */
    public static void query(int page, int pageSize, QueryAppointmentCondition condition, String tag) {
        Map<String, Object> params = params();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("condition", condition);
        ApiRequest<AppointmentByPageRespond> request = new ApiRequest<>(url("queryAppointmentByPage"), params,
                AppointmentByPageRespond.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
    }
}
