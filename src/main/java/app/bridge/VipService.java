/*
 * Decides whether paid service types are usable on this terminal, using locally stored VIP records
 * and terminal-binding records, and refreshes both from the server. checkServiceStatus answers
 * from the local SdkVipUser row by its validity window and days remaining, then starts
 * syncVipUser, which saves or deletes that row based on the queryVipUser response.
 * checkTerminalBinding answers from the local binding first, then queries the server's bindings.
 * It saves a match for this device or asks the server to bind, and falls back to the stored
 * binding when a request fails. The static flags queryInProgress and bindInProgress keep a second
 * sync or binding flow from starting while one is pending. Other helpers check fixed type codes
 * against their windows, fetch a top-level user config to set AppConfig.aiAdEnabled, and hide the
 * AI ad when a binding for the type exists.
 */
package app.bridge;

import android.text.TextUtils;

import cn.leapad.valririo.sync.entity.SyncUserConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.VipTypeTerminalDevice;
import cn.valririo.www.mo.VipUserStatus;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkVipUser;
import cn.valririo.www.vo.VipUserQuery;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ai.image.AiImageUtils;
import app.config.AppConfig;
import app.config.RamStatic;
import app.db.DataBaseHelper;
import app.db.UserConfigDao;
import db.VipTypeTerminalDeviceDao;
import http.ApiCallback;
import http.HttpClient;
import json.JsonParser;
import log.Logger;
import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.vallador.SettingsStore;

public class VipService {
    /**
     * Set before queryTerminalBinding starts and cleared by whichever path of the binding flow
     * delivers the server-based or fallback result, so repeated checkTerminalBinding calls do not
     * stack requests while one is pending.
     */
    private static boolean bindInProgress;
    /**
     * Guards syncVipUser the same way: it is set before the queryVipUser request and cleared in
     * both its success and error callbacks. A call made while it is true is dropped, not queued.
     */
    public static boolean queryInProgress;

    // ── 回调接口 ──
    public interface VipCallback {
        /**
         * Reported when the service is treated as usable with no reminder, including when expiry
         * data is absent or cannot be parsed.
         */
        void OnSuccess();
        /**
         * Carries a user-facing message: not opened, expired, or the server's error text.
         */
        void OnFail(String message);
        /**
         * Carries the reminder text with the whole number of days left when at most 14 remain.
         */
        void OnWarning(String message);
    }

    /**
     * 按本地 VIP 记录检查服务状态并回调结果，同时在后台同步最新 VIP 信息
     */
    public static void checkServiceStatus(final String vipTypeNumber, final VipCallback callback) {
        // 1. 读取本地 SdkVipUser
        List<SdkVipUser> localUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{vipTypeNumber});
        // With no local row the service is reported as not opened, but the sync still runs, so a
        // service opened on the server shows up on a later check.
        if (!CollectionUtil.isNotEmpty(localUsers)) {
            // 2. 本地无记录 → 未开通 + 后台同步
            callback.OnFail(getServiceNotOpenMessage(vipTypeNumber));
            syncVipUser(vipTypeNumber);
            return;
        }

        // Only the first row returned for the type is examined.
        SdkVipUser vipUser = localUsers.get(0);
        Logger.info("zqx---->" + vipUser.toString());
        String startDatetime = vipUser.getStartDatetime();
        String endDatetime = vipUser.getEndDatetime();
        // Both bounds are compared with DateUtil.isBeforeOrEqual, so the window is inclusive at
        // both ends: a record whose end equals now still passes.
        String now = DateUtil.getNowDatetime();

        // 3. 不在有效期内 → fail + 后台同步
        boolean isStartValid = DateUtil.isBeforeOrEqual(startDatetime, now);
        boolean isEndValid = DateUtil.isBeforeOrEqual(now, endDatetime);
        if (!isStartValid || !isEndValid) {
            callback.OnFail(ManagerApp.getInstance().getString(R.string.service_is_expired, getServiceName(vipTypeNumber)));
            syncVipUser(vipTypeNumber);
            return;
        }

