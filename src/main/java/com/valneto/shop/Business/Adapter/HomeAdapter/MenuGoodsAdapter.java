/*
 * Fills grid or list cells with menu entries, each showing a label and a drawable. The list is
 * handed over once in the constructor and read directly, with no copy made. Inflated cells are
 * reused through a holder stored as the tag, and getItem serves both the caller and getView.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneto.shop.Business.Model.Home.MenuGoodsModel;
import com.valneto.shop.R;

import java.util.ArrayList;

public class MenuGoodsAdapter extends BaseAdapter {

    private Context mContext ;
    /**
     * This must be non-null, because getCount calls size() on it without any check.
     */
    private ArrayList<MenuGoodsModel> mMenuGoodsModelArrayList;
    public MenuGoodsAdapter(Context context,ArrayList<MenuGoodsModel> menuGoodsModelArrayList){

        this.mMenuGoodsModelArrayList =menuGoodsModelArrayList;
        this.mContext=context;
        // The adapter is not yet attached to a view when this runs, so observers registered later
        // only see data changes made after this point.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMenuGoodsModelArrayList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mMenuGoodsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_menu_goods,null);
            viewHolder.menu_goods_img =(ImageView)convertView.findViewById(R.id.menu_goods_img);
            viewHolder.menu_goods_tv =(TextView)convertView.findViewById(R.id.menu_goods_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // The cast is valid only because getItem returns the entry straight from the
        // MenuGoodsModel list.
        MenuGoodsModel menuGoodsModel =(MenuGoodsModel) getItem(position);
        viewHolder.menu_goods_tv.setText(menuGoodsModel.getMenuName());
        // getDrawableId must return a drawable resource id. It is set as the background, not as
        // the image content.
        viewHolder.menu_goods_img.setBackgroundResource(menuGoodsModel.getDrawableId());
        return convertView;
    }

    class ViewHolder{
        ImageView menu_goods_img;
        TextView menu_goods_tv;
    }

}
