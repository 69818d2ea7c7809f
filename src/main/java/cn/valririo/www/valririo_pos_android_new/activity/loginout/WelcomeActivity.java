package cn.valririo.www.valririo_pos_android_new.activity.loginout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import app.bridge.CustomerRequests;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkUser;

/**
 * The launcher: signs in with account and password through the backend's sign-in request, keeps the
 * signed-in account, then opens the production home menu. After a logout (extra "relogin") the saved
 * account has been cleared, so the form starts empty.
 */
public class WelcomeActivity extends BaseActivity {

    private EditText accountEt;
    private EditText passwordEt;
    private TextView messageTv;
    private boolean signingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        accountEt = findViewById(R.id.account_et);
        passwordEt = findViewById(R.id.password_et);
        messageTv = findViewById(R.id.message_tv);
        accountEt.setText(SettingsStore.getSavedAccount());
        findViewById(R.id.sign_in_btn).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            messageTv.setText(R.string.account_required);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            messageTv.setText(R.string.password_required);
            return;
        }
        messageTv.setText("");
        signingIn = true;
        showLoading(getString(R.string.signing_in));
        CustomerRequests.signIn(account, password);
    }

    /** The sign-in request answers on the bus with an empty tag. */
    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        if (!signingIn || !"".equals(data.getTag())) {
            return;
        }
        signingIn = false;
        hideLoading();
        JSONObject result = data.getRawJson() == null ? null : data.getRawJson().optJSONObject("result");
        if (!data.isSuccess() || result == null) {
            String error = data.getAllErrorMessage();
            messageTv.setText(TextUtils.isEmpty(error) ? getString(R.string.sign_in_failed) : error);
            return;
        }
        ValririoAccount account = GsonUtil.getGson().fromJson(result.toString(), ValririoAccount.class);
        account.setPassword(passwordEt.getText().toString());
        RamStatic.loginAccount = account;
        // The signed-in account works as its own cashier until a cashier signs in.
        SdkCashier cashier = new SdkCashier(account.getUserId());
        cashier.setName(account.getAccount());
        cashier.setJobNumber("");
        RamStatic.cashierData = new CashierData(cashier);
        // The signed-in account's store record (the settings and prints read its company name).
        RamStatic.sdkUser = new SdkUser(account.getUserId());
        RamStatic.sdkUser.setCompany(result.optString("company"));
        RamStatic.sdkUser.setTel(result.optString("tel"));
        SettingsStore.setSavedAccount(account.getAccount());
        SettingsStore.setSavedAccountInfo(result.toString());
        // A device that runs as a till opens the sale screen; others the production home.
        startActivity(new Intent(this, DeviceUtil.isPosMode() ? MainActivity.class : MenuActivity.class));
        finish();
    }
}
