/*
 * Pager that sizes its height to one row of its content. When the parent gives an AT_MOST height
 * and no row height is cached yet, it measures its first child at full width and stores that
 * child's height. It then measures itself again with that cached height as an exact height.
 */
package com.dorveno.calendar.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorveno.calendar.library.infinitepageradapter.InfiniteViewPager;

class WeekViewPager extends InfiniteViewPager {
    /**
     * Zero means no row has been measured yet; a non-zero value is reused on every later measure
     * pass.
     */
    private int rowHeight = 0;

    public WeekViewPager(Context context) {
        super(context);
    }

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies the measured width and height that the child measurement below
        // relies on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        int maxHeight = getMeasuredHeight();

        if (wrapHeight && rowHeight == 0) {
            int widthSize = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Example: with 300 pixels available, a child whose content needs 48 pixels sets
                // rowHeight to 48, and the pager's height is then fixed at 48.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
                rowHeight = child.getMeasuredHeight();
            }
        }

        int heightSize = rowHeight;
        int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpecNew);
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        super.setPagingEnabled(enabled);
    }
}
