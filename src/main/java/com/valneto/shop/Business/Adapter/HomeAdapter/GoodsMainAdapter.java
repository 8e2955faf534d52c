/*
 * Pages a fixed set of caller-built views in a ViewPager, handing each view back as its own page
 * key.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 商品详情页的页面切换
 */
public class GoodsMainAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public GoodsMainAdapter(ArrayList<View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added each time its page comes back, so destroyItem must remove
        // it first; ViewGroup.addView rejects a child that still has a parent.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
