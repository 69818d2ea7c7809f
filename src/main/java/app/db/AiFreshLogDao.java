/*
 * Stores one log row per uid in the aiFreshLogs table. The detection result list is written as
 * JSON on insert and turned back into a list of AiFreshTwoResult when read. A single lazily built
 * instance holds a database handle taken from DatabaseHelper, and createTable fetches that handle
 * again, so calls made after it use the helper's current database. Inserts start each row's upload
 * count at zero and stamp the current time. incrementUploadCount later overwrites that count with
 * a value the caller supplies plus one.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.ai.AiFreshLog;

import com.google.gson.reflect.TypeToken;
import com.pospalai.bean.AiFreshTwoResult;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AiFreshLogDao {

    /**
     * Shared instance, built on first use; getInstance is synchronized, so concurrent first calls
     * still create only one.
     */
    private static AiFreshLogDao instance;

    /**
     * Set at construction and replaced on every createTable call.
     */
    private SQLiteDatabase db;

    private AiFreshLogDao() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized AiFreshLogDao getInstance() {
        if (instance == null) {
            instance = new AiFreshLogDao();
        }

        return instance;
    }

    /**
     * Always returns true, and IF NOT EXISTS makes repeat calls harmless. UNIQUE(uid) means a
     * later insert with an existing uid is rejected instead of adding a second row.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS aiFreshLogs (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid INTEGER," +
                "detectResultClick INT(11)," +
                "selectResult TEXT," +
                "pictureId TEXT," +
                "detectResult TEXT," +
                "uploadCount INT(11)," +
                "dateTime TEXT," +
                "recommendResult TEXT," +
                "UNIQUE(uid)" +
                ");");
        return true;
    }

    /**
     * A null log is ignored; otherwise rows are matched by uid only, and UNIQUE(uid) limits that
     * to at most one row.
     */
    public synchronized void deleteLog(AiFreshLog aiFreshLog) {
        if (aiFreshLog != null) {
            db.delete("aiFreshLogs", "uid=?", new String[]{aiFreshLog.getUid() + ""});
        }
    }

    /**
     * uploadCount is forced to 0 and dateTime is the insertion time, whatever the passed log holds
     * for those fields; the row id returned by insert is not checked.
     */
    public synchronized void insertLog(AiFreshLog aiFreshLog) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", aiFreshLog.getUid());
        contentValues.put("detectResultClick", aiFreshLog.getDetectResultClick());
        contentValues.put("selectResult", aiFreshLog.getSelectResult());
        contentValues.put("pictureId", aiFreshLog.getPictureId());
        // The list is kept as JSON text so queryLogs can rebuild it with Gson.
        contentValues.put("detectResult", GsonUtil.getGson().toJson(aiFreshLog.getDetectResult()));
        contentValues.put("uploadCount", 0);
        contentValues.put("dateTime", DateUtil.getNowDateTime());
        contentValues.put("recommendResult", aiFreshLog.getRecommendResult());

        db.insert("aiFreshLogs", null, contentValues);
    }

    /**
     * where, values and orderBy go straight into the query, with ? placeholders in where filled
     * from values. The result is null rather than an empty list when the cursor is null or has no
     * rows, so callers must check for null.
     */
    public synchronized ArrayList<AiFreshLog> queryLogs(String where, String[] values, String orderBy) {
        Cursor cursor = db.query("aiFreshLogs", null, where, values, null, null, null, orderBy);
        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ArrayList<AiFreshLog> result = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            // Columns are read by position, following the order in createTable, with index 0 being
            // id; adding or reordering columns shifts every index here.
            long uid = cursor.getLong(1);
            int detectResultClick = cursor.getInt(2);
            String selectResult = cursor.getString(3);
            String pictureId = cursor.getString(4);
            String detectResult = cursor.getString(5);
            int uploadCount = cursor.getInt(6);
            String dateTime = cursor.getString(7);
            String recommendResult = cursor.getString(8);

            AiFreshLog log = new AiFreshLog();
            log.setUid(uid);
            log.setDetectResultClick(detectResultClick);
            log.setSelectResult(selectResult);
            log.setPictureId(pictureId);

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AiFreshTwoResult objects instead of generic maps.
            TypeToken<List<AiFreshTwoResult>> typeToken = new TypeToken<List<AiFreshTwoResult>>() {
            };
            Type type = typeToken.getType();
            log.setDetectResult(GsonUtil.getGson().fromJson(detectResult, type));

            log.setUploadCount(uploadCount);
            log.setDateTime(dateTime);
            log.setRecommendResult(recommendResult);
            result.add(log);

            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * The new value is computed from currentCount, not read from the row, so the stored count
     * follows the caller: currentCount 2 stores 3 whatever the row held before.
     */
    public synchronized void incrementUploadCount(long uid, int currentCount) {
        ContentValues cv = new ContentValues();
        cv.put("uploadCount", currentCount + 1);
        db.update("aiFreshLogs", cv, "uid=?", new String[]{uid + ""});
    }
}
