package dao;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;

import app.db.EntityDao;
import cn.valririo.www.vo.SdkSync;

/**
 * The flowsync table: stock flows sent to this store (deliveries, transfers) waiting to be taken in.
 * confirmed is 0 (or null) while pending and above 0 once taken in.
 */
public class SyncDao extends EntityDao<SdkSync> {

    private static SyncDao instance;

    private SyncDao() {
        super("flowsync", SdkSync.class);
    }

    public static synchronized SyncDao getInstance() {
        if (instance == null) {
            instance = new SyncDao();
            instance.createTable();
        }
        return instance;
    }

    /**
     * The flows matching the condition, newest first. A keyword, when given, must appear in the
     * remarks or the flow's content.
     */
    public ArrayList<SdkSync> search(String condition, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return query(condition, null, "datetime desc", null);
        }
        String like = "%" + keyword + "%";
        return query("(" + condition + ") AND (remarks LIKE ? OR json LIKE ?)", new String[]{like, like},
                "datetime desc", null);
    }

    /** Stores the confirmed state the server reports for the flow with this uid. */
    public synchronized void updateConfirmed(long syncUid, int confirmed) {
        ContentValues values = new ContentValues();
        values.put("confirmed", confirmed);
        db.update(tableName, values, "uid=?", new String[]{String.valueOf(syncUid)});
    }

    /** Stores the flow, replacing the row with its uid. */
    public void update(SdkSync sync) {
        save(sync);
    }
}
