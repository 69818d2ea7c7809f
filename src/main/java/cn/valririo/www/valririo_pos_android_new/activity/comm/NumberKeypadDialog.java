package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.kds.NumberInput;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Numeric keypad shown over a screen for one target TextView. The typed value is written into
 * the target on commit; closing the keypad (commit or cancel) reports to the DismissListener,
 * which reads the new value back from the target's text.
 */
public class NumberKeypadDialog extends Dialog {

    /** Decimal input: digits and one decimal point. */
    public static final int TYPE_DECIMAL = 0;
    /** Price input: same keys as decimal input. */
    public static final int MODE_PRICE = 0;
    /** Quantity input: whole numbers only. */
    public static final int INPUT_TYPE_QTY = 1;

    /** Told when the keypad closes. */
    public interface DismissListener {
        void onDismiss();
    }

    private TextView target;
    private int inputType;
    private DismissListener dismissListener;
    /** The value the keypad starts from when its target is empty; null: it starts empty. */
    private Integer defaultValue;
    /** Read-only: the keypad shows the value (a scale's weight, say) but its keys change nothing. */
    private boolean readOnly;
    /** The target's text when the keypad last opened, before any key was typed. */
    private String oldString = "";

    public NumberKeypadDialog(TextView target) {
        this(target, TYPE_DECIMAL);
    }

    public NumberKeypadDialog(TextView target, int inputType) {
        super(target.getContext());
        this.target = target;
        this.inputType = inputType;
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /** Points the keypad at another TextView (the keypad is reused across rows). */
    public void setTarget(TextView target) {
        this.target = target;
    }

    /** The target's text from before this opening's edit (restored when a change is refused). */
    public String getOldString() {
        return oldString;
    }

    public TextView getTarget() {
        return target;
    }

    /** 0: decimal input, 1: whole numbers only. */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /** The value the keypad starts from when its target's text is empty. */
    public void setDefault(int value) {
        this.defaultValue = value;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** Opens the keypad just below the anchor view (left edges aligned) instead of in the middle of the screen. */
    public void setAnchor(View anchor) {
        if (anchor == null || getWindow() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        params.x = location[0];
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
    }

    /**
     * A key of the hardware keyboard typed on the open keypad: digits, the decimal point, delete and
     * enter (commit) act as the keypad's own keys. False for any other key.
     */
    public boolean onKey(int keyCode) {
        if (readOnly && keyCode != android.view.KeyEvent.KEYCODE_ENTER && keyCode != android.view.KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return true;
        }
        if (keyCode >= android.view.KeyEvent.KEYCODE_0 && keyCode <= android.view.KeyEvent.KEYCODE_9) {
            NumberInput.Keypad.pressKey(keyCode - android.view.KeyEvent.KEYCODE_0);
            return true;
        }
        if (keyCode >= android.view.KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= android.view.KeyEvent.KEYCODE_NUMPAD_9) {
            NumberInput.Keypad.pressKey(keyCode - android.view.KeyEvent.KEYCODE_NUMPAD_0);
            return true;
        }
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_PERIOD:
            case android.view.KeyEvent.KEYCODE_NUMPAD_DOT:
                if (inputType != INPUT_TYPE_QTY) {
                    NumberInput.Keypad.pressKey(102);
                }
                return true;
            case android.view.KeyEvent.KEYCODE_DEL:
                NumberInput.Keypad.pressKey(101);
                return true;
            case android.view.KeyEvent.KEYCODE_ENTER:
            case android.view.KeyEvent.KEYCODE_NUMPAD_ENTER:
                View commit = findViewById(R.id.commit_btn);
                if (commit != null) {
                    commit.performClick();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_keyboard);
        findViewById(R.id.fun_title_tv).setVisibility(View.GONE);
        bindKeys();
        if (readOnly) {
            int[] keyIds = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
                    R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_dot, R.id.num_del, R.id.num_clear, R.id.num_set_zero};
            for (int keyId : keyIds) {
                findViewById(keyId).setEnabled(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each opening starts from the target's current text; the first key typed replaces it.
        TextView inputTv = findViewById(R.id.input_tv);
        String text = target == null ? "" : target.getText().toString();
        oldString = text;
        if (text.isEmpty() && defaultValue != null) {
            text = String.valueOf(defaultValue);
        }
        NumberInput.Keypad.resetTo(inputTv, text);
        int[] keyIds = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
                R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_dot, R.id.num_del, R.id.num_clear, R.id.num_set_zero};
        for (int keyId : keyIds) {
            findViewById(keyId).setEnabled(!readOnly);
        }
    }

    private void bindKeys() {
        int[] digitIds = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
                R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
        for (int i = 0; i < digitIds.length; i++) {
            final int key = i;
            findViewById(digitIds[i]).setOnClickListener(v -> NumberInput.Keypad.pressKey(key));
        }
        findViewById(R.id.num_dot).setOnClickListener(v -> {
            if (inputType != INPUT_TYPE_QTY) {
                NumberInput.Keypad.pressKey(102);
            }
        });
        findViewById(R.id.num_del).setOnClickListener(v -> NumberInput.Keypad.pressKey(101));
        findViewById(R.id.num_clear).setOnClickListener(v -> NumberInput.Keypad.pressKey(104));
        findViewById(R.id.num_set_zero).setOnClickListener(v -> NumberInput.Keypad.pressKey(105));
        findViewById(R.id.commit_btn).setOnClickListener(v -> {
            if (target != null) {
                TextView inputTv = findViewById(R.id.input_tv);
                target.setText(inputTv.getText().toString());
            }
            dismiss();
        });
        // Cancel leaves the target's text as it was.
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
    }
}
