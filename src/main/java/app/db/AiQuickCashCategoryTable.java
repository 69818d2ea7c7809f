/*
 * Keeps a singleton wrapper around the aiQuickCashCategory table on the shared database from
 * DatabaseHelper. createTable builds the table, and saveCategory adds a category at most once per
 * uid. queryCategories turns matching rows back into AiQuickCashCategory objects, and clear and
 * deleteByUid remove rows.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.AiQuickCashCategory;

import cn.valririo.www.util.CollectionUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AiQuickCashCategoryTable {

    /**
     * Taken from DatabaseHelper when the singleton is built and taken again by createTable, so
     * every later call uses the handle that was current at that point.
     */
    private SQLiteDatabase db;
    private static AiQuickCashCategoryTable instance;

    private AiQuickCashCategoryTable() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized AiQuickCashCategoryTable getInstance() {
        if (instance == null) {
            instance = new AiQuickCashCategoryTable();
        }

        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        String sql = "CREATE TABLE IF NOT EXISTS aiQuickCashCategory (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid INTEGER," +
                "name TEXT," +
                "categoryOrder INTEGER DEFAULT 0," +//分类排序，默认0
                "UNIQUE(uid)" +
                ");";

        db.execSQL(sql);
        return true;
    }

    public synchronized void clear() {
        db.delete("aiQuickCashCategory", null, null);
    }

    public synchronized void deleteByUid(String uid) {
        db.delete("aiQuickCashCategory", "uid=?", new String[]{uid + ""});
    }

    /**
     * The existence test goes through queryCategories, so a second call with a known uid returns
     * early and leaves the stored name and categoryOrder unchanged. A uid of 7 is looked up as the
     * string "7".
     */
    public synchronized void saveCategory(AiQuickCashCategory category) {
        // 已存在同uid的分类则不插入
        List<AiQuickCashCategory> list = queryCategories("uid=?", new String[]{category.getUid() + ""});
        if (CollectionUtil.isNotEmpty(list)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("uid", category.getUid());
        values.put("name", category.getName());
        values.put("categoryOrder", category.getCategoryOrder());
        db.insert("aiQuickCashCategory", null, values);
    }

    /**
     * str is a WHERE clause with ? placeholders filled from args, and a null str selects every
     * row. Columns are read by position (1 uid, 2 name, 3 categoryOrder), following the CREATE
     * TABLE order, and the id column is not copied.
     */
    public List<AiQuickCashCategory> queryCategories(String str, String[] args) {
        List<AiQuickCashCategory> categories = new ArrayList<>();
        String sql = str;
        Cursor cursor = db.query("aiQuickCashCategory", null, sql, args, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(1);
                    String name = cursor.getString(2);
                    int categoryOrder = cursor.getInt(3);
                    AiQuickCashCategory category = new AiQuickCashCategory();
                    category.setUid(uid);
                    category.setName(name);
                    category.setCategoryOrder(categoryOrder);
                    categories.add(category);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return categories;
    }
}
