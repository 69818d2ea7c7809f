/*
 * Keeps pending operations on hung orders in the operateDto table and starts their upload. insert
 * writes one row, turning the cancel set, added items and returned items into JSON with Gson, then
 * calls uploadPendingByVallaDor. That method runs on a background task: it reads every row for the
 * order whose uploadCount is below 5 and passes each to OnlinePayApi.uploadOperateDto.
 * incrementUploadCount raises one row's counter. resetUploadCount sets every counter back to 0, so
 * rows that reached the limit are picked up by later upload passes.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.bridge.OnlinePayApi;

import cn.valririo.www.util.AsyncTaskRunner;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;

import cn.valririo.www.vo.VallaDorItemRecord;
import cn.valririo.www.vo.OperateDtoRecord;
import cn.valririo.www.vo.ReturnBackItemQuantityItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import log.Logger;

/**
 * Stores pending operations on hung orders, one row per operation, with sets and lists kept as
 * JSON text. Rows are matched by vallaDorUid plus updateDateTime rather than by id.
 */
public class OperateDtoDao {
    /**
     * Volatile, so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile OperateDtoDao instance;
    private Gson gson;
    private SQLiteDatabase database;

    private OperateDtoDao() {
        this.gson = GsonUtil.create();
        this.database = DatabaseHelper.getDatabase();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each building an instance.
     */
    public static OperateDtoDao getInstance() {
        if (instance == null) {
            synchronized (OperateDtoDao.class) {
                if (instance == null) {
                    instance = new OperateDtoDao();
                }
            }
        }
        return instance;
    }

