/*
 * Shows a company information page: a title, a content text and an auto-scrolling image pager, all
 * filled from one GET request to HttpConfig.COMPANY_ABOUTUS. onCreate runs initWight, which
 * creates httpManger before initView sends the request. The pager starts cycling with no adapter
 * and receives one only when the reply parses with status 1. onDestroy stops the auto-scroll.
 */
package com.valneto.shop.Business.Activity.join;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.GoodsDetailVpAdapter;
import com.valneto.shop.Business.Model.CompanyInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class IntanceActivity extends BasicActivity {
    private AutoScrollViewPager viewPager;
    private HttpManger httpManger;
    private TextView mTitle;
    private TextView mContent;
    private String images;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intance);
        initWight();
    }
    private void initWight() {
        configData();
        ImageView mBack = (ImageView) findViewById(R.id.back_item_img);
        mTitle = (TextView) findViewById(R.id.back_txt);
        mContent = (TextView) findViewById(R.id.content);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initVp();
        initView();
    }

    /**
     * setCycle makes the pager wrap from the last page to the first. The 3000 ms interval between
     * page changes is set after scrolling has already started.
     */
    private void initVp() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.goods_detail_vp);

        viewPager.setCycle(true);
        viewPager.startAutoScroll();
        viewPager.setInterval(3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.stopAutoScroll();
    }

    private ArrayList<String> getData(){
        ArrayList<String> list = new ArrayList<>();
        list.add("http://scimg.jb51.net/allimg/160815/103-160Q509544OC.jpg");
        list.add("http://img.taopic.com/uploads/allimg/130711/318756-130G1222R317.jpg");
        list.add("http://www.pptbz.com/pptpic/UploadFiles_6909/201203/2012031220134655.jpg");
        return list;
    }

    private void configData() {
        httpManger = new HttpManger();
    }
    private void initView() {
        String requestUrl = HttpConfig.COMPANY_ABOUTUS;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Bodies of 50 characters or fewer are skipped, which leaves the page blank.
                // onFailed is empty as well, so a failed request shows nothing.
                if (!TextUtils.isEmpty(str) && str.length() > 50){
                    Gson gson = new Gson();
                    try {
                        CompanyInfo info = gson.fromJson(str, CompanyInfo.class);
                        parseData(info);
                    } catch (JsonSyntaxException e) {
                        // a body that is no JSON, such as an error page, leaves the page empty too
                        e.printStackTrace();
                    }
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

    /**
     * Fills the page only for status 1. images holds comma-separated paths, each prefixed with
     * HttpConfig.IMAGE_ADDESS. Example: "a.jpg,b.jpg" gives two pages. An empty string still
     * splits into one element, giving one page whose address is the bare prefix.
     */
    private void parseData(CompanyInfo info) {
        if (info.getStatus() == 1){
            ArrayList<String> list = new ArrayList<>();
            mTitle.setText(info.getData().getTitle());
            mContent.setText(info.getData().getContent());
            images = info.getData().getImages();
            String[] image = images.split(",");
            for (int i = 0; i < image.length; i++){
                list.add(HttpConfig.IMAGE_ADDESS + image[i]);
                Log.d("tag", "image---------" + HttpConfig.IMAGE_ADDESS + image[i]);
            }

            GoodsDetailVpAdapter goodsDetailAdapter = new GoodsDetailVpAdapter(this, list);
            viewPager.setAdapter(goodsDetailAdapter);
        }
    }
}
