package shoppingcard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.valririo.www.vo.SdkProductAttribute;

/** Orders product tags (attributes) for showing and printing. */
public final class TagUtil {

    private TagUtil() {
    }

    public static List<SdkProductAttribute> sortTags(List<SdkProductAttribute> tags) {
        if (tags == null) {
            return null;
        }
        List<SdkProductAttribute> sorted = new ArrayList<>(tags);
        Collections.sort(sorted, Comparator.comparingInt(SdkProductAttribute::getSortValue));
        return sorted;
    }
}
