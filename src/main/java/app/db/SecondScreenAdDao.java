/*
 * Defines the secondscreenad table and reads ads into SyncSecondScreenAD objects ordered by
 * orderIndex. The single instance takes its handle from DatabaseHelper at construction and again
 * in createTable. queryAds reads the first columns by position and the three range columns by
 * name, parsing date text with DateUtil. Nothing here inserts or deletes rows.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncSecondScreenAD;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import log.Logger;

public class SecondScreenAdDao {

    /**
     * Built lazily by the synchronized getInstance.
     */
    private static SecondScreenAdDao instance;

    /**
     * Replaced on every createTable call.
     */
    private SQLiteDatabase db;

    private SecondScreenAdDao() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized SecondScreenAdDao getInstance() {
        if (instance == null) {
            instance = new SecondScreenAdDao();
        }

        return instance;
    }

    /**
     * UNIQUE(userId, uid) keeps one row per ad uid for each user; the method always returns true.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS secondscreenad (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INT(10) NOT NULL," +
                "uid BIGINT(19) NOT NULL," +
                "title VARCHAR(32) NOT NULL," +
                "adType INT(2) NOT NULL," +
                "fileUrl VARCHAR(255) NOT NULL," +
                "orderIndex INT(2) NULL DEFAULT NULL," +
                "enabled INT(2) NOT NULL," +
                "createdDateTime DATETIME NOT NULL," +
                "rangeType INT(2) NOT NULL," +
                "startDateTime DATETIME NULL DEFAULT NULL," +
                "endDateTime DATETIME NULL DEFAULT NULL," +
                "UNIQUE(userId, uid)" +
                ");");
        return true;
    }

    /**
     * Returns an empty list, not null, for a null cursor or no rows. Rows are sorted by orderIndex
     * ascending, and SQLite puts NULL orderIndex rows first.
     */
    public ArrayList<SyncSecondScreenAD> queryAds(String searchKeywords, String[] values) {
        ArrayList<SyncSecondScreenAD> result = new ArrayList<>();

        Logger.info("GGG database = " + db + ", tbname = secondscreenad, searchKeywords = " + searchKeywords + ", values = " + values);
        Cursor cursor = db.query("secondscreenad", null, searchKeywords, values, null, null, "orderIndex ASC");
        if (cursor == null) {
            return result;
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Positions 1 to 8 follow the column order in createTable, with 0 being id.
                int resultUserId = cursor.getInt(1);
                long resultUid = cursor.getLong(2);
                String resultTitle = cursor.getString(3);
                int resultAdType = cursor.getInt(4);
                String resultFileUrl = cursor.getString(5);
                int resultOrderIndex = cursor.getInt(6);
                int resultEnabled = cursor.getInt(7);
                String resultCreatedDateTimeStr = cursor.getString(8);
                // Null or empty created text gives a null Date instead of being parsed.
                Date resultCreatedDateTime = StringUtil2.isEmpty(resultCreatedDateTimeStr) ? null : DateUtil.parseDate(resultCreatedDateTimeStr);
                // The range columns are looked up by name, so their position in the table does not
                // matter here.
                int rangeType = cursor.getInt(cursor.getColumnIndex("rangeType"));
                String startDateTime = cursor.getString(cursor.getColumnIndex("startDateTime"));
                String endDateTime = cursor.getString(cursor.getColumnIndex("endDateTime"));

                SyncSecondScreenAD ad = new SyncSecondScreenAD();
                ad.setUserId(resultUserId);
                ad.setUid(resultUid);
                ad.setTitle(resultTitle);
                ad.setAdType(resultAdType);
                ad.setFileUrl(resultFileUrl);
                ad.setOrderIndex(resultOrderIndex);
                ad.setEnabled(resultEnabled);
                ad.setCreatedDateTime(resultCreatedDateTime);

                ad.setRangeType(rangeType);
                // A null start or end leaves that field unset on the ad.
                if (startDateTime != null) {
                    ad.setStartDateTime(DateUtil.parseDate(startDateTime));
                }
                if (endDateTime != null) {
                    ad.setEndDateTime(DateUtil.parseDate(endDateTime));
                }

                result.add(ad);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }
}
