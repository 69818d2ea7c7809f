package cn.valririo.www.valririo_pos_android_new.activity.setting;

import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * Base of the setting pages. The page that hosts a setting asks it to validate() its input and, when
 * nothing is rejected, to onSave() it, then tells it onSettingFinished(). onBackPressed() returns
 * true when the page keeps the back press (for example, because its input is not valid yet).
 */
public abstract class SettingFragment extends BaseFragment {

    /** Told when a page has changed a setting that its opener shows. */
    public interface SettingChangeListener {
        void onSettingChanged();
    }

    /** Which setting the page edits; set by each page. */
    protected int settingType;

    protected SettingChangeListener settingChangeListener;

    public void setSettingChangeListener(SettingChangeListener listener) {
        settingChangeListener = listener;
    }

    /** True when the input is rejected; pages with checks override it and end with super.validate(). */
    public boolean validate() {
        return false;
    }

    /** Stores the page's input; pages with something to store override it or saveSettings(). */
    public void onSave() {
        saveSettings();
    }

    /** The page's own store of its settings, run by onSave(); the base has nothing to store. */
    public void saveSettings() {
    }

    /** Called by a page once it has made its view: the host shows the page area. */
    protected void setupBaseView() {
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setupViews();
        }
    }

    /** Called once the setting has been saved. */
    public void onSettingFinished() {
    }

    /** True when the page handles the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Shows a warning about the input, from a string resource. */
    public void showWarning(int resId) {
        showToast(resId);
    }

    public void showMessageRes(int resId) {
        showMessage(resId);
    }
}
