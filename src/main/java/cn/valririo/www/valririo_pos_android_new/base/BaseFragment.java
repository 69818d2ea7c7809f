package cn.valririo.www.valririo_pos_android_new.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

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
    private FragmentResultListener resultListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        tagPrefix = getClass().getSimpleName() + "-" + System.identityHashCode(this) + "-";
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

    public boolean isActive() {
        return isActive;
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
