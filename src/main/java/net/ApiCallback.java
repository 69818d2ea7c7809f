package net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;

/** Receives the reply of an HttpUtil request; a failure is shown to the user as a toast. */
public abstract class ApiCallback {

    private final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(ApiResult result) throws JSONException;

    public void onError(String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
