package kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.db.KitchenOrderDao;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSetClientNo;
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/** The kitchen screens' taps as a user makes them: dialogs, popups, list rows, the gear menu. */
final class Kds {

    private Kds() {
    }

    /** Runs the main looper's tasks due in the next ms milliseconds (the program's delayed posts). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's tap: the screen has handled the previous tap first (ButterKnife ignores taps in the same pass). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Lets the main looper run for ms of real time (answers in flight arrive). */
    static void pause(long ms) {
        long end = System.nanoTime() + ms * 1_000_000;
        Backend.waitFor(() -> System.nanoTime() > end);
    }

    /** Whether a request to a path ending so is still in the app's request queue (its answer not yet handled). */
    static boolean answering(String pathEnd) {
        boolean[] found = {false};
        cn.valririo.www.app.ManagerApp.getRequestQueue().cancelAll(request -> {
            found[0] |= request.getUrl().endsWith(pathEnd);
            return false;
        });
        return found[0];
    }

    /** Waits for the condition while the main looper's clock runs on (the program's delayed messages come due). */
    static void waitAdvancing(java.util.function.BooleanSupplier condition) {
        Backend.waitFor(() -> {
            idleFor(50);
            return condition.getAsBoolean();
        });
    }

    /** The last shown dialog of this class that is still open; waits for it. */
    static <T extends Dialog> T dialog(Class<T> type) {
        try {
            Backend.waitFor(() -> shown(type) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " among " + ShadowDialog.getShownDialogs()
                    + "; requests " + Backend.get().requests());
        }
        return shown(type);
    }

    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The last popup shown (the app's list popups and the gear menu). */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row position of a list popup (FilterPopup / KeyWordPopup). */
    static void pickInPopup(int position) {
        PopupWindow popup = popup();
        clickRow((RecyclerView) popup.getContentView().findViewById(R.id.key_word_rv), position);
    }

    /** The texts of a list popup's rows. */
    static List<String> popupRows() {
        RecyclerView rv = popup().getContentView().findViewById(R.id.key_word_rv);
        layout(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_tv)).getText().toString());
        }
        return rows;
    }

    /** Lays a list out so its rows exist, then taps the row's view. */
    static void clickRow(RecyclerView rv, int position) {
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The row view at position, laid out. */
    static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1920, 1080);
    }

    /** The text of view id in a screen, a dialog or a view. */
    static String text(Object root, int id) {
        View view = root instanceof android.app.Activity ? ((android.app.Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Every text the view shows, joined by newlines. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The last request to a path ending so, waiting for it. */
    static BackendStub.Recorded request(String pathEnd) {
        try {
            Backend.waitFor(() -> find(pathEnd) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no request to " + pathEnd + " among " + Backend.get().requests());
        }
        return find(pathEnd);
    }

    /** Requests before this index came from earlier tests (the backend stand-in serves the whole run). */
    private static int firstRequest;

    static int count(String pathEnd) {
        int n = 0;
        List<BackendStub.Recorded> all = Backend.get().requests();
        for (BackendStub.Recorded r : all.subList(Math.min(firstRequest, all.size()), all.size())) {
            if (r.path.endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }

    private static BackendStub.Recorded find(String pathEnd) {
        List<BackendStub.Recorded> all = Backend.get().requests();
        for (int i = all.size() - 1; i >= firstRequest; i--) {
            if (all.get(i).path.endsWith(pathEnd)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Signs in and waits until the home menu has its entries from the backend. */
    static MenuActivity menu() {
        freshStart();
        MenuActivity menu = Screens.menu();
        Backend.waitFor(() -> menu.findViewById(R.id.menu_reservation_ll).getVisibility() == View.VISIBLE);
        return menu;
    }

    /** What a new start needs after an earlier test of the run: tap guards re-armed, earlier answers dropped. */
    static void freshStart() {
        try { // ButterKnife's tap guard re-arms on the main looper; the previous test's looper was reset before that ran
            java.lang.reflect.Field armed = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            armed.setAccessible(true);
            armed.setBoolean(null, true);
            // The app's double-tap guard keeps last tap times from earlier tests, on a clock that starts anew each test.
            java.lang.reflect.Field taps = cn.valririo.www.util.ClickUtil.class.getDeclaredField("LAST_CLICKS");
            taps.setAccessible(true);
            ((java.util.Map<?, ?>) taps.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Answers to the previous test's last requests must not reach this test's screens.
        cn.valririo.www.app.ManagerApp.getRequestQueue().cancelAll(request -> true);
        firstRequest = Backend.get().requests().size();
    }

    /**
     * Signs in, registers the client number (the reservation entry needs one), opens the cake reservations from the
     * home menu and waits until the first poll (message 2011, 100 ms after the page opens) has stored its orders.
     */
    static MainProcessActivity openReservations(String clientNo) {
        // The kitchen orders' database lives on between the tests of a run: each starts without orders.
        app.db.DatabaseHelper.getDatabase().delete("kitchenOrder", null, null);
        app.db.DatabaseHelper.getDatabase().delete("kitchenProductItem", null, null);
        MenuActivity menu = menu();
        registerClientNo(menu, clientNo);
        tap(menu.findViewById(R.id.menu_reservation_ll));
        MainProcessActivity screen = Screens.next(menu, MainProcessActivity.class);
        waitAdvancing(() -> KitchenOrderDao.getInstance().getAll().size() == 3);
        return screen;
    }

    /** The gear icon's popup, then its settings entry. */
    static SettingActivity openSettings(MenuActivity menu) {
        tap(menu.findViewById(R.id.go_pop_setting_iv));
        tap(popup().getContentView().findViewById(R.id.menu_setting_ll));
        SettingActivity settings = Screens.next(menu, SettingActivity.class);
        idleFor(200); // the settings menu opens its first page 150 ms after start
        return settings;
    }

    /** Settings, reservation page, "set client number": registers the number with the backend. */
    static SettingActivity registerClientNo(MenuActivity menu, String clientNo) {
        SettingActivity settings = openSettings(menu);
        tap(settings.findViewById(R.id.reservation_settings_tv));
        idleFor(10);
        tap(settings.findViewById(R.id.set_client_no_tv));
        DialogSetClientNo dialog = dialog(DialogSetClientNo.class);
        ((EditText) dialog.findViewById(R.id.client_no_et)).setText(clientNo);
        tap(dialog.findViewById(R.id.commit_btn));
        Backend.waitFor(() -> !dialog.isShowing());
        return settings;
    }
}
