/*
 * Shows a list of strings as text rows in the item_text layout; setData takes the caller's list
 * and refreshes. MyAdapter builds on it and reads rows through getItem, since the list is private.
 */
package com.valneto.shop.Business.Adapter.joinadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneto.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表（钱包、模块入口、文章标题）
 */
public class JoinAdapter extends BaseAdapter {

    private Context context;
    private List<String> list = new ArrayList<>();

    public JoinAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list would make getCount throw, so pass an empty list to clear the rows.
     */
    public void setData(List<String> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        }
        ((TextView) view.findViewById(R.id.item_text)).setText(list.get(i));
        return view;
    }
}
