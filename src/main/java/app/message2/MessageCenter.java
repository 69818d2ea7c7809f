/*
 * Holds message-center counts and cached lists as static state, and sends the network requests
 * that feed them. The refresh methods query local tables or AppConfig and write each count into
 * RamStatic.messageData, which getTotalMessageCount reads a total from. notifyList is filled by
 * requestMessageNotifyList and read by findTypeTwoNotify, so refreshServiceExpireCount counts the
 * type-2 notice only after that request has succeeded. Most request methods only queue a tagged
 * ApiRequest and return without handling its response here.
 */
package app.message2;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.DataBaseHelper;
import app.db.MessageStatusDao;
import app.db.PrintContext;
import app.db.ProductPriceScheduleDao;
import app.db.SelfServiceOrderDao;
import app.db.TakeoutOrderDao;
import dao.SyncDao;

import callback.CommonApiListener;

import cn.leapad.valririo.sync.entity.SyncNotification;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.MessageStatus;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.JsonFieldUtil;
import cn.valririo.www.vo.CustomerPetReminderResult;
import cn.valririo.www.vo.MessageNotify;
import cn.valririo.www.vo.MessageRemindItemsResult;
import cn.valririo.www.vo.MessageResult;
import cn.valririo.www.vo.PostBackParameter;
import cn.valririo.www.vo.SdkCustomerSearch;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.ServiceExpireVo;

import com.android.volley.Request;

import app.vallador.SettingsStore;

import api.ApiConfig;
import api.ApiRequest;

