package cn.valririo.www.util;

import cn.valririo.www.vo.SdkTicketItem;

/** Texts of sale lines as the lists show them. */
public final class ProductTextUtil {

    private ProductTextUtil() {
    }

    /** The line's quantity as sold, without trailing zeros, with the product's unit when it has one ("2.5kg", "3"). */
    public static String getQtyText(SdkTicketItem item) {
        String qty = DecimalUtil.toDisplayString(item.getQuantity());
        String unit = item.getSdkProduct() == null ? null : item.getSdkProduct().getBaseUnitName();
        return unit == null || unit.isEmpty() ? qty : qty + unit;
    }
}
