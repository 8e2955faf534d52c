/*
 * Fills a grid with one cell per GridBean, each showing the bean's name and an image that Glide
 * loads from the bean's image address. setData swaps in the caller's list and refreshes the grid;
 * before any setData the list is empty, so the grid shows nothing.
 */
package com.valneto.shop.Business.Adapter.CategoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 二级分类格子：图片和名称
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GridBean> list = new ArrayList<>();

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The caller must not pass null, since
     * getCount would throw, and later edits to that list appear after the next refresh.
     */
    public void setData(ArrayList<GridBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.other_item_title_layout, null);
        }
        GridBean gridBean = list.get(i);
        ((TextView) view.findViewById(R.id.title_name)).setText(gridBean.getName());
        Glide.with(context).load(gridBean.getImg()).placeholder(R.mipmap.head).into((ImageView) view.findViewById(R.id.title_image));
        return view;
    }
}
