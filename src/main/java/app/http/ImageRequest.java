package app.http;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;

/** A JSON POST of the params plus one picture as Base64 JPEG under "image"; the reply is handled as an ApiRequest's. */
public class ImageRequest<T> extends ApiRequest<T> {
    private final Map<String, ?> params;

    public ImageRequest(String url, Map<String, ?> params, Class<?> resultClass, String tag, String signature) {
        super(url, params, resultClass, tag, signature);
        this.params = params;
    }

    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        Map<String, Object> body = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        body.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        setBodyText(new Gson().toJson(body));
    }
}
