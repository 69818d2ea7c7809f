/*
 * A lazily created singleton over the giftPackageItem table, whose reads go through the shared
 * entity base class.
 */
package app.db;

import cn.valririo.www.vo.SdkGiftPackageItem;

import java.util.ArrayList;

/** The giftPackageItem table: the items of each gift package. */
public class GiftPackageItemDao extends EntityDao<SdkGiftPackageItem> {

    private static GiftPackageItemDao instance;

    private GiftPackageItemDao() {
        super("giftPackageItem", SdkGiftPackageItem.class);
    }

    public static synchronized GiftPackageItemDao getInstance() {
        if (instance == null) {
            instance = new GiftPackageItemDao();
        }
        return instance;
    }

    /**
     * Passes the selection and its arguments straight to the base query and returns its rows
     * unchanged.
     */
    public ArrayList<SdkGiftPackageItem> queryItems(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs);
    }
}
