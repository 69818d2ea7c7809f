package cn.valririo.www.util;

import app.config.AppConfig;

/** What the store's business and industry settings allow at checkout. */
public final class IndustryUtil {
    /** AppConfig.businessType of a table-service (Chinese) restaurant, where hang orders live on tables. */
    private static final int BUSINESS_RESTAURANT = 1;

    private IndustryUtil() {
    }

    public static boolean isChineseRestaurant() {
        return AppConfig.businessType == BUSINESS_RESTAURANT;
    }

    /** Exchange sales (goods back and others sold on one ticket) are a retail feature, switched per device. */
    public static boolean isExchangeEnabled() {
        return !isChineseRestaurant() && DeviceUtil.isEnabled("exchange");
    }

    /** Whether a member may pay with shopping cards; a device feature switch. */
    public static boolean supportsShoppingCard() {
        return DeviceUtil.isEnabled("shoppingCard");
    }
}
