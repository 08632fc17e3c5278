/*
 * One Runnable re-posts itself on the view's message queue each interval, so a single loop runs.
 * startAutoScroll removes any pending post first, so calling it twice does not double the pace,
 * and the autoScroll flag lets attaching restart the loop that detaching stopped.
 */
package com.drarelin.woocommerce.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page by itself every interval, back to the first after the
 * last, while it is in the window.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 5000;
    private boolean autoScroll = false;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // With no adapter or one page nothing moves, but the loop keeps posting.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps round: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // interval is read on each run, so setInterval takes effect from the next post.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scroller);
        postDelayed(scroller, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }
}
