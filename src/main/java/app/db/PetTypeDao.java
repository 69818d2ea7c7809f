/*
 * Keeps pet types in the petType table, keyed uniquely by their own id beside a separate
 * autoincrement _id. createTable must run first because it is the only place the database handle
 * is assigned. Both read paths rebuild SdkPetType objects from column positions, compute pinyin
 * from the type name when a row has none, and write each row back through updatePetType so the
 * computed pinyin is stored.
 */
package app.db;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.valririo.www.util.PinyinUtil;
import cn.valririo.www.vo.SdkPetType;
import log.Logger;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class PetTypeDao {
    private static PetTypeDao instance;

    /**
     * Null until createTable runs; every other method dereferences it.
     */
    private SQLiteDatabase db;

    private PetTypeDao() {
    }

    public static PetTypeDao getInstance() {
        if (instance == null) {
            instance = new PetTypeDao();
        }
        return instance;
    }

    /**
     * 添加petType表
     */
    public boolean createTable() {
        // Assigns the shared handle used by the update and query methods.
        db = DatabaseHelper.getDatabase();
        // UNIQUE(id) allows one row per pet type id, so findPetTypeById has at most one row to
        // read.
        String column = "CREATE TABLE IF NOT EXISTS " + "petType" + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER DEFAULT 0," +
                "parentId INTEGER DEFAULT 0," +
                "typeName TEXT," +
                "pinyin TEXT," +
                "englishTypeName TEXT," +
                "UNIQUE(id));";
        db.execSQL(column);
        return true;
    }

    /**
     * 按照id来更新宠物类型
     *
     * @param petType SdkPetType
     */
    public synchronized void updatePetType(SdkPetType petType) {
        // Overwrites every column of the row whose id matches; if no row has that id, nothing is
        // written.
        ContentValues values = new ContentValues();
        values.put("id", petType.getId());
        values.put("parentId", petType.getParentId());
        values.put("typeName", petType.getTypeName());
        values.put("pinyin", petType.getPinyin());
        values.put("englishTypeName", petType.getEnglishTypeName());
        String[] where = {petType.getId() + ""};
        db.update("petType", values, "id=?", where);
    }

    /**
     * 根据where 条件查询宠物类型
     *
     * @param where 条件
     */
    public ArrayList<SdkPetType> queryPetTypes(String where, String[] _values, String extra) {
        // extra is passed in the orderBy position of query.
        Cursor items = db.query(
                "petType",
                null,
                where,
                _values,
                null,
                null,
                extra);
        ArrayList<SdkPetType> result = new ArrayList<>();
        if (items != null) {
            if (items.moveToFirst()) {
                while (!items.isAfterLast()) {
                    // Position 0 is _id, so reads start at position 1 in CREATE TABLE order.
                    int id = items.getInt(1);
                    int parentId = items.getInt(2);
                    String typeName = items.getString(3);
                    String pinyin = items.getString(4);
                    // Missing pinyin is derived from typeName.
                    if (TextUtils.isEmpty(pinyin)) {
                        pinyin = PinyinUtil.toPinyin(typeName);
                        Logger.debug("xyz", typeName + " === " + pinyin);
                    }
                    String englishTypeName = items.getString(5);
                    SdkPetType petType = new SdkPetType();
                    petType.setId(id);
                    petType.setParentId(parentId);
                    petType.setTypeName(typeName);
                    petType.setPinyin(pinyin);
                    petType.setEnglishTypeName(englishTypeName);
                    // Every row with pinyin, computed or already stored, is written back, so a
                    // read also issues one update per such row.
                    if (!TextUtils.isEmpty(pinyin)) {
                        updatePetType(petType);
                    }
                    result.add(petType);
                    items.moveToNext();
                }
            }
            items.close();
        }
        return result;
    }

    /**
     * 根据id 来查询宠物类型信息
     */
    public SdkPetType findPetTypeById(int id) {
        // Returns null when no row has this id; otherwise reads the first row, filling and storing
        // pinyin the same way queryPetTypes does.
        String where = "id=?";
        String[] _values = new String[]{id + ""};
        Cursor items = db.query(
                "petType",
                null,
                where,
                _values,
                null,
                null,
                null);
        SdkPetType petType = null;
        if (items != null) {
            if (items.moveToFirst()) {
                int typeId = items.getInt(1);
                int parentId = items.getInt(2);
                String typeName = items.getString(3);
                String pinyin = items.getString(4);
                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = PinyinUtil.toPinyin(typeName);
                    Logger.debug("xyz", typeName + " === " + pinyin);
                }
                String englishTypeName = items.getString(5);
                petType = new SdkPetType();
                petType.setId(typeId);
                petType.setParentId(parentId);
                petType.setTypeName(typeName);
                petType.setPinyin(pinyin);
                petType.setEnglishTypeName(englishTypeName);
                if (!TextUtils.isEmpty(pinyin)) {
                    updatePetType(petType);
                }
            }
            items.close();
        }
        return petType;
    }
}
