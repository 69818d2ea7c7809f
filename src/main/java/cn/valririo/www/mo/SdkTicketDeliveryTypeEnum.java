package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkTicketDeliveryType;

/** The ticket delivery types (dine in, take away, delivery, hang, self order, subscription) with their ids. */
public enum SdkTicketDeliveryTypeEnum {
    NULL(0, ""),
    CURRENT(1, "堂食"),
    TAKE(2, "外带"),
    SEND(3, "外送"),
    HANG(4, "挂单"),
    SELF_ORDER(5, "自助点餐"),
    SUBSCRIBE_ORDER(6, "预订");

    private final SdkTicketDeliveryType sdkTicketDeliveryType;

    SdkTicketDeliveryTypeEnum(long id, String name) {
        this.sdkTicketDeliveryType = new SdkTicketDeliveryType(id, name);
    }

    public SdkTicketDeliveryType getSdkTicketDeliveryType() {
        return sdkTicketDeliveryType;
    }

    /** The delivery type with this id, or that of NULL when none has it. */
    public static SdkTicketDeliveryType getSdkTicketDeliveryType(long id) {
        for (SdkTicketDeliveryTypeEnum value : values()) {
            if (value.sdkTicketDeliveryType.getId() == id) {
                return value.sdkTicketDeliveryType;
            }
        }
        return NULL.sdkTicketDeliveryType;
    }
}
