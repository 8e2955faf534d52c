/*
 * Shows a list of categories fetched from the server and sends a tapped entry either to a web page
 * or to login. onCreate creates the HTTP helper, wires the views, then requests the list for
 * cate_id 1. The async reply is parsed with Gson into GridBean items that fill PageOneAdapter.
 * onResume reloads the stored token each time the screen comes back, and onItemClick reads that
 * token to choose between WebViewActivity and LoginActivity.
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

/**
 * 分类列表
 */

public class CateClassifyActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    private ListView mList;
    private PageOneAdapter adapter;
    private HttpManger httpManger;
    /**
     * Rebuilt from scratch on each successful reply, so items never pile up across requests.
     */
    private ArrayList<GridBean> list;
    /**
     * Refreshed in onResume, so a login finished in LoginActivity is seen when the user returns
     * here.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_classify);
        // Must run before initClassfiy, which uses httpManger.
        configData();
        initWight();
        // The result arrives later on the listener, not when this call returns.
        initClassfiy(1);
    }

    public void initWight() {
        mList = (ListView) findViewById(R.id.service_class_list);
        adapter = new PageOneAdapter(this);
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
    //获取二级分类的列表
    private void initClassfiy(int num) {
        // With num 1 the query ends in ?cate_id=1.
        String requestUrl = HttpConfig.CLASS_LIST + "?cate_id=" + num;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Bodies that are empty or 10 characters or fewer are dropped without parsing, so
                // the list stays empty.
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    Gson gson = new Gson();
                    ServiceListInfo citysInfo = gson.fromJson(str, ServiceListInfo.class);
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
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }

    private void parseDataClassfiy(ServiceListInfo citysInfo) {
        // Only a status of 1 fills the list; any other status leaves the screen as it was.
        if (citysInfo.getStatus() == 1) {
            List<ServiceListInfo.DataBean> dataBeen = citysInfo.getData(); //集合
            list = new ArrayList<>();
            for (int i = 0; i < dataBeen.size(); i++) {
                GridBean gridBean = new GridBean();
                gridBean.setName(dataBeen.get(i).getCate_name());
                gridBean.setCateId(dataBeen.get(i).getCate_id());
                // The image path from the server is prefixed with IMAGE_ADDESS to form the full
                // address.
                gridBean.setImg(HttpConfig.IMAGE_ADDESS + dataBeen.get(i).getImages());
                list.add(gridBean);
            }
            // The adapter is attached only here, so before the first good reply the list has no
            // adapter at all.
            adapter.setData(list);
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so position maps straight to the GridBean built in
        // parseDataClassfiy.
        GridBean gridBean = (GridBean) parent.getAdapter().getItem(position);
        // A missing or empty token sends the user to login instead of the web page.
        if (!TextUtils.isEmpty(mToken)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "0" + "&cat_id=" + gridBean.getCateId() + "&token=");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
