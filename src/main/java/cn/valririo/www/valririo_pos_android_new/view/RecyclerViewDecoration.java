/*
 * Gives every item of a RecyclerView the same fixed spacing, in pixels, on each side.
 */
package cn.valririo.www.valririo_pos_android_new.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Spacing (px) around each item of a list or grid: left, top, right and bottom. */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public RecyclerViewDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applied to every item alike, first and last included, so neighbours are parted by the
        // sum of the facing offsets: with top 8 and bottom 8, two rows sit 16 px apart.
        outRect.set(left, top, right, bottom);
    }
}
