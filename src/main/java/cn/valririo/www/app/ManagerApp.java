package cn.valririo.www.app;

import android.app.Application;

/** The application; gives its single instance to code that needs a context. */
public class ManagerApp extends Application {
    private static ManagerApp instance;

    public static ManagerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
