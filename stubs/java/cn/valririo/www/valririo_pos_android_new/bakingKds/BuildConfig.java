// Stand-in for the BuildConfig class that the Android build generates in the app's package (a release build).
package cn.valririo.www.valririo_pos_android_new.bakingKds;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.valririo.www.valririo_pos_android_new.bakingKds";
    public static final String BUILD_TYPE = "release";
}
