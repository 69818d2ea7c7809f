/*
 * Shared DAO over product tag mappings. queryTagNames reads only the tag-name column of one
 * product's rows straight from a cursor, without building whole entities.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.vo.SdkProductTagMapping;

import java.util.ArrayList;
import java.util.List;

/** The productTagMapping table: the tags put on each product, with the tag's name. */
public class ProductTagMappingDao extends EntityDao<SdkProductTagMapping> {

    private static ProductTagMappingDao instance;

    private ProductTagMappingDao() {
        super("productTagMapping", SdkProductTagMapping.class);
    }

    public static synchronized ProductTagMappingDao getInstance() {
        if (instance == null) {
            instance = new ProductTagMappingDao();
        }
        return instance;
    }

    public List<String> queryTagNames(long productUid) {
        List<String> names = new ArrayList<>();
        // Rows with no tag name are dropped in SQL, so the list holds only non-null strings. No
        // order is asked for, and duplicates are kept.
        Cursor cursor = db.query(tableName, new String[]{"productTagName"}, "productUid=? AND productTagName IS NOT NULL",
                new String[]{String.valueOf(productUid)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return names;
    }
}
