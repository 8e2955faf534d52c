/*
 * Feeds a ViewPager with one inflated card per store, showing the store's name, address, distance
 * and image. instantiateItem builds a card, adds it to the container and returns it as the page
 * key. isViewFromObject then matches pages to views by identity, and destroyItem removes that same
 * view. Tapping a card opens StoreDetialActivity with the store's id.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Home.StoreDetialActivity;
import com.valneto.shop.Business.Model.Home.StoreModel;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.DensityUtils;

import java.util.List;

public class DisplayStoreVpAdapter extends PagerAdapter {

    private Context mContext;
    private List<StoreModel> mStoreModelList;
    /**
     * The list size is captured once at construction, while getCount reads the live size.
     */
    private int count ;

    public DisplayStoreVpAdapter(Context context, List<StoreModel> advList) {
        this.mStoreModelList = advList;
        this.mContext = context;
        this.count = mStoreModelList.size();
    }

    @Override
    public int getCount() {
        return mStoreModelList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The position is wrapped by the captured count, so with count 3 a position of 4 maps to
        // index 1.
        final StoreModel storeModel = mStoreModelList.get(position % count);

        RelativeLayout storeLinearLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_store_display, null);
        ImageView imageView = (ImageView) storeLinearLayout.findViewById(R.id.display_store_img);
        TextView mDetial = (TextView) storeLinearLayout.findViewById(R.id.detail_busness);
        TextView mDistance = (TextView) storeLinearLayout.findViewById(R.id.distance_busness);
        TextView mName = (TextView) storeLinearLayout.findViewById(R.id.store_name);
        mName.setText(storeModel.getStoreName());
        mDetial.setText(storeModel.getStoreAdress());
        // The distance is divided by 1000 and labelled KM, so 1500 displays as 距离我：1.5KM.
        mDistance.setText("距离我："+(storeModel.getStoreDistance()/1000.00)+"KM");
        Glide.with(mContext).load(storeModel.getStoreImagUrl()).
                    placeholder(R.mipmap.loading_small_icon).into(imageView);
        container.addView(storeLinearLayout);
        storeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, StoreDetialActivity.class);
                // NEW_TASK is needed because mContext may not be an Activity, and starting an
                // activity from a plain Context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail screen reads the store id from the "shopid" extra.
                intent.putExtra("shopid",storeModel.getStoreId());
                mContext.startActivity(intent);
            }
        });

        return storeLinearLayout;
    }

    /**
     * Builds an ImageView that spans the full width at a height of 230dp, with FIT_XY stretching
     * the image to fill those bounds.
     */
    private ImageView initImageView() {

        ImageView imageView = new ImageView(mContext);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = DensityUtils.dp2px(mContext, 230);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so identity is the match that destroyItem relies on.
        return view == object;
    }


}
