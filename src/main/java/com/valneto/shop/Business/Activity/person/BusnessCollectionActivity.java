/*
 * Lists the signed-in user's favourite shops in a grid. collectShop posts the saved token and
 * parseData turns each favourite into a GoodsInfo tile holding the shop image, name, shop id and
 * favourite id. Tapping a tile opens the store detail screen with that shop id. The adapter's
 * delete callback calls delShop, which on success calls collectShop again, so the grid always
 * shows the list as last loaded.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.StoreDetialActivity;
import com.valneto.shop.Business.Adapter.personadapter.CollectionAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Listener.DelCollectCallBack;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.person.BusCollectInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusnessCollectionActivity extends BasicActivity {
    private GridView mGridView;
    private HttpManger httpManger;
    private String token;
    private CollectionAdapter adapter;
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWight runs before collectShop so the adapter exists when the response is parsed, and
        // configData runs before it so the HTTP helper exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_collection);
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        configData();
        initWight();
        collectShop(token);
    }


    public void initWight() {
        TextView mBackTxt= (TextView) findViewById(R.id.back_txt);
        // The shared layout's back text doubles as the screen title.
        mBackTxt.setText("店铺收藏");
        mBackTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.collection_grid);
        adapter = new CollectionAdapter(this);
        // The id from the adapter is passed straight to delShop without checks.
        adapter.setOnDelGoodsCallBack(new DelCollectCallBack() {
            @Override
            public void OnDelGoodsId(String goodsId) {
                delShop(goodsId);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is the GoodsInfo built in parseData. Its shop id comes from the
                // favourite's first shop and is sent as the "shopid" extra.
                GoodsInfo info= (GoodsInfo) parent.getAdapter().getItem(position);
                Intent intent=new Intent(BusnessCollectionActivity.this,StoreDetialActivity.class);
                intent.putExtra("shopid",info.getShopid());
                Log.d("BusnessCollectionActivi","shpid"+info.getShopid());
                startActivity(intent);
            }
        });
    }


    private void configData() {
        httpManger = new HttpManger();
    }

    public void collectShop(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The token goes in a POST form field rather than the URL. The dialog is closed in
        // onFinish on success and on failure alike.
        httpManger.postData(HttpConfig.COLLECT_SHOP, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(BusnessCollectionActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---收藏22---" + str);
                // An empty body leaves the grid as it was.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    BusCollectInfo collectInfo = gson.fromJson(str, BusCollectInfo.class);
                    parseData(collectInfo);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
                Toast.makeText(BusnessCollectionActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }

    private void parseData(BusCollectInfo collectInfo) {
         // A status other than 1 leaves the grid unchanged and shows nothing.
         if(collectInfo.getStatus()==1){
             List<BusCollectInfo.DataBean> dataBeen=collectInfo.getData();
             ArrayList<GoodsInfo> goods=new ArrayList<>();
             for(int i=0;i<dataBeen.size();i++) {
                 // Only the first shop of each favourite is used; a favourite whose shop is gone
                 // has none and is left out.
                 if (dataBeen.get(i).getShop() == null || dataBeen.get(i).getShop().isEmpty()) {
                     continue;
                 }
                 BusCollectInfo.DataBean.ShopBean bean=dataBeen.get(i).getShop().get(0);
                 GoodsInfo info=new GoodsInfo();
                 info.setGoodsUrl(HttpConfig.IMAGE_ADDESS+bean.getPhoto());
                 info.setShopid(bean.getShop_id());
                 info.setGoodsTitle(bean.getShop_name());
                 // The favourite's own id is stored with setId, separate from the shop id used for
                 // navigation.
                 info.setId(dataBeen.get(i).getFavorites_id());
                 goods.add(info);
             }
             // The whole list is replaced and the adapter set again each time. For example, two
             // favourites where one has an empty shop list give a grid with one tile.
             adapter.setData(goods);
             mGridView.setAdapter(adapter);
         }
    }
    public  void  delShop(String id){
        // The id is appended directly to the URL constant. The grid is reloaded after this
        // request, so the removed shop leaves it.
        httpManger.getUrlData(HttpConfig.DEL_SHOP_COLLECT+id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
             dialog=InstanceUtil.newProgressDialog(BusnessCollectionActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag","onSucceed: ");
                String str=response.get();
                Log.d("tag","str--取消-收藏---"+str);
                // A reload follows any successful response, whatever its body. A failure is only
                // logged and the grid keeps the removed shop.
                collectShop(token);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag","url-----"+url+"----obj---tag---"+tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }
}
