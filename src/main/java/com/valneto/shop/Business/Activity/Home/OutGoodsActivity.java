/*
 * Shows a goods category list with an auto-scrolling banner above it. One request loads the
 * second-level categories of category 151 into the list, and another loads banner images for
 * advert position 82 using the stored coordinates. onCreate creates httpManger and reads the
 * location before either request starts, since both requests depend on them. Tapping a category
 * opens DisplayGoodsListActivity with its cate id, the flag from the launching intent and the
 * tile's type.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.PageOneAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Category.FirstCateListInfo;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 外出货物
 */
public class OutGoodsActivity extends BasicActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private HttpManger httpManger;
    private MyDialog dialog;
    private PageOneAdapter adapter;
    private ListView mList;
    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;

    //定位
    private String longit;
    private String latit;

    private SharedPreferences sp;
    /**
     * Read from the extra PIFAORLINSHOU but forwarded under the key PiFaOrLinshou.
     */
    private int PiFaOrLinShou;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_goods);
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        PiFaOrLinShou = getIntent().getIntExtra("PIFAORLINSHOU",0);
        // Must precede initView and initViewImage, which call httpManger at once.
        configData();
        // Reads the longit and latit values that initViewImage puts into its URL.
        initWidget();
        initView("151");
        //轮播图
        initViewImage();
    }

    private void initWidget() {
        // Missing keys give null, which concatenation writes into the advert URL as the text null.
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        mList = (ListView) findViewById(R.id.service_class_list);
        adapter = new PageOneAdapter(this);

        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);

        initAutoVp();

        mBackImg.setOnClickListener(this);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
        }
    }

    private void initAutoVp() {
        // Here the banner belongs to the activity layout, not to a list header, so list positions
        // map straight to items.
        mAutoSVP = (AutoScrollViewPager) findViewById(R.id.out_good_auto_viewpager);
        mAutoSVP.setCycle(true);
        //开始轮播
        mAutoSVP.startAutoScroll();
        //设置轮播间隔时间
        mAutoSVP.setInterval(3000);
    }

    /**
     * 获取图片
     */
    private void initViewImage() {

        // Advert position 82; of the two requests, only this one shows a progress dialog, created
        // in onStart and closed in onFinish.
        String url = HttpConfig.AD_IMAG +"82" +"&longit="+longit+"&latit="+latit;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(OutGoodsActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                // An empty body leaves the banner without an adapter.
                if(TextUtils.isEmpty(str))return;
                Gson gson = new Gson();
                AdInfo adInfo = gson.fromJson(str,AdInfo.class);
                parseData(adInfo);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    private void parseData(AdInfo adInfo) {

        List<Adv> mlist = new ArrayList<Adv>();
        if(adInfo.getList() != null){
            for (int i = 0;i<adInfo.getList().size();i++){
                // The two-argument constructor sets the image URL, with the IMAGE_ADDESS prefix,
                // and the link URL.
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS+adInfo.getList().get(i).getPhoto(),adInfo.getList().get(i).getLink_url());
                adv.setType(adInfo.getList().get(i).getType());
                mlist.add(adv);
            }
        }
        // A null list still installs an empty banner adapter.
        mAutoAdapter = new AutoVPAdapter(this, mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }


    private void configData() {
        httpManger = new HttpManger();
    }

    private  void initView(final String cate_id){
        // For this screen, builds GET_SHOP_TWO_CATE followed by 151.
        String url = HttpConfig.GET_SHOP_TWO_CATE + cate_id;

        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                String str = response.get();
                Log.d("tag", "str------" + str);
                // An empty body leaves the list without an adapter; failures are only logged.
                if(!TextUtils.isEmpty(str)){
                    Gson gson = new Gson();
                    FirstCateListInfo firstCateListInfo = gson.fromJson(str,FirstCateListInfo.class);

                    Log.d("tag", "onSucceed: --" + firstCateListInfo);
                    parseData(firstCateListInfo);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "onFailed: ==");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * A null list leaves mList without an adapter. Otherwise each entry becomes a tile with a
     * prefixed image, a name and a cate id, and its type is set to an empty string, which
     * onItemClick sends as center.
     */
    public void parseData(FirstCateListInfo firstCateListInfo) {

        List<FirstCateListInfo.ListBean> listBeanInfo = firstCateListInfo.getList();
        if(listBeanInfo != null){
            ArrayList<GridBean> beans = new ArrayList<GridBean>();
            for (int i = 0;i<listBeanInfo.size();i++){
                GridBean gridBean = new GridBean();
                gridBean.setImg(HttpConfig.IMAGE_ADDESS+listBeanInfo.get(i).getImages());
                gridBean.setName(listBeanInfo.get(i).getCate_name());
                gridBean.setCateId(listBeanInfo.get(i).getCate_id());
                gridBean.setType("");
                beans.add(gridBean);

            }

            adapter.setData(beans);
            mList.setAdapter(adapter);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No header is attached here, so position i indexes the adapter directly.
        GridBean gb = (GridBean) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(this,DisplayGoodsListActivity.class);
        // The category id is sent under the key shopid.
        intent.putExtra("shopid",gb.getCateId());
        intent.putExtra("PiFaOrLinshou",PiFaOrLinShou);
        intent.putExtra("center",gb.getType());
        startActivity(intent);
    }
}
