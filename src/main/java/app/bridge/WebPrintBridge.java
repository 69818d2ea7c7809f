/*
 * Lets web pages in a WebView start a print job and reports each job's outcome back to the page's
 * JavaScript callback. injectBridgeScript installs window.ValriRioStore helpers that create a
 * callback id, keep the JS callback in CallbackMap and call nativeCall on the object exposed as
 * JsToAndroid or JSToAndroid. nativeCall checks the path and printer state, then on a worker
 * thread builds a WebTemplateJob, records its uid against the callback id in pendingCallbacks and
 * starts a timeout. onPrintEvent or the timeout, whichever removes the uid first, sends the single
 * result through onNativeCallFinish, which runs and deletes the JS callback.
 */
package app.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.valririo.www.hardware.printer.oject.h5.WebTemplateData;
import cn.valririo.www.hardware.printer.oject.h5.WebTemplateJob;
import cn.valririo.www.otto.PrintEvent;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.PrinterConfig;
import log.Logger;
import printer.PrinterManager;
import task.TaskExecutor;
import print.receipt.Printer;
import print.receipt.PrintItemSpec;

public class WebPrintBridge {
    private static final Gson gson = new Gson();
    /**
     * Maps a job uid to the page's callback id. It is written on the executor thread and removed
     * from event and WebView-thread code, so it is a concurrent map. Removing an entry claims the
     * right to answer, so each id gets at most one result.
     */
    private final Map<Long, String> pendingCallbacks = new ConcurrentHashMap<>();
    private final WebView webView;

    public WebPrintBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * Each helper is defined only when it is absent, except Common.Print, which is reassigned on
     * every injection. The script runs without waiting for a result.
     */
    public static void injectBridgeScript(WebView webView) {
        if (webView == null) {
            return;
        }

        String script = "(function(){"
                + "window.ValriRioStore=window.ValriRioStore||{};"
                + "window.ValriRioStore.ApiRequest=window.ValriRioStore.ApiRequest||{};"
                + "window.ValriRioStore.Common=window.ValriRioStore.Common||{};"
                + "window.ValriRioStore.CallbackMap=window.ValriRioStore.CallbackMap||{};"
                + "if(typeof window.ValriRioStore.onNativeCallFinish!=='function'){"
                + "window.ValriRioStore.onNativeCallFinish=function(callbackId,resultJson){"
                + "var callback=window.ValriRioStore.CallbackMap[callbackId];"
                + "if(callback){try{callback(resultJson);}finally{delete window.ValriRioStore.CallbackMap[callbackId];}}"
                + "};"
                + "}"
                + "if(typeof window.ValriRioStore.ApiRequest.DoInvoke!=='function'){"
                + "window.ValriRioStore.ApiRequest.DoInvoke=function(apiPath,content,callback,timeout){"
                + "var callbackId='cb_'+Date.now()+Math.floor(Math.random()*1000000);"
                + "if(typeof callback==='function'){window.ValriRioStore.CallbackMap[callbackId]=callback;}"
                + "var nativeBridge=window.JsToAndroid||window.JSToAndroid;"
                + "if(!nativeBridge||typeof nativeBridge.nativeCall!=='function'){"
                + "if(typeof callback==='function'){callback('{\"success\":false,\"message\":\"native bridge missing\"}');}"
                + "delete window.ValriRioStore.CallbackMap[callbackId];"
                + "return;}"
                + "nativeBridge.nativeCall(apiPath,JSON.stringify(content),callbackId);"
                + "};"
                + "}"
                + "window.ValriRioStore.Common.Print=function(printmodel,callback){"
                + "window.ValriRioStore.ApiRequest.DoInvoke('/print/DoPrint',printmodel,callback);"
                + "};"
                + "})();";

        webView.evaluateJavascript(script, null);
    }

