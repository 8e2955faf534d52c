/*
 * Adapts a list of goods beans into rows for a list widget. setData replaces the backing list and
 * triggers a redraw. getView then recycles rows, caching their child views in a ViewHolder stored
 * as the row's tag. Each row shows the goods name, price, count, description and image. A header
 * block with the parent name and logo appears only for beans whose type is 1.
 */
package com.valneto.shop.Business.Adapter.shopcaradapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class OrderSureAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setData is called; setData must not be given null,
     * or getCount throws.
     */
    ArrayList<GoodsBean> list = new ArrayList();
    public OrderSureAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference rather than copying it, then notifies observers so visible
     * rows rebind.
     */
    public void setData(ArrayList<GoodsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so a row is inflated and its child lookups
        // are stored once in the tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.order_sure_item_content, null);
            holder = new ViewHolder();
            holder.parentLogo = (ImageView) view.findViewById(R.id.order_cooper_check);
            holder.parentName = (TextView) view.findViewById(R.id.cooper_name);
            holder.img = (SimpleDraweeView) view.findViewById(R.id.order_item_content_img);
            holder.goodsName = (TextView) view.findViewById(R.id.order_item_content_title);
            holder.goodsPrice = (TextView) view.findViewById(R.id.order_item_content_price);
            holder.goodsNum = (TextView) view.findViewById(R.id.order_item_content_num);
            holder.goodsdescription = (TextView) view.findViewById(R.id.order_item_content_decroption);
            holder.parentLin = (LinearLayout) view.findViewById(R.id.order_goods_cooper);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        GoodsBean bean = getItem(position);
        // Visibility is set on both branches because a recycled row may still show the previous
        // item's header.
        if(bean.getType()==1){
            holder.parentName.setText(bean.getParentName());
            if(!TextUtils.isEmpty(bean.getParentLogo())){
                Uri uri = Uri.parse(bean.getParentLogo());
                holder.parentLogo.setImageURI(uri);
            }
            holder.parentLin.setVisibility(View.VISIBLE);
        }else {
            holder.parentLin.setVisibility(View.GONE);
        }
        holder.goodsName.setText(bean.getName());
        // Price, count and description are shown with a fixed prefix before the bean value.
        holder.goodsPrice.setText("￥"+bean.getPrice());
        holder.goodsNum.setText("x"+bean.getCount());
        holder.goodsdescription.setText("规格："+bean.getDesc());
        if(!TextUtils.isEmpty(bean.getImageLogo())){
            Uri uri = Uri.parse(bean.getImageLogo());
            holder.img.setImageURI(uri);
        }else {
            // Clears the image so a recycled row does not keep the previous item's picture when
            // this bean has none.
            holder.img.setImageURI((Uri) null);
        }
        return view;
    }
    private class ViewHolder{
        ImageView parentLogo;
        TextView parentName;
        SimpleDraweeView img;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsNum;
        TextView goodsdescription;
        LinearLayout parentLin;
    }
}
