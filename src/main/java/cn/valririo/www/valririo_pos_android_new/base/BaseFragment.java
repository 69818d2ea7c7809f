package cn.valririo.www.valririo_pos_android_new.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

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
    /** The page's position in its host's list of pages; -1 when it is not one of them. */
    protected int fragmentIndex;
    protected FragmentResultListener resultListener;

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
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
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

    /** Shows a popup over the hosting screen. */
    public void showPopup(Fragment popup) {
        if (activity != null) {
            activity.showPopup(popup);
        }
    }

    public void addRequestTag(String tag) {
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

    public void hideKeyboard(View view) {
        if (activity != null) {
            activity.hideKeyboard(view);
        }
    }
}
