package app.takeout;

import java.util.concurrent.LinkedBlockingQueue;

import app.vallador.SettingsStore;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import takeout.auto.WebOrderAutoDispatcher;

/** Runs the automatic take-out order handling on its dispatcher thread. */
public class AutoTakeOutManager {
    private static final AutoTakeOutManager INSTANCE = new AutoTakeOutManager();

    /** The web orders waiting for the dispatcher, in arrival order. */
    private final LinkedBlockingQueue<ProductOrderAndItems> pendingQueue = new LinkedBlockingQueue<>();
    private WebOrderAutoDispatcher dispatcher;

    public static AutoTakeOutManager getInstance() {
        return INSTANCE;
    }

    /** Starts the dispatcher thread when auto take-out is on in the settings and it is not running yet. */
    public synchronized void start() {
        if (dispatcher == null && SettingsStore.isAutoTakeOutEnabled()) {
            dispatcher = new WebOrderAutoDispatcher(pendingQueue);
            dispatcher.start();
        }
    }

    /** Hands a new or changed web order to the dispatcher (kept in the queue until the dispatcher runs). */
    public void add(ProductOrderAndItems order) {
        if (order != null) {
            pendingQueue.add(order);
        }
    }

    public synchronized void stop() {
        if (dispatcher != null) {
            dispatcher.shutdown();
            dispatcher = null;
        }
    }
}
