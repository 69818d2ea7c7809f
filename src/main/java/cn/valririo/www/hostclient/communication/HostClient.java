package cn.valririo.www.hostclient.communication;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.filelog.FileLogger;
import app.vallador.SettingsStore;
import cn.valririo.www.util.GsonUtil;
import task.TaskExecutor;

/** Small client for the store's LAN host (the PC host set in the settings): posts JSON to its internal host API. */
public final class HostClient {
    private static final int TIMEOUT_MS = 5000;

    private HostClient() {
    }

    /** The host API's base address, or null when no host is set or the host is switched off. */
    public static String getBaseUrl() {
        if (SettingsStore.isPcHostDisabled()) {
            return null;
        }
        String ip = SettingsStore.getPcHostIp();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String port = SettingsStore.getValueOrDefault("pcHostPort", "80");
        return "http://" + ip.trim() + ":" + port + "/internalhostapi/";
    }

    /** Posts the body as JSON to the path on the host; true when the host answered 2xx. */
    public static boolean post(String path, Object body) {
        String baseUrl = getBaseUrl();
        if (baseUrl == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] data = GsonUtil.getGson().toJson(body).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            if (code / 100 != 2) {
                FileLogger.getInstance().error("HostClient", path, "answered", code);
                return false;
            }
            return true;
        } catch (Exception e) {
            FileLogger.getInstance().error("HostClient", path, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Posts on a pool thread, so the caller never waits on the network. */
    public static void postAsync(final String path, final Object body) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                post(path, body);
            }
        });
    }
}
