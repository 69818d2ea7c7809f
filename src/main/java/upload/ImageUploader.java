package upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import cn.valririo.www.http.vo.ApiRespondData;
import http.ApiCallback;

/**
 * Uploads an image file to the backend's file store under a key (for example
 * "productImages/<user>/<id>.jpg"), off the main thread; the callback runs on the main thread.
 */
public class ImageUploader {

    public static final ImageUploader instance = new ImageUploader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageUploader() {
    }

    /** success when the backend's envelope says so, error otherwise (also for a network failure). */
    public void upload(String key, String filePath, ApiCallback callback) {
        new Thread(() -> {
            ApiRespondData<Void> data = new ApiRespondData<>();
            try {
                Map<String, String> fields = new HashMap<>(ApiConfig.commonParams);
                fields.put("key", key);
                String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/upload/image");
                byte[] body = new MultipartUpload(url, fields, "file", new File(filePath).getName(),
                        "image/jpeg", filePath).upload();
                String raw = new String(body, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(raw);
                data.setRaw(raw);
                data.setStatus(json.optString("status", null));
                if (json.has("success") && !json.isNull("success")) {
                    data.setSuccess(json.optBoolean("success"));
                }
            } catch (Exception e) {
                data.setSuccess(false);
                data.setMessage(String.valueOf(e.getMessage()));
            }
            mainHandler.post(() -> {
                if (data.isSuccess()) {
                    callback.success(data);
                } else {
                    callback.error(data);
                }
            });
        }, "image-upload").start();
    }
}
