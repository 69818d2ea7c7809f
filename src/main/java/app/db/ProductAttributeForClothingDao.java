/*
 * Keeps clothing attributes, one row per productUid, in a table whose name is set through the
 * inherited tableName field. createTable assigns the inherited db handle before creating the
 * table, and queryAttributes runs a selection given by the caller. Each row is read by column
 * position into SdkProductAttributeForClothing, and tagPrice is parsed from text into a decimal.
 */
package app.db;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProductAttributeForClothing;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;

import log.Logger;

public class ProductAttributeForClothingDao extends BaseDao {
    private static ProductAttributeForClothingDao instance;

    private ProductAttributeForClothingDao() {
        tableName = "productattributeforclothing";
    }

    public static synchronized ProductAttributeForClothingDao getInstance() {
        if (instance == null) {
            instance = new ProductAttributeForClothingDao();
        }

        return instance;
    }

    /**
     * UNIQUE(productUid) allows one attribute row per product whatever its userId; the method
     * always returns true.
     */
    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INT(10) NOT NULL,"
                + "productUid BIGINT(19) NOT NULL,"
                + "material VARCHAR(64) DEFAULT NULL,"
                + "STC VARCHAR(16) DEFAULT NULL,"
                + "performStandard VARCHAR(64) DEFAULT NULL,"
                + "tagPrice DECIMAL(10,2) DEFAULT NULL,"
                + "originalPlace VARCHAR(64) DEFAULT NULL,"
                + "UNIQUE(productUid)"
                + ");");

        return true;
    }

    /**
     * Returns an empty list, not null, when the cursor is null or has no rows. searchKeywords is
     * the WHERE clause for values.
     */
    public ArrayList<SdkProductAttributeForClothing> queryAttributes(String searchKeywords, String[] values) {
        ArrayList<SdkProductAttributeForClothing> result = new ArrayList<>();

        Logger.info("GGG database = " + db + ", tbname = productAttr_mapping, searchKeywords = " + searchKeywords + ", values = " + values);
        Cursor cursor = db.query(tableName, null, searchKeywords, values, null, null, null);
        if (cursor == null) {
            return result;
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Indexes follow the column order in createTable, with 0 being id; position 4 is
                // the STC column.
                int resultUserId = cursor.getInt(1);
                long productUid = cursor.getLong(2);
                String material = cursor.getString(3);
                String sTC = cursor.getString(4);
                String performStandard = cursor.getString(5);
                String tagPrice = cursor.getString(6);
                String originalPlace = cursor.getString(7);
                SdkProductAttributeForClothing sdkProductAttributeForClothing = new SdkProductAttributeForClothing();

                sdkProductAttributeForClothing.setUserId(resultUserId);
                sdkProductAttributeForClothing.setProductUid(productUid);
                sdkProductAttributeForClothing.setMaterial(material);
                sdkProductAttributeForClothing.setSTC(sTC);
                sdkProductAttributeForClothing.setPerformStandard(performStandard);
                // tagPrice is read as a string so DecimalUtil does the decimal parsing.
                sdkProductAttributeForClothing.setTagPrice(DecimalUtil.parseDecimal(tagPrice));
                sdkProductAttributeForClothing.setOriginalPlace(originalPlace);
                result.add(sdkProductAttributeForClothing);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }
}
