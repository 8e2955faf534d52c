/*
 * Lists store categories as plain text rows, one per MainCategoryModel, each showing its category
 * name in the shared item_text layout. setData replaces the list with the caller's and refreshes;
 * an empty list shows no rows.
 */
package com.valneto.shop.Business.Adapter.CategoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneto.shop.Business.Model.Category.MainCategoryModel;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 店铺分类列表
 */
public class ServiceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MainCategoryModel> list = new ArrayList<>();

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<MainCategoryModel> list) {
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
        // The id is just the position, so it changes when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only its text is rewritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        }
        ((TextView) view.findViewById(R.id.item_text)).setText(list.get(i).getCategoryName());
        return view;
    }
}
