package cn.valririo.www.valririo_pos_android_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The app's round check box (e.g. "print receipt"): a check box whose state is also set and read as isChecked. */
public class ValririoCircleCheckBox extends CheckBox {

    public ValririoCircleCheckBox(Context context) {
        super(context);
    }

    public ValririoCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsChecked(boolean checked) {
        setChecked(checked);
    }

    public boolean getIsChecked() {
        return isChecked();
    }
}
