/*
 * Collection screen. Each time the screen resumes with a saved token, it loads the user's
 * favourite goods into a grid. Tapping an item opens its detail page. A delete callback from the
 * adapter removes an item on the server and then reloads the whole list. All parsed values live in
 * GoodsInfo objects, and shopid and id are reused for the goods id and the favourite record id.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Adapter.personadapter.CollectionAdapter;
import com.valneto.shop.Business.Listener.DelCollectCallBack;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品收藏：列表、取消收藏、点击打开商品
 */
public class GoodsCollectionActivity extends BasicActivity {

    private GridView mGridView;
    private CollectionAdapter adapter;
    /**
     * One instance serves both the list request and the delete request.
     */
    private HttpManger httpManger = new HttpManger();
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_collection);
        TextView mBackTxt = (TextView) findViewById(R.id.back_txt);
        mBackTxt.setText("商品收藏");
        mBackTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.collection_grid);
        adapter = new CollectionAdapter(this);
        // The adapter reports the id to remove, and delGoods appends it to the delete URL as is.
        adapter.setOnDelGoodsCallBack(new DelCollectCallBack() {
            @Override
            public void OnDelGoodsId(String goodsId) {
                delGoods(goodsId);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the GoodsInfo built in getGoods, so getShopid holds the goods id,
                // not a shop id.
                GoodsInfo info = (GoodsInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(GoodsCollectionActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsid", info.getShopid());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Loading in onResume refreshes the list whenever the user comes back, for example from a
     * detail page. With no saved token nothing is requested and the grid keeps its current
     * contents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        token = sp.getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            getGoods();
        }
    }

    private void getGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        httpManger.postData(HttpConfig.COLLECT_GOODS_GET, map, new HttpManger.SucceedListener() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Any status other than 1 leaves the grid unchanged.
                    if (jsonObject.getInt("status") != 1) {
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    ArrayList<GoodsInfo> goods = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // A missing "goods" object or missing field throws JSONException. The
                        // catch below then drops the whole response, so no partial list is shown.
                        JSONObject bean = item.getJSONObject("goods");
                        GoodsInfo info = new GoodsInfo();
                        info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + bean.getString("photo"));
                        // 商品 id 借用 shopid 字段，id 为收藏记录 id
                        info.setShopid(bean.getString("goods_id"));
                        info.setGoodsTitle(bean.getString("title"));
                        info.setId(item.getString("favorites_id"));
                        goods.add(info);
                    }
                    // The adapter is set only after its data, and it is set again on every reload,
                    // which makes the grid redraw from the new list.
                    adapter.setData(goods);
                    mGridView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void delGoods(String id) {
        httpManger.getUrlData(HttpConfig.DEL_GOODS_COLLECT + id, new HttpManger.SucceedListener() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // optString gives an empty string when "info" is absent, so the toast can be
                    // blank.
                    Toast.makeText(GoodsCollectionActivity.this, jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when the response could not be parsed, so the list always reloads from
                // the server after a delete attempt.
                getGoods();
            }
        });
    }
}
