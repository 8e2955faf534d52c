/*
 * Shows one shop's detail page. onCreate reads the saved coordinates and the intent's shop id and
 * retail/wholesale flag, creates the HTTP helper, binds the views, and then requests the shop
 * detail. parseData turns that JSON into the header text, a carousel and a goods grid. onResume
 * rereads the login token and posts a browse-log entry for the shop each time the page comes
 * forward. The chat, share and category handlers read fields that parseData fills, so they hold
 * null until the detail response has been parsed.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.ChatActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.DisplayGoodsAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Home.ShopInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.bean.GoodsBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情
 *
 */
public class StoreDetialActivity extends BasicActivity implements View.OnClickListener {


    //店铺id的传递标签
    public static final String SHOP_ID="shopid";


    //声明控件
    private TextView mShopName;
    private TextView mShopDetial;
    private TextView mSoldNum;

    /**
     * Carousel bound and started in initAutoVp; it gets its adapter only when parseData runs, so
     * it scrolls with no pages until the detail response arrives.
     */
    private AutoScrollViewPager mAutoSVP;
    private ImageView mAllImage;
    private GridView mAllGoods;

    private ImageView mHotImage;
    private GridView mHotList;

    private ImageView mRecomImage;
    private GridView mRecomList;

    private AutoVPAdapter mAutoAdapter;

    //当作参数,传递给服务器
    private String longit;

    /**
     * Both coordinates come from saved user preferences and may be null; they are concatenated
     * into the detail URL as they are, so a missing value becomes the text "null".
     */
    private String latit;

    /**
     * One adapter per grid, created empty in initWight and given lists only in parseData.
     */
    private DisplayGoodsAdapter adapterOne;
    private DisplayGoodsAdapter adapterTwo;
    private DisplayGoodsAdapter adapterThree;

    //判断是否登录
    private String token;
    /**
     * Shop id from the launching intent; used for the detail URL, the browse log and the collect
     * request.
     */
    private String shopId;
    private String userName;

    /**
     * Shop id as returned by the server, appended to SHOP_GOODS_LIST by the three label clicks;
     * null until parseData has run.
     */
    private String cateId;

