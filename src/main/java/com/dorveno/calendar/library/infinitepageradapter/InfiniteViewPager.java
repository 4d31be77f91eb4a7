/*
 * Wraps any adapter so the pager reports Integer.MAX_VALUE pages and maps each pager position to
 * the wrapped adapter's page by taking the remainder of that adapter's count. setAdapter installs
 * the wrapper and jumps, without animation, to OFFSET times the count, which leaves the pager on a
 * position whose remainder is 0 with many pages on either side. A flag shared by both touch
 * methods lets callers stop swiping, while setCurrentItem, which is not overridden, still changes
 * pages.
 */
package com.dorveno.calendar.library.infinitepageradapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that cycles through its adapter's pages without end: page n shows the adapter's
 * page n modulo its count. It starts far from both ends, on a page that shows the adapter's page 0.
 */
public class InfiniteViewPager extends ViewPager {

    /**
     * Number of full cycles of the wrapped adapter placed before the start page; with 12 pages the
     * pager starts at position 12000, whose remainder is 0.
     */
    private static final int OFFSET = 1000;

    private boolean pagingEnabled = true;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new InfinitePagerAdapter(adapter));
        if (adapter != null) {
            // Uses the wrapped adapter's count, because the wrapper's count is always
            // Integer.MAX_VALUE and cannot give the cycle length.
            setCurrentItem(OFFSET * adapter.getCount(), false);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off the pager neither intercepts nor consumes touches, so they stay with
        // child views or go unhandled.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    private static class InfinitePagerAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        InfinitePagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 12 wrapped pages, position 12001 asks the wrapped adapter for its page 1.
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Destroys using the same remainder as instantiateItem, so the wrapped adapter gets
            // back the position it created the object for.
            adapter.destroyItem(container, position % adapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity and position answers pass through unchanged, so the wrapped adapter decides
            // whether pages are kept or recreated on a data change.
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }
    }
}
