/*
 * Lists the user's published articles by title, each row with a delete button that passes the
 * article's id to the registered deleteArticle listener. The adapter only reports the tap;
 * removing the row and refreshing the list are left to the caller.
 */
package com.valneto.shop.Business.Adapter.joinadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneto.shop.Business.Model.Home.ArticList;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 我的发布：标题和删除
 */
public class MyPublishAdapter extends BaseAdapter {

    public interface deleteArticle {
        void deteleArticle(String id);
    }

    private Context context;
    private ArrayList<ArticList.DataBean> list = new ArrayList<>();
    private deleteArticle mDeleteArticle;

    public MyPublishAdapter(Context context) {
        this.context = context;
    }

    public void setDeleteArticle(deleteArticle deleteArticle) {
        mDeleteArticle = deleteArticle;
    }

    public void setData(ArrayList<ArticList.DataBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_publish, null);
        }
        final ArticList.DataBean bean = list.get(i);
        ((TextView) view.findViewById(R.id.publish_title)).setText(bean.getTitle());
        // The listener is replaced on every bind, so a recycled row reports the id of the article
        // it now shows, not the one it showed before.
        view.findViewById(R.id.publish_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setDeleteArticle is called are ignored.
                if (mDeleteArticle != null) {
                    mDeleteArticle.deteleArticle(bean.getId());
                }
            }
        });
        return view;
    }
}
