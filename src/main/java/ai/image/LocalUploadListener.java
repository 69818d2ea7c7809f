/*
 * Uploads one stored learning image in two steps. The authorization answer arrives in success,
 * which parses the raw JSON into an upload URL, date and authorization, then puts the file with
 * CustomerRequests. Each path taken ends in a call to AiImageUtils.notifyUploadResult for the
 * image and callback. The result is true only when the put reports success, and every failure is
 * logged with the file name.
 */
package ai.image;

import java.io.File;

import app.bridge.CustomerRequests;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.FileAuthSuccessResponse;
import cn.valririo.www.vo.ai.AiUploadImage;
import http.ApiCallback;
import json.JsonParser;
import log.Logger;

/** Takes the upload authorization for a stored learning image, puts the file, then records the outcome on its upload row. */
public class LocalUploadListener implements ApiCallback {
    private final File file;
    private final AiUploadImage image;
    private final AiImageUtils.UploadCallback callback;

    public LocalUploadListener(File file, AiUploadImage image, AiImageUtils.UploadCallback callback) {
        this.file = file;
        this.image = image;
        this.callback = callback;
    }

    @Override
    public void success(ApiRespondData respondData) {
        FileAuthSuccessResponse authResponse = JsonParser.fromJson(respondData.getRaw(), FileAuthSuccessResponse.class);
        // A body that does not parse, or that has no result, is handled like a failed request, and
        // no put is attempted.
        FileAuthSuccessResponse.Result result = authResponse == null ? null : authResponse.getResult();
        if (result == null) {
            Logger.info("dbg---->" + image.getFileName() + ",上传失败：" + respondData.getVolleyErrorMessage());
            AiImageUtils.notifyUploadResult(false, image, callback);
            return;
        }
        // The put is signed with the date and authorization the server returned, and gets the
        // file's absolute path rather than its bytes.
        CustomerRequests.putStringObject(result.getUploadUrl(), file.getAbsolutePath(), null, result.getGmtDate(),
                result.getAuthorization(), new ApiCallback() {
                    @Override
                    public void success(ApiRespondData uploadData) {
                        // A reply that arrives but is not marked successful still counts as a
                        // failed upload.
                        AiImageUtils.notifyUploadResult(uploadData.isSuccess(), image, callback);
                    }

                    @Override
                    public void error(ApiRespondData uploadData) {
                        Logger.info("dbg---->" + image.getFileName() + ",上传失败：" + uploadData.getVolleyErrorMessage());
                        AiImageUtils.notifyUploadResult(false, image, callback);
                    }
                });
    }

    @Override
    public void error(ApiRespondData respondData) {
        // The authorization request itself failed, so the file is never sent.
        Logger.info("dbg---->" + image.getFileName() + ",上传失败：" + respondData.getVolleyErrorMessage());
        AiImageUtils.notifyUploadResult(false, image, callback);
    }
}
