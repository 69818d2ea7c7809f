package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * An on-screen number keyboard that types into a text view given to it: digits and the point
 * are appended (the first key after setInputView replaces the shown value), delete takes off the
 * last character, and OK (or Enter) asks the listener to confirm the typed text with null data.
 * Hardware keys reach it through handleKey.
 */
public class AppendNumberKeyboard extends Fragment {

    /** Told when OK is pressed; data is null for "confirm the typed text". Returns whether it was taken. */
    public interface OnActionListener {
        boolean onAction(Intent data);
    }

    /** Input type 0: amounts and rates, with a decimal point. Other types: the caller's own kinds; the point is allowed too. */
    private int inputType;
    private TextView inputView;
    private OnActionListener onActionListener;
    private boolean replaceOnNextKey = true;

    public static AppendNumberKeyboard newInstance() {
        return new AppendNumberKeyboard();
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getInputType() {
        return inputType;
    }

    /** Types into this view from now on; the next key replaces what it shows. */
    public void setInputView(TextView inputView) {
        this.inputView = inputView;
        this.replaceOnNextKey = true;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(3);
        String[] keys = {"7", "8", "9", "4", "5", "6", "1", "2", "3", ".", "0", "DEL", "C", "OK"};
        for (final String key : keys) {
            Button button = new Button(inflater.getContext());
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressKey(key);
                }
            });
            grid.addView(button);
        }
        return grid;
    }

    /** Handles a hardware key; true when the keyboard used it. */
    public boolean handleKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return pressKey(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return pressKey(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_PERIOD:
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return pressKey(".");
            case KeyEvent.KEYCODE_DEL:
                return pressKey("DEL");
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return pressKey("OK");
            default:
                return false;
        }
    }

    private boolean pressKey(String key) {
        if ("OK".equals(key)) {
            return onActionListener != null && onActionListener.onAction(null);
        }
        if (inputView == null) {
            return false;
        }
        String text = replaceOnNextKey ? "" : inputView.getText().toString();
        replaceOnNextKey = false;
        if ("DEL".equals(key)) {
            text = text.isEmpty() ? "" : text.substring(0, text.length() - 1);
        } else if ("C".equals(key)) {
            text = "";
        } else if (".".equals(key)) {
            if (text.contains(".")) {
                return true;
            }
            text = text.isEmpty() ? "0." : text + ".";
        } else {
            text = "0".equals(text) ? key : text + key;
        }
        inputView.setText(text);
        return true;
    }
}
