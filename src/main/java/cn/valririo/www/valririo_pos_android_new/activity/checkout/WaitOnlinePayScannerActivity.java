package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Waits for the customer's payment code: the code scanner types it into the field and ends it with
 * Enter. The code goes back to the caller as the "code" extra with RESULT_OK; back cancels.
 */
public class WaitOnlinePayScannerActivity extends AppCompatActivity {
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hintTv = new TextView(this);
        hintTv.setText(R.string.scan_customer_pay_code);
        root.addView(hintTv);
        codeEt = new EditText(this);
        codeEt.setSingleLine(true);
        codeEt.setInputType(InputType.TYPE_CLASS_TEXT);
        codeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                returnCode(codeEt.getText().toString().trim());
                return true;
            }
            return false;
        });
        root.addView(codeEt);
        setContentView(root);
        codeEt.requestFocus();
    }

    /** Hands the scanned code back; an empty scan is ignored and waits for the next. */
    private void returnCode(String code) {
        if (code.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
