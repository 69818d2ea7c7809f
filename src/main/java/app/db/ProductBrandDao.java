/*
 * Stores brand uids and names in the productBrand table and reads them back as SdkProductBrand,
 * either by a free selection or by joining through the product table to find a product's brand.
 * The table is created when the singleton is first built, and both reads close their cursor before
 * returning.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.mo.SdkProductBrand;

/** Data access for the productBrand table: the store's product brands. */
public class ProductBrandDao extends BaseDao {
    private static ProductBrandDao instance;

    public static synchronized ProductBrandDao getInstance() {
        if (instance == null) {
            instance = new ProductBrandDao();
        }
        return instance;
    }

    private ProductBrandDao() {
        tableName = "productBrand";
        createTable();
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) allows at most one row per brand uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "name TEXT,"
                + "UNIQUE(uid));");
        return true;
    }

    /** The brands matching the selection (with its "?" args), in table order. */
    public java.util.List<SdkProductBrand> query(String selection, String[] selectionArgs) {
        java.util.List<SdkProductBrand> brands = new java.util.ArrayList<>();
        // A null orderBy leaves the row order to SQLite.
        Cursor cursor = db.query(tableName, new String[]{"uid", "name"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SdkProductBrand brand = new SdkProductBrand();
                brand.setUid(cursor.getLong(0));
                brand.setName(cursor.getString(1));
                brands.add(brand);
            }
        } finally {
            cursor.close();
        }
        return brands;
    }

    /** The brand of the product with this uid (by the product's brandUid), or null. */
    public SdkProductBrand findBrandByProductUid(long productUid) {
        // Joins product rows to brands on brandUid; LIMIT 1 stops at the first hit, and product's
        // own UNIQUE(uid) allows one product row at most anyway.
        Cursor cursor = db.rawQuery("SELECT b.uid, b.name FROM " + tableName + " b JOIN product p ON p.brandUid = b.uid"
                + " WHERE p.uid = ? LIMIT 1", new String[]{String.valueOf(productUid)});
        try {
            // There is no row when the product is missing, has no brandUid, or its brandUid names
            // no stored brand.
            if (!cursor.moveToFirst()) {
                return null;
            }
            SdkProductBrand brand = new SdkProductBrand();
            brand.setUid(cursor.getLong(0));
            brand.setName(cursor.getString(1));
            return brand;
        } finally {
            cursor.close();
        }
    }
}
