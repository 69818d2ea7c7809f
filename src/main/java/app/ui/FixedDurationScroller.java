/*
 * A Scroller that ignores any requested duration and runs every scroll over its own fixed time, or
 * instantly.
 */
package app.ui;

import android.content.Context;
import android.widget.Scroller;

/**
 * 配合ViewPager实现等时翻页
 */
public class FixedDurationScroller extends Scroller {
    /**
     * Milliseconds used for each non-instant scroll; changed through setScrollDuration.
     */
    private int scrollDuration = 800;
    private boolean instantScroll;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded: instantScroll gives 0 so the scroll jumps at once,
        // otherwise scrollDuration applies.
        if (instantScroll) {
            duration = 0;
        } else {
            duration = scrollDuration;
        }
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The overload without a duration takes the same path, so both entry points scroll
        // identically.
        int duration;
        if (instantScroll) {
            duration = 0;
        } else {
            duration = scrollDuration;
        }
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int rollOverTime) {
        this.scrollDuration = rollOverTime;
    }
}
