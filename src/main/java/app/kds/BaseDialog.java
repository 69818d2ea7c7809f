/*
 * Base class for app dialogs. Each dialog is created non-cancelable and reports to one
 * DialogListener through notifyCancel and forwardResult. It can show a full-screen loading popup
 * over its own window. Its dismiss hides that popup, posts a DismissEvent on the bus, unregisters
 * from the bus if registerBus was called, and only then closes the dialog. Toast helpers pass
 * through to the application's showToast.
 */
package app.kds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.debuglog.DebugLog;
import log.Logger;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.DismissEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.BasePopupWindow;
import cn.valririo.www.util.DimensionUtil;

public abstract class BaseDialog extends Dialog {
    public Context context;
    /**
     * Single listener slot. setListener replaces any earlier listener, and a null listener makes
     * notifyCancel and forwardResult do nothing.
     */
    public DialogListener listener;
    /**
     * Set by registerBus so that dismiss unregisters only a dialog that actually registered with
     * the bus.
     */
    private boolean dismissRegistered = false;
    /**
     * Created lazily by showLoading and reused afterwards. Stays null until the first showLoading
     * call.
     */
    public PopupWindow loadingPopup;

    public BaseDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        // Back presses and outside touches do not close these dialogs, so they close through
        // dismiss or safeDismiss.
        this.setCancelable(false);
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void dismissLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    public void forwardResult(Intent data) {
        if (listener!=null) listener.onResult(data);
    }

    /**
     * Subclasses call this to receive bus events. The registration is released in dismiss.
     */
    protected void registerBus() {
        dismissRegistered = true;
        BusProvider.getInstance().register(this);
    }

    @Override
    public void dismiss() {
        // The loading popup is anchored to this dialog's window, so it is hidden before that
        // window goes away.
        dismissLoading();
        // Every dismiss posts a DismissEvent, whether or not this dialog registered with the bus.
        BusProvider.getInstance().post(new DismissEvent());
        if (dismissRegistered) {
            BusProvider.getInstance().unregister(this);
        }

        super.dismiss();
    }

    /**
     * Calls dismiss only while the dialog is showing. Any exception from it is logged and not
     * rethrown.
     */
    public void safeDismiss() {
        try {
            if (isShowing()) dismiss();
        } catch (Exception e) {
            Logger.getInstance().write("safeDismiss exception");
        }
    }

    /**
     * Acts on the dialog passed in: wrap-content width, full height, 100 dp of top padding on the
     * decor view, and centred. Takes effect only once that dialog has a window.
     */
    protected void applyDialogLayout(Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, DimensionUtil.dpToPx(context, 100f), 0, 0);
        window.setAttributes(windowParams);
        window.setGravity(Gravity.CENTER);
    }

    public void showLoading(String loadingStr) {
        DebugLog.info("loadingStr = " + loadingStr);
        // The first call inflates the layout and builds a full-screen popup (-1 is MATCH_PARENT).
        // Later calls only change the text of the existing popup.
        if (loadingPopup == null) {
            View view = View.inflate(getContext(), R.layout.pop_loading, null);
            TextView tv = (TextView) view.findViewById(R.id.load_str);
            tv.setText(loadingStr);
            loadingPopup = new BasePopupWindow(view, -1, -1);
        } else {
            TextView tv = (TextView) loadingPopup.getContentView().findViewById(R.id.load_str);
            tv.setText(loadingStr);
        }
        loadingPopup.setBackgroundDrawable(new ColorDrawable());
        // The popup is anchored to the top of this dialog's decor view, so the dialog must already
        // be attached to a window.
        loadingPopup.showAtLocation(getWindow().getDecorView(), android.view.Gravity.TOP, 0, 0);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    public void toastRes(@StringRes int stringResId) {
        toastResDuration(stringResId, Toast.LENGTH_SHORT);
    }

    public void toastResDuration(@StringRes int stringResId, int duration) {
        ManagerApp.getInstance().showToast(stringResId, duration);
    }

    public void toast(String text) {
        toastDuration(text, Toast.LENGTH_SHORT);
    }

    public void toastDuration(String text, int duration) {
        ManagerApp.getInstance().showToast(text, duration);
    }

    public interface DialogListener {
        void onCancel();

        void onResult(Intent data);
    }
}
