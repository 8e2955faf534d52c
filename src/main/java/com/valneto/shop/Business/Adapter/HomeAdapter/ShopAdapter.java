/*
 * Fills list rows with stores, showing each store's image, name, address and distance. The list is
 * null until setData is called, and addData appends into the list given to setData before
 * refreshing. Rows are reused through a holder stored as the tag, and getItem supplies each row's
 * StoreModel.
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
import com.valneto.shop.Business.Model.Home.StoreModel;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private Context context;
    /**
     * This stays null until setData is called, and both getCount and addData need it set.
     */
    private List<StoreModel> mStoreModelList;

    public ShopAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StoreModel> mStoreModelList){
        this.mStoreModelList=mStoreModelList;
        notifyDataSetChanged();
    }

    public void addData(List<StoreModel> mStoreModelList){
        // Appends into the caller's list object that was passed to setData, and does not replace
        // it.
        this.mStoreModelList.addAll(mStoreModelList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mStoreModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return mStoreModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when items are inserted ahead of a row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.shop_item_layout,null);
            viewHolder=new ViewHolder();
            viewHolder.mImage=(ImageView)view.findViewById(R.id.shop_image);
            viewHolder.name=(TextView)view.findViewById(R.id.shop_name);
            viewHolder.address=(TextView)view.findViewById(R.id.shop_address);
            viewHolder.distance=(TextView)view.findViewById(R.id.shop_distance);
            view.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) view.getTag();
        }
        StoreModel storeModel=(StoreModel) getItem(i);
        // Glide loads the image URL as given, with no base address added in front of it.
        Glide.with(context).load(storeModel.getStoreImagUrl()).into(viewHolder.mImage);
        viewHolder.name.setText(storeModel.getStoreName());
        viewHolder.address.setText(storeModel.getStoreAdress());
       // The distance is divided by 1000.0 before formatting, so 2345 becomes 2.345 and is then
       // passed through DecimalFormatUtil.getTowNumber.
       viewHolder.distance.setText("距离我："+ DecimalFormatUtil.getTowNumber(storeModel.getStoreDistance()/1000.0)+"km");
        return view;
    }

    private class ViewHolder{
        ImageView mImage;
        TextView distance;
        TextView name;
        TextView address;
    }
}
