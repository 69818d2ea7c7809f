/*
 * Reads customer baby tags from the customerbabytag table and picks out the enabled tags of one
 * group that a list of mappings refers to. The singleton holds its own database handle, taken from
 * DatabaseHelper in the constructor and again in createTable. filterTagsByMappings relies on
 * queryTags to load the candidate rows.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomerBabyTag;
import cn.valririo.www.mo.CustomerBabyTagMapping;
import cn.valririo.www.util.CollectionUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CustomerBabyTagTable {

    private static CustomerBabyTagTable instance;

    public static CustomerBabyTagTable getInstance() {
        if (instance == null) {
            instance = new CustomerBabyTagTable();
        }

        return instance;
    }

    private SQLiteDatabase database;

    private CustomerBabyTagTable() {
        database = DatabaseHelper.getDatabase();
    }

    public boolean createTable() {
        database = DatabaseHelper.getDatabase();

        // UNIQUE(uid) keeps one row per tag uid. queryTags reads columns by position, so this
        // order, with id at index 0, must not change.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "customerbabytag" + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "userId INTEGER,"
                + "groupUid INTEGER,"
                + "name TEXT,"
                + "orderIndex INTEGER,"
                + "createdUserId INTEGER,"
                + "enable INTEGER,"
                + "createDateTime TEXT,"
                + "updateDateTime TEXT,"
                + "UNIQUE(uid)"
                + ");";

        database.execSQL(sql);

        return true;
    }

    /**
     * The result follows the order of mappings, not of the table. For mappings with tag uids 7, 3
     * and 9, and enabled tags 3 and 7 in the group, it returns tag 7 then tag 3 and skips 9. A
     * mapping listed twice adds its tag twice, and when there are no mappings the list is empty.
     */
    public ArrayList<SyncCustomerBabyTag> filterTagsByMappings(List<CustomerBabyTagMapping> mappings, int groupUid) {
        ArrayList<SyncCustomerBabyTag> filterTags = new ArrayList<>();
        // Only rows whose enable column equals 1 and whose groupUid matches are loaded; both
        // values are bound as text.
        List<SyncCustomerBabyTag> tags = queryTags("enable=? and groupUid=?", new String[]{"1", groupUid + ""});
        if (CollectionUtil.isNotEmpty(mappings)) {
            for (CustomerBabyTagMapping mapping : mappings) {
                for (SyncCustomerBabyTag tag : tags) {
                    if (mapping.getCustomerBabyTagUid() == tag.getUid()) {
                        filterTags.add(tag);
                        // Stops at the first tag with this uid; uid is unique in the table, so no
                        // second match can exist.
                        break;
                    }
                }
            }
        }
        return filterTags;
    }

    /**
     * Builds one SyncCustomerBabyTag per row, reading columns by position from index 1 because
     * index 0 is the id. No matching rows or a null cursor yields an empty list.
     */
    public ArrayList<SyncCustomerBabyTag> queryTags(String selection, String[] selectionArgs) {
        ArrayList<SyncCustomerBabyTag> list = new ArrayList<>();
        Cursor cursor = database.query("customerbabytag", null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(1);
                    int userId = cursor.getInt(2);
                    long groupUid = cursor.getLong(3);
                    String name = cursor.getString(4);
                    short orderIndex = cursor.getShort(5);
                    int createdUserId = cursor.getInt(6);
                    int enable = cursor.getInt(7);
                    String createDateTime = cursor.getString(8);
                    String updateDateTime = cursor.getString(9);

                    SyncCustomerBabyTag customerBabyTag = new SyncCustomerBabyTag();
                    customerBabyTag.setUid(uid);
                    customerBabyTag.setUserId(userId);
                    customerBabyTag.setGroupUid(groupUid);
                    customerBabyTag.setName(name);
                    customerBabyTag.setOrderIndex(orderIndex);
                    customerBabyTag.setCreatedUserId(createdUserId);
                    customerBabyTag.setEnable(enable);
                    customerBabyTag.setCreateDateTime(createDateTime);
                    customerBabyTag.setUpdateDateTime(updateDateTime);

                    list.add(customerBabyTag);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return list;
    }
}