    /**
     * Removes every row of the order whatever its updateDateTime; the uid is passed as decimal
     * text, e.g. 42 becomes "42".
     */
    public synchronized void deleteByVallaDorUid(long vallaDorUid) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(vallaDorUid);
        this.database.delete("operateDto", "vallaDorUid=?", new String[]{sb.toString()});
    }

    /**
     * Re-reads the handle from DatabaseHelper so later calls use the current database; IF NOT
     * EXISTS makes repeat calls harmless and the result is always true.
     */
    public boolean createTable() {
        this.database = DatabaseHelper.getDatabase();
        // query() reads columns by position (vallaDorUid at 1 through items at 9), so new columns
        // must be appended at the end of this list.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS operateDto (id INTEGER PRIMARY KEY AUTOINCREMENT,vallaDorUid BIGINT(19),updateCashierUid BIGINT(19),updateDateTime CHAR(19),operateRemark VARCHAR(256),cancelItemUidSet VARCHAR(512),addItems VARCHAR(512),type INT(8),uploadCount INT DEFAULT 0,items VARCHAR(512));");
        return true;
    }

    /**
     * Deletes by order uid plus timestamp, so two operations stored with the same pair are both
     * removed.
     */
    public synchronized void delete(OperateDtoRecord operateDto) {
        SQLiteDatabase db = this.database;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(operateDto.getVallaDorUid());
        db.delete("operateDto", "vallaDorUid=? AND updateDateTime=?", new String[]{sb.toString(), operateDto.getUpdateDateTime()});
    }

    /**
     * Writes the in-memory count plus one rather than incrementing in SQL, so the record must hold
     * the stored count: a record read with uploadCount 4 sets the row to 5, which drops it out of
     * the uploadCount<5 filter in uploadPendingByVallaDor.
     */
    public synchronized void incrementUploadCount(OperateDtoRecord operateDto) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadCount", Integer.valueOf(operateDto.getUploadCount() + 1));
        SQLiteDatabase db = this.database;
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(operateDto.getVallaDorUid());
        db.update("operateDto", contentValues, "vallaDorUid=? AND updateDateTime=?", new String[]{sb.toString(), operateDto.getUpdateDateTime()});
    }

    /**
     * uploadCount is not set here, so the column default of 0 applies and the new row is eligible
     * for upload at once.
     */
    public synchronized void insert(OperateDtoRecord operateDto) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("vallaDorUid", Long.valueOf(operateDto.getVallaDorUid()));
        contentValues.put("updateCashierUid", Long.valueOf(operateDto.getUpdateCashierUid()));
        contentValues.put("updateDateTime", operateDto.getUpdateDateTime());
        contentValues.put("operateRemark", operateDto.getOperateRemark());
        contentValues.put("cancelItemUidSet", this.gson.toJson(operateDto.getCancelItemUidSet()));
        contentValues.put("addItems", this.gson.toJson(operateDto.getAddItems()));
        contentValues.put("type", Integer.valueOf(operateDto.getType()));
        // A null or empty item list is stored as the JSON text of an empty list.
        List items = CollectionUtil.isNotEmpty(operateDto.getItems()) ? operateDto.getItems() : new ArrayList();
        contentValues.put("items", this.gson.toJson(items));
        this.database.insert("operateDto", null, contentValues);
        // Uploads every pending row of this order, not only the one just inserted.
        uploadPendingByVallaDor(operateDto.getVallaDorUid());
    }

    /**
     * Not synchronized, unlike the other writers; it clears only rows whose count is non-zero.
     */
    public void resetUploadCount() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadCount", Integer.valueOf(0));
        this.database.update("operateDto", contentValues, "uploadCount<>0", null);
    }

    /**
     * Selection, arguments and limit go straight to SQLite, with null limit meaning no limit; rows
     * come back with the highest type first. When nothing matches, the result is an empty list.
     */
    public ArrayList<OperateDtoRecord> query(String selection, String[] selectionArgs, String limit) {
        ArrayList<OperateDtoRecord> records = new ArrayList<>();
        Logger.info("GGG database = " + this.database + ", tbname = operateDto, searchKeywords = " + selection + ", values = " + selectionArgs);
        Cursor cursor = this.database.query("operateDto", null, selection, selectionArgs, null, null, "type DESC", limit);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long vallaDorUid = cursor.getLong(1);
                    long updateCashierUid = cursor.getLong(2);
                    String updateDateTime = cursor.getString(3);
                    String operateRemark = cursor.getString(4);
                    String cancelItemUidSetJson = cursor.getString(5);
                    String addItemsJson = cursor.getString(6);
                    int type = cursor.getInt(7);
                    int uploadCount = cursor.getInt(8);
                    String itemsJson = cursor.getString(9);
                    OperateDtoRecord operateDtoRecord = new OperateDtoRecord();
                    operateDtoRecord.setVallaDorUid(vallaDorUid);
                    operateDtoRecord.setUpdateCashierUid(updateCashierUid);
                    operateDtoRecord.setUpdateDateTime(updateDateTime);
                    operateDtoRecord.setOperateRemark(operateRemark);
                    // Empty JSON text leaves the matching field unset on the record instead of an
                    // empty collection.
                    if (StringUtil2.isNotEmpty(cancelItemUidSetJson)) {
                        // The TypeToken subclass keeps the generic type, so Gson builds a Set of
                        // Long rather than its default number type.
                        operateDtoRecord.setCancelItemUidSet((Set) this.gson.fromJson(cancelItemUidSetJson, new TypeToken<Set<Long>>() {
                        }.getType()));
                    }
                    if (StringUtil2.isNotEmpty(addItemsJson)) {
                        operateDtoRecord.setAddItems((List) this.gson.fromJson(addItemsJson, new TypeToken<List<VallaDorItemRecord>>() {
                        }.getType()));
                    }
                    operateDtoRecord.setType(type);
                    operateDtoRecord.setUploadCount(uploadCount);
                    if (StringUtil2.isNotEmpty(itemsJson)) {
                        operateDtoRecord.setItems((List) this.gson.fromJson(itemsJson, new TypeToken<List<ReturnBackItemQuantityItem>>() {
                        }.getType()));
                    }
                    records.add(operateDtoRecord);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return records;
    }

    public void uploadPendingByVallaDor(long vallaDorUid) {
        // onSuccess does nothing and call always reports true, so the caller gets no signal of
        // upload results.
        AsyncTaskRunner.run(new AsyncTaskRunner.Callback<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                // Goes through the singleton, which is this same object, to read the order's rows
                // with fewer than 5 upload attempts.
                ArrayList records = OperateDtoDao.getInstance().query("uploadCount<5 AND vallaDorUid=?", new String[]{String.valueOf(vallaDorUid)}, null);
                if (CollectionUtil.isNotEmpty(records)) {
                    Iterator it = records.iterator();
                    while (it.hasNext()) {
                        OnlinePayApi.uploadOperateDto((OperateDtoRecord) it.next());
                    }
                }
                return Boolean.valueOf(true);
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
