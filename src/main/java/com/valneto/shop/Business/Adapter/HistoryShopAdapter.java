/*
 * Fills list rows with browsing-history shops, reusing each inflated row through a holder stored
 * as the row's tag. The owner supplies the list through setHistoryList, and while it is null the
 * adapter reports zero rows. Each row shows the shop's photo, name and address, and its distance
 * label is always hidden.
 */
package com.valneto.shop.Business.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Model.bean.History;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;

import java.util.List;

public class HistoryShopAdapter extends BaseAdapter {
    private Context context;
    private List<History.DataBean.ShopBean> historyList ;

    public HistoryShopAdapter(Context context) {
        this.context = context;

    }

    public List<History.DataBean.ShopBean> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<History.DataBean.ShopBean> historyList) {
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so rows are never built before data arrives.
        return historyList == null ? 0 :historyList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or distinct id is exposed, so callers must read entries through
        // getHistoryList().
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.shop_item_layout,null);
            viewHolder=new ViewHolder();
            viewHolder.mImage=(ImageView)convertView.findViewById(R.id.shop_image);
            viewHolder.name=(TextView)convertView.findViewById(R.id.shop_name);
            viewHolder.address=(TextView)convertView.findViewById(R.id.shop_address);
            viewHolder.distance=(TextView)convertView.findViewById(R.id.shop_distance);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) convertView.getTag();
        }
        // The displayable shop fields sit one level down, inside the entry's getList() object.
        History.DataBean.ShopBean.ListBean history=historyList.get(position).getList();
        // A load is started only for a non-null photo path, so a recycled row with no photo keeps
        // the image it showed last.
        if (history.getPhoto()!=null){
            Glide.with(context).load(HttpConfig.IMAGE_ADDESS+history.getPhoto()).into(viewHolder.mImage);
        }
        viewHolder.name.setText(history.getShop_name());
        viewHolder.address.setText(history.getAddr());
        //隐藏掉距离
        viewHolder.distance.setVisibility(View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder{
        ImageView mImage;
        TextView distance;
        TextView name;
        TextView address;
    }
}
