/*
 * Gives static access to the app's resources through one stored application Context, so code
 * without a Context of its own can read strings, colours, string arrays and dp sizes. init must
 * run before any method that goes through context(), or those methods throw. The methods that take
 * a Context of their own (theme colours, dimensions, dp2px) work without init. It also tints view
 * backgrounds, shows a screen's help dialog and checks the camera permission.
 */
package display;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Reads strings, colours and dimensions from the application's resources; init(Context) is called once by the Application. */
public final class ResourceUtil {

    /**
     * Set by init and read by every context() call; because the field is static, it must hold the
     * application context and not an activity.
     */
    private static Context appContext;

    private ResourceUtil() {
    }

    public static void init(Context context) {
        // The application context outlives every activity, so keeping it in a static field holds
        // on to no screen; the given context is kept only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context();
    }

    private static Context context() {
        // Fails at the first resource read instead of returning null, so a missing init shows up
        // at once.
        if (appContext == null) {
            throw new IllegalStateException("ResourceUtil.init(Context) has not been called");
        }
        return appContext;
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /** Shows the help of a screen: where the user gets support. */
    public static void showHelp(androidx.fragment.app.FragmentActivity activity) {
        cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment dialog =
                cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment.newInstance(
                        activity.getString(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.help_title),
                        activity.getString(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.help_content));
        dialog.setHideCancel(true);
        dialog.show(activity);
    }

    public static String formatString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static Spanned formatHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(context(), resId);
    }

    public static int getThemeColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // Returns 0 (fully transparent) when the theme does not define the attribute.
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            return 0;
        }
        // With references resolved, an attribute that points to a colour resource leaves that
        // resource's id in resourceId, and the colour is read through ContextCompat; an inline
        // colour leaves resourceId 0 and its ARGB value in data.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getAttrColor(Context context, int attrId) {
        // getAttrColor, attrColor and getColorByAttr all delegate to getThemeColor and give the
        // same result.
        return getThemeColor(context, attrId);
    }

    public static int attrColor(Context context, int attrId) {
        return getThemeColor(context, attrId);
    }

    public static int getColorByAttr(Context context, int attrId) {
        return getThemeColor(context, attrId);
    }

    public static String colorToHex(int color) {
        // The mask drops the alpha byte, so 0x80FF0000 gives "#FF0000"; %06X pads with zeros, so
        // 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** The placeholder picture of a product without one; the same art serves small and big pictures. */
    public static int getDefaultImageRes(boolean big) {
        return cn.valririo.www.valririo_pos_android_new.bakingKds.R.drawable.bake_product_default_img;
    }

    public static int getDimen(Context context, int resId) {
        // getDimen, getDimenPx and getDimensionPixel all give the same result: the size in whole
        // pixels, at least 1 for any non-zero size.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPx(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimensionPixel(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static float dpToPx(float dp) {
        // Uses the application context's screen density; at density 1.5, for example, 3 dp gives
        // 4.5 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context().getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dpToPx((float) dp));
    }

    public static int dp2px(Context context, float dp) {
        // Same rounding as dpToPx(int), but it uses the caller's context and so needs no init.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void setSolidColor(View view, int color) {
        Drawable background = view.getBackground();
        // mutate() gives this view its own copy of the drawable's state, so other views that share
        // the same background resource keep their colour.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            // Any other background, or none, is replaced by a plain colour, and its shape and
            // corners are lost.
            view.setBackgroundColor(color);
        }
    }

    public static void setSolidAndStrokeColor(View view, int solidColor, int strokeColor) {
        Drawable background = view.getBackground();
        // A background that is not a GradientDrawable is replaced by a new rectangular one, so the
        // stroke has a shape to be drawn on.
        GradientDrawable drawable = background instanceof GradientDrawable
                ? (GradientDrawable) background.mutate() : new GradientDrawable();
        drawable.setColor(solidColor);
        // The 1 dp border goes through dpToPx, so this call also needs init to have run.
        drawable.setStroke(dpToPx(1), strokeColor);
        view.setBackground(drawable);
    }

    /**
     * Goes on (listener.success) when the app may use the camera; otherwise asks the user for the
     * permission and reports that it is missing (listener.error), so the action can be tried again.
     */
    public static void checkCameraPermission(android.app.Activity activity, callback.CommonApiListener listener) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            listener.success();
        } else {
            // The request is asynchronous: the user's answer reaches the activity's
            // onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION, while listener.error
            // fires at once, before the user has answered.
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            listener.error(activity.getString(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.camera_permission_needed));
        }
    }

    /** Request code of the camera permission request. */
    public static final int REQUEST_CAMERA_PERMISSION = 3101;
}
