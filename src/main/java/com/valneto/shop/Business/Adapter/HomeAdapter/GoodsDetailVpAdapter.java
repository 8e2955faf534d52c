/*
 * Pages through a list of image addresses in a ViewPager, one center-cropped ImageView per
 * address, loaded by Glide over a loading placeholder. instantiateItem builds and adds a fresh
 * view for each page it is asked for and returns that view as the page key, which is why
 * isViewFromObject compares by identity. destroyItem removes the view again.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 图片轮播（图片地址列表）
 */
public class GoodsDetailVpAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;

    public GoodsDetailVpAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(urls.get(position)).placeholder(R.mipmap.loading_small_icon).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
