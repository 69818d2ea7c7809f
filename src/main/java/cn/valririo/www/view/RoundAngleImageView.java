/*
 * Draws a Volley network image clipped to a rectangle with rounded corners. Each onDraw rebuilds
 * the clip from the current size and lets NetworkImageView paint inside it.
 */
package cn.valririo.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import cn.valririo.www.app.ManagerApp;

/** Network image view drawn with rounded corners. */
public class RoundAngleImageView extends NetworkImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is 8 dp converted to pixels, for example 16 px at density 2.0.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public static int getDimen(int dimenResId) {
        return ManagerApp.getInstance().getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and the rect are fields reused on each frame, so drawing allocates nothing.
        // Save and restore keep the clip from applying to anything drawn on the canvas afterwards.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
