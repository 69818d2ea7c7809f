package sync;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiConfig;
import cn.valririo.www.vo.WanYouSyncData;
import db.WanYouSyncDao;
import log.Logger;

/**
 * Sends the WanYou records one after another in the background: a sale record (states 1, 2) sends its
 * json, a refund record (states 4, 5) its reverse json. A sent sale becomes 0 and a sent refund 3; a
 * failure marks it 2 or 5 to be sent again.
 */
public class WanYouSyncManager {

    private static final String PATH = "pos/v1/wanyou/syncTicket";
    private static WanYouSyncManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized WanYouSyncManager getInstance() {
        if (instance == null) {
            instance = new WanYouSyncManager();
        }
        return instance;
    }

    /** Queues the record for sending. */
    public void add(WanYouSyncData record) {
        if (record != null) {
            executor.execute(() -> send(record));
        }
    }

    private void send(WanYouSyncData record) {
        boolean refund = record.getSentState() == 4 || record.getSentState() == 5;
        String body = refund ? record.getReverseJson() : record.getJson();
        boolean sent = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.buildUrl(ApiConfig.baseUrl, PATH)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            try (InputStream in = sent ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    while (in.read() != -1) {
                        // the answer carries nothing the record keeps
                    }
                }
            }
        } catch (Exception e) {
            Logger.i("WanYou sync failed: " + e.getMessage());
        }
        record.setSentState(sent ? (refund ? 3 : 0) : (refund ? 5 : 2));
        WanYouSyncDao.getInstance().save(record);
    }
}
