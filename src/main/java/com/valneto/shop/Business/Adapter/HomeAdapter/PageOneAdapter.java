/*
 * Fills cells with a name and an image for each GridBean. The list starts null, so setData must
 * come before the adapter is shown or addData is called. addData appends into that same list
 * object and refreshes the view. Images come from a URL when one is present, and otherwise from a
 * numeric resource id.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.R;

import java.util.List;

public class PageOneAdapter extends BaseAdapter {
    private Context context;
    public PageOneAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GridBean> list){
            this.list=list;
            // The attached view re-queries getCount and getView after the list is replaced.
            notifyDataSetChanged();
    }

    public void addData(List<GridBean> list){
        // Appends into the list object last passed to setData, so the caller's list grows as well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private List<GridBean> list;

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
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.other_item_title_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.Image = (ImageView) view.findViewById(R.id.title_image);
            viewHolder.name = (TextView) view.findViewById(R.id.title_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GridBean gridBean = (GridBean) getItem(i);
        viewHolder.name.setText(gridBean.getName());
        // An empty or null img string falls back to getTitleImg, which is read as an integer
        // resource id, so that value must be numeric.
        if(TextUtils.isEmpty(gridBean.getImg())){
            Glide.with(context).load(Integer.valueOf(gridBean.getTitleImg())).placeholder(R.mipmap.head).into(viewHolder.Image);
        }else {
            Glide.with(context).load(gridBean.getImg()).placeholder(R.mipmap.head).into(viewHolder.Image);
        }
        return view;

    }

    private class ViewHolder {
        ImageView Image;
        TextView name;
        TextView juli;

    }
}
