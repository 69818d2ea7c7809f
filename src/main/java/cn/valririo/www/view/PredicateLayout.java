/*
 * Places children in rows, left to right, and starts a new row when the next child would pass the
 * right edge. onMeasure and onLayout apply the same wrapping rule to the same width for each
 * child: its measured width plus its layout margins plus the view margins from setViewMargin. The
 * layout-params overrides make every child carry MarginLayoutParams, which both passes cast to.
 */
package cn.valririo.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them onto a new row when a row is full, as tags
 * (product attributes, guiders) are shown. Each row is as high as its highest child.
 */
public class PredicateLayout extends ViewGroup {

    /** Space kept around every child, on top of its own layout margins. */
    private int viewMarginLeft;
    private int viewMarginTop;
    private int viewMarginRight;
    private int viewMarginBottom;

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the space kept around every child (left, top, right, bottom, in pixels). */
    public void setViewMargin(int left, int top, int right, int bottom) {
        viewMarginLeft = left;
        viewMarginTop = top;
        viewMarginRight = right;
        viewMarginBottom = bottom;
        // The margins change every child's width and height, so both measuring and placing must
        // run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no edge to wrap at, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's spec, less the padding and its own
            // layout margins; the view margins are added only afterwards.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + viewMarginLeft + viewMarginRight;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + viewMarginTop + viewMarginBottom;
            // The rowWidth > 0 test stops a child wider than maxWidth from leaving an empty row;
            // it starts a row of its own instead. For example, with maxWidth 300 and three
            // children each 120 wide and 40 high, rowWidth goes 120, then 240, then 240 + 120 =
            // 360 > 300, so the third child wraps. usedWidth ends at 240 and totalHeight at 80.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is never closed inside the loop, so its width and height are added here;
        // with no visible children both stay 0.
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;
        // resolveSize takes the spec's size under EXACTLY, caps the wanted size at the spec's size
        // under AT_MOST, and keeps the wanted size under UNSPECIFIED.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + viewMarginLeft + viewMarginRight;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + viewMarginTop + viewMarginBottom;
            // This is the same rule as in measuring: an x past the left padding means the row
            // already holds a child.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin + viewMarginLeft;
            int top = y + lp.topMargin + viewMarginTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // ViewGroup runs generateLayoutParams(p) on any params this rejects, so a child added with
        // plain LayoutParams still ends up with MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
