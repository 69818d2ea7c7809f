package tag;

import cn.valririo.www.util.DeviceUtil;

/**
 * Tag categories: the sale screen's categories are product tags, and a tag's products are those
 * filed under its parent category. A device feature switch, off unless set.
 */
public class ProductTagCategory {

    public static boolean isEnabled() {
        return DeviceUtil.isEnabled("productTagCategory");
    }
}
