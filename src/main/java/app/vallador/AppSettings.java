/*
 * Reads and writes the KDS app's persistent settings as string key-value pairs through
 * SettingsStore, turning the stored strings into ints, booleans and defaults. Most getters pass a
 * fallback to getValueOrDefault. A few read with getValue and substitute their own default when
 * the result is null or empty. Boolean flags are stored as "1" or "0", and only an exact "1"
 * counts as on. The one exception to plain storage is getLoginCashier, which reads the in-memory
 * RamStatic.cashierData rather than the store.
 */
package app.vallador;

import android.text.TextUtils;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;

import java.util.Date;

import app.config.AppConfig;
import app.config.RamStatic;

/**
 * 应用配置存取类
 */
public class AppSettings   {






    /**
     * 设置 制作机IP地址
     */
    public static void setMakeDevIp(String makeDevIp) {
        SettingsStore.setValue( "MakeDevIp", makeDevIp);
    }

    /**
     * 获取 唯一KDS 标识
     */
    public static String getUniqueAppId() {

        return SettingsStore.getValueOrDefault( "unique_app_id", "");
    }




    /**
     * 获取客户端编号
     */
    public static String getClientNo() {
        return SettingsStore.getValue( "client_no");
    }

    /**
     * 设置客户端编号
     */
    public static void setClientNo(String clientNo) {
        SettingsStore.setValue( "client_no", clientNo);
    }



    /**
     * 获取KDS类型( 配菜、制作、传菜、控菜 )
     */
    public static int getProcessType() {
        //默认配菜
        return Integer.parseInt(SettingsStore.getValueOrDefault( "processType", "1"));
    }


    /**
     * 获取KDS操作模式（默认菜品模式）
     */
    public static String getOperateModel() {
        return SettingsStore.getValueOrDefault( "operate_model", "菜品模式");
    }

    /**
     * 获取菜品显示方式类型
     */
    public static int getDishShowType() {
        // The default depends on the runtime mode: in KdsV2 food mode a missing key reads as "3",
        // otherwise as "1". A stored value always takes precedence.
        return Integer.parseInt(SettingsStore.getValueOrDefault( "DishShowType", "" + getDishShowTypeForMode(AppConfig.isKdsV2ValririoFoodMode())));
    }

    /**
     * 根据是否为 KdsV2 食品模式获取默认的菜品显示方式类型
     */
    public static int getDishShowTypeForMode(boolean hasSdk) {
        return hasSdk ? 3 : 1;
    }


    /**
     * 获取制作模式
     */
    public static int getAiProduceType() {
        return Integer.parseInt(SettingsStore.getValueOrDefault( "AiProduceType", "1"));
    }

    /**
     * 获取菜品商品显示类型
     */
    public static int getOrderShowType() {
        return Integer.parseInt(SettingsStore.getValueOrDefault( "orderShowType", "1"));
    }

    /**
     * 获取是否手工制作传菜（1:手工  0:自动）
     */
    public static boolean isManualTransferDishStudy() {
        return SettingsStore.getValueOrDefault( "IsManualTransferDishStudy", "0").equals("1");
    }


    /**
     * 获取 等待时间计算方式 的 开关设置
     *
     * @return true:按下单时间计算等待时间
     */
    public static boolean isWaitTimeByOrderDatetime() {
        return SettingsStore.getValueOrDefault( "waitTimeCalculateByOrderDatetime", "0").equals("1");
    }

    /**
     * 获取追菜是否前置显示（1:启用  0:不启用）
     */
    public static boolean isChaseProductFrontShow() {
        String chaseProductFrontShow = SettingsStore.getValueOrDefault( "isChaseProductFrontShow", "0");
        // The result is true only for the exact string "1"; an empty or any other stored value
        // reads as disabled.
        return StringUtil2.isNotEmpty(chaseProductFrontShow) ? chaseProductFrontShow.equals("1") : false;
    }

    /**
     * 获取 超时时间
     */
    public static String getTimeoutMinute() {
        String timeout = SettingsStore.getValue("timeout_minute");
        // TextUtils.isEmpty treats both null and "" as unset, so a missing or blank key yields
        // "20". The value stays a String, and callers parse it themselves.
        return TextUtils.isEmpty(timeout) ? "20" : timeout;
    }

