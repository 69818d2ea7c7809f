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

    /** The tags of a web order item as product tags (uid, group, name and added price); none for null. */
    public static List<SdkProductAttribute> toProductAttributes(List<cn.valririo.www.vo.web_order.Attribute> attributes) {
        List<SdkProductAttribute> tags = new ArrayList<>();
        if (attributes == null) {
            return tags;
        }
        for (cn.valririo.www.vo.web_order.Attribute attribute : attributes) {
            if (attribute == null) {
                continue;
            }
            SdkProductAttribute tag = new SdkProductAttribute();
            tag.setUid(attribute.getProductAttributeUid());
            tag.setAttributeGroup(attribute.getAttributeGroup());
            tag.setAttributeName(attribute.getAttributeName());
            tag.setAttributeValue(attribute.getAttributeValue());
            tags.add(tag);
        }
        return tags;
    }

    public static List<SdkProductAttribute> sortTags(List<SdkProductAttribute> tags) {
        if (tags == null) {
            return null;
        }
        List<SdkProductAttribute> sorted = new ArrayList<>(tags);
        Collections.sort(sorted, Comparator.comparingInt(SdkProductAttribute::getSortValue));
        return sorted;
    }

    /**
     * The printed text of tags, joined with ",": each tag's name. Takes product tags
     * (SdkProductAttribute) and web order item attributes; null gives "".
     */
    public static String joinTags(List<?> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags == null) {
            return "";
        }
        for (Object tag : tags) {
            String text = null;
            if (tag instanceof SdkProductAttribute) {
                text = ((SdkProductAttribute) tag).getAttributeName();
            } else if (tag instanceof cn.valririo.www.vo.web_order.Attribute) {
                text = ((cn.valririo.www.vo.web_order.Attribute) tag).getAttributeName();
            }
            if (text == null || text.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(text);
        }
        return sb.toString();
    }
}
