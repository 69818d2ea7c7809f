package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/**
 * Hosts one setting page (a SettingFragment, named by the "settingPage" extra as its class name).
 * Leaving asks the page first: a page that keeps the back press, or whose input validate() rejects,
 * stays; otherwise its input is saved and it is told the setting is finished.
 */
public class SettingActivity extends BaseActivity {

    public static final String EXTRA_PAGE = "settingPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_setting);
        findViewById(R.id.setting_back_tv).setOnClickListener(v -> onBackPressed());
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (savedInstanceState == null && page != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page);
            // The page's arguments are the Intent's extras (a page opened from a list has only its name).
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.setting_content_fl, fragment).commitNow();
        }
    }

    /** Called by a page once it has made its view: the page area is shown. */
    public void setupViews() {
        findViewById(R.id.setting_content_fl).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setting_content_fl);
        if (fragment instanceof SettingFragment) {
            SettingFragment page = (SettingFragment) fragment;
            if (page.onBackPressed() || page.validate()) {
                return;
            }
            page.onSave();
            page.onSettingFinished();
        }
        super.onBackPressed();
    }
}
