/*
 * Shows a fixed menu of six produce sections under an auto-scrolling advert banner, and routes
 * each tap to a goods list or an article list. onCreate reads the PIFAORLINSHOU extra and the
 * saved preferences and creates the HTTP helper. It then builds the views before requesting the
 * banner adverts, because that request needs the coordinates read during view setup and its reply
 * fills the pager created there. Taps on the first four sections open DisplayGoodsListActivity
 * directly. The last two first fetch a list from the server and open AdNewsActivity with it once
 * the reply is parsed.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.Home.ArticList;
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

public class DisplayAgriculturalProductsActivity extends BasicActivity implements AdapterView.OnItemClickListener {


    /**
     * Lives inside the header view; the banner reply sets its adapter.
     */
    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;
    private HttpManger httpManger;
    /**
     * Holds the last parsed article reply and is overwritten by each request from the last two
     * sections.
     */
    private ArticList mArstpage;
    private SharedPreferences sp;
    private String longit;
    private String latit;
    /**
     * Passed unchanged to DisplayGoodsListActivity as PiFaOrLinshou; it is 0 when the extra is
     * absent.
     */
    private int pifaorlinshou;
    /**
     * Header inflated in initAutoVp; it must exist before addHeaderView runs.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_agricultural_products);
        pifaorlinshou = getIntent().getIntExtra("PIFAORLINSHOU", 0);
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        configData();
        initWight();
        // Runs last because it reads longit and latit set by initWight, and its reply fills
        // mAutoSVP created there.
        initViewImage();
    }

    private void initWight() {
        // Null when nothing was ever saved under these keys.
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        // Must come before addHeaderView below, which needs the inflated view.
        initAutoVp();
        ListView mList = (ListView) findViewById(R.id.agric_list);
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PageOneAdapter adapter = new PageOneAdapter(this);
        adapter.setData(setData());
        mList.setAdapter(adapter);
        // With the header in place, list positions shift by one: the banner is position 0 and the
        // six sections are 1 to 6, which onItemClick relies on.
        mList.addHeaderView(view);
        mList.setOnItemClickListener(this);
    }


    /**
     * The order here fixes the position each section gets in onItemClick, so reordering it changes
     * which action a tap triggers.
     */
    public List<GridBean> setData() {
        List<GridBean> list = new ArrayList<>();
        GridBean gridBean = new GridBean();  //有机农产品
        gridBean.setName("有机农产品");
        gridBean.setTitleImg(R.mipmap.youji);
        list.add(gridBean);
        GridBean gridBean1 = new GridBean();  //当季热销
        gridBean1.setName("当季热销");
        gridBean1.setTitleImg(R.mipmap.dangji);
        list.add(gridBean1);
        GridBean gridBean2 = new GridBean();  //四季产品
        gridBean2.setName("四季产品");
        gridBean2.setTitleImg(R.mipmap.siji);
        list.add(gridBean2);
        GridBean gridBean3 = new GridBean();  //预约产品
        gridBean3.setName("预约产品");
        gridBean3.setTitleImg(R.mipmap.yuyue);
        list.add(gridBean3);
        GridBean gridBean4 = new GridBean();  //供求信息
        gridBean4.setName("供求信息");
        gridBean4.setTitleImg(R.mipmap.gongqiu);
        list.add(gridBean4);
        GridBean gridBean5 = new GridBean();  //存储
        gridBean5.setName("存储");
        gridBean5.setTitleImg(R.mipmap.cunchu);
        list.add(gridBean5);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header banner and has no case, so tapping it does nothing here. For
        // example, tapping 当季热销, the second entry, gives position 2 and opens the goods list with
        // shopid 13.
        switch (position) {
            case 1:
                Intent inte = new Intent(this, DisplayGoodsListActivity.class);
                inte.putExtra("shopid","17");
                inte.putExtra("PiFaOrLinshou",pifaorlinshou);
                inte.putExtra("ADV_ID","85");
                startActivity(inte);
                break;
            case 2:
                Intent intent = new Intent(this,DisplayGoodsListActivity.class);
                intent.putExtra("PiFaOrLinshou",pifaorlinshou);
                intent.putExtra("shopid","13");
                intent.putExtra("ADV_ID","85");
                startActivity(intent);
                break;
            case 3:
                Intent inte1 = new Intent(this, DisplayGoodsListActivity.class);
                inte1.putExtra("shopid","18");
                inte1.putExtra("PiFaOrLinshou",pifaorlinshou);
                inte1.putExtra("ADV_ID","85");
                startActivity(inte1);
                break;
            case 4:
                Intent inte2 = new Intent(this, DisplayGoodsListActivity.class);
                inte2.putExtra("shopid","19");
                inte2.putExtra("PiFaOrLinshou",pifaorlinshou);
                inte2.putExtra("ADV_ID","85");
                startActivity(inte2);
                break;
            case 5:
                // Section 供求信息 fetches cate_id 10; the 4 tells parseData which title to use.
                initView("10", 4);
                break;
            case 6:
                // Section 存储 fetches cate_id 12; the 5 selects its title in parseData.
                initView("12",5);
                break;
        }
    }


    private void configData() {
        httpManger = new HttpManger();
    }

    private void initView(String num,final int cateid) {
        // For example, num "10" gives USER_LIST?cate_id=10.
        String requestUrl = HttpConfig.USER_LIST + "?cate_id=" + num;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {
                // Created in onStart and dismissed in onFinish of the same request, so a second
                // tap's dialog does not take the place of the first.
                dialog = InstanceUtil.newProgressDialog(DisplayAgriculturalProductsActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str------" + str);
                // Empty bodies are skipped, so no screen opens for them.
                if (str != null && !TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    mArstpage = gson.fromJson(str, ArticList.class);
                    Log.d("tag", "onSucceed: --" + String.valueOf(mArstpage));
                    parseData(mArstpage,cateid);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "onFailed: ==");
            }

            @Override
            public void onFinish(int what) {
                // Runs after either success or failure, closing the dialog this listener opened in
                // onStart.
                dialog.dismiss();
            }
        });
    }

    /**
     * Only cateid 4 and 5 open a screen; any other value does nothing, and so does a null reply.
     */
    public void parseData(ArticList mArstpage,int cateid) {
        if (mArstpage != null) {
            switch (cateid){
                case 4:
                    Intent intent = new Intent(this,AdNewsActivity.class);
                    // The parsed data list is passed whole as a Parcelable list extra.
                    intent.putParcelableArrayListExtra("list",mArstpage.getData());
                    intent.putExtra("title","供求信息");
                    startActivity(intent);
                    break;
                case 5:
                    Intent intentd = new Intent(this,AdNewsActivity.class);
                    intentd.putParcelableArrayListExtra("list",mArstpage.getData());
                    intentd.putExtra("title","存储");
                    startActivity(intentd);
                    break;
            }
        }
    }

    private void initAutoVp() {
        // Inflated with no parent, so it is attached only through addHeaderView.
        view = LayoutInflater.from(this).inflate(R.layout.auto_vp_item_layout, null);
        mAutoSVP = (AutoScrollViewPager) view.findViewById(R.id.home_auto_viewpager);
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        // 3 * 1000 = 3000 ms between pages; setCycle(true) makes the pager wrap from the last page
        // back to the first.
        mAutoSVP.setInterval(3 * 1000);
    }

    private void initViewImage() {
        // AD_IMAG is followed directly by 66 and then the coordinates, giving
        // ...66&longit=x&latit=y.
        String requestUrl = HttpConfig.AD_IMAG + "66&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str-------111---" + str);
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
    /**
     * Advert overload, told apart from the article parseData only by argument type.
     */
    private void parseData(AdInfo info) {
        List<Adv> mlist = new ArrayList<>();
        // A missing list still installs an adapter, just one with no pages.
        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                // Each photo path is prefixed with IMAGE_ADDESS; the link URL and type travel with
                // it to AutoVPAdapter.
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto(), info.getList().get(i).getLink_url());
                adv.setType(info.getList().get(i).getType());
                mlist.add(adv);
            }
        }
        // A new adapter replaces any earlier one on each reply.
        mAutoAdapter = new AutoVPAdapter(getApplicationContext(), mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }
}
