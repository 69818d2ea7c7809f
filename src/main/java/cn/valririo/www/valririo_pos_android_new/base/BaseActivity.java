package cn.valririo.www.valririo_pos_android_new.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;

/**
 * Base of the app's screens: the loading dialog, toasts and messages, the request tags the screen made
 * (cancelled when it closes) and whether it is in the foreground.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity activity;
    public BaseActivity baseActivity;
    /** Request tags of this screen start with this prefix. */
    public String tagPrefix;
    public boolean isForeground;
    /** A failed request over the network shows the network warning dialog (else a short message). */
    public boolean showNetWarning = true;
    public Fragment currentFragment;
    protected LoadingDialog loadingDialog;
    protected final List<String> requestTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        baseActivity = this;
        tagPrefix = getClass().getSimpleName() + "-" + System.identityHashCode(this) + "-";
        // The screen's @Subscribe methods receive the bus's events while it exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadInitialData();
    }

    /** Loads the screen's first data, once, after onCreate set up its views; true when it loaded any. The base loads none. */
    protected boolean loadInitialData() {
        return false;
    }

    /** This screen as a Context, for adapters, dialogs and requests it creates. */
    public BaseActivity getContext() {
        return this;
    }

    /**
     * Called by a screen once its content view is set. No bindListeners() is declared here: most
     * screens declare their own private bindListeners() and call it themselves after this, so a
     * member of that name here would clash with them. The setting screens take theirs from
     * BaseSettingActivity.
     */
    protected void afterSetContentView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        hideLoading();
        for (String tag : requestTags) {
            ManagerApp.getRequestQueue().cancelAll(tag);
        }
        super.onDestroy();
    }

    /** Puts the fragment over the screen's content as the current one; back does not take it away. */
    public void addFragment(Fragment fragment) {
        showFragment(fragment, false);
        contentFragment = fragment;
    }

    /** The fragment that addFragment made the screen's content. */
    private Fragment contentFragment;

    /**
     * Back goes to the current fragment first (it may handle it); otherwise it closes a fragment shown over the
     * content without a back-stack entry; the content itself stays.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof BaseFragment && currentFragment.isAdded()
                && ((BaseFragment) currentFragment).onBackPressed()) {
            return;
        }
        if (currentFragment != null && currentFragment != contentFragment && currentFragment.isAdded()
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = contentFragment;
            return;
        }
        boolean popsCurrent = currentFragment != null && currentFragment != contentFragment
                && getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onBackPressed();
        if (popsCurrent) {
            // The popup under the popped one, if any, is current again (its back-stack name is its tag).
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            currentFragment = count > 0 ? manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName()) : contentFragment;
        }
    }

    /** Shows the fragment over the screen as the current one; back closes it. */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** Shows a popup (a fragment drawn over the whole screen); back closes it. */
    public void showPopup(Fragment popup) {
        showFragment(popup);
    }

    /** A key goes to the current fragment first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof BaseFragment && currentFragment.isAdded()
                && ((BaseFragment) currentFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && onDefaultAction()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The screen's default action, run by the confirm (Enter) key; true when it used the key up. */
    protected boolean onDefaultAction() {
        return false;
    }

    /** Whether the screen can still act on a reply: it is neither finishing nor destroyed. */
    protected boolean checkStatus() {
        return !isFinishing() && !isDestroyed();
    }

    public void addRequestTag(String tag) {
        requestTags.add(tag);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        hideLoading();
        loadingDialog = LoadingDialog.newInstance(tagPrefix + "loading", text);
        loadingDialog.show(this);
    }

    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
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

    /** Dims (below 1) or restores (1) the screen behind a popup window. */
    public void setBackgroundAlpha(float alpha) {
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The resource name of this screen's theme (the manifest's theme of the screen, else the
     * application's), e.g. a name holding "night" for a dark theme; null when it has none.
     */
    public String themeName() {
        int themeRes = 0;
        try {
            themeRes = getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            themeRes = getApplicationInfo().theme;
        }
        if (themeRes == 0) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(themeRes);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }
}
