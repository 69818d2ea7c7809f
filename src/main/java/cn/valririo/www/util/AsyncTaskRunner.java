package cn.valririo.www.util;

import android.os.Handler;
import android.os.Looper;

import task.TaskExecutor;

/** Runs a task on the shared background pool and hands its result back on the main thread. */
public final class AsyncTaskRunner {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AsyncTaskRunner() {
    }

    public abstract static class Callback<T> {
        public abstract T call() throws Throwable;

        public void onSuccess(T result) {
        }

        public void onError(Throwable error) {
        }
    }

    /** Runs the task on the main thread, after what is already queued there. */
    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    /** Runs the task on the main thread after the delay (milliseconds). */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    /** Runs the task on the shared background pool, with nothing handed back. */
    public static void run(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }

    public static <T> void run(final Callback<T> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = callback.call();
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable error) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }
}
