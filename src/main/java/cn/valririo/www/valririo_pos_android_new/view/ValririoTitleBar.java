package cn.valririo.www.valririo_pos_android_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * A screen's title row: the back button (id back_tv) on the left, the page name, and an action
 * button on the right.
 */
public class ValririoTitleBar extends LinearLayout {

    private final TextView backTv;
    private final android.view.View tittleDv;
    private final TextView pageNameTv;
    private final TextView helpTv;
    private final TextView action1Tv;
    /** The module name beside the back button; null until setModelName. */
    private TextView modelNameTv;

    public ValririoTitleBar(Context context) {
        this(context, null);
    }

    public ValririoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backTv = new TextView(context);
        backTv.setId(R.id.back_tv);
        backTv.setText("<");
        addView(backTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tittleDv = new android.view.View(context);
        tittleDv.setBackgroundColor(0xFFDDDDDD);
        addView(tittleDv, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        pageNameTv = new TextView(context);
        pageNameTv.setGravity(Gravity.CENTER);
        addView(pageNameTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        helpTv = new TextView(context);
        helpTv.setId(R.id.help_tv);
        helpTv.setText("?");
        addView(helpTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        action1Tv = new TextView(context);
        action1Tv.setId(R.id.action_1_tv);
        addView(action1Tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageName(int resId) {
        pageNameTv.setText(resId);
    }

    public void setPageName(CharSequence name) {
        pageNameTv.setText(name);
    }

    /** Shows the module name beside the back button (its view is made on first use). */
    public void setModelName(CharSequence name) {
        if (modelNameTv == null) {
            modelNameTv = new TextView(getContext());
            addView(modelNameTv, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        modelNameTv.setText(name);
    }

    public void setModelName(int resId) {
        setModelName(getContext().getString(resId));
    }

    public TextView getBackTv() {
        return backTv;
    }

    /** The divider line between the back button and the page name. */
    public android.view.View tittleDv() {
        return tittleDv;
    }

    public TextView getAction1Tv() {
        return action1Tv;
    }

    /** The help button, left of the action button. */
    public TextView getHelpTv() {
        return helpTv;
    }

    /** Sets the text of the action button with that id (action_1_tv). */
    public void setActionText(int viewId, CharSequence text) {
        TextView action = findViewById(viewId);
        action.setText(text);
    }

    public void setActionClickListener(int viewId, OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
