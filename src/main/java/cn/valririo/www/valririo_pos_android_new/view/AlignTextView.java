package cn.valririo.www.valririo_pos_android_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text field for numbers (quantity, weight): its text stands at the right edge and is
 * centred vertically, as figures are aligned in a column.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
