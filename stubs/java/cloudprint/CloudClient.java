// Stand-in for the cloud printing services' client (Feie, Yilianyun, Chase, Xpyun print APIs); those services are not reachable from this build.
package cloudprint;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * Sends each request to the cloud print service at the cloudprint.url setting (by default the
 * backend.url setting's cloudprint/ path), as a form post to its action's path, and hands the
 * service's answer to the callback.
 */
public class CloudClient {

    private static String serviceUrl() {
        return System.getProperty("cloudprint.url", System.getProperty("backend.url") + "/cloudprint");
    }

    private void request(String action, SdkCloudPrinter printer, String content, CloudCallback callback) {
        String answer = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl() + "/" + action).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            String form = "sn=" + URLEncoder.encode(printer == null || printer.getServerId() == null ? "" : printer.getServerId(), "UTF-8")
                    + "&content=" + URLEncoder.encode(content == null ? "" : content, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                answer = bytes.toString("UTF-8");
            }
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e, answer);
            }
            return;
        }
        if (callback != null) {
            callback.onResponse(answer);
        }
    }

    /** Registers the printer with its service. */
    public void add(SdkCloudPrinter printer, String extra, CloudCallback callback) {
        request("add", printer, extra, callback);
    }

    /** Prints receipt text. */
    public void send(SdkCloudPrinter printer, String content, CloudCallback callback) {
        request("print", printer, content, callback);
    }

    /** Prints text on a receipt printer, or on a label printer when isTicketPrinter is false. */
    public void print(SdkCloudPrinter printer, String content, boolean isTicketPrinter, CloudCallback callback) {
        request(isTicketPrinter ? "print" : "printLabel", printer, content, callback);
    }

    public void printLabel(SdkCloudPrinter printer, String content, CloudCallback callback) {
        request("printLabel", printer, content, callback);
    }

    /** Prints a label picture, sent as its width x height. */
    public void printImage(SdkCloudPrinter printer, Bitmap image, CloudCallback callback) {
        request("printImage", printer, image.getWidth() + "x" + image.getHeight(), callback);
    }
}
