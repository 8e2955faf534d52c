/*
 * Shows the limited-time hot-deal page: a ListView whose header is an auto-scrolling carousel and
 * whose rows are the hot-deal sections. onCreate reads the retail/wholesale flag, creates the HTTP
 * helper, inflates the header and binds the list. It then fires two independent ad requests: one
 * fills the carousel, and the other fills the list rows and attaches the list adapter. Tapping a
 * row opens a goods list for that section and passes the flag along.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.PageOneAdapter;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.Business.Model.Home.AdInfo;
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
 * 限时爆款
 *
 */

public class TodayActivity extends BasicActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private ListView mTodayList;

    private AutoScrollViewPager mAutoSVP;

    private AutoVPAdapter mAutoAdapter;

    private PageOneAdapter adapter;
    private HttpManger httpManger;
    /**
     * Header view inflated in initAutoVp; it must exist before addHeaderView is called in
     * initWight.
     */
    private View view;
    private String longit;
    private String latit;
    //获取是批发还是零售
    private int pifaorlingshou;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        // Wholesale/retail flag from the intent, defaulting to 0; it is forwarded unchanged to
        // every section list.
        pifaorlingshou = getIntent().getIntExtra("PIFAORLINSHOU",0);
        // configData must come first because both image requests use httpManger, and initWight
        // must come before them because their callbacks write into mAutoSVP and adapter.
        configData();
        initWight();
        //加载轮播图
        initViewImage();
        initViewImageTwo();

    }

    public void initWight() {
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        longit = sp.getString("lontitude", null);
        // Coordinates may be null and are concatenated into both ad URLs as they are, becoming the
        // text "null".
        latit = sp.getString("lating", null);
        //初始化我的自动轮播Vp
        initAutoVp();
        //找到控件
        mTodayList = (ListView) findViewById(R.id.today_list);
        ImageView mBacImg = (ImageView) findViewById(R.id.back_img);

        // Created empty; it is filled and set on the list only when the second ad response
        // arrives.
        adapter = new PageOneAdapter(this);

        //给listView添加轮播图头部
        mTodayList.addHeaderView(view);

        //给listView中的条目设置点击事件
        mTodayList.setOnItemClickListener(this);

        //点击控件
        mBacImg.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The header occupies position 0, so positions 1 to 3 match the rows named by index 0 to 2
        // in parseDataTwo; any other position does nothing. The cases differ only in the URL
        // passed.
        switch (position) {
            //位置0为头部轮播图
            case 1:
                Intent intent = new Intent(TodayActivity.this, DisplayGoodsListActivity.class);
                //配置网络请求获取数据
                intent.putExtra("URL", HttpConfig.CENTER_BAOKUAN);
                //创建区分批发与零售
                intent.putExtra("PiFaOrLinshou",pifaorlingshou);
                intent.putExtra("PiFaOrLinshou",pifaorlingshou);
                //传递所属的哪一个板块
                intent.putExtra("ADV_ID","86");
                startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(TodayActivity.this, DisplayGoodsListActivity.class);
                //配置网络请求获取数据
                intent2.putExtra("URL", HttpConfig.DAILISHNAG_BAOKUAN);
                //区分批发与零售
                intent2.putExtra("PiFaOrLinshou",pifaorlingshou);
                //传递所属的哪一个板块
                intent2.putExtra("ADV_ID","86");
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(TodayActivity.this, DisplayGoodsListActivity.class);
                //配置网络请求获取数据
                intent3.putExtra("URL", HttpConfig.JIAMENG_BAOKUAN);
                //区分批发与零售
                intent3.putExtra("PiFaOrLinshou",pifaorlingshou);
                //传递所属的哪一个板块
                intent3.putExtra("ADV_ID","86");
                startActivity(intent3);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        //点击返回,关闭自身
        finish();
    }

    /**
     * 初始化跳我VP
     */
    private void initAutoVp() {
        // Inflated with no parent so it can be added as a list header; loops and auto-scrolls
        // every 3000 ms.
        view = LayoutInflater.from(this).inflate(R.layout.auto_vp_item_layout, null);
        mAutoSVP = (AutoScrollViewPager) view.findViewById(R.id.home_auto_viewpager);
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        //设置时间
        mAutoSVP.setInterval(3000);
    }

    /**
     * 初始化网络请求工具
     */
    private void configData() {
        httpManger = new HttpManger();

    }


    /**
     * 获取我的网络图片地址
     */
    private void initViewImage() {

        //现在加入头部VP
        String requestUrl = HttpConfig.AD_IMAG + "68" + "&longit=" + longit + "&latit=" + latit;
        // The ad position id is appended directly after AD_IMAG and followed by the coordinates;
        // the carousel and the rows use different position ids.
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    AdInfo info = gson.fromJson(str, AdInfo.class);
                    parseData(info);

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


    private void parseData(AdInfo info) {

        List<Adv> mlist = new ArrayList<>();

        // A null list leaves the carousel with an empty adapter.
        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                // Each slide carries the full image URL, its link and its type.
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto(), info.getList().get(i).getLink_url());
                adv.setType(info.getList().get(i).getType());
               mlist.add(adv);
            }
        }

        mAutoAdapter = new AutoVPAdapter(getApplicationContext(), mlist);
        // Clicks are enabled right after attaching, so slides on this page respond to taps, unlike
        // on the shop page.
        mAutoSVP.setAdapter(mAutoAdapter);
        //设置我的轮播图能够进行点击
        mAutoAdapter.setClick(true);

    }

    /**
     * 默认做数据的加载,获取我的网络图片地址
     */
    private void initViewImageTwo() {

        //加载列表的爆款区图片
        String requestUrl = HttpConfig.AD_IMAG + "80" + "&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    AdInfo info = gson.fromJson(str, AdInfo.class);
                    parseDataTwo(info);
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


    private void parseDataTwo(AdInfo info) {

        List<GridBean> list = new ArrayList<>();

        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                GridBean gridBean = new GridBean();

                // Names are assigned by index. Entries beyond the third get no name but are still
                // added with their image, and they cannot be opened by onItemClick.
                if (i == 0) {
                    gridBean.setName("优品购物中心爆款区");
                } else if (i == 1) {
                    gridBean.setName("代理商爆款区");
                } else if (i == 2) {
                    gridBean.setName("加盟商爆款区");
                }
                gridBean.setImg(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto());
                list.add(gridBean);
            }
        }


        //设置给适配器
        adapter.setData(list);

        // Setting the adapter here is what first shows rows under the header; until then the list
        // has no adapter.
        mTodayList.setAdapter(adapter);


    }
}
