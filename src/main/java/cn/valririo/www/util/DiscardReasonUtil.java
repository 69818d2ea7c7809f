package cn.valririo.www.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.leapad.valririo.sync.entity.SyncDiscardReason;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;

import display.ResourceUtil;

/**
 * The write-off reasons of a product. Reasons come in groups: 0 food (the default group), 1 retail
 * goods (case products, bought in and sold as they are), 2 materials.
 */
public class DiscardReasonUtil {

    public static final int GROUP_FOOD = 0;
    public static final int GROUP_RETAIL = 1;
    public static final int GROUP_MATERIAL = 2;

    /** The group whose reasons apply to the product; null without a product. */
    public static Integer getDiscardReasonId(SdkProduct sdkProduct) {
        if (sdkProduct == null) {
            return null;
        }
        return sdkProduct.getIsCaseProduct() == 1 ? GROUP_RETAIL : GROUP_FOOD;
    }

    public static String getGroupName(int groupType) {
        switch (groupType) {
            case GROUP_RETAIL:
                return ResourceUtil.getString(R.string.discard_group_retail);
            case GROUP_MATERIAL:
                return ResourceUtil.getString(R.string.discard_group_material);
            default:
                return ResourceUtil.getString(R.string.discard_group_food);
        }
    }

    /** The reasons of the group; empty when the store has none for it. */
    public static List<SyncDiscardReason> getReasonsForGroup(int groupType, Map<Integer, List<SyncDiscardReason>> categories) {
        if (categories == null || categories.get(groupType) == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(categories.get(groupType));
    }

    /** The reasons of the product's group; the food group's when the product has no group. */
    public static List<SyncDiscardReason> getReasonsForProduct(SdkProduct sdkProduct, Map<Integer, List<SyncDiscardReason>> categories) {
        Integer groupType = getDiscardReasonId(sdkProduct);
        return getReasonsForGroup(groupType == null ? GROUP_FOOD : groupType, categories);
    }

    /** Where the reason stands in the list, matched by uid; -1 when it is not there or null. */
    public static int getReasonIndex(List<SyncDiscardReason> reasons, SyncDiscardReason reason) {
        if (reasons == null || reason == null) {
            return -1;
        }
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i) != null && reasons.get(i).getUid() == reason.getUid()) {
                return i;
            }
        }
        return -1;
    }
}
