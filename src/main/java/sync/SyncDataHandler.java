package sync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.android.volley.toolbox.RequestFuture;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import log.Logger;
import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.notification.NotifyMessageDetail;
import dao.SyncDao;

/**
 * Takes what the sync server pushes: sync rows are kept in the flowsync table (one row per uid), and
 * data and control messages are posted on the event bus for the parts of the app that apply them.
 */
public class SyncDataHandler {
    /** The message type of a full sync request. */
    public static final int FULL_SYNC_TYPE = 4000;

    private static final SyncDataHandler INSTANCE = new SyncDataHandler();

    public static SyncDataHandler getInstance() {
        return INSTANCE;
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

    /**
     * Stores the rows in the flowsync table (dao.SyncDao), where the deliveries list and the message centre's count
     * read them; a row whose uid is already stored is replaced.
     */
    public void saveSyncList(List<SdkSync> syncList) {
        SyncDao.getInstance().saveAll(syncList);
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
