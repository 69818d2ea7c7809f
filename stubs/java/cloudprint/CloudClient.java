// Stand-in for the cloud printing services' client (Feie, Yilianyun, Chase, Xpyun print APIs); those services are not reachable from this build.
package cloudprint;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * Records every request it is sent and answers each with a success response that every
 * brand's reply format reads as success.
 */
public class CloudClient {

    public static final String SUCCESS_RESPONSE = "{\"ret\":0,\"msg\":\"ok\",\"data\":\"ok\",\"error\":\"0\",\"code\":0}";

    /** One request: what was asked of which printer. */
    public static class Request {
        public final String action;
        public final long printerUid;
        public final String content;
        public final Bitmap image;

        Request(String action, long printerUid, String content, Bitmap image) {
            this.action = action;
            this.printerUid = printerUid;
            this.content = content;
            this.image = image;
        }
    }

    private static final List<Request> sent = Collections.synchronizedList(new ArrayList<>());

    public static List<Request> getSent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public static void clearSent() {
        sent.clear();
    }

    private void record(String action, SdkCloudPrinter printer, String content, Bitmap image, CloudCallback callback) {
        sent.add(new Request(action, printer == null ? 0 : printer.getUid(), content, image));
        if (callback != null) {
            callback.onResponse(SUCCESS_RESPONSE);
        }
    }

    /** Registers the printer with its service. */
    public void add(SdkCloudPrinter printer, String extra, CloudCallback callback) {
        record("add", printer, extra, null, callback);
    }

    /** Prints receipt text. */
    public void send(SdkCloudPrinter printer, String content, CloudCallback callback) {
        record("print", printer, content, null, callback);
    }

    /** Prints text on a receipt printer, or on a label printer when isTicketPrinter is false. */
    public void print(SdkCloudPrinter printer, String content, boolean isTicketPrinter, CloudCallback callback) {
        record(isTicketPrinter ? "print" : "printLabel", printer, content, null, callback);
    }

    public void printLabel(SdkCloudPrinter printer, String content, CloudCallback callback) {
        record("printLabel", printer, content, null, callback);
    }

    public void printImage(SdkCloudPrinter printer, Bitmap image, CloudCallback callback) {
        record("printImage", printer, null, image, callback);
    }
}
