package app.bridge;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** Order sources and delivery types: their display names. */
public class OrderSourceUtils {
    private static String[] deliverTypeNames = new String[0];

    /** Loads the delivery type names in the app's language. */
    public static void init() {
        deliverTypeNames = ManagerApp.getInstance().getResources().getStringArray(R.array.deliver_type_names);
    }

    /** Whether the order came from a WeChat flash payment (pay-at-table) source. */
    public static boolean isWeChatFlashPayment(String orderSource) {
        return orderSource != null && orderSource.toUpperCase(java.util.Locale.ROOT).contains("WECHAT_FLASH");
    }

    /** Whether the order came from a third-party takeout platform (Meituan, Eleme, Baidu, JD). */
    public static boolean isThirdPartySource(String orderSource) {
        return orderSource != null && (orderSource.contains("MEITUAN_WAIMAI") || orderSource.contains("ELEME_WAIMAI")
                || orderSource.contains("BAIDU_WAIMAI") || orderSource.contains("JDDJ_MIAOSONG"));
    }

    /** The name of a delivery type; a type without a name gives its number as text. */
    public static String getDeliverTypeName(int type) {
        if (type >= 0 && type < deliverTypeNames.length) {
            return deliverTypeNames[type];
        }
        return String.valueOf(type);
    }

    /**
     * The order type printed on a web order's labels: the takeout platform's name for platform orders
     * (the sub order source), followed by the delivery type name of the business type.
     */
    public static String getOrderTypeName(String subOrderSource, int platType, int businessType) {
        String platform = "";
        if (subOrderSource != null) {
            if (subOrderSource.contains("MEITUAN_WAIMAI")) {
                platform = ManagerApp.getInstance().getString(R.string.order_source_meituan);
            } else if (subOrderSource.contains("JDDJ_MIAOSONG")) {
                platform = ManagerApp.getInstance().getString(R.string.order_source_jingdong);
            }
        }
        String type = getDeliverTypeName(businessType);
        return platform.isEmpty() ? type : platform + " " + type;
    }

    /** A web order's pickup number: its day sequence, after the platform's prefix for the takeout platforms (e.g. 美-12). */
    public static String buildNumberName(String allOrderSource, String daySeq) {
        if (daySeq == null || daySeq.isEmpty()) {
            return "";
        }
        if (allOrderSource != null) {
            if (allOrderSource.contains("MEITUAN_WAIMAI")) {
                return "美-" + daySeq;
            }
            if (allOrderSource.contains("ELEME_WAIMAI")) {
                return "饿-" + daySeq;
            }
            if (allOrderSource.contains("BAIDU_WAIMAI")) {
                return "百-" + daySeq;
            }
            if (allOrderSource.contains("JDDJ_MIAOSONG")) {
                return "京-" + daySeq;
            }
        }
        return daySeq;
    }

    /** The ticket delivery type of a web order, from its source and its delivery type (2 pickup, 3 reservation); never null. */
    public static cn.valririo.www.vo.SdkTicketDeliveryType getOrderType(String orderSource, int deliveryType) {
        if (deliveryType == 2) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.TAKE.getSdkTicketDeliveryType();
        }
        if (deliveryType == 3) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.SUBSCRIBE_ORDER.getSdkTicketDeliveryType();
        }
        if ((orderSource == null || orderSource.isEmpty()) && deliveryType == 0) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.CURRENT.getSdkTicketDeliveryType();
        }
        return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.SEND.getSdkTicketDeliveryType();
    }
}
