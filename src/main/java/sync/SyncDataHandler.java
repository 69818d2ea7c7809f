package sync;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.android.volley.toolbox.RequestFuture;

import api.ApiConfig;
import api.ApiRequest;
import app.db.DatabaseHelper;
import cn.valririo.www.app.ManagerApp;
import log.Logger;
import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.notification.NotifyMessageDetail;

/**
 * Takes what the sync server pushes: sync rows are kept in the sdkSync table (one row per key), and
 * data and control messages are posted on the event bus for the parts of the app that apply them.
 */
public class SyncDataHandler {
    public static final String TABLE_NAME = "sdkSync";
    /** The message type of a full sync request. */
    public static final int FULL_SYNC_TYPE = 4000;

    private static final SyncDataHandler INSTANCE = new SyncDataHandler();

    public static SyncDataHandler getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "syncKey TEXT,"
                + "syncId INTEGER,"
                + "uid INTEGER,"
                + "userId INTEGER,"
                + "toUserId INTEGER,"
                + "fromUserId INTEGER,"
                + "sdkUser TEXT,"
                + "toSdkUser TEXT,"
                + "fromSdkUser TEXT,"
                + "json TEXT,"
                + "datetime TEXT,"
                + "syncTypeNumber INTEGER,"
                + "confirmed INTEGER,"
                + "stockFlowId INTEGER,"
                + "remarks TEXT,"
                + "hasSent INTEGER,"
                + "UNIQUE(syncKey));");
        return database;
    }

    /** Sends the app's recent log lines, with the device's description, to the backend; waits up to 30 s for the reply. */
    public void uploadLog() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceInfo", ManagerApp.getInstance().getDeviceInfo());
        params.put("log", Logger.recentLines());
        RequestFuture<Object> future = RequestFuture.newFuture();
        ApiRequest<Object> request = new ApiRequest<>(ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/log/uploadClientLog"), params, null, null);
        request.setResponseListener(future).setErrorListener(future);
        ManagerApp.getRequestQueue().add(request);
        try {
            future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.error("uploadLog", e);
        }
    }

    /** Stores the rows in one transaction; a row whose key is already stored replaces it. */
    public synchronized void saveSyncList(List<SdkSync> syncList) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            for (SdkSync sync : syncList) {
                ContentValues values = new ContentValues();
                values.put("syncKey", sync.getKey());
                values.put("syncId", sync.getId());
                values.put("uid", sync.getUid());
                values.put("userId", sync.getUserId());
                values.put("toUserId", sync.getToUserId());
                values.put("fromUserId", sync.getFromUserId());
                values.put("sdkUser", sync.getSdkUser());
                values.put("toSdkUser", sync.getToSdkUser() == null ? null : GsonUtil.getGson().toJson(sync.getToSdkUser()));
                values.put("fromSdkUser", sync.getFromSdkUser() == null ? null : GsonUtil.getGson().toJson(sync.getFromSdkUser()));
                values.put("json", sync.getJson());
                values.put("datetime", sync.getDatetime());
                values.put("syncTypeNumber", sync.getSyncTypeNumber());
                values.put("confirmed", sync.getConfirmed());
                values.put("stockFlowId", sync.getStockFlowId());
                values.put("remarks", sync.getRemarks());
                values.put("hasSent", sync.getHasSent());
                database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Synced data rows: posted on the bus as they came. */
    public void handleDetail(NotifyMessageDetail detail) {
        BusProvider.getInstance().post(detail);
    }

    /** A control message: posted on the bus as it came. */
    public void handleMessage(NotifyMessage message) {
        BusProvider.getInstance().post(message);
    }

    /** The server asks for a full sync: announced as a refresh of the full sync type. */
    public void handleFullSync() {
        BusProvider.getInstance().post(new RefreshEvent(FULL_SYNC_TYPE));
    }
}
