package cn.valririo.www.util;

import com.google.gson.Gson;

import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;

/** Copies kitchen product items so the copy shares no objects with the original. */
public final class ProductItemCopier {

    private ProductItemCopier() {
    }

    public static KitchenProductItem copy(KitchenProductItem item) {
        Gson gson = GsonUtil.getGson();
        return gson.fromJson(gson.toJson(item), KitchenProductItem.class);
    }
}
