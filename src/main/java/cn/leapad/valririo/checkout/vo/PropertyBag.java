package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Checkout: named extra values carried by a basket item, e.g. the sale screen's sellingUid. */
public class PropertyBag implements Serializable {
    private final Map<String, Object> properties = new HashMap<>();

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** The value under name when it is of the given type, else null. */
    public <T> T getProperty(String name, Class<T> type) {
        Object value = properties.get(name);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
