package production;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.backend.BackendStub;
import testing.Backend;

/** Small steps the production tests share: opening a gated screen, rows of a list, the confirm tip, requests. */
public final class Flow {

    private Flow() {
    }

    /** Opens a screen with the Intent the program sends from the given one (for entries behind the paid-service check). */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(from, screen)).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, letting the looper's clock move on so
     * that work the screens post with a delay runs too.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The row view at the position of a list, once the list has laid it out (scrolled to it). */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) screen(activity, listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Same, for a list inside a dialog. */
    static View row(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the screen itself, not one inside a list row (list rows may carry views of the same id). */
    static View screen(Activity activity, int id) {
        View found = find(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return found;
    }

    static String screenText(Activity activity, int id) {
        return ((TextView) screen(activity, id)).getText().toString();
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup && !(view instanceof RecyclerView)) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run what is queued (dismiss listeners, posted work). */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Confirms the operate tip (DialogOperateTip) that is showing. */
    static void confirm() {
        Dialog tip = ShadowDialog.getLatestDialog();
        debounceOff();
        tip.findViewById(R.id.commit_btn).performClick();
    }

    /**
     * The tip's buttons are bound by ButterKnife, whose click debounce is re-enabled by a message on the main looper;
     * a message left at the end of an earlier test is dropped with that test's looper, so it is switched back on here.
     */
    public static void debounceOff() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the toast with the given text (the app posts its toasts to the main looper). */
    static void toast(String text) {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a request to the path ending with the given text and returns its body. */
    static String request(String pathEnd, Predicate<String> body) {
        BackendStub backend = Backend.get();
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith(pathEnd) && body.test(r.body)));
        return backend.requests().stream().filter(r -> r.path.endsWith(pathEnd) && body.test(r.body))
                .reduce((a, b) -> b).get().body;
    }

    static String request(String pathEnd) {
        return request(pathEnd, b -> true);
    }

    static int count(String pathEnd) {
        return (int) Backend.get().requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
    }

    static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