        // 4. 距离结束时间<=14天 → warning + 后台同步
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The end string is parsed with the pattern above. A ParseException skips the reminder
            // and falls through to success, since the window check has already passed.
            long diff = sdf.parse(vipUser.getEndDatetime()).getTime() - System.currentTimeMillis();
            if (diff > 0) {
                // Integer division truncates. For example, 14 days 23 hours gives 14 and triggers
                // the warning, while exactly 15 days gives 15 and does not.
                int daysLeft = (int) (diff / 86400000);
                if (daysLeft <= 14) {
                    callback.OnWarning(ManagerApp.getInstance().getString(R.string.expired_notice, getServiceName(vipTypeNumber), daysLeft));
                    // 后台同步最新
                    syncVipUser(vipTypeNumber);
                    return;
                }
            }
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

        // 5. 其余情况 → success + 后台同步
        callback.OnSuccess();
        // Every branch ends with syncVipUser, so the callback reflects the row stored before this
        // call, and a refreshed row only affects the next check.
        syncVipUser(vipTypeNumber);
    }

    /**
     * 查询 VIP 用户信息并更新本地记录
     */
    public static void syncVipUser(final String vipTypeNumber) {
        if (queryInProgress) return;
        queryInProgress = true;
        // RamStatic.loginAccount must already be set; its account and the requested type are sent
        // to queryVipUser.
        queryVipUser(vipTypeNumber, RamStatic.loginAccount.getAccount(), new ApiCallback() {
            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("zqx---->" + apiRespondData.getRaw());
                if (apiRespondData.isSuccess()) {
                    VipUserStatus vipTypeStatus = (VipUserStatus) apiRespondData.getResult();
                    // A null result or a haveConfig other than 1 removes the local row, so the
                    // next checkServiceStatus reports the service as not opened.
                    if (vipTypeStatus == null || vipTypeStatus.getHaveConfig().intValue() != 1) {
                        // 未配置该 VIP 类型 → 删除本地
                        DataBaseHelper.getInstance().deleteVipUser(vipTypeNumber);
                    } else {
                        String startDatetime = vipTypeStatus.getStartDatetime();
                        String endDatetime = vipTypeStatus.getEndDatetime();
                        // Both datetimes must pass isDatetimeValid before anything is stored,
                        // because checkServiceStatus later compares both bounds and parses the end
                        // time.
                        if (!StringUtil2.isDatetimeValid(startDatetime) || !StringUtil2.isDatetimeValid(endDatetime)) {
                            // 开始/结束时间无效 → 删除本地
                            DataBaseHelper.getInstance().deleteVipUser(vipTypeNumber);
                        } else {
                            // 保存本地
                            SdkVipUser sdkVipUser = new SdkVipUser();
                            // The user id comes from the logged-in account, and the type number
                            // comes from the server response rather than from the vipTypeNumber
                            // argument.
                            sdkVipUser.setUserId(RamStatic.loginAccount.getUserId());
                            sdkVipUser.setVipTypeNumber(vipTypeStatus.getVipTypeNumber());
                            sdkVipUser.setStartDatetime(vipTypeStatus.getStartDatetime());
                            sdkVipUser.setEndDatetime(vipTypeStatus.getEndDatetime());
                            Logger.info("zqx---->sdkVipUser = " + sdkVipUser.toString());
                            DataBaseHelper.getInstance().saveVipUser(sdkVipUser);
                        }
                    }
                }
                // When isSuccess is false, the local row is left as it is and only the flag is
                // cleared.
                queryInProgress = false;
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                // A network failure leaves the local row untouched, so the last known status keeps
                // being used.
                queryInProgress = false;
            }
        });
    }

    /**
     * Queues a request that parses its body as a SyncUserConfig array. The returned ApiRequest
     * lets the caller attach onSuccess and onError handlers, as refreshTopLevelConfigs does.
     */
    public static ApiRequest queryUserConfigs(List<Integer> configTypeNumbers) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/userConfig/queryTopLevelUserConfigs");
        // Copying defaultParams keeps the shared map unchanged when configTypeNumbers is added.
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("configTypeNumbers", configTypeNumbers);
        ApiRequest request = new ApiRequest(url, params, SyncUserConfig[].class, "pos/v1/userConfig/queryTopLevelUserConfigs");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Posts only the default params and parses the body as VipUserQuery; callers attach their
     * handlers to the returned request.
     */
    public static ApiRequest createVipUserQuery() {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/queryVipUserForType5100");
        HashMap<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        ApiRequest request = new ApiRequest(url, params, VipUserQuery.class, "pos/v1/user/queryVipUserForType5100");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * 查询vip用户
     */
    public static void queryVipUser(String vipTypeNumber, String account, ApiCallback callBack) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/queryVipUser");
        // Unlike the ApiRequest builders above, this request does not start from
        // ApiConfig.defaultParams. It carries only account and type, and HttpClient parses the
        // result as VipUserStatus for syncVipUser.
        Map<String, Object> params = new HashMap<>(2);
        params.put("account", account);
        params.put("vipTypeNumber", vipTypeNumber);
        HttpClient.post(url, ManagerApp.getInstance(), params, VipUserStatus.class, 0, callBack);
    }

    /**
     * 服务未开通时的通用提示文案
     */
    public static String getServiceNotOpenMessage(String vipTypeNumber) {
        return ManagerApp.getInstance().getString(R.string.service_not_open, getServiceName(vipTypeNumber));
    }

    /**
     * 根据VIP类型编码获取服务名称（用于友好提示）
     */
    public static String getServiceName(String vipTypeNumber) {
        // Codes not listed get a generic label, so the message templates still receive a name. A
        // null code throws, because switching on a null String does.
        switch (vipTypeNumber) {
            case "1400":
                return "烘焙AI半自助";
            case "1500":
                return "烘焙AI全自助";
            case "7300":
                return "人脸识别点位";
            case "7600":
                return "正餐KDS";
            case "2000":
                return "餐饮AI全自助";
            case "2001":
                return "餐饮AI半自助";
            case "2002":
                return "生鲜AI半自助";
            case "2003":
                return "生鲜AI打标签";
            case "2004":
                return "餐饮AI出品";
            default:
                return "对应服务";
        }
    }

    /**
     * 检查用户是否有指定VIP类型
     */
    public static boolean hasVipType(String vipTypeNumber) {
        // Only checks that a row exists, not that its dates cover now; isAnyVipTypeValid and the
        // isVipType...Active helpers check the window.
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{vipTypeNumber});
        return CollectionUtil.isNotEmpty(vipUsers);
    }

    /**
     * 检查多个VIP类型中是否有任意一个有效
     */
    public static boolean isAnyVipTypeValid(List<Integer> vipTypeNumbers) {
        // All local rows are loaded once and matched against the requested codes in memory,
        // comparing them as numbers.
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers(null, null);
        if (!CollectionUtil.isNotEmpty(vipUsers)) {
            return false;
        }
        String now = DateUtil.getNowDatetime();
        for (SdkVipUser vipUser : vipUsers) {
            for (Integer vipTypeNumber : vipTypeNumbers) {
                // Example: with an expired 1400 row and a 7300 row in its window, input [1400,
                // 7300] returns true on the 7300 row. An empty input list returns false.
                if (vipUser.getVipTypeNumber() == vipTypeNumber.intValue()) {
                    String startDatetime = vipUser.getStartDatetime();
                    String endDatetime = vipUser.getEndDatetime();
                    boolean isStartValid = DateUtil.isBeforeOrEqual(startDatetime, now);
                    boolean isEndValid = DateUtil.isBeforeOrEqual(now, endDatetime);
                    if (isStartValid && isEndValid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查终端绑定状态
     * <p>
     * 流程：本地存在绑定 → 先按本地数据回调；随后查询接口绑定状态
     * → 找到本终端绑定则保存本地 / 否则调绑定接口
     */
    public static void checkTerminalBinding(final String vipTypeNumber, final VipCallback callback) {
        VipTypeTerminalDevice local = VipTypeTerminalDeviceDao.getInstance().findByVipType(vipTypeNumber);
        // When a local binding exists, the callback fires at once from it and may fire a second
        // time when the server query finishes, so callers must handle two results.
        if (local != null) {
            checkDeviceExpiry(vipTypeNumber, local, callback);
        }

        // While a binding flow is pending, only the local answer above is given; with no local
        // binding, the callback gets nothing from this call.
        if (bindInProgress) return;
        bindInProgress = true;

        queryTerminalBinding(vipTypeNumber, callback);
    }

    /**
     * 解绑收银机
     */
    public static void unbindTerminalDevice(final int vipType, final ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/unbindVipTypeTerminalDevice");
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("vipType", vipType);
        // A null result class leaves the raw response to the caller. Both outcomes are logged and
        // forwarded, and a null callback is allowed.
        HttpClient.post(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
            @Override
            public void error(ApiRespondData apiRespondData) {
                Logger.info("zqx---->unbindVipTypeTerminalDevice = " + apiRespondData.getRaw());
                if (callback != null) {
                    callback.error(apiRespondData);
                }
            }

            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("zqx---->unbindVipTypeTerminalDevice = " + apiRespondData.getRaw());
                if (callback != null) {
                    callback.success(apiRespondData);
                }
            }
        });
    }

    /**
     * 查询当前收银机绑定状态
     */
    public static void queryTerminalBinding(final String vipType, final VipCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/queryVipTypeTerminalDeviceBinding");
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", RamStatic.loginAccount.getAccount());
        // Only the account is sent. The server returns every binding for it, and the match by
        // device and type happens in the success handler.
        HttpClient.post(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
            @Override
            public void error(ApiRespondData apiRespondData) {
                Logger.info("zqx---->" + apiRespondData.getRaw());
                handleBindingError(vipType, callback, apiRespondData.getVolleyErrorMessage());
            }

            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("zqx---->success = " + apiRespondData.getRaw());
                if (apiRespondData.isSuccess()) {
                    // The data array is parsed from the raw JSON here because the request passed
                    // no result class.
                    List<VipTypeTerminalDevice> devices = JsonParser.parseList(apiRespondData.getRaw(), "data", VipTypeTerminalDevice.class);
                    if (CollectionUtil.isNotEmpty(devices)) {
                        // 从已绑定列表中，匹配本终端 clientDeviceNo 和 VIP 类型
                        for (VipTypeTerminalDevice device : devices) {
                            // The device number is compared case-insensitively with
                            // ClickUtil.getDeviceNo(), while the type is compared as the decimal
                            // string of getVipType().
                            boolean IsCurrentTerminal = device.getClientDeviceNo().equalsIgnoreCase(ClickUtil.getDeviceNo());
                            boolean IsCurrentVipType = vipType.equals(String.valueOf(device.getVipType()));
                            if (IsCurrentTerminal && IsCurrentVipType) {
                                // A match is stored locally so later checks and handleBindingError
                                // can answer without the network; its expiry then decides which
                                // callback fires.
                                VipTypeTerminalDeviceDao.getInstance().saveDevice(device);
                                checkDeviceExpiry(vipType, device, callback);
                                bindInProgress = false;
                                return;
                            }
                        }
                        // 绑定列表中找不到本终端 -> 调绑定接口
                        bindTerminalDevice(vipType, callback);
                    } else {
                        // 无任何绑定记录 -> 调绑定接口
                        bindTerminalDevice(vipType, callback);
                    }
                } else {
                    // A non-success body is handled like a network error: it falls back to local
                    // data if there is any.
                    handleBindingError(vipType, callback, apiRespondData.getAllErrorMessage());
                }
            }
        });
    }

    /**
     * 检查设备绑定过期时间
     */
    private static void checkDeviceExpiry(String vipTypeNumber, VipTypeTerminalDevice device, VipCallback callback) {
        // A binding without an expiry is treated as unlimited and reported as success.
        if (device.getExpiredDateTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long diff = sdf.parse(device.getExpiredDateTime()).getTime() - System.currentTimeMillis();
                if (diff > 0) {
                    // Same truncation as in checkServiceStatus; an expiry at or before now gives
                    // diff <= 0 and is reported as expired.
                    int daysLeft = (int) (diff / 86400000);
                    if (daysLeft <= 14) {
                        callback.OnWarning(ManagerApp.getInstance().getString(R.string.expired_notice, getServiceName(vipTypeNumber), daysLeft));
                    } else {
                        callback.OnSuccess();
                    }
                } else {
                    callback.OnFail(ManagerApp.getInstance().getString(R.string.service_is_expired, getServiceName(vipTypeNumber)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable expiry is reported as success rather than blocking the service.
                callback.OnSuccess();
            }
        } else {
            callback.OnSuccess();
        }
    }

    /**
     * 调绑定接口，并将结果保存或兜底
     */
    private static void bindTerminalDevice(final String vipType, final VipCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/bindVipTypeTerminalDevice");
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("vipType", vipType);
        HttpClient.post(url, ManagerApp.getInstance(), params, VipTypeTerminalDevice.class, 0, new ApiCallback() {
            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("zqx---->success = " + apiRespondData.getRaw());
                if (apiRespondData.isSuccess()) {
                    VipTypeTerminalDevice bound = (VipTypeTerminalDevice) apiRespondData.getResult();
                    // A result is stored only when it has a key. Otherwise the old local binding
                    // for the type is deleted, so a later handleBindingError reports failure
                    // instead of using that data.
                    if (bound != null && bound.getKey() != null) {
                        VipTypeTerminalDeviceDao.getInstance().saveDevice(bound);
                        callback.OnSuccess();
                        bindInProgress = false;
                    } else {
                        // 兜底：返回数据为空或无 key，删除本地并返回失败
                        VipTypeTerminalDeviceDao.getInstance().deleteByVipType(vipType);
                        callback.OnFail(apiRespondData.getAllErrorMessage());
                        bindInProgress = false;
                    }
                } else {
                    // Here the local binding is kept, unlike in the keyless case above.
                    handleBindingError(vipType, callback, apiRespondData.getAllErrorMessage());
                }
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                Logger.info("zqx---->error = " + apiRespondData.getRaw());
                handleBindingError(vipType, callback, apiRespondData.getVolleyErrorMessage());
            }
        });
    }

    /**
     * 绑定接口失败/查询接口失败时的兜底处理
     * 1. 若本地存在旧绑定数据 → 按旧数据刷新或提醒
     * 2. 若本地也无数据 → 返回失败
     */
    private static void handleBindingError(String vipType, final VipCallback callback, String errorMsg) {
        // Looked up by type only, so the fallback uses whatever binding was last saved for this
        // type on this device.
        VipTypeTerminalDevice local = VipTypeTerminalDeviceDao.getInstance().findByVipType(vipType);
        if (local != null) {
            // 有旧数据：按旧数据展示
            checkDeviceExpiry(vipType, local, callback);
        } else {
            // 没旧数据：返回失败
            callback.OnFail(errorMsg);
        }
        // Every error path of queryTerminalBinding and bindTerminalDevice ends here, which
        // releases the flow started by checkTerminalBinding.
        bindInProgress = false;
    }

    /**
     * 按VIP类型2002的终端绑定情况更新AI广告展示状态
     */
    public static void refreshAiAdStatus() {
        updateAiAdStatus("2002");
    }

    /**
     * 判断VIP类型1800是否生效（在有效期内）
     */
    public static boolean isVipType1800Active() {
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"1800"});
        if (!CollectionUtil.isNotEmpty(vipUsers)) return false;
        // Only the first 1800 row is examined, and its window is inclusive at both ends.
        SdkVipUser v = vipUsers.get(0);
        String now = DateUtil.getNowDatetime();
        return DateUtil.isBeforeOrEqual(v.getStartDatetime(), now) && DateUtil.isBeforeOrEqual(now, v.getEndDatetime());
    }

    /**
     * 比较VIP类型1800的结束时间与当前时间
     */
    public static boolean isVipType1800EndValid() {
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"1800"});
        if (CollectionUtil.isNotEmpty(vipUsers)) {
            // Returns true when the stored end datetime is at or before now, and false when there
            // is no 1800 row.
            return DateUtil.isBeforeOrEqual(vipUsers.get(0).getEndDatetime(), DateUtil.getNowDatetime());
        }
        return false;
    }

    /**
     * aiVersionCode 为 10、参数为 2 且 VIP 类型 1800 在有效期内时返回 true
     */
    public static boolean isAiEligible(Integer vipAiStore) {
        // The null check comes first so the unboxing comparison cannot throw; a null vipAiStore
        // also yields false.
        if (AppConfig.aiVersionCode == null || AppConfig.aiVersionCode != 10) {
            return false;
        }
        if (vipAiStore != null && vipAiStore == 2) {
            return isVipType1800Active();
        }
        return false;
    }

    /**
     * 判断VIP类型2400是否在有效期内
     */
    public static boolean isVipType2400Active() {
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"2400"});
        if (!CollectionUtil.isNotEmpty(vipUsers)) return false;
        SdkVipUser v = vipUsers.get(0);
        String now = DateUtil.getNowDatetime();
        return DateUtil.isBeforeOrEqual(v.getStartDatetime(), now) && DateUtil.isBeforeOrEqual(now, v.getEndDatetime());
    }

    /**
     * 判断VIP类型5600是否在有效期内
     */
    public static boolean isVipType5600Active() {
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"5600"});
        if (!CollectionUtil.isNotEmpty(vipUsers)) return false;
        SdkVipUser v = vipUsers.get(0);
        String now = DateUtil.getNowDatetime();
        return DateUtil.isBeforeOrEqual(v.getStartDatetime(), now) && DateUtil.isBeforeOrEqual(now, v.getEndDatetime());
    }

    /**
     * 判断VIP类型709是否在有效期内
     */
    public static boolean isVipType709Active() {
        List<SdkVipUser> vipUsers = DataBaseHelper.getInstance().queryVipUsers("vipTypeNumber=?", new String[]{"709"});
        if (!CollectionUtil.isNotEmpty(vipUsers)) return false;
        SdkVipUser v = vipUsers.get(0);
        String now = DateUtil.getNowDatetime();
        return DateUtil.isBeforeOrEqual(v.getStartDatetime(), now) && DateUtil.isBeforeOrEqual(now, v.getEndDatetime());
    }

    /**
     * 保存查询到的首个用户配置，并据其值更新 AppConfig.aiAdEnabled（空值或 "1" 视为开启）
     */
    private static void applySyncUserConfig(final ApiRespondData respondData) {
        if (respondData.isSuccess()) {
            SyncUserConfig[] userConfigs = (SyncUserConfig[]) respondData.getResult();
            if (userConfigs != null && userConfigs.length > 0) {
                SyncUserConfig one = userConfigs[0];
                UserConfigDao.getInstance().insert(one);
                String configValue = one.getConfigValue();
                // Example: null, an empty string or "1" enables ads, while "0" or any other value
                // disables them. Only the first config in the array is stored and read.
                AppConfig.aiAdEnabled = TextUtils.isEmpty(configValue) || "1".equals(configValue);
            }
        } else {
            // A non-success response shows the server error as a toast and leaves aiAdEnabled
            // unchanged.
            ManagerApp.getInstance().showToast(respondData.getAllErrorMessage());
        }
    }

    private static void showNetError(final VolleyError volleyError) {
        // Shows the Volley message when an error object is present, otherwise the generic
        // network-error string.
        if (volleyError != null) {
            ManagerApp.getInstance().showToast(volleyError.getMessage());
        } else {
            ManagerApp.getInstance().showToast(ManagerApp.getInstance().getString(R.string.net_error_warning));
        }
    }

    /**
     * 根据指定VIP类型的终端绑定情况更新AI广告展示状态
     *
     * @param vipTypeNumber VIP类型
     */
    private static void updateAiAdStatus(final String vipTypeNumber) {
        // Nothing happens while the settings flag is off. On a device that is not eligible,
        // AiImageUtils.ready is cleared instead of changing the ad setting.
        if (!SettingsStore.isAiAdFlagOn()) {
            return;
        }
        if (!DeviceUtil.isEligibleDevice()) {
            AiImageUtils.ready = false;
            return;
        }
        VipTypeTerminalDevice local = VipTypeTerminalDeviceDao.getInstance().findByVipType(vipTypeNumber);
        // A local binding for the type is enough to hide the ad without any request.
        if (local != null) {
            // 本终端已有该VIP类型的绑定，不展示AI广告
            SettingsStore.setAiAdShow(false);
            Logger.info("zqx---->queryShowAiAd = " + false);
            return;
        }
        // 本地未找到绑定，查询账号下所有终端绑定
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/user/queryAllUserVipTypeTerminalDeviceBindings");
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", RamStatic.loginAccount.getAccount());
        // This request only ever sets the ad flag to false. When no binding for the type is found
        // or the request fails, the current setting is left as it is.
        HttpClient.post(url, ManagerApp.getInstance(), params, null, 0, new ApiCallback() {
            @Override
            public void success(ApiRespondData apiRespondData) {
                Logger.info("zqx---->terminalDevices = " + apiRespondData.getRaw());
                if (apiRespondData.isSuccess()) {
                    List<VipTypeTerminalDevice> devices = JsonParser.parseList(apiRespondData.getRaw(), "data", VipTypeTerminalDevice.class);
                    if (CollectionUtil.isNotEmpty(devices)) {
                        // 从绑定列表中匹配当前传进来的VIP类型
                        for (VipTypeTerminalDevice device : devices) {
                            // Only the type is matched, not the device, so any binding of this
                            // type returned for the account hides the ad here.
                            boolean IsCurrentVipType = vipTypeNumber.equals(device.getVipType() + "");
                            if (IsCurrentVipType) {
                                // 存在该VIP类型的绑定记录时，不展示AI广告
                                SettingsStore.setAiAdShow(false);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                Logger.info("zqx---->terminalDevices = " + apiRespondData.getRaw());
            }
        });
    }

    /**
     * VIP类型1800生效时，查询配置1131并更新 AppConfig.aiAdEnabled
     */
    public static void refreshTopLevelConfigs() {
        // Config 1131 is fetched only while the 1800 row is within its window; otherwise
        // aiAdEnabled keeps its current value.
        if (VipService.isVipType1800Active()) {
            List<Integer> configNumberArr = new ArrayList<>();
            configNumberArr.add(1131);
            // On success the first config is stored and aiAdEnabled is updated; on failure a toast
            // is shown.
            VipService.queryUserConfigs(configNumberArr)
                    .onSuccess((data) -> applySyncUserConfig(data))
                    .onError((volleyError) -> showNetError(volleyError));
        }
    }

    /**
     * True when any local VIP row of any type has a window covering now; an empty table gives
     * false.
     */
    public static boolean isEnabled() {
        String now = DateUtil.getNowDatetime();
        for (SdkVipUser vipUser : DataBaseHelper.getInstance().queryVipUsers(null, null)) {
            if (DateUtil.isBeforeOrEqual(vipUser.getStartDatetime(), now) && DateUtil.isBeforeOrEqual(now, vipUser.getEndDatetime())) {
                return true;
            }
        }
        return false;
    }
}
