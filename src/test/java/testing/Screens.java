package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import api.ApiConfig;
import app.config.RamStatic;
import app.db.CashierDao;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;

/** Walks the program from its start: the launcher's sign-in, then each screen that a tap opens. */
public final class Screens {

    private Screens() {
    }

    /** Signs in on the launcher against the backend stand-in; returns the launcher. */
    public static WelcomeActivity signIn(String account, String password) {
        ApiConfig.setBaseUrl(Backend.get().getUrl());
        return signInHere(account, password);
    }

    /** Signs in on the launcher against the backend the app points at now (a test's own stand-in); returns the launcher. */
    public static WelcomeActivity signInHere(String account, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((TextView) welcome.findViewById(R.id.account_et)).setText(account);
        ((TextView) welcome.findViewById(R.id.password_et)).setText(password);
        welcome.findViewById(R.id.sign_in_btn).performClick();
        return welcome;
    }

    /** Signs in with the stand-in's account and opens the production home it leads to. */
    public static MenuActivity menu() {
        return next(signIn("demo", "secret"), MenuActivity.class);
    }

    /**
     * Waits until the session's catalogue download has landed: the signed-in cashier's own row, which it stores and takes
     * that cashier's permissions from, is on the device. A test changes the signed-in cashier after it, or the download undoes it.
     */
    public static void catalogueDownloaded() {
        Backend.waitFor(() -> !CashierDao.getInstance().query("uid=?",
                new String[]{String.valueOf(RamStatic.cashierData.getLoginCashier().getUid())}).isEmpty());
    }

    /** Waits for the screen that the given one starts, checks its class and opens it as the program does. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
