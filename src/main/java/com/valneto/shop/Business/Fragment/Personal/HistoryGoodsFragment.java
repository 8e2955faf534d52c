/*
 * Shows a logged-in user's browsing history. onCreateView posts the saved token to the browse-logs
 * endpoint, parses the reply into History with Gson and hands its data to show. show lists the
 * goods and opens the goods detail on tap. A subclass overrides show to present another part of
 * the same reply.
 */
package com.valneto.shop.Business.Fragment.Personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Adapter.HistoryGoodsAdapter;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.bean.History;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 浏览过的商品
 */
public class HistoryGoodsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        final ListView mList = (ListView) view.findViewById(R.id.history_list);
        // With no token, or an empty one, no request is sent and the list stays empty.
        String token = SharePrenceUtil.getShareSaveUserInfo(getActivity()).getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            new HttpManger().postData(HttpConfig.SERVERNAME + "/index.php/app/cloud/get_browse_logs", map, new HttpManger.SucceedListener() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    History history = new Gson().fromJson(response.get(), History.class);
                    // A reply without data leaves the list untouched.
                    if (history != null && history.getData() != null) {
                        // The ListView is captured from onCreateView because the reply arrives
                        // later, in the listener.
                        show(mList, history.getData());
                    }
                }
            });
        }
        return view;
    }

    /**
     * 显示浏览记录中的商品，点击打开商品
     */
    protected void show(ListView mList, History.DataBean data) {
        if (data.getGoods() == null) {
            return;
        }
        // Each reply gets a new adapter, and the click handler reads from that same adapter, so
        // positions match the rows shown.
        final HistoryGoodsAdapter adapter = new HistoryGoodsAdapter(getActivity());
        adapter.setHistoryList(data.getGoods());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // Each history row wraps a goods entry whose id is passed on; type is always 0
                // from this screen.
                intent.putExtra("goodsid", adapter.getHistoryList().get(position).getList().getGoods_id());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }
}
