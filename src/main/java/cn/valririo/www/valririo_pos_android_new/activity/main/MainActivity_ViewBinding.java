/*
 * Binds the main activity's view fields to views found by resource id in the given source view,
 * and clears them again on unbind. Each lookup goes through ButterKnife's Utils, which fails if a
 * view is missing or has another type.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import com.android.volley.toolbox.NetworkImageView;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLayout'", FrameLayout.class);
        target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", NetworkImageView.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.percent_tv, "field 'percentTv'", TextView.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        // This id comes from the constraint layout library's R class, not the app's own R class.
        target.percent = Utils.findRequiredViewAsType(source, androidx.constraintlayout.widget.R.id.percent, "field 'percent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Target is cleared before the fields, so any later call hits the check above.
            this.target = null;

            target.contentLayout = null;
            target.bgIv = null;
            target.percentTv = null;
            target.llProgress = null;
            target.percent = null;
        }
    }
}
