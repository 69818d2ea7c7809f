/*
 * Uploads a zip in two stages, with retries. success parses the authorization, starts the clock
 * and calls put. put either sends filePath through CustomerRequests or sends file resumably
 * through SerialResumeUploader. Both routes end in finish, which calls put again with the same
 * authorization while time remains. The callback gets a single callComplete with the final
 * outcome.
 */
package ai.image;

import java.io.File;

import app.bridge.CustomerRequests;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.FileAuthSuccessResponse;
import com.upyun.library.common.SerialResumeUploader;
import com.upyun.library.listener.UpCompleteListener;
import http.ApiCallback;
import json.JsonParser;
import log.Logger;

/**
 * Takes the upload authorization for a zip and puts the file: by file request when requestFile is set, else
 * resumably; a failed put is tried again until maxTry seconds have passed since the first.
 */
public class ZipUploadListener implements ApiCallback {
    /**
     * A time budget in seconds, not a count of tries. With 30, a failing put is repeated until 30
     * × 1000 = 30000 ms have passed since the first put; with 0, nothing is retried.
     */
    private final int maxTry;
    private final AiImageUtils.UploadCallback callback;
    private final File file;
    private final String fileName;
    private final boolean requestFile;
    private final String filePath;
    /**
     * Set once, when authorization succeeds, and not on each retry, so the budget covers all tries
     * together.
     */
    private long startTime;

    public ZipUploadListener(int maxTry, AiImageUtils.UploadCallback callback, File file, String fileName,
                             boolean requestFile, String filePath) {
        this.maxTry = maxTry;
        this.callback = callback;
        this.file = file;
        this.fileName = fileName;
        this.requestFile = requestFile;
        this.filePath = filePath;
    }

    @Override
    public void success(ApiRespondData respondData) {
        FileAuthSuccessResponse authResponse = JsonParser.fromJson(respondData.getRaw(), FileAuthSuccessResponse.class);
        FileAuthSuccessResponse.Result result = authResponse == null ? null : authResponse.getResult();
        if (result == null) {
            AiImageUtils.callComplete(callback, false, respondData.getVolleyErrorMessage());
            return;
        }
        // Taken just before the first put, so every retry is measured from this moment.
        startTime = System.currentTimeMillis();
        put(result);
    }

    @Override
    public void error(ApiRespondData respondData) {
        AiImageUtils.callComplete(callback, false, respondData.getVolleyErrorMessage());
    }

    private void put(final FileAuthSuccessResponse.Result result) {
        // When requestFile is set, only filePath is sent and file is not used; otherwise only file
        // is sent.
        if (requestFile) {
            CustomerRequests.putStringObject(result.getUploadUrl(), filePath, null, result.getGmtDate(),
                    result.getAuthorization(), new ApiCallback() {
                        @Override
                        public void success(ApiRespondData uploadData) {
                            finish(result, uploadData.isSuccess(), uploadData.getVolleyErrorMessage());
                        }

                        @Override
                        public void error(ApiRespondData uploadData) {
                            finish(result, false, uploadData.getVolleyErrorMessage());
                        }
                    });
        } else {
            // A new uploader is built on every try, reusing the same URL, date and authorization.
            SerialResumeUploader uploader = new SerialResumeUploader(result.getUploadUrl(), result.getGmtDate(), result.getAuthorization());
            uploader.upload(file, null, new UpCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String res) {
                    finish(result, isSuccess, res);
                }
            });
        }
    }

    private void finish(FileAuthSuccessResponse.Result result, boolean success, String message) {
        // A failure within the budget retries at once, with no delay. A success, or a failure
        // after the budget is spent, goes to the callback. Example with maxTry 5: a failure at
        // 3000 ms retries, and a failure at 6000 ms reports false.
        if (!success && System.currentTimeMillis() - startTime < maxTry * 1000L) {
            Logger.info("dbg---->" + fileName + " 上传失败，重试：" + message);
            put(result);
            return;
        }
        AiImageUtils.callComplete(callback, success, message);
    }
}
