package cn.valririo.www.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import display.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app-wide context, the main-thread handler, the Volley request queue and the
 * activities that are alive, so that exit() can close them all.
 */
public class ManagerApp extends Application {

    private static ManagerApp instance;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    /** The network images kept in memory, by the image loader's key (its size prefix and the URL). */
    private static final LruCache<String, Bitmap> imageBitmaps = new LruCache<>(64);
    private static int mode;
    public static payment.PaymentManager paymentManager = new payment.PaymentManager();
    public static UsbHelper usbHelper = new UsbHelper();
    /** The store's pay methods held in memory. */
    public static PayMethodCache payMethodCache = new PayMethodCache();
    /** The device's hardware service, when the terminal's vendor layer provides one. */
    public static device.DeviceService deviceService;
    /** The scale the screen's layout is drawn at when one is set for this device; -1 when none is. */
    public static float screenScale = -1.0f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Activity> activities = new ArrayList<>();
    public Activity currentActivity;

    public static ManagerApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new java.io.File(getAppContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /** The memory cache of network images. */
    public static ImageMemoryCache getImageCache() {
        return new ImageMemoryCache();
    }

    /** The network images kept in memory. */
    public static final class ImageMemoryCache {
        /** Forgets every size of the image at this URL, so the next load fetches it anew. */
        public void purge(String url) {
            for (String key : imageBitmaps.snapshot().keySet()) {
                if (url != null && key.endsWith(url)) {
                    imageBitmaps.remove(key);
                }
            }
        }
    }

    /** Loads network images through the request queue, keeping recent ones in memory. */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            LruCache<String, Bitmap> cache = imageBitmaps;
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /** The running mode: 1 after a logout, before the next sign-in. */
    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    /** The cashier has handed over and logged out: every screen closes and the sign-in opens for the next one. */
    public void onHandoverLogout() {
        setMode(1);
        exit();
        startActivity(new android.content.Intent(this, cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity.class)
                .putExtra("relogin", true).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes every activity of the app. */
    public static void exit() {
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ResourceUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /** Starts a new request queue, so that requests made after a settings change go out under the new settings. */
    public void refresh() {
        synchronized (ManagerApp.class) {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
                imageLoader = null;
            }
            // HttpRequest keeps the queue it was made with: it is handed the new one.
            HttpRequest.mRequestQueue = getRequestQueue();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        handler.post(() -> Toast.makeText(this, text, duration).show());
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(int resId, int duration) {
        showToast(getString(resId), duration);
    }

    /** The device's brand, model and Android version, as written into operation logs. */
    public String getDeviceInfo() {
        return android.os.Build.BRAND + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE;
    }

    /** Queues the request after delayMillis. */
    public void addRequestWithDelay(final com.android.volley.Request<?> request, int delayMillis) {
        handler.postDelayed(() -> getRequestQueue().add(request), delayMillis);
    }
}
