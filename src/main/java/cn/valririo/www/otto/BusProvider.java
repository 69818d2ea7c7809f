/*
 * Holds one static Bus that every caller of getInstance shares. Its subclass turns off Otto's
 * thread check and instead routes each post made away from the main looper through a main-thread
 * Handler, so subscribers run on the main thread.
 */
package cn.valririo.www.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app-wide Otto bus; events posted off the main thread are delivered on the main thread. */
public final class BusProvider {
    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static final class MainThreadBus extends Bus {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ThreadEnforcer.ANY disables Otto's own check, which would reject posts from other
            // threads; the post override below handles threading instead.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // A post from a worker thread returns at once and delivery happens later on the
                // main thread, so the caller cannot assume subscribers have run when post returns.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
