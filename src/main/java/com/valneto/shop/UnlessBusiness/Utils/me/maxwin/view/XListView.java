/*
 * ListView with a text header for pull-to-refresh and an optional text footer for loading more.
 * onTouchEvent starts a refresh when a downward drag of over 150 px ends at the top. A scroll to
 * the end or a footer click starts loading more. Each sets a busy flag that blocks repeats until
 * the owner calls stopRefresh or stopLoadMore. The IXListViewListener given to
 * setXListViewListener receives both calls.
 */
package com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新和上拉加载更多的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Measured in raw screen pixels, not dp, so the drag needed feels shorter on denser screens.
     */
    private static final int PULL_DISTANCE = 150;

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mPullLoading;
    private boolean mRefreshing;
    private boolean mPullLoadEnable;
    private String mRefreshTime = "";
    /**
     * -1 marks that no ACTION_DOWN has been seen since the last ACTION_UP.
     */
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setGravity(android.view.Gravity.CENTER);
        mHeader.setVisibility(GONE);
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setPadding(0, 20, 0, 20);
        mFooter.setGravity(android.view.Gravity.CENTER);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // setOnScrollListener is not overridden, so a caller setting its own scroll listener
        // replaces this one and stops load-more on scroll.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // getFooterViewsCount counts any footer, so if another footer was added first, this one is
        // never added.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        } else if (!enable) {
            removeFooterView(mFooter);
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setText("查看更多");
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y=300 and up at y=500 gives 200 > 150, so a refresh starts if
                // the first row is visible and none is running.
                if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE
                        && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新... " + mRefreshTime);
                    mHeader.setVisibility(VISIBLE);
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the last row, the footer if
        // present, is visible once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
