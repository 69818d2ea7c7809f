/*
 * Draws a filled strip below every child of a vertical list and reserves room for it.
 * getItemOffsets adds dividerHeight px under each item, and onDraw paints into that gap, from the
 * child's bottom edge downwards.
 */
package cn.valririo.www.valririo_pos_android_new.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height (px) under each item of a vertical list, inset by margin
 * (px) at both ends.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;
    private final int margin;

    public RecyclerViewItemDecoration(int color, int dividerHeight, int margin) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.dividerHeight = dividerHeight;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so items are pushed apart by exactly the strip that
        // onDraw fills.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        // Example: width 400, padding 10 on each side and margin 16 draw from x=26 to x=374.
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge, which is where the reserved offset
            // begins.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
