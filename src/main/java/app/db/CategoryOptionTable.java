/*
 * Persists per-category discount and display settings in the categoryOption table, with at most
 * one row per category uid. createTable assigns db and builds the table and its two indexes.
 * saveOption picks insertOption or updateOption by checking for a row with the category's uid.
 * queryOptions rebuilds SdkCategoryOption objects from rows and resolves each row's category
 * through CategoryDao. createTable must run before the other methods, because it is the only place
 * this class assigns db.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCategoryOption;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class CategoryOptionTable extends BaseDao {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile CategoryOptionTable instance;

    public static CategoryOptionTable getInstance() {
        if (instance==null) {
            synchronized (CategoryOptionTable.class) {
                if (instance==null) {
                    instance = new CategoryOptionTable();
                }
            }
        }

        return instance;
    }

    private CategoryOptionTable() {
        tableName = "categoryOption";
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // UNIQUE(sdkCategoryUid) limits the table to one option row per category. This column
        // order fixes the positions queryOptions reads, with id at index 0.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sdkCategoryUid INTEGER,"   // long
                + "discount TEXT,"
                + "eShopDisplayName TEXT,"
                + "hideFromEShop INTEGER,"
                + "categoryOrder INTEGER DEFAULT 0,"
                + "hideFromClient INTEGER DEFAULT 0,"
                + "UNIQUE(sdkCategoryUid)"
                + ");";

        db.execSQL(sql);
        sql = "CREATE INDEX IF NOT EXISTS `categoryOrderIdx` ON `categoryOption` (`categoryOrder`);";
        db.execSQL(sql);
        sql = "CREATE INDEX IF NOT EXISTS `hideFromClientIdx` ON `categoryOption` (`hideFromClient`);";
        db.execSQL(sql);

        return true;
    }

    /**
     * Rewrites every column of the row whose sdkCategoryUid matches the option's category; with no
     * such row nothing changes. The option's category must be non-null, since its uid is read for
     * both the value and the where clause.
     */
    public synchronized void updateOption(SdkCategoryOption option) {
        ContentValues values = new ContentValues();
        values.put("sdkCategoryUid", option.getSdkCategory().getUid());
        // Discount is stored as text, with "100" as the fallback given to formatOrDefault;
        // queryOptions substitutes the same value for an empty column.
        values.put("discount", DecimalUtil.formatOrDefault(option.getDiscount(), "100"));
        values.put("eShopDisplayName", option.geteShopDisplayName());
        values.put("hideFromEShop", option.getHideFromEShop());
        values.put("categoryOrder", option.getCategoryOrder());
        values.put("hideFromClient", option.getHideFromClient());
        db.update(tableName, values, "sdkCategoryUid=?", new String[]{"" + option.getSdkCategory().getUid()});
    }

    /**
     * Adds a new row; a category uid already present would break the UNIQUE constraint, so new and
     * existing options should go through saveOption.
     */
    public synchronized void insertOption(SdkCategoryOption option) {
        ContentValues values = new ContentValues();
        values.put("sdkCategoryUid", option.getSdkCategory().getUid());
        values.put("discount", DecimalUtil.formatOrDefault(option.getDiscount(), "100"));
        values.put("eShopDisplayName", option.geteShopDisplayName());
        values.put("hideFromEShop", option.getHideFromEShop());
        values.put("categoryOrder", option.getCategoryOrder());
        values.put("hideFromClient", option.getHideFromClient());
        db.insert(tableName, null, values);
    }

    /**
     * Synchronized so the existence check and the following write run without another save on this
     * instance in between; the synchronized insert and update reenter the same lock.
     */
    public synchronized void saveOption(SdkCategoryOption option) {
        boolean exist = exists("sdkCategoryUid=?", new String[]{"" + option.getSdkCategory().getUid()});
        if (!exist) {
            insertOption(option);
        } else {
            updateOption(option);
        }
    }

    /**
     * Columns are read by position, so they must stay in CREATE TABLE order. Returns an empty list
     * when nothing matches.
     */
    public List<SdkCategoryOption> queryOptions(String selection, String[] selectionArgs) {
        List<SdkCategoryOption> list = new LinkedList<SdkCategoryOption>();
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                CategoryDao categoryTable = CategoryDao.getInstance();
                while (!cursor.isAfterLast()) {
                    long sdkCategoryUid = cursor.getLong(1);
                    String discount = cursor.getString(2);
                    String eShopDisplayName = cursor.getString(3);
                    int hideFromEShop = cursor.getInt(4);
                    int categoryOrder = cursor.getInt(5);
                    int hideFromClient = cursor.getInt(6);
                    // Null or empty text becomes "100" before parsing; any other non-numeric text
                    // would make new BigDecimal throw NumberFormatException.
                    if (discount == null || discount.equals("")) {
                        discount = "100";
                    }

                    SdkCategoryOption option = new SdkCategoryOption();
                    option.setDiscount(new BigDecimal(discount));
                    option.seteShopDisplayName(eShopDisplayName);
                    option.setHideFromEShop(hideFromEShop == 1);
                    option.setCategoryOrder(categoryOrder);
                    option.setHideFromClient(hideFromClient == 1);
                    // Runs one extra category query per row. When no category has this uid, the
                    // option keeps a null category and a category uid of 0.
                    List<SdkCategory> categories = categoryTable.queryCategories("uid=?", new String[]{"" + sdkCategoryUid});
                    SdkCategory sdkCategory = null;
                    if (categories.size() > 0) {
                        sdkCategory = categories.get(0);
                    }
                    option.setSdkCategory(sdkCategory);
                    if (sdkCategory != null) {
                        option.setCategoryUid(sdkCategory.getUid());
                    } else {
                        option.setCategoryUid(0L);
                    }
                    list.add(option);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return list;
    }
}
