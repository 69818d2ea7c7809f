/*
 * Keeps in-memory copies of KDS settings in public static fields that the rest of the app reads
 * directly. loadSettings refreshes most of them from AppSettings and AppConfig, and the field
 * initializers supply the values used before the first load. loadSettings also writes one setting
 * back to the store when the process type is 4. chaseProductFrontShow, kitchenOrderCallback,
 * defaultDishShowType and weighingQtyEnabled are not touched by loadSettings.
 */
package app.vallador;

import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMoExtCallback;

import app.config.AppConfig;

/**
 * KDS 内存设置
 */
public class KdsConfig {

    /**
     * Builds the name from the processType field as of the last load, so 3 gives "KDS-传菜". Values
     * outside 1 to 4 leave just "KDS-".
     */
    public static String getKdsName() {
        String name = "KDS-";
        switch (processType) {
            case 1:
                name += "配菜";
                break;
            case 2:
                name += "制作";
                break;
            case 3:
                name += "传菜";
                break;
            case 4:
                name += "控菜";
                break;
        }
        return name;
    }

    /**
     * 从配置中重新加载内存设置
     */
    public static void loadSettings() {
        processType = AppSettings.getProcessType();
        operateModel = AppSettings.getOperateModel();
        dishShowType = AppSettings.getDishShowType();
        orderShowType = AppSettings.getOrderShowType();
        waitTimeByOrder = AppSettings.isWaitTimeByOrderDatetime();
        timeoutAlarm = AppSettings.isTimeoutAlarm();
        timeoutMinute = AppSettings.getTimeoutMinute();
        timeoutLevel1Enabled = AppSettings.isTimeoutLevel1Enabled();
        try {
            // If the stored text cannot be parsed, this falls back to 15, the same default
            // AppSettings uses for a missing value.
            timeoutLevel1Minute = Long.parseLong(AppSettings.getTimeoutLevel1Minute());
        } catch (Throwable e) {
            timeoutLevel1Minute = 15L;
        }
        timeoutLevel2Enabled = AppSettings.isTimeoutLevel2Enabled();
        try {
            timeoutLevel2Minute = Long.parseLong(AppSettings.getTimeoutLevel2Minute());
        } catch (Throwable e) {
            timeoutLevel2Minute = 25L;
        }
        // Manual transfer is enabled only when the manual flag is "1" and the produce type is 1.
        // Either condition failing leaves it false.
        manualTransferStudy = AppSettings.isManualTransferDishStudy() && AppSettings.getAiProduceType() == 1;
        showOrderTime = AppSettings.isShowOrderTime();
        showDishSubtotal = AppSettings.isShowDishSubtotal();
        // 控菜类型时强制开启同名订单商品合并
        if (processType == 4) {
            AppSettings.setProductMergeInOrder(true);
        }
        sdkEnabled = AppConfig.isKdsV2ValririoFoodMode();
        sameProductMerge = AppSettings.isTheSameProductMerge();
    }

    /**
     * 工序类型
     */
    public static int processType = 1;

    /**
     * 操作模式
     */
    public static String operateModel = "菜品模式";

    /**
     * 手工制作传菜
     */
    public static boolean manualTransferStudy = false;


    /**
     * 厨打单的回调
     */
    public static KitchenOrderMoExtCallback kitchenOrderCallback;

    /**
     * 菜品显示方式
     */
    public static int dishShowType = AppSettings.getDishShowTypeForMode(AppConfig.isKdsV2ValririoFoodMode());

    /**
     * 菜品显示方式
     */
    public static int orderShowType = 1;


    /**
     * 等待时间是否按下单时间计算
     */
    public static boolean waitTimeByOrder = false;

    /**
     * 是否启用超时告警
     */
    public static boolean timeoutAlarm = false;

    /**
     * 超时告警时间
     */
    public static String timeoutMinute = "";

    /**
     * 一级告警超时时间（分钟）
     */
    public static boolean timeoutLevel1Enabled = true;
    /**
     * Replaced on each load by the parsed setting, or by 15 if parsing fails.
     */
    public static long timeoutLevel1Minute = 15;
    /**
     * 二级告警超时时间（分钟）
     */
    public static boolean timeoutLevel2Enabled = true;
    /**
     * Replaced on each load by the parsed setting, or by 25 if parsing fails.
     */
    public static long timeoutLevel2Minute = 25;

    /**
     * 追菜是否前置显示
     */
    public static boolean chaseProductFrontShow = true;

    /**
     * 订单列表界面是否显示下单时间
     */
    public static boolean showOrderTime = false;

    /**
     * 订单下方是否显示菜价小计
     */
    public static boolean showDishSubtotal = false;

    /**
     * 是否为 KdsV2 食品模式
     */
    public static boolean sdkEnabled = false;

    /**
     * 同菜品是否合并
     */
    public static boolean sameProductMerge = false;

    /**
     * 默认菜品显示方式类型
     */
    public static int defaultDishShowType = 3;

    /**
     * 称重商品按称重数量接单
     */
    public static boolean weighingQtyEnabled = false;
}
