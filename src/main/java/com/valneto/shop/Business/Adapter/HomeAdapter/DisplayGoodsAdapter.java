/*
 * Shows goods as grid cells with image, name, price, units sold, distance and points taken from
 * each GoodsBean. setData replaces the list with the caller's, while addData appends a further
 * page to the current list; both refresh the grid.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;

import java.util.ArrayList;

/**
 * 商品格子：图片、名称、价格、销量、距离、积分
 */
public class DisplayGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsBean> list = new ArrayList<>();

    public DisplayGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list setData last stored, so the caller's list passed there grows too.
     * Before any setData it appends to the adapter's own empty list.
     */
    public void addData(ArrayList<GoodsBean> list) {
        this.list.addAll(list);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_display_goods, null);
        }
        GoodsBean bean = list.get(i);
        // Every field is rewritten on each call, so a recycled cell shows nothing of its old
        // goods. The price gets a "￥" prefix. The distance is divided by 1000.0 so the fraction is
        // kept: 1500 becomes 1.5 before formatting, then "km" is appended.
        Glide.with(context).load(bean.getImageLogo()).placeholder(R.mipmap.loading_small_icon)
                .into((ImageView) view.findViewById(R.id.display_goods_img));
        ((TextView) view.findViewById(R.id.goods_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.goods_price)).setText("￥" + DecimalFormatUtil.getTowNumber(bean.getPrice()));
        ((TextView) view.findViewById(R.id.goods_selete_num)).setText("已售" + bean.getCount());
        ((TextView) view.findViewById(R.id.goods_distance)).setText(DecimalFormatUtil.getTowNumber(bean.getDistance() / 1000.0) + "km");
        ((TextView) view.findViewById(R.id.points_txt)).setText("积分" + bean.getPoints());
        return view;
    }
}
