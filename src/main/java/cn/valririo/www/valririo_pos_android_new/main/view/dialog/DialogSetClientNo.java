/*
 * Prompts for a device number, checks its length, and registers it with the server. Only after a
 * successful response does it save the number in AppSettings and close. Cancel closes without
 * sending any request.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import app.kds.BaseDialog;

import app.vallador.AppSettings;

import api.ApiConfig;

import net.ApiCallback;
import net.ApiResult;
import net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogSetClientNo extends BaseDialog {
    @BindView(R.id.client_no_et)
    EditText clientNoEt;

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel_btn) {
            dismiss();

        } else if (i == R.id.commit_btn) {
            // The input is trimmed and must then be 3 to 6 characters long: "12" and "1234567" are
            // rejected with a toast, while " 1234 " is accepted as "1234".
            final String clientNo = clientNoEt.getText().toString().trim();
            if (TextUtils.isEmpty(clientNo) || clientNo.length() < 3 || clientNo.length() > 6) {
                toast("设备号格式输入错误");
                return;
            }
            // The loading indicator shown here is dismissed in onSuccess below.
            showLoadingMessage("注册中...");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clientNo", clientNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posts the body {"clientNo": value} to the endpoint built from ApiConfig.host.
            HttpUtil.post(ApiConfig.buildUrl(ApiConfig.host, "pos/v1/crossStorePrint/addCrossStoreKdsSetting"), jsonObject, new ApiCallback(context) {
                @Override
                public void onSuccess(ApiResult apiResult) {
                    dismissLoading();
                    // The number is saved locally only after the server accepts it, so a failed
                    // registration leaves the stored setting as it was.
                    AppSettings.setClientNo(clientNo);
                    toast("设备号注册成功");
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_client_no);
        applyDialogLayout(this);
        ButterKnife.bind(this);

    }


    public DialogSetClientNo(Context context) {
        super(context, R.style.customerDialog);
    }

    public static DialogSetClientNo newInstance(Context context) {
        // Returns null for a null context, so callers must check the result.
        if (context == null) {
            return null;
        }
        return new DialogSetClientNo(context);
    }
}
