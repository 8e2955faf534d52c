/*
 * Supplies ad banner pages to a ViewPager, one center-cropped ImageView per Adv, with Glide
 * loading the ad image over a loading placeholder. A tapped page opens WebViewOtherActivity with
 * the ad's link under the extra "url", but only after setClick(true) and only for ads whose link
 * is not empty. Pages are built in instantiateItem and removed in destroyItem, and the returned
 * view itself serves as the page key.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.R;

import java.util.List;

/**
 * 广告轮播：点击打开广告链接
 */
public class AutoVPAdapter extends PagerAdapter {

    private Context context;
    private List<Adv> list;
    /**
     * Starts false, so taps do nothing until setClick(true) is called. It is read at tap time, so
     * changing it also affects pages already shown.
     */
    private boolean click;
    private String type;

    public AutoVPAdapter(Context context, List<Adv> list) {
        this.context = context;
        this.list = list;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * 广告所在页面的类型
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Adv adv = list.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(adv.getImgUrl()).placeholder(R.mipmap.loading_small_icon).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click && !TextUtils.isEmpty(adv.getLinkUrl())) {
                    Intent intent = new Intent(context, WebViewOtherActivity.class);
                    intent.putExtra("url", adv.getLinkUrl());
                    // Lets the start succeed even when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
