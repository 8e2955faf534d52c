/*
 * Lists the goods of one order inside the order detail screen, one row per GoodsInfo. The row
 * content comes from CarContentAdapter.bindGoods, so this list and the order list show goods the
 * same way. The item_order_goods layout must hold every view id that bindGoods looks up.
 */
package com.valneto.shop.Business.Adapter.personadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 订单详情中的商品行
 */
public class OrderThingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsInfo> list = new ArrayList<>();

    public OrderThingAdapter(Context context) {
        this.context = context;
    }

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
            view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
        }
        // bindGoods rewrites every goods field, so a recycled row keeps nothing from its previous
        // item.
        CarContentAdapter.bindGoods(context, view, list.get(i));
        return view;
    }
}