    /**
     * The checks run in order, and each failure answers the page at once with success false and a
     * short reason.
     */
    @JavascriptInterface
    public void nativeCall(final String apiPath, final String content, final String callbackId) {
        Logger.debug("WebTemplatePrintBridge", "nativeCall apiPath=" + apiPath + ", callbackId=" + callbackId);
        if (!"/print/DoPrint".equals(apiPath)) {
            sendJsCallback(callbackId, false, "unsupported apiPath");
            return;
        }

        // An unsupported path with an empty id is also silent, because sendJsCallback drops empty
        // ids.
        if (TextUtils.isEmpty(callbackId)) {
            Logger.debug("WebTemplatePrintBridge", "nativeCall ignored: empty callbackId");
            return;
        }

        if (PrinterConfig.printerService == null) {
            sendJsCallback(callbackId, false, "printer manager missing");
            return;
        }

        if (!PrinterManager.running.get()) {
            sendJsCallback(callbackId, false, "printer manager stopped");
            return;
        }

        List<Printer> printers = PrinterConfig.printerService.getPrinters();
        if (printers == null || printers.isEmpty()) {
            sendJsCallback(callbackId, false, "printer missing");
            return;
        }

        if (!supportsWebTemplate(printers)) {
            sendJsCallback(callbackId, false, "printer not support web template");
            return;
        }

        // Parsing and job setup move to TaskExecutor, while the print call itself is posted back
        // to the WebView's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long uid = 0;
                try {
                    WebTemplateData data = GsonUtil.getGson().fromJson(content, WebTemplateData.class);
                    final WebTemplateJob job = new WebTemplateJob(data);
                    uid = DecimalUtil.nextUid();
                    job.setUid(uid);
                    job.setHaveToTrace(true);

                    // The uid is registered and the timeout armed before the print is posted, so a
                    // status event that arrives quickly still finds its callback id.
                    pendingCallbacks.put(uid, callbackId);
                    scheduleTimeout(uid);

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            PrinterConfig.printerService.print(job);
                        }
                    });
                } catch (Exception e) {
                    Logger.debug("WebTemplatePrintBridge", "nativeCall print error=" + e.getMessage());
                    // uid stays 0 until nextUid runs, so a JSON parse failure has no pending entry
                    // to remove.
                    if (uid != 0) {
                        pendingCallbacks.remove(uid);
                    }
                    sendJsCallback(callbackId, false, "print error");
                }
            }
        });
    }

    public void onPrintEvent(PrintEvent printEvent) {
        if (printEvent == null || printEvent.getClazz() != WebTemplateJob.class) {
            return;
        }

        // Events for other job types, and uids no longer pending (including ones that already
        // timed out), are ignored.
        String callbackId = pendingCallbacks.get(printEvent.getUid());
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }

        int status = printEvent.getStatus();
        // 3 = 打印成功，4 = 打印失败
        if (status == 3 || status == 4) {
            // Only the caller that removes the entry answers; if the timeout removed it first,
            // this late result is dropped.
            if (pendingCallbacks.remove(printEvent.getUid()) == null) {
                return;
            }
            boolean success = status == 3;
            String message = success ? "" : getPrintFailureMessage(printEvent);
            sendJsCallback(callbackId, success, message);
        }
    }

    private boolean supportsWebTemplate(List<Printer> printers) {
        // A printer qualifies when its supported types contain an equal PrintItemSpec for
        // WebTemplateJob, so this relies on PrintItemSpec equality.
        PrintItemSpec supportType = new PrintItemSpec(WebTemplateJob.class, 0);
        for (Printer printer : printers) {
            if (printer != null && printer.getSupportedTypes().contains(supportType)) {
                return true;
            }
        }
        return false;
    }

    private void sendJsCallback(final String callbackId, boolean success, String message) {
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            return;
        }

        // resultJson is encoded by gson.toJson a second time, so it lands in the script as a
        // quoted, escaped JS string. The page callback therefore receives text such as
        // {"success":false,"message":"print timeout"}, the same string form DoInvoke passes when
        // the bridge is missing.
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("success", success);
        resultMap.put("message", message == null ? "" : message);
        String resultJson = gson.toJson(resultMap);

        final String jsCallback = "window.ValriRioStore.onNativeCallFinish("
                + gson.toJson(callbackId) + ", " + gson.toJson(resultJson)
                + ");";
        Logger.debug("WebTemplatePrintBridge", "jsCallback=" + jsCallback);

        // evaluateJavascript is posted to the WebView's thread because this method is reached from
        // the executor, from print events and from bridge calls.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(jsCallback, null);
            }
        });
    }

    private void scheduleTimeout(final long uid) {
        if (webView == null) {
            return;
        }
        // After 60000 ms (one minute), the entry is removed if it is still pending and the page
        // gets "print timeout". An earlier result has already removed it, so nothing is sent
        // twice.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String callbackId = pendingCallbacks.remove(uid);
                if (!TextUtils.isEmpty(callbackId)) {
                    sendJsCallback(callbackId, false, "print timeout");
                }
            }
        }, 60000);
    }

    private String getPrintFailureMessage(PrintEvent printEvent) {
        // Falls back to fixed text when the event carries no error message.
        if (!TextUtils.isEmpty(printEvent.getPrintErrorMsg())) {
            return printEvent.getPrintErrorMsg();
        }
        return "print failed";
    }
}