    //判断是批发与零售
    private int PiFaOrLinShou;
    //获取分享的照片
    private String photo;
    //二手车跳转标识
    private int ershouche;
    /**
     * Created in configData; initView, addHistory and collectShop all send through it, so it must
     * exist before any of them is called.
     */
    private HttpManger httpManger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detial);
        //沉浸式状态栏
        tintManager.setStatusBarTintResource(android.R.color.transparent);
        // Coordinates are stored under the keys "lontitude" and "lating" and are read here with a
        // null default.
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        ershouche = getIntent().getIntExtra("ershouche", 0);
        shopId = getIntent().getStringExtra(SHOP_ID);
        //获取批发或零售标识
        PiFaOrLinShou = getIntent().getIntExtra("PIFAORLINSHOU", 0);
        // Order matters: initView needs httpManger from configData, and its callback writes into
        // views and adapters that initWight creates.
        configData();
        initWight();
        initView(shopId, longit, latit);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否登录,设置初始化的时候显示的值
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // Token is reread on every resume so that coming back from LoginActivity picks up a fresh
        // login for collect and chat.
        token = sp.getString("token", null);
        //浏览店铺
        addHistory(shopId,"shop",token);

    }

    /**
     * Posts token, id and type to the browse-log endpoint; a null token or id is put into the map
     * unchanged, and the response is only logged.
     */
    public void addHistory(String goodsId,String type,String token){
        String listUrl = HttpConfig.SERVERNAME+"/index.php/app/cloud/set_browse_logs";

        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("id",goodsId);
        map.put("type",type);
        httpManger.postData(listUrl, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---浏览了店铺--" + str);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    public void initWight() {
        //找到控件
        TextView mAddTxt = (TextView) findViewById(R.id.store_item_name);
        TextView mHotTxt = (TextView) findViewById(R.id.store_item_name_two);
        TextView mAdvceTxt = (TextView) findViewById(R.id.store_item_name_three);


        mShopName = (TextView) findViewById(R.id.store_name);
        mShopDetial = (TextView) findViewById(R.id.store_detail);
        mSoldNum = (TextView) findViewById(R.id.sold_num);

        ImageView mCollect = (ImageView) findViewById(R.id.collect_img);
        ImageView mTalk = (ImageView) findViewById(R.id.send_talk_img);
        ImageView mZhuanFa = (ImageView) findViewById(R.id.zhuanfa_img);

        mAllGoods = (GridView) findViewById(R.id.listview_four);
        mHotList = (GridView) findViewById(R.id.listview_two);
        mRecomList = (GridView) findViewById(R.id.listview_three);

        //隐藏控件
        mAddTxt.setVisibility(View.GONE);
        // Only the all-goods grid stays visible; the three labels are hidden but keep the click
        // handlers registered below.
        mHotTxt.setVisibility(View.GONE);
        mAdvceTxt.setVisibility(View.GONE);
        mHotList.setVisibility(View.GONE);
        mRecomList.setVisibility(View.GONE);

        //新建适配器
        adapterOne = new DisplayGoodsAdapter(this);
        adapterTwo = new DisplayGoodsAdapter(this);
        adapterThree = new DisplayGoodsAdapter(this);

        // Each grid reads the GoodsBean from its own adapter at the tapped position and opens the
        // goods detail with the retail/wholesale flag as "type".
        mAllGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean goodsBean = (GoodsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StoreDetialActivity.this, GoodsDetailActivity.class);
                intent.putExtra("type",PiFaOrLinShou);
                intent.putExtra("goodsid",goodsBean.getId());
                startActivity(intent);
            }
        });

        mHotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean goodsBean = (GoodsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StoreDetialActivity.this, GoodsDetailActivity.class);
                intent.putExtra("type",PiFaOrLinShou);
                intent.putExtra("goodsid",goodsBean.getId());
                startActivity(intent);
            }
        });

        mRecomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean goodsBean = (GoodsBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StoreDetialActivity.this, GoodsDetailActivity.class);
                intent.putExtra("type",PiFaOrLinShou);
                intent.putExtra("goodsid",goodsBean.getId());
                startActivity(intent);
            }
        });

        // Binds the carousel here so that mAutoSVP exists before parseData gives it an adapter.
        initAutoVp();

        //点击控件
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);

        mBackImg.setOnClickListener(this);

        mAddTxt.setOnClickListener(this);
        mHotTxt.setOnClickListener(this);
        mAdvceTxt.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mTalk.setOnClickListener(this);
        mZhuanFa.setOnClickListener(this);
    }


    /**
     * 初始化跳我VP
     */
    private void initAutoVp() {
        // Looping carousel that auto-scrolls every 2000 ms; scrolling starts before any adapter is
        // set.
        mAutoSVP = (AutoScrollViewPager) findViewById(R.id.store_auto_viewpager);
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        //设置时间
        mAutoSVP.setInterval(2000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.back_img:
                //关闭当前页面
                finish();
                break;
            //点击收藏
            case R.id.collect_img:
                collectShop(token, shopId);
                break;
            //点击发送消息
            case R.id.send_talk_img:

                // A null or empty token counts as not logged in and sends the user to login;
                // otherwise chat opens with userName, the shop phone taken from the detail
                // response.
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", userName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }


                break;
            //点击转发
            case R.id.zhuanfa_img:
                showShare();
                break;
            //点击相应的条目
            case R.id.store_item_name:
                // All three labels open the same goods list, built from cateId, so they do nothing
                // different from one another.
                Intent intent = new Intent(this, DisplayGoodsListActivity.class);
                intent.putExtra("URL", HttpConfig.SHOP_GOODS_LIST + cateId);
                startActivity(intent);
                break;
            case R.id.store_item_name_two:
                Intent intent2 = new Intent(this, DisplayGoodsListActivity.class);
                intent2.putExtra("URL", HttpConfig.SHOP_GOODS_LIST + cateId);
                startActivity(intent2);
                break;
            case R.id.store_item_name_three:
                Intent intent3 = new Intent(this, DisplayGoodsListActivity.class);
                intent3.putExtra("URL", HttpConfig.SHOP_GOODS_LIST + cateId);
                startActivity(intent3);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK call in showShare; stopSDK runs on every destroy, even when
        // sharing was never opened.
        ShareSDK.stopSDK();
    }

    private void showShare() {


        // The SDK is initialised on each share tap. The image is the shop photo URL from
        // parseData, which is null if the detail has not loaded.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("下载链接");
        // titleUrl跳转链接
        oks.setTitleUrl("http://www.shop-download.example/dl/app.apk");
        // text是分享文本
        oks.setText("我是下载链接");
        // 分享的图片为店铺图片
        oks.setImageUrl(photo);
        oks.setUrl("http://www.shop-download.example/dl/app.apk");
        // comment是我对这条分享的评论
        oks.setComment("我是下载链接");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.shop-download.example/dl/app.apk");
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 初始化网络请求工具
     */
    private void configData() {
        // Must run before initView and before the first onResume, since both send requests through
        // this helper.
        httpManger = new HttpManger();

    }


    /**
     * One progress dialog shared by the detail and collect requests: each onStart creates it and
     * each onFinish dismisses it.
     */
    private  MyDialog dialog;
    /**
     * 得到我的数据
     *
     * @param shopsid
     * @param longit
     * @param latit
     */
    private void initView(String shopsid, String longit, String latit) {
        // For example, shop id 12 with longit 113.2 and latit 23.1 gives SHOP_DETAIL +
        // "?shop_id=12&longit=113.2&latit=23.1".
        String requestUrl = HttpConfig.SHOP_DETAIL + "?shop_id=" + shopsid + "&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(StoreDetialActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str----------" + str);
                // An empty body skips parsing and leaves the views blank; onFinish still dismisses
                // the dialog.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    ShopInfo info = gson.fromJson(str, ShopInfo.class);
                    parseData(info);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                // Relies on onStart having assigned the dialog for this request.
                dialog.dismiss();
            }
        });
    }

    /**
     * 解析我的Json数据
     *
     * @param info
     */
    public void parseData(ShopInfo info) {

        // A status of "1" means success; any other value only shows an error toast and leaves the
        // page unfilled.
        if (info.getStatus().equals("1")) {
            mShopName.setText(info.getData().getDetail().getShop_name());

            // The description is HTML and is rendered through Html.fromHtml; when it is absent,
            // the text view keeps its layout default.
            if(info.getData().getDesc() != null && info.getData().getDesc().getDetails() != null && !TextUtils.isEmpty(info.getData().getDesc().getDetails())){
                mShopDetial.setText(Html.fromHtml(info.getData().getDesc().getDetails()));
            }

            // The "sold" view actually shows the shop's view count from the detail.
            mSoldNum.setText("浏览量：" + info.getData().getDetail().getView());

            //得到我的店铺id,传递给分类接口
            cateId = info.getData().getDetail().getShop_id();
            //得到对应的用户名
            userName = info.getData().getDetail().getTel();

            //获取照片,为了显示分享的图标
            photo = HttpConfig.IMAGE_ADDESS + info.getData().getDetail().getPhoto();
            //配置轮播图
            List<Adv> mlist = new ArrayList<>();


            // One slide per pic entry. A null pic list falls back to a single slide of the shop
            // photo, while an empty non-null list yields no slides.
            List<ShopInfo.DataBean.PicBean> picBeen = info.getData().getPic();

            if (picBeen != null) {

                for (int i = 0; i < picBeen.size(); i++) {
                    //组装轮播图的实体类
                    Adv adv = new Adv();
                    adv.setImgUrl(HttpConfig.IMAGE_ADDESS + picBeen.get(i).getPhoto());
                    mlist.add(adv);

                }
            } else {
                //店铺没有轮播图显示默认的店铺图片
                Adv adv = new Adv();
                adv.setImgUrl(HttpConfig.IMAGE_ADDESS + info.getData().getDetail().getPhoto());
                mlist.add(adv);
            }

            // Slides are created with clicks disabled, so the carousel is display-only on this
            // page.
            mAutoAdapter = new AutoVPAdapter(this, mlist);

            //设置我的轮播图的点击事件为false
            mAutoAdapter.setClick(false);

            mAutoSVP.setAdapter(mAutoAdapter);

            // A null goods list only shows the "no goods" toast, and the grids keep no adapter.
            List<ShopInfo.DataBean.GoodsBean> goodsBean = info.getData().getGoods();

            if (goodsBean != null) {
                ArrayList<GoodsBean> all = new ArrayList<>();
                ArrayList<GoodsBean> hot = new ArrayList<>();
                ArrayList<GoodsBean> recom = new ArrayList<>();

                for (int i = 0; i < goodsBean.size(); i++) {
                    GoodsBean goodsBean1 = new GoodsBean();
                    //获取我的id
                    goodsBean1.setId(goodsBean.get(i).getGoods_id());
                    //对商品的价格进行拦截,必须/100;
                    if(PiFaOrLinShou == 1 ){
                        // Flag 1 uses mobile_fan and every other flag uses price; both are divided
                        // by 100.00, so a raw 1999 becomes 19.99.
                        goodsBean1.setPrice(goodsBean.get(i).getMobile_fan()/100.00);
                    }else{
                        goodsBean1.setPrice(goodsBean.get(i).getPrice()/100.00);
                    }

                    goodsBean1.setName(goodsBean.get(i).getTitle());
                    goodsBean1.setImageLogo(HttpConfig.IMAGE_ADDESS + goodsBean.get(i).getPhoto());

                    // sold_num arrives as text and is parsed to an int; non-numeric text throws
                    // NumberFormatException out of the callback.
                    goodsBean1.setCount(Integer.parseInt(goodsBean.get(i).getSold_num()));
                    goodsBean1.setDistance(goodsBean.get(i).getJuli());
                    goodsBean1.setIsDainpu(1);

                    //添加全部商品

                    all.add(goodsBean1);

                }

                // Adapters are attached only after their lists are set, so each grid is built once
                // with its data.
                adapterOne.setData(all);
                adapterTwo.setData(hot);
                adapterThree.setData(recom);
                mAllGoods.setAdapter(adapterOne);
                mHotList.setAdapter(adapterTwo);
                mRecomList.setAdapter(adapterThree);

            } else {
                //当前店铺没有我的商品
                Toast.makeText(this, "该店暂无商品", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "获取信息错误", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts token and shop id. Status 1 shows the server's info text, and any other status shows
     * the "already collected" toast. Malformed JSON is only printed, and a failed request is only
     * logged.
     */
    public void collectShop(String token, String shopId) {

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("shop_id", shopId);
        httpManger.postData(HttpConfig.COLLECT_SHOP_POST, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(StoreDetialActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                if (!TextUtils.isEmpty(str)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(str);
                        int status = obj.getInt("status");

                        if (status == 1) {
                            Toast.makeText(StoreDetialActivity.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StoreDetialActivity.this, "你已收藏了!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(int what, String url, Object obj, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + obj);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });


    }


}
