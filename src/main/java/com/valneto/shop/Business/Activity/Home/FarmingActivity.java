/*
 * Shows a farming services screen in which an auto-scrolling banner sits as a list header above
 * six service tiles, and both are filled from advert requests that carry the stored longitude and
 * latitude. onCreate must build the views, then create httpManger, then start the two image
 * requests, because both requests dereference httpManger at once and their callbacks fill mAutoSVP
 * and adapter. Tapping a tile either opens another activity directly or fetches an article list
 * for a category id and forwards it to AdNewsActivity with a title. The flag read from the
 * launching intent is only passed on to the store screen.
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
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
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

/**
 * 农事活动
 */
public class FarmingActivity extends BasicActivity implements AdapterView.OnItemClickListener{

    private ListView mList;
    /**
     * Header inflated by initAutoVp; it must exist before initWight calls addHeaderView, which is
     * why initAutoVp runs first there.
     */
    private View view;
    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;
    private String longit;
    private String latit;

    /**
     * Last parsed article list, overwritten by each category request.
     */
    private ArticList mArstpage;
    private String mToken;

    private HttpManger httpManger;
    private MyDialog dialog;
    private SharedPreferences sp;

    private PageOneAdapter adapter;
    //判断是 平民  还是批发
    private int pifaorlinshou;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farming);
        // Defaults to 0 when the launching intent carries no PIFAORLINSHOU extra.
        pifaorlinshou = getIntent().getIntExtra("PIFAORLINSHOU",0);
        // initWight does not use httpManger, but configData must come before the two image calls,
        // which use it immediately.
        initWight();
        configData();
        initViewImage();
        initViewImageTwo();
    }

    public void initWight() {
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // Missing keys give null, and string concatenation in the advert URLs then inserts the
        // text null.
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        initAutoVp();
        mList = (ListView) findViewById(R.id.farm_list);
        adapter = new PageOneAdapter(this);

        // The header takes position 0, so tile positions in onItemClick start at 1. It is added
        // before any adapter is set, which older ListView versions require.
        mList.addHeaderView(view);

        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so returning from LoginActivity picks up a new token; null or
        // empty means not logged in.
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions are shifted by the banner header: position 1 is tile 0 (农家乐) and position 6 is
        // tile 5. Position 0, the header itself, matches no case and is ignored.
        switch (i) {
            case 1:
                //农家乐
                if (!TextUtils.isEmpty(mToken)) {
                    Intent intent = new Intent(this,StoreDisplayActivity.class);
                    intent.putExtra("PIFAORLINSHOU",pifaorlinshou);
                    intent.putExtra("URL", HttpConfig.NONGJIA_LE);
                    intent.putExtra("ADV_ID","83");
                    startActivity(intent);
                } else {
                    //未登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                //农资
                Intent intent = new Intent(this,ZhongYangListActivity.class);
                intent.putExtra("TYPE_MOKUAI","NONGYE");
                intent.putExtra("ADVID",74);
                startActivity(intent);
                break;
            case 3:
                //技术指导
                initView("7",2);
                break;
            case 4:
                //庄稼医院
                initView("8",3);
                break;
            case 5:
                //畜牧医院
                initView("14",4);
                break;
            case 6:
                //劳务信息
                initView("6",5);
                break;
        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * 子网  用于接收 技术指导  庄稼医院 和 畜牧医院
     * 7
     * 8
     * 14
     */
    private void initView(final String cateId, final int num) {
        // Gives, for example, USER_LIST?cate_id=14 for the livestock hospital.
        String url = HttpConfig.USER_LIST + "?cate_id=" + cateId;

        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // A new dialog is made per request here and closed in onFinish.
                dialog = InstanceUtil.newProgressDialog(FarmingActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                String str = response.get();
                Log.d("tag", "str------" + str);
                // An empty body skips parsing, so no screen opens.
                if (str != null && !TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    mArstpage = gson.fromJson(str, ArticList.class);

                    Log.d("tag", "onSucceed: --" + mArstpage);
                    parseData(mArstpage, num);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "onFailed: ==");
                Toast.makeText(FarmingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing for a null list or for a num outside 2 to 5. Each case forwards getData() as a
     * parcelable list under the key list, together with the tile's title.
     */
    public void parseData(ArticList mArticList, int num) {
        if (null != mArticList) {
            switch (num) {
                case 2://技术指导
                    Intent intent = new Intent(this, AdNewsActivity.class);
                    intent.putParcelableArrayListExtra("list", mArticList.getData());
                    intent.putExtra("title", "技术指导");
                    startActivity(intent);
                    break;
                case 3://庄稼医院
                    Intent intent2 = new Intent(this, AdNewsActivity.class);
                    intent2.putParcelableArrayListExtra("list", mArticList.getData());
                    intent2.putExtra("title", "庄稼医院");
                    startActivity(intent2);
                    break;
                case 4://畜牧医院
                    Intent intent3 = new Intent(this, AdNewsActivity.class);
                    intent3.putParcelableArrayListExtra("list", mArticList.getData());
                    intent3.putExtra("title", "畜牧医院");
                    startActivity(intent3);
                    break;
                case 5://劳务信息
                    Intent intent4 = new Intent(this, AdNewsActivity.class);
                    intent4.putParcelableArrayListExtra("list", mArticList.getData());
                    intent4.putExtra("title", "劳务信息");
                    startActivity(intent4);
                default:

                    break;
            }
        }
    }


    private void initAutoVp() {
        // Inflated with a null parent so it can be attached as a list header instead of to the
        // activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.auto_vp_item_layout,null);
        mAutoSVP = (AutoScrollViewPager) view.findViewById(R.id.home_auto_viewpager);
        // Cycling makes the banner wrap from the last image back to the first, and each page shows
        // for 3000 ms.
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

        // Advert position 74 supplies the top banner; the coordinates come from preferences read
        // in initWight.
        String url = HttpConfig.AD_IMAG +"74" +"&longit="+longit+"&latit="+latit;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str-------11111---" + str);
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
            }
        });
    }

    /**
     * The photo value gets the IMAGE_ADDESS prefix, like the grid images. A null list still
     * installs an empty adapter.
     */
    private void parseData(AdInfo adInfo) {

        List<Adv> mlist = new ArrayList<Adv>();
        if(adInfo.getList() != null){
            for (int i = 0;i<adInfo.getList().size();i++){
                Adv adv = new Adv();
                adv.setImgUrl(HttpConfig.IMAGE_ADDESS + adInfo.getList().get(i).getPhoto());
                adv.setLinkUrl(adInfo.getList().get(i).getLink_url());
                adv.setType(adInfo.getList().get(i).getType());
                mlist.add(adv);
            }
        }

        // Uses the application context for the banner adapter.
        mAutoAdapter = new AutoVPAdapter(getApplicationContext(), mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }
    /**
     * 获取分类的图片
     */
    private void initViewImageTwo() {

        // Advert position 79 supplies only the tile images; the tile names are assigned by index
        // in parseDataTwo.
        String url = HttpConfig.AD_IMAG +"79" +"&longit="+longit+"&latit="+latit;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str-------11111---" + str);
                if(TextUtils.isEmpty(str))return;
                Gson gson = new Gson();
                AdInfo adInfo = gson.fromJson(str,AdInfo.class);
                parseDataTwo(adInfo);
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
     * Names tiles by response order: indexes 0 to 5 get fixed names matching onItemClick cases 1
     * to 6, and a seventh or later image gets a tile with no name set. A null list still installs
     * an empty adapter.
     */
    private void parseDataTwo(AdInfo adInfo) {

        List<GridBean> list = new ArrayList<GridBean>();
        if(adInfo.getList() != null){
            for (int i = 0;i<adInfo.getList().size();i++){
               GridBean gridBean = new GridBean();
                if(i == 0){
                    gridBean.setName("农家乐");
                }else if(i == 1){
                    gridBean.setName("农资");
                }else if(i == 2){
                    gridBean.setName("技术指导");
                }else if(i == 3){
                    gridBean.setName("庄稼医院");
                }else if(i == 4){
                    gridBean.setName("畜牧医院");
                }else if(i == 5){
                    gridBean.setName("劳务信息");
                }
                gridBean.setImg(HttpConfig.IMAGE_ADDESS+adInfo.getList().get(i).getPhoto());
                list.add(gridBean);
            }

        }
        // This is the first setAdapter call on mList, so the header added in initWight is already
        // in place.
        adapter.setData(list);
        mList.setAdapter(adapter);
    }
}
