package db;

import android.database.Cursor;

import app.db.BaseDao;
import app.db.DatabaseHelper;

/**
 * The productAttributeValue table: the values of a product's typed attributes (year, sex, season,
 * style, series, texture of clothing), one row per product and attribute type code.
 */
public class AttributeValueLookup extends BaseDao {
    private static AttributeValueLookup instance;

    private AttributeValueLookup() {
        tableName = "productAttributeValue";
        createTable();
    }

    public static synchronized AttributeValueLookup getInstance() {
        if (instance == null) {
            instance = new AttributeValueLookup();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "productUid BIGINT(19) NOT NULL,"
                + "attributeType INT(10) NOT NULL,"
                + "value VARCHAR(64) DEFAULT NULL,"
                + "UNIQUE(productUid, attributeType));");
        return true;
    }

    /** The value of the product's attribute of this type code, or "" when it has none. */
    public String queryValue(long productUid, int attributeType) {
        Cursor cursor = db.query(tableName, new String[]{"value"}, "productUid=? AND attributeType=?",
                new String[]{String.valueOf(productUid), String.valueOf(attributeType)}, null, null, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
