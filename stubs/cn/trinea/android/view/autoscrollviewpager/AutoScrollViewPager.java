/*
 * Stand-in for the auto-scroll ViewPager (cn.trinea.android.view.autoscrollviewpager), which no registry serves:
 * a support ViewPager that moves to the next page on a timer, back to the first after the last when cycling.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle = true;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) return;
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int item = getCurrentItem() + 1;
                if (item >= count) {
                    item = cycle ? 0 : count - 1;
                }
                setCurrentItem(item, true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        scrolling = true;
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(next);
    }
}
