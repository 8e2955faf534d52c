/*
 * Lists the sub-categories of category 85 and, on a tap, opens a shop web page for that
 * sub-category, or the login screen when no token is saved. The HTTP helper is created first, then
 * the views, then the request. A usable response is parsed by Gson into ServiceListInfo and mapped
 * to GridBean rows for the list adapter. The token is refreshed in onResume, and the item click
 * handler reads it.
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

public class YuLeClassifyActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private HttpManger httpManger;
    private PageOneAdapter adapter;
    private ArrayList<GridBean> list;
    private ListView mList;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_le_classify);
        configData();
        initWight();
        // This call must come last: the asynchronous response writes into adapter and mList, which
        // initWight creates.
        initClassfiy(85);
    }

    public void initWight() {
        mList = (ListView) findViewById(R.id.service_class_list);
        adapter = new PageOneAdapter(YuLeClassifyActivity.this);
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
                // Bodies that are null, empty or no longer than 10 characters are ignored, and no
                // parse is attempted.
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
        // The token is reloaded here so that returning from LoginActivity changes what a tap does.
        // When no token is stored the value is null, and TextUtils.isEmpty treats that as logged
        // out.
        mToken = SharePrenceUtil.getShareSaveUserInfo(YuLeClassifyActivity.this).getString("token", null);
    }
    private void parseDataClassfiy(ServiceListInfo citysInfo) {
        // A status other than 1 leaves the previous list in place.
        if (citysInfo.getStatus() == 1) {
            List<ServiceListInfo.DataBean> dataBeen = citysInfo.getData();
            list = new ArrayList<GridBean>();
            for (int i = 0; i < dataBeen.size(); i++) {
                GridBean gridBean = new GridBean();
                gridBean.setName(dataBeen.get(i).getCate_name());
                gridBean.setCateId(dataBeen.get(i).getCate_id());
                // Each image path from the server is prefixed with IMAGE_ADDESS.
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
            Intent intent = new Intent(YuLeClassifyActivity.this, WebViewActivity.class);
            // The URL is MEISHI_SHOP followed by "2", so cate id 7 yields MEISHI_SHOP +
            // "2&cat_id=7&token=".
            intent.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "2" + "&cat_id=" + item.getCateId() + "&token=");
            startActivity(intent);
        } else {
            Intent intent = new Intent(YuLeClassifyActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
