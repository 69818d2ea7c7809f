/*
 * Keeps the account's VIP service periods in the vipuser table and lists what ends within a 14-day
 * notice window, both for VIP services and for customers' pets. Every vipuser access goes through
 * database(), which takes the shared connection from DatabaseHelper.getDatabase and makes sure the
 * table exists first. queryExpireList builds on queryVipUsers, while queryPetList creates and
 * reads the customerpet table itself on the same connection. Each VIP type number holds at most
 * one row, so saving replaces the stored row and deleting goes by type number.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.vo.SdkVipUser;
import cn.valririo.www.vo.ServiceExpireVo;

/** Data access for the vipuser table: the account's VIP service periods, one row per VIP type number. */
public class DataBaseHelper {
    public static final String VIP_USER_TABLE = "vipuser";

    private static DataBaseHelper instance;

    public static synchronized DataBaseHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseHelper();
        }
        return instance;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so each public method also works on a fresh
     * install; once the table exists the statement changes nothing.
     */
    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // UNIQUE(vipTypeNumber) limits the table to one row per VIP type, whatever the userId, and
        // saveVipUser depends on it to replace rather than add.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + VIP_USER_TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,"
                + "vipTypeNumber INTEGER,"
                + "startDatetime TEXT,"
                + "endDatetime TEXT,"
                + "UNIQUE(vipTypeNumber));");
        return database;
    }

    /**
     * Passes selection and selectionArgs straight to the query, so a null selection returns every
     * row and each ? takes the next argument; with no orderBy the rows come back in no set order.
     */
    public List<SdkVipUser> queryVipUsers(String selection, String[] selectionArgs) {
        List<SdkVipUser> users = new ArrayList<>();
        Cursor cursor = database().query(VIP_USER_TABLE, new String[]{"userId", "vipTypeNumber", "startDatetime", "endDatetime"},
                selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SdkVipUser user = new SdkVipUser();
                // Indexes 0 to 3 follow the order of the column array above, so changing one means
                // changing the other.
                user.setUserId(cursor.getInt(0));
                user.setVipTypeNumber(cursor.getInt(1));
                user.setStartDatetime(cursor.getString(2));
                user.setEndDatetime(cursor.getString(3));
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /** Saves the user's period, replacing the stored one of the same VIP type. */
    public void saveVipUser(SdkVipUser user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("vipTypeNumber", user.getVipTypeNumber());
        values.put("startDatetime", user.getStartDatetime());
        values.put("endDatetime", user.getEndDatetime());
        // CONFLICT_REPLACE makes SQLite delete the stored row of the same vipTypeNumber and insert
        // this one, which gets a new id.
        database().insertWithOnConflict(VIP_USER_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The VIP services that have ended or end within 14 days (the notice window of
     * VipService.checkServiceStatus), each with its name and end time.
     */
    public ArrayList<ServiceExpireVo> queryExpireList() {
        // Locale.US keeps the digits ASCII, and the fixed-width, zero-padded pattern makes the
        // text sort in time order, so the <= on strings in the query works as a date comparison.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // Fourteen days are 14 × 86,400,000 = 1,209,600,000 ms past now; periods that have already
        // ended also pass the <= test, since their text sorts lower.
        String noticeEnd = format.format(new java.util.Date(System.currentTimeMillis() + 14L * 86400000L));
        ArrayList<ServiceExpireVo> result = new ArrayList<>();
        for (SdkVipUser user : queryVipUsers("endDatetime<=?", new String[]{noticeEnd})) {
            String vipTypeNumber = String.valueOf(user.getVipTypeNumber());
            ServiceExpireVo expire = new ServiceExpireVo();
            expire.setVipTypeNumber(vipTypeNumber);
            expire.setName(app.bridge.VipService.getServiceName(vipTypeNumber));
            expire.setExpireDate(user.getEndDatetime());
            result.add(expire);
        }
        return result;
    }

    /**
     * The customers' pets kept on this device whose period has ended or ends within the same
     * 14-day notice window; the message centre counts them in its service-expiry row when
     * verification is required.
     */
    public ArrayList<CustomerPets> queryPetList() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // Creates customerpet on the shared connection if needed, so the query below does not fail
        // where the table was never made.
        database.execSQL("CREATE TABLE IF NOT EXISTS customerpet ("
                + "uid INTEGER PRIMARY KEY,"
                + "petName TEXT,"
                + "petType INTEGER,"
                + "petSex TEXT,"
                + "petBirthDay TEXT,"
                + "markNumber TEXT,"
                + "beginDateTime TEXT,"
                + "endDateTime TEXT,"
                + "status INTEGER,"
                + "tableState INTEGER);");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // The same 14-day limit and text format as queryExpireList, so both lists use one notice
        // window.
        String noticeEnd = format.format(new java.util.Date(System.currentTimeMillis() + 14L * 86400000L));
        ArrayList<CustomerPets> pets = new ArrayList<>();
        // Ordered by endDateTime ascending, so the pet whose period ends first comes first in the
        // list.
        Cursor cursor = database.query("customerpet", new String[]{"uid", "petName", "petType", "petSex", "petBirthDay",
                        "markNumber", "beginDateTime", "endDateTime", "status", "tableState"},
                "endDateTime<=?", new String[]{noticeEnd}, null, null, "endDateTime");
        try {
            while (cursor.moveToNext()) {
                CustomerPets pet = new CustomerPets();
                pet.setUid(cursor.getLong(0));
                pet.setPetName(cursor.getString(1));
                pet.setPetType(cursor.getInt(2));
                pet.setPetSex(cursor.getString(3));
                pet.setPetBirthDay(cursor.getString(4));
                pet.setMarkNumber(cursor.getString(5));
                pet.setBeginDateTime(cursor.getString(6));
                pet.setEndDateTime(cursor.getString(7));
                pet.setStatus(cursor.getInt(8));
                pet.setTableState(cursor.getInt(9));
                pets.add(pet);
            }
        } finally {
            cursor.close();
        }
        return pets;
    }

    /**
     * Removes the row of that type number, at most one because of the UNIQUE constraint; a type
     * with no row deletes nothing.
     */
    public void deleteVipUser(String vipTypeNumber) {
        database().delete(VIP_USER_TABLE, "vipTypeNumber=?", new String[]{vipTypeNumber});
    }
}