    /**
     * 获取一级告警超时时间（分钟）
     */
    public static String getTimeoutLevel1Minute() {
        String v = SettingsStore.getValue("timeout_level1_minute");
        return TextUtils.isEmpty(v) ? "15" : v;
    }

    /**
     * 获取二级告警超时时间（分钟）
     */
    public static String getTimeoutLevel2Minute() {
        String v = SettingsStore.getValue("timeout_level2_minute");
        return TextUtils.isEmpty(v) ? "25" : v;
    }

    /**
     * 是否启用一级告警（默认开启）
     */
    public static boolean isTimeoutLevel1Enabled() {
        // Both alarm levels default to enabled. Only "1" enables a level, so a stored "0" or any
        // other text disables it.
        return "1".equals(SettingsStore.getValueOrDefault("timeout_level1_enabled", "1"));
    }

    /**
     * 是否启用二级告警（默认开启）
     */
    public static boolean isTimeoutLevel2Enabled() {
        return "1".equals(SettingsStore.getValueOrDefault("timeout_level2_enabled", "1"));
    }

    /**
     * 设置已选择的工作站 uid
     */
    public static void setSelectedStationUid(long selectedStationUid) {
        SettingsStore.setValue( "selectedStationUid", "" + selectedStationUid);
    }

    /**
     * 获取 是否启用超时告警
     */
    public static boolean isTimeoutAlarm() {
        String timeout = SettingsStore.getValueOrDefault( "is_timeout_alarm", "1");
        return StringUtil2.isNotEmpty(timeout) ? timeout.equals("1") : false;
    }

    /**
     * 设置屏幕类型
     */
    public static void setScreenType(int screenType) {
        SettingsStore.setValue( "screenType", "" + screenType);
    }

    /**
     * 设置 电子秤连接串口地址
     */
    public static void setSerialScalePort(String serialScalePort) {
        SettingsStore.setValue( "serialScalePort", serialScalePort);
    }
    /**
     * 获取 电子秤连接串口地址
     */
    public static String getSerialScalePort() {
        return SettingsStore.getValueOrDefault( "serialScalePort", "/dev/ttySerialScale");
    }

    /**
     * 获取 电子秤类型
     */
    public static int getScaleType() {
        return Integer.parseInt(SettingsStore.getValueOrDefault( "scale_type", "0"));
    }

    /**
     * 设置 电子秤类型
     */
    public static void setScaleType(int scaleType) {
        SettingsStore.setValue( "scale_type", "" + scaleType);
    }

    /**
     * 设置 已选择的工序
     */
    public static void setSelectedProcessUids(String processUids) {
        SettingsStore.setValue( "selectedProcessUids", processUids);
    }

    /**
     * 获取 当前登录的收银员信息
     */
    public static SdkCashier getLoginCashier() {
        CashierData cashierData = RamStatic.cashierData;
        // Returns null when no cashier data has been loaded into RamStatic yet.
        return cashierData == null ? null : cashierData.getLoginCashier();
    }

    /**
     * 获取 称重单位开关  false：千克  true：斤
     */
    public static boolean isScaleValueKgToJin() {
        String st = SettingsStore.getValueOrDefault( "ScaleValueKgToJin", "0");
        // The key is written only as "1" or "0" by setScaleValueKgToJin, so "1" means jin and
        // anything else means kilograms.
        return st.equals("1");
    }

    /**
     * 设置 称重单位开关  false：千克  true：斤
     */
    public static void setScaleValueKgToJin(boolean scaleValueKgToJin) {
        SettingsStore.setValue( "ScaleValueKgToJin", scaleValueKgToJin ? "1" : "0");
    }

    /**
     * 是否开机自动启动
     */
    public static boolean isStartInBoot() {
        String st = SettingsStore.getValueOrDefault( "is_start_in_boot", "1");
        return StringUtil2.isNotEmpty(st) ? st.equals("1") : false;
    }

    /**
     * 设置开机自动启动
     */
    public static void setStartInBoot(boolean startInBoot) {
        SettingsStore.setValue( "is_start_in_boot", startInBoot ? "1" : "0");
    }

