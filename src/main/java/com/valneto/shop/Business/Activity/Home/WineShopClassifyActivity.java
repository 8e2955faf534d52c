/*
 * Shows the sub-categories of category 13 as a list and opens a shop web page for the tapped one.
 * onCreate creates the HTTP helper, binds the views and then asks the server for the list. The
 * response body is parsed by Gson and turned into GridBean rows for the adapter. onResume re-reads
 * the saved token each time the screen returns. The click handler uses that token to choose
 * between the web view and the login screen.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.PageOneAdapter;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.Business.Model.Category.ServiceListInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class WineShopClassifyActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private HttpManger httpManger;
    private PageOneAdapter adapter;
    private ArrayList<GridBean> list;
    private ListView mList;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_shop_classify);
        configData();
        initWight();
        // This runs after configData and initWight, because the request uses httpManger and the
        // parsed response needs adapter and mList to already exist.
        initClassfiy(13);
    }

    public void initWight() {
        mList = (ListView) findViewById(R.id.service_class_list);
        adapter = new PageOneAdapter(WineShopClassifyActivity.this);
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList.setOnItemClickListener(this);
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /***
     * 分类
     */
    private void initClassfiy(int num) {
        String url = HttpConfig.CLASS_LIST + "?cate_id="+ num;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String value = response.get();
                Log.d("tag", "response------" + value);
                // A null, empty or very short body of 10 characters or fewer, such as "{}", is
                // skipped, so the list stays as it was.
                if (!TextUtils.isEmpty(value) && value.length() > 10) {
                    Gson gson = new Gson();
                    ServiceListInfo citysInfo = gson.fromJson(value, ServiceListInfo.class);
                    parseDataClassfiy(citysInfo);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is read on every resume rather than once, so a login done in LoginActivity
        // takes effect when the user comes back. A missing key gives null, which the click handler
        // treats like an empty token.
        mToken = SharePrenceUtil.getShareSaveUserInfo(WineShopClassifyActivity.this).getString("token", null);
    }
    private void parseDataClassfiy(ServiceListInfo citysInfo) {
        // Only status 1 rebuilds the list; any other status leaves the screen unchanged.
        if (citysInfo.getStatus() == 1) {
            List<ServiceListInfo.DataBean> dataBeen = citysInfo.getData();
            list = new ArrayList<GridBean>();
            for (int i = 0; i < dataBeen.size(); i++) {
                GridBean gridBean = new GridBean();
                gridBean.setName(dataBeen.get(i).getCate_name());
                gridBean.setCateId(dataBeen.get(i).getCate_id());
                // The server sends a relative image path, and the IMAGE_ADDESS prefix turns it
                // into a full image URL.
                gridBean.setImg(HttpConfig.IMAGE_ADDESS + dataBeen.get(i).getImages());
                list.add(gridBean);
            }
            adapter.setData(list);
            mList.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridBean item = (GridBean) parent.getAdapter().getItem(position);

        if (!TextUtils.isEmpty(mToken)) {
            Intent intent = new Intent(WineShopClassifyActivity.this, WebViewActivity.class);
            // The URL is MEISHI_SHOP followed by "1", then the cat_id and an empty token
            // parameter. For example, a cate id of 5 gives MEISHI_SHOP + "1&cat_id=5&token=".
            intent.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "1" + "&cat_id=" + item.getCateId() + "&token=");
            startActivity(intent);
        } else {
            Intent intent = new Intent(WineShopClassifyActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