import json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenter {
    /**
     * Shared by all callers; the notify-list success callback clears and refills this list in
     * place.
     */
    public static ArrayList<MessageNotify> notifyList = new ArrayList<>(8);
    public static ArrayList<ServiceExpireVo> expireList = new ArrayList<>(1);
    public static ArrayList<String> names = new ArrayList<>(1);

    public static void refreshServiceExpireCount() {
        // Example: with verification required, 2 pets, a cached type-2 notice and 3 expiring
        // services, the count is 2 + 1 + 3 = 6.
        int count = 0;
        if (AppConfig.isVerificationRequired()) {
            count += DataBaseHelper.getInstance().queryPetList().size();
        }

        if (findTypeTwoNotify() != null) {
            count++;
        }

        // Replaces the cached list rather than adding to it, so getServiceExpireInfo reads the
        // result of this latest query.
        expireList = DataBaseHelper.getInstance().queryExpireList();
        if (CollectionUtil.isNotEmpty(expireList)) {
            count += expireList.size();
        }

        RamStatic.messageData.setmMsgServiceExpireCount(count);
    }

    /** The first expiring service of the last refresh, or null when none is expiring. */
    public static ServiceExpireVo getServiceExpireInfo() {
        return CollectionUtil.isNotEmpty(expireList) ? expireList.get(0) : null;
    }

    public static void refreshWebOrderCount() {
        int webOrderCount = 0;
        // Only online order mode 0 counts local takeout orders in state 0 or 1; every other mode
        // stores 0.
        if (AppConfig.onlineOrderMode == 0) {
            webOrderCount = TakeoutOrderDao.getInstance().countOrders("state==? or state==?", new String[]{"0", "1"});
        }
        RamStatic.messageData.setMsgWebOrderCount(webOrderCount);
    }

    public static int getTotalMessageCount() {
        // Returns 0 while messageData is null; phone mode reads a separate total.
        return RamStatic.messageData != null
                ? (AppConfig.phoneMode ? RamStatic.messageData.getTotalCountForPhone() : RamStatic.messageData.getTotalCount())
                : 0;
    }

    public static int countUnreadNotifications(List<SyncNotification> notifications) {
        // Every stored status is loaded once and scanned again for each notification, so the work
        // grows with notifications times statuses.
        ArrayList<MessageStatus> mList = MessageStatusDao.getInstance().query(null, null);
        int unreadCount = 0;
        if (CollectionUtil.isNotEmpty(notifications)) {
            for (SyncNotification notification : notifications) {
                boolean read = false;

                // only the first status with a matching uid decides
                for (MessageStatus status : mList) {
                    if (notification.getUid() == status.getMsgUid()) {
                        read = status.getStatus() == 1;
                        break;
                    }
                }

                // A notification with no matching status counts as unread. Example: three
                // notifications, one with status 1, one with status 0 and one with no status, give
                // 2.
                if (!read) {
                    unreadCount++;
                }
            }
        }

        return unreadCount;
    }

    public static MessageNotify findTypeTwoNotify() {
        if (CollectionUtil.isNotEmpty(notifyList)) {
            for (MessageNotify m : notifyList) {
                // Returns the first type-2 entry in list order, or null when notifyList holds none
                // or was never filled.
                if (m.getType() == 2) {
                    return m;
                }
            }
        }

        return null;
    }

    public static void requestTicketDetails(String ticketSn, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/ticket/queryTicketDetails");
        // Copies the defaults, so per-request keys such as ticketSn never land in the shared
        // ApiConfig.defaultParams map.
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("ticketSn", ticketSn);
        ApiRequest<SdkTicketAdd> request = new ApiRequest<>(url, params, SdkTicketAdd.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    public static void requestMessageNotifyList(CommonApiListener listener) {
        String url = ApiConfig.buildUrl(ApiConfig.messageBaseUrl, "pos/v1/Message/MessageNotifyList");
        HashMap<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        ApiRequest<Void> request = new ApiRequest<>(url, params, null, "pos/v1/Message/MessageNotifyList");
        ManagerApp.getRequestQueue().add(request);
        request.setSuccessListener(response -> {
            // An unsuccessful response calls neither callback on the listener.
            if (response.isSuccess()) {
                // An empty body keeps the old list. Otherwise the list is cleared and refilled
                // from the "result" field, and is left empty when that field parses to nothing.
                if (!TextUtils.isEmpty(response.getRaw())) {
                    String resultJson = JsonFieldUtil.getField(response.getRaw(), "result");
                    List<MessageNotify> notifies = JsonParser.parseList(resultJson, MessageNotify.class);
                    notifyList.clear();
                    if (CollectionUtil.isNotEmpty(notifies)) {
                        notifyList.addAll(notifies);
                    }
                }

                // This only ever sets the flag to true; a later list that does contain a type-2
                // entry does not reset it here.
                if (findTypeTwoNotify() == null) {
                    SettingsStore.setNotifyListEmpty(true);
                }

                if (listener != null) {
                    listener.success();
                }
            }
        }).setErrorListener(error -> {
            if (listener != null) {
                listener.error(ApiRespondData.getVolleyErrorString(error));
            }
        });
    }

    public static void requestBirthdayCustomersWithType(int page, int pageSize, String tag, Integer customerType) {
        int days = getBirthdayRemindDays();
        String url;
        if (AppConfig.customerType == 5) {
            url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryBirthdayCustomerPetDtos");
        } else if (AppConfig.customerType == 4) {
            url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customerBaby/queryBirthdayCustomerBabyDtos");
        } else {
            url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryBirthdayCustomers");
        }

        // Example: AppConfig.customerType 5 first picks the pet endpoint, and an argument of 1
        // then switches to the plain customer endpoint. Arguments other than 1, 2 or 3 keep the
        // config choice.
        if (customerType != null) {
            switch (customerType) {
                case 1 -> url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryBirthdayCustomers");
                case 2 -> url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customerBaby/queryBirthdayCustomerBabyDtos");
                case 3 -> url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryBirthdayCustomerPetDtos");
            }
        }

        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("currentPage", page);
        params.put("days", days);
        params.put("pageSize", pageSize);
        Request<SdkCustomerSearch> request = new ApiRequest<>(url, params, SdkCustomerSearch.class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void requestLunarBirthdayCustomers(int page, int pageSize, String tag) {
        int days = getBirthdayRemindDays();
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/customer/queryLunarBirthdayCustomers");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("currentPage", page);
        params.put("days", days);
        params.put("pageSize", pageSize);
        Request<SdkCustomerSearch> request = new ApiRequest<>(url, params, SdkCustomerSearch.class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void requestRemindItems(int page, int pageSize, String nextConsumptionTimeStart, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/cycleProduct/queryNeedRemindItems");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("currentPage", page);
        // Remind items use a fixed 1-day window and remind tickets a fixed 3-day window, unlike
        // the birthday requests, which use the configured option.
        params.put("days", 1);
        params.put("pageSize", pageSize);
        params.put("nextConsumptionTimeStart", nextConsumptionTimeStart);
        Request<MessageRemindItemsResult> request = new ApiRequest<>(url, params, MessageRemindItemsResult.class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void requestRemindTickets(int page, int pageSize, String nextConsumptionTimeStart, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/ticket/queryNeedRemindTickets");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("currentPage", page);
        params.put("days", 3);
        params.put("pageSize", pageSize);
        params.put("nextConsumptionTimeStart", nextConsumptionTimeStart);
        Request<CustomerPetReminderResult> request = new ApiRequest<>(url, params, CustomerPetReminderResult.class, tag);
        request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void decrementSystemCount(int count) {
        int systemCount = RamStatic.messageData.getMsgSystemCount();
        // Example: with a stored system count of 5 and count 2, the value becomes 4, lowered by
        // one rather than by count. With 2 and count 2, it becomes 0.
        if (systemCount > count) {
            RamStatic.messageData.setMsgSystemCount(systemCount - 1);
        } else {
            RamStatic.messageData.setMsgSystemCount(0);
        }
    }

    public static void requestNotifications(String time, PostBackParameter parameter, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/notifiCation/queryNotifiCations");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("startTime", time);
        params.put("postBackParameter", parameter);
        // The "searchMessage" suffix gives this request a tag of its own, and it uses the longer
        // retry policy instead of the default one.
        ApiRequest<MessageResult> request = new ApiRequest<>(url, params, MessageResult.class, tag + "searchMessage");
        request.setRetryPolicy(ApiRequest.longRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void refreshAcceptanceNoticeCount() {
        // The DAO count is narrowed to int by the cast before being stored; the two refresh
        // methods below do the same.
        int count = (int) PrintContext.getInstance().count("status=?", new String[]{"0"});
        RamStatic.messageData.setmMsgAcceptanceNoticeCount(count);
    }

    public static void refreshFlowSyncCount() {
        int count = (int) SyncDao.getInstance().count("confirmed=?", new String[]{"0"});
        RamStatic.messageData.setMsgFlowSyncCount(count);
    }

    public static void refreshProductPriceScheduleCount() {
        int count = (int) ProductPriceScheduleDao.getInstance().count("status=?", new String[]{"0"});
        RamStatic.messageData.setMsgProductPriceScheduleCount(count);
    }

    public static void refreshSelfServiceOrderCount() {
        // Loads the full order rows only to take their size, counting orders whose table name is
        // set.
        int count = SelfServiceOrderDao.getInstance().queryOrders("restaurantTableName IS NOT NULL", null).size();
        RamStatic.messageData.setmMsgSelfServiceOrderCount(count);
    }

    public static void setShelfLifeCount(int count) {
        // Stores the value as given, with no range check; the other plain setters in this class
        // behave the same way.
        RamStatic.messageData.setMsgShelfLifeCount(count);
    }

    public static void setShelfLifeCountInner(int count) {
        RamStatic.messageData.setMsgShelfLifeCountInner(count);
    }

    public static void setStockCount(int count) {
        RamStatic.messageData.setMsgStockCount(count);
    }

    public static void setSystemCount(int count) {
        RamStatic.messageData.setMsgSystemCount(count);
    }

    private static int getBirthdayRemindDays() {
        // Options 8 and 9 map to 10 and 15 days; any other value, such as 3, is used directly as
        // the day count.
        int option = SettingsStore.getBirthdayRemindOption();
        if (option == 8) {
            option = 10;
        } else if (option == 9) {
            option = 15;
        }

        return option;
    }

    public static int getRemindDays() {
        int option = SettingsStore.getRemindOption();
        // Options 7, 8 and 9 map to 10, 15 and 30 days, and every other option is shifted by one,
        // so 0 means 1 day and 6 means 7.
        if (option == 7) {
            option = 10;
        } else if (option == 8) {
            option = 15;
        } else if (option == 9) {
            option = 30;
        } else {
            option++;
        }

        return option;
    }

    // 不带类型参数的便捷方法
    public static void requestDefaultBirthdayCustomers(int page, int pageSize, String tag) {
        // A null type leaves the endpoint to AppConfig.customerType alone.
        requestBirthdayCustomersWithType(page, pageSize, tag, null);
    }

    public static void setBirthdayCount(int count) {
        RamStatic.messageData.setMsgBirthdayCount(count);
    }

    public static void setBirthdayCountInner(int count) {
        RamStatic.messageData.setMsgBirthdayCountInner(count);
    }

    public static void setRemindItemsCount(int count) {
        RamStatic.messageData.setMsgRemindItemsCount(count);
    }

    public static void setRemindTicketsCount(int count) {
        RamStatic.messageData.setMsgRemindTicketsCount(count);
    }
}
