/*
 * Reuses JoinAdapter's plain text rows for a list of strings, adding a refresh call and a getItem
 * typed as String.
 */
package com.valneto.shop.Business.Adapter.HomeAdapter;

import android.content.Context;

import com.valneto.shop.Business.Adapter.joinadapter.JoinAdapter;

import java.util.List;

/**
 * 搜索联想词列表：文字列表，条目为 String
 */
public class MyAdapter extends JoinAdapter {

    public MyAdapter(Context context, List<String> list) {
        super(context);
        setData(list);
    }

    public void refreshData(List<String> list) {
        setData(list);
    }

    @Override
    public String getItem(int i) {
        // The cast holds because JoinAdapter stores only strings.
        return (String) super.getItem(i);
    }
}
