package cn.valririo.www.valririo_pos_android_new.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.otto.BusProvider;

/**
 * Base of the app's fragments: its root view, the hosting screen, the request-tag prefix, whether it is
 * showing, and a listener that gets its result when it closes.
 */
public class BaseFragment extends Fragment {

    /** The result a fragment hands back. */
    public interface FragmentResultListener {
        void onResult(int result, Intent resultData);
    }

    protected View rootView;
    protected BaseActivity activity;
    protected String tagPrefix;
    protected boolean isActive;
    /** A loading event that came while the fragment was paused; posted again when it resumes. */
    protected cn.valririo.www.otto.LoadingEvent pendingLoadingEvent;
    /** Set when the fragment was to close while paused; it closes when it resumes. */
    protected boolean pendingBack;
    /** Set by a fragment whose view must not be made again (e.g. the session ended): onCreateView then makes none. */
    protected boolean viewCreated;
    /** The page's position in its host's list of pages; -1 when it is not one of them. */
    protected int fragmentIndex;
    protected FragmentResultListener resultListener;
    /** How the page shows when opened as a popup (0 the default frame; a page sets its own number). */
    protected int style;
    /** Whether the page, opened as a popup, covers the whole screen. */
    protected boolean isFullScreen;
    /** The kind of page, a number the page sets in its constructor (0 when it sets none). */
    protected int fragmentType;
    /** Tags of the requests this fragment made, so it knows the answers that are its own. */
    protected final List<String> requestTags = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        tagPrefix = getClass().getSimpleName() + "-" + System.identityHashCode(this) + "-";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's @Subscribe methods receive the bus's events while it exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (pendingLoadingEvent != null) {
            cn.valririo.www.otto.LoadingEvent event = pendingLoadingEvent;
            pendingLoadingEvent = null;
            BusProvider.getInstance().post(event);
        }
        if (pendingBack && getActivity() != null) {
            pendingBack = false;
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    /** Back pressed while this fragment is the screen's current one; true when the fragment handled it (the screen then does nothing more). */
    public boolean onBackPressed() {
        return false;
    }

    /** A key pressed while this fragment is the screen's current one; true when it used the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean isActive() {
        return isActive;
    }

    /** A dimension resource in whole pixels. */
    protected int getDimen(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public void setResultListener(FragmentResultListener listener) {
        resultListener = listener;
    }

    /** Hands the result to the listener set by whoever opened this fragment. */
    public void setResult(int result, Intent resultData) {
        if (resultListener != null) {
            resultListener.onResult(result, resultData);
        }
    }

    /**
     * Shows a success message (without a cancel button when hideCancel). The listener hears one
     * answer: confirm, cancel, or onDismiss when the dialog closed without either.
     */
    public void showSuccessDialog(String message, boolean hideCancel,
                                  cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment.DialogResultListener listener) {
        if (getActivity() == null) {
            return;
        }
        cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment dialog =
                cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment.newInstance(message);
        dialog.setHideCancel(hideCancel);
        dialog.setDialogResultListener(new cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment.DialogResultListener() {
            private boolean answered;

            @Override
            public void onConfirm(Intent data) {
                answered = true;
                if (listener != null) {
                    listener.onConfirm(data);
                }
            }

            @Override
            public void onNegativeClick() {
                answered = true;
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }

            @Override
            public void onDismiss() {
                if (!answered && listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show(getActivity());
    }

    /** Shows an error message in a dialog with only its confirm button. */
    public void showErrorDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment dialog =
                cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment.newInstance(message);
        dialog.setHideCancel(true);
        dialog.show(getActivity());
    }

    /** Shows a popup over the hosting screen. */
    public void showPopup(Fragment popup) {
        if (activity != null) {
            activity.showPopup(popup);
        }
    }

    public void addRequestTag(String tag) {
        requestTags.add(tag);
        if (activity != null) {
            activity.addRequestTag(tag);
        }
    }

    public void showToast(String text) {
        if (activity != null) {
            activity.showToast(text);
        }
    }

    /** Sets up the views of a screen that calls it once its view is made; the base has none to set up. */
    protected void setupViews() {
    }

    /** Whether the fragment is still attached to its screen, so that late callbacks may touch it. */
    public boolean isAttached() {
        return isAdded() && getActivity() != null;
    }

    public void toast(String text) {
        showToast(text);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showMessage(String text) {
        showToast(text);
    }

    /** Tells the user that an action succeeded (a short message). */
    public void showSuccessToast(String text) {
        showToast(text);
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void showLoading(String text) {
        if (activity != null) {
            activity.showLoading(text);
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** Whether a request of the hosting screen is running (its loading dialog shows). */
    public boolean isBusy() {
        return activity != null && activity.loadingDialog != null;
    }

    public void hideKeyboard(View view) {
        if (activity != null) {
            activity.hideKeyboard(view);
        }
    }
}
