/*
 * Reuses the parent's request and parsing unchanged and overrides only show. The same browse-log
 * reply is shown as its shop list, and a tap opens the store detail.
 */
package com.valneto.shop.Business.Fragment.Personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valneto.shop.Business.Activity.Home.StoreDetialActivity;
import com.valneto.shop.Business.Adapter.HistoryShopAdapter;
import com.valneto.shop.Business.Model.bean.History;

/**
 * 浏览过的店铺：与浏览过的商品取自同一份浏览记录
 */
public class HistoryShopFragment extends HistoryGoodsFragment {

    /**
     * 显示浏览记录中的店铺，点击打开店铺
     */
    @Override
    protected void show(ListView mList, History.DataBean data) {
        // A reply without a shop list leaves this list empty, whatever the goods part holds.
        if (data.getShop() == null) {
            return;
        }
        final HistoryShopAdapter adapter = new HistoryShopAdapter(getActivity());
        adapter.setHistoryList(data.getShop());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreDetialActivity.class);
                // Passes the shop id from the tapped row's entry, read from the adapter that
                // filled the list.
                intent.putExtra("shopid", adapter.getHistoryList().get(position).getList().getShop_id());
                startActivity(intent);
            }
        });
    }
}
