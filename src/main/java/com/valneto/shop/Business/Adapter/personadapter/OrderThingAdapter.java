package com.valneto.shop.Business.Adapter.personadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;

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
        GoodsInfo info = list.get(i);
        Glide.with(context).load(info.getGoodsUrl()).placeholder(R.mipmap.loading_small_icon)
                .into((ImageView) view.findViewById(R.id.order_goods_img));
        ((TextView) view.findViewById(R.id.order_goods_title)).setText(info.getGoodsTitle());
        ((TextView) view.findViewById(R.id.order_goods_desc)).setText(info.getGoodsDescroption() == null ? "" : "规格：" + info.getGoodsDescroption());
        ((TextView) view.findViewById(R.id.order_goods_price)).setText("￥" + DecimalFormatUtil.getTowNumber(info.getGoodsPrice()));
        ((TextView) view.findViewById(R.id.order_goods_num)).setText("x" + info.getGoodsNum());
        return view;
    }
}
