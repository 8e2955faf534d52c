/*
 * Shows favourite goods as cells with image and title plus a remove button. The button passes the
 * item's id to the DelCollectCallBack set with setOnDelGoodsCallBack. The adapter does not change
 * its own list, so the caller refreshes it after the removal.
 */
package com.valneto.shop.Business.Adapter.personadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Listener.DelCollectCallBack;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 收藏格子：图片、名称、取消收藏
 */
public class CollectionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsInfo> list = new ArrayList<>();
    private DelCollectCallBack mCallBack;

    public CollectionAdapter(Context context) {
        this.context = context;
    }

    public void setOnDelGoodsCallBack(DelCollectCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Stores the caller's list itself, so later edits to it appear after the next refresh.
     */
    public void setData(ArrayList<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_collection, null);
        }
        final GoodsInfo info = list.get(i);
        // Glide shows the loading placeholder until the goods image arrives.
        Glide.with(context).load(info.getGoodsUrl()).placeholder(R.mipmap.loading_small_icon)
                .into((ImageView) view.findViewById(R.id.collection_img));
        ((TextView) view.findViewById(R.id.collection_title)).setText(info.getGoodsTitle());
        // Re-bound on every call, so a recycled cell reports the id of the goods it now shows;
        // taps with no callback set are ignored.
        view.findViewById(R.id.collection_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.OnDelGoodsId(info.getId());
                }
            }
        });
        return view;
    }
}
