package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Checkout: the values of one property gathered from product lines that were merged into one line. */
public class PropertyMergeData<T> implements Serializable {
    private final List<T> values = new ArrayList<>();

    public List<T> getData() {
        return values;
    }

    public void add(T value) {
        if (value != null && !values.contains(value)) {
            values.add(value);
        }
    }

    /** Takes in the values of another merged line. */
    public void merge(PropertyMergeData<T> other) {
        if (other != null) {
            for (T value : other.values) {
                add(value);
            }
        }
    }
}
