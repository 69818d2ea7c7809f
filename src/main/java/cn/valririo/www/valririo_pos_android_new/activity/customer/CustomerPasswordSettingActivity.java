/*
 * Builds a number-only masked password field and an OK button in code. OK returns RESULT_OK with
 * the field's text under "password" and finishes. Back leaves Android's default cancelled result,
 * so callers should read the password only on RESULT_OK.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/** Takes a member's new password; OK returns it under "password" (the caller checks and sends it). */
public class CustomerPasswordSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText passwordEt = new EditText(this);
        // Giving the field an id lets Android save and restore its text when the activity is
        // recreated.
        passwordEt.setId(R.id.password_et);
        passwordEt.setHint(R.string.customer_password_new_hint);
        // Allows digits only and hides them as they are typed.
        passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(passwordEt);
        Button okBtn = new Button(this);
        okBtn.setId(R.id.ok_btn);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(v -> {
            // The text is returned exactly as typed, without trimming, and may be empty; any
            // checks are up to the caller.
            setResult(RESULT_OK, new Intent().putExtra("password", passwordEt.getText().toString()));
            finish();
        });
        layout.addView(okBtn);
        setContentView(layout);
    }
}