    /**
     * 获取 下一次打印份数
     */
    public static int getNextPrintCount() {
        // Returns the stored count plus one. A missing key gives 0 + 1 = 1, and a stored 2 gives
        // 3. setPrintCount stores the raw count, not the incremented one.
        return Integer.parseInt(SettingsStore.getValueOrDefault( "PrintCount", "0")) + 1;
    }

    /**
     * 设置 打印份数
     */
    public static void setPrintCount(int printCount) {
         SettingsStore.setValue( "PrintCount", "" + printCount);
    }

    /**
     * 获取 同菜品是否合并
     */
    public static boolean isTheSameProductMerge() {
        String isMerge = SettingsStore.getValueOrDefault( "theSameProductMerge", "0");
        return isMerge.equals("1");
    }


    /**
     * 设置 局域网同步角色
     */
    public static void setLanSyncRole(String lanSyncRole) {
        SettingsStore.setValue( "LanSyncRole", lanSyncRole);
    }



    /**
     * 获取个推推送别名
     */
    public static String getGeTuiPushAlias() {
        return SettingsStore.getValueOrDefault( "GeTuiPushAlias", "");
    }

    /**
     * 设置个推推送别名
     */
    public static void setGeTuiPushAlias(String alias) {
        SettingsStore.setValue( "GeTuiPushAlias", alias);
    }

    /**
     * 设置同名订单商品合并开关
     */
    public static void setProductMergeInOrder(boolean productMergeInOrder) {
        SettingsStore.setValue( "ProductMergeInOrder", productMergeInOrder ? "1" : "0");
    }


    /**
     * 获取上次查询跨店打印信息的时间
     */
    public static String getLastCrossStorePrintDateTime() {
        return SettingsStore.getValue("last_queryCrossStorePrintInfo_dateTime");
    }


    /**
     * 保存上次查询跨店打印信息的时间（非空时顺延 1 秒）
     */
    public static void setLastCrossStorePrintDateTime(String s) {
        // Null or empty input is stored unchanged. Otherwise the time is parsed, moved forward by
        // 1000 ms, and formatted again, so a stored time t becomes t + 1 second.
        if (!TextUtils.isEmpty(s)) {
            Date date = DateUtils.strToDate(s);
            final long timestamp = date.getTime();
            s = DateUtils.dateToStr(new Date(timestamp + 1000));
        }

        SettingsStore.setValue("last_queryCrossStorePrintInfo_dateTime", s);
    }

    /**
     * kds_local_name 本地名称
     */

    public static String getKdsLocalName() {
        return SettingsStore.getValueOrDefault( "kds_local_name", "");
    }
    /**
     * kds_number_name_prefix 编号前缀
     */

    public static String getKdsNumberNamePrefix() {
        return SettingsStore.getValueOrDefault( "kds_number_name_prefix", "");
    }

    /**
     * run_type 运行类型
     */

    public static String getRunType() {
        return SettingsStore.getValueOrDefault( "run_type", "");
    }

    /**
     * 获取 订单来源模式（仅 0 或 1，其它值返回 1）
     */

    public static int getFoodOrderSourceMode() {
        // Only 0 and 1 are accepted: "0" gives 0, "1" gives 1, while "2" or unparsable text such
        // as "abc" falls through to 1.
        String sourceMode = SettingsStore.getValueOrDefault( "FoodOrderSourceMode", "1");
        try {
            int mode = Integer.parseInt(sourceMode);
            if (mode == 0 || mode == 1) {
                return mode;
            }
        } catch (Exception e) {
            // 无法解析时使用默认值
        }

        return 1;
    }

    /**
     * 订单列表界面是否显示下单时间
     */
    public static boolean isShowOrderTime() {
        return "1".equals(SettingsStore.getValueOrDefault( "kds_v2_show_order_time", "0"));
    }

    /**
     * 订单下方是否显示菜价小计
     */
    public static boolean isShowDishSubtotal() {
        return "1".equals(SettingsStore.getValueOrDefault( "kds_v2_show_dish_subtotal", "0"));
    }

    public static void setControlDevIp(String s) {
        SettingsStore.setValue("ControlDevIp", s);
    }

    public static void setLastCheckLocalIp(String localIP) {
        SettingsStore.setValue("LastCheckLocalIp",localIP);
    }
}
