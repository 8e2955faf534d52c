/*
 * Fills list rows with browsing-history goods, reusing each inflated row through a holder stored
 * as the row's tag. The owner hands over the list with setHistoryList after construction, and
 * until then the adapter reports zero rows. Each row shows the item's photo, loaded from
 * HttpConfig.IMAGE_ADDESS plus the photo path, along with its title and its price scaled down by
 * 100. The points label is hidden on every row.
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

public class HistoryGoodsAdapter extends BaseAdapter {
    private Context context;

    public List<History.DataBean.GoodsBean> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<History.DataBean.GoodsBean> historyList) {
        this.historyList = historyList;
    }

    private List<History.DataBean.GoodsBean> historyList;

    public HistoryGoodsAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to its view before any data
        // has been set.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows expose no item object and every id is 0, so code that needs the entry must read it
        // through getHistoryList().
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_display_goods,null);
            viewHolder.imageView=(ImageView)view.findViewById(R.id.display_goods_img);
            viewHolder.name=(TextView)view.findViewById(R.id.goods_name);
            viewHolder.price=(TextView)view.findViewById(R.id.goods_price);
            viewHolder.soldNum=(TextView)view.findViewById(R.id.goods_selete_num);
            viewHolder.distance=(TextView)view.findViewById(R.id.goods_distance);
            viewHolder.point = (TextView)view.findViewById(R.id.points_txt);
            // The holder is kept as the tag so that recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)view.getTag();
        }
        History.DataBean.GoodsBean.ListBean history =historyList.get(i).getList();
        Glide.with(context).load(HttpConfig.IMAGE_ADDESS+history.getPhoto()).into(viewHolder.imageView);
        viewHolder.name.setText(history.getTitle());
        // The stored price is divided by 100 before display, so a price of 1999 is shown as
        // ￥19.99.
        viewHolder.price.setText("￥"+Double.valueOf(history.getPrice())/100.f);
        //隐藏掉积分显示
        viewHolder.point.setVisibility(View.INVISIBLE);
        return view;
    }

    class ViewHolder{
        ImageView imageView;
        TextView name;
        TextView price;
        TextView soldNum;
        TextView distance;
        TextView point;
    }
}
