/*
 * Wraps a list of sort delivery items; no method here assigns it, so it may read null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class SdkSortDelivery implements Serializable {
    private List<SdkSortDeliveryItem> items;

    public List<SdkSortDeliveryItem> getItems() {
        return items;
    }
}
