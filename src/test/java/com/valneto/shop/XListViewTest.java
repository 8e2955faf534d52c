/*
 * Drives an XListView under Robolectric with synthetic touch events and scroll-state calls, and
 * counts listener callbacks in two fields. The test expects a pull to call onRefresh once until
 * stopRefresh. It expects load-more to fire only after setPullLoadEnable(true), and once per
 * stopLoadMore.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * Counted by the listener below; these are fields rather than locals because an anonymous
     * class cannot assign to a captured local.
     */
    private int refreshes;
    private int loads;

    @Test
    public void pullRefreshesAndScrollEndLoadsMoreOncePerLoad() {
        XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // A down at y 0 and then an up at y 400, 10 ms later, make a 400-pixel downward drag,
        // which the test expects to start a refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 400, 0));
        assertEquals(1, refreshes);
        // The same drag again while the first refresh has not been stopped.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 400, 0));
        assertEquals("no second refresh before stopRefresh", 1, refreshes);
        // Ends the refresh, so that the load-more checks below start without an open refresh.
        list.stopRefresh();

        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("load more is off until enabled", 0, loads);
        list.setPullLoadEnable(true);
        // Lays the list out at 480 by 800 pixels, so that its rows have positions before the idle
        // events that should trigger loading.
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle event before stopLoadMore must not count, as the following assertion of 1
        // shows.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        list.stopLoadMore();
        // After stopLoadMore the same idle event loads again, which takes the count to 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }
}
