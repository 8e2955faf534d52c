/*
 * Shows one product's detail page and the purchase, favourite, share, customer-service and
 * navigation actions around it. onCreate reads the saved coordinates, goods id and type, then
 * queues a detail request while initWidget looks up and wires every view. When the response
 * arrives, parseData fills those views and stores the parsed GoodsDetail in mFirstpage, which the
 * cart and buy buttons require. The token is re-read in onResume and gates the chat, favourite,
 * cart and buy actions; without it they open LoginActivity. A browse-history record is posted on
 * each resume.
 */
package com.valneto.shop.Business.Activity.Home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.ChatActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.GoodsDetailVpAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.GoodsMainAdapter;
import com.valneto.shop.Business.CustomView.ItemViewLayout;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.pop.BuyPopWindow;
import com.valneto.shop.Business.CustomView.pop.addShopCarPopWindow;
import com.valneto.shop.Business.Model.Home.GoodsDetail;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Intent extra keys a caller uses to pass the goods id (a String) and the page type (an int, 0
     * when absent).
     */
    public static final String GOODSID = "goodsid";
    public static final String TYPE = "type";

    // 主布局的viewPager
    private ViewPager mainVp;
    /**
     * Image carousel inside the inflated goods page; it gets its adapter only after parseData
     * builds the photo URL list.
     */
    private AutoScrollViewPager viewPager;
    /**
     * Shared by the dial action and the map launchers, each of which overwrites it before calling
     * startActivity.
     */
    private Intent intent;

    // 网络请求类
    private HttpManger httpManger;
    // 记录当前Activity的类别
    private int type;
    // 显示加载框
    private MyDialog dialog;

    /**
     * Parsed detail response; it stays null until a successful response with status "1", and the
     * cart and buy buttons treat null as a product that is no longer on sale.
     */
    private GoodsDetail mFirstpage;

    // 添加购物车、立即购买、父布局
    private BuyPopWindow buyPopWindow;
    private addShopCarPopWindow addShopCarPopWindow;
    private RelativeLayout parentLayout;

    // 商品的相关信息
    private TextView goodsDetailNameTv;
    private TextView mPointRate;
    private TextView mYunFei;
    private TextView mNavigation;
    private TextView mMoblie;
    /**
     * Delivery range text from the response, shown through send_range.
     */
    private String mRangTxt;
    /**
     * Set from the shop's phone number in parseData and passed as the "userId" extra when opening
     * ChatActivity; it stays null if the response has no shop.
     */
    private String userName;
    /**
     * Shop address from the response, appended unencoded to the Baidu, Amap and Google navigation
     * URIs.
     */
    private String destination;
    /**
     * Shop id from the response, sent as the "shopid" extra when the store entry is tapped.
     */
    private String shopId;
    // 商品图片集合
    private ArrayList<String> goodsList;
    /**
     * Full image URL of the main product photo, handed to the share dialog as its image.
     */
    private String photo;

    // 记录对应的获取的经纬度
    private String longit;
    /**
     * Coordinates read from the user-info preferences under the keys "lontitude" and "lating",
     * appended as longit and latit to the detail request.
     */
    private String latit;
    // 详情界面跳过来的商品Id
    private String goodsId;
    // 详情界面的标题
    private TextView mGoodsTitleTv;
    private TextView mDetailTitleTv;
    // 详情界面的相关字段
    private WebView webView;
    private TextView tvSv1, tvSv2, tvSv3, tvSv4, tvSv5, tvSv6;
    private LinearLayout linearLayoutShopShuxing;
    /**
     * The calls run in this order because initView uses httpManger, which configData creates
     * first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        // 得到对应页面传过来的goodsId和类别区分
        goodsId = getIntent().getStringExtra(GOODSID);
        type = getIntent().getIntExtra(TYPE, 0);
        // 初始化数据
        configData();
        // 请求数据
        initView(goodsId, longit, latit);
        // 初始化布局
        initWidget();
        // 微信分享
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The token is re-read on each resume, so a login completed in LoginActivity takes effect when
     * the user comes back. Each resume also posts another browse-history record.
     */
    protected void onResume() {
        super.onResume();
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        addHistory(goodsId, "goods", mToken);
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * initTitle must run before initMainViewPager, because setTitleTvClick attaches listeners to
     * the two title views that initTitle looks up.
     */
    private void initWidget() {
        initTitle();
        initMainViewPager();
        initPop();
    }

    /**
     * 设置详情里面的控件
     *
     * @param oneView
     */
    private void initGoodsView(View oneView) {
        initVp(oneView);
        initContent(oneView);
        initDeatailView(oneView);
    }

    /**
     * 初始化主界面的ViewPager
     */
    private void initMainViewPager() {
        addViewToVp();
    }

    /**
     * 添加商品详情和和详情view进去viewPager
     */
    private void addViewToVp() {
        // Inflated without a parent; GoodsMainAdapter receives it as the only page of the outer
        // ViewPager.
        View goodsView = LayoutInflater.from(this).inflate(R.layout.view_goods_detail_one, null);

        mainVp = (ViewPager) findViewById(R.id.goods_detail_viewpager);
        ArrayList<View> viewArrayList = new ArrayList<>();
        viewArrayList.add(goodsView);
        GoodsMainAdapter goodsMainAdapter = new GoodsMainAdapter(viewArrayList, this);
        mainVp.setAdapter(goodsMainAdapter);
        setTitleTvClick(mainVp);

        // 初始化页面内部View
        initGoodsView(goodsView);
    }

    /**
     * 商品详情和详情的点击事件
     *
     * @param mainVp
     */
    private void setTitleTvClick(final ViewPager mainVp) {
        // The goods title selects page index 0 and the detail title selects page index 1 of the
        // outer pager.
        mGoodsTitleTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainVp.setCurrentItem(0);
            }
        });
        mDetailTitleTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainVp.setCurrentItem(1);
            }
        });
    }

    /**
     * 初始化Goods页面的View
     *
     * @param detailView
     */
    private void initDeatailView(View detailView) {
        // Configures only the WebView settings here; parseData later loads the product's HTML
        // detail text into it.
        webView = (WebView) detailView.findViewById(R.id.web_detial);
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 不支持缩放
        webView.getSettings().setSupportZoom(false);
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        // 不使用宽视口
        webView.getSettings().setUseWideViewPort(false);
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // 退出
        findViewById(R.id.goods_detail_back_img).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mGoodsTitleTv = (TextView) findViewById(R.id.goods_title_tv);
        mDetailTitleTv = (TextView) findViewById(R.id.detail_title_tv);
    }

    /**
     * Login token from the user-info preferences; it is null or empty when the user is not logged
     * in.
     */
    private String mToken;

    /**
     * 初始化添加购物车、立即购买
     */
    private void initPop() {
        // 客服
        findViewById(R.id.lin_service).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With a token, opens chat with the shop's phone number as the user id, so a tap
                // before the response arrives passes null.
                if (!TextUtils.isEmpty(mToken)) {
                    Intent intent = new Intent(GoodsDetailActivity.this, ChatActivity.class);
                    intent.putExtra("userId", userName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 收藏
        findViewById(R.id.lin_shop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mToken)) {
                    // Sends the goods id and token to the favourite endpoint; the server's reply
                    // is shown as a toast.
                    collectGoods(goodsId, mToken);
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 分享
        findViewById(R.id.get_goods).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showShare();
            }
        });

        // 加入购物车
        Button addBtn = (Button) findViewById(R.id.add_shopping_car_btn);
        parentLayout = (RelativeLayout) findViewById(R.id.container);

        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Login is checked first, then mFirstpage; a null mFirstpage covers both a failed
                // or non-"1" response and a tap before the response arrives.
                if (!TextUtils.isEmpty(mToken)) {
                    if (mFirstpage != null) {
                        // A new window is built on each tap from the current detail and type. It
                        // opens anchored to the bottom centre of the container layout.
                        addShopCarPopWindow = new addShopCarPopWindow(GoodsDetailActivity.this, mFirstpage, type);
                        Log.d("GoodsDetailActivity", "addShopCarPopWindow:type-" + type);
                        addShopCarPopWindow.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // When the window reports isMiss true, this listener dismisses it.
                        addShopCarPopWindow.setOnDismissListener(new addShopCarPopWindow.OnDismissListener() {
                            public void onDismiss(Boolean isMiss) {
                                if (isMiss == true) {
                                    addShopCarPopWindow.dismiss();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(GoodsDetailActivity.this, "此商品已下架，不能购买", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 立即购买
        findViewById(R.id.commodity_buy_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mToken)) {
                    if (mFirstpage != null) {
                        // Same flow as the cart button, but with BuyPopWindow.
                        buyPopWindow = new BuyPopWindow(GoodsDetailActivity.this, mFirstpage, type);
                        buyPopWindow.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        buyPopWindow.setOnDismissListener(new BuyPopWindow.OnDismissListener() {
                            public void onDismiss(Boolean isMiss) {
                                if (isMiss == true) {
                                    buyPopWindow.dismiss();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(GoodsDetailActivity.this, "此商品已下架，不能购买", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private TextView mPrice;
    private TextView mGoodsNum;
    private TextView mGoldPrice;
    private TextView mPiFaJia;
    private ItemViewLayout send_range;

    /**
     * 初始化内容viewPager里面的内容
     *
     * @param oneView
     */
    private void initContent(View oneView) {

        // Must run before inittypeAndSend, which sets listeners on tvScanShop, mNavigation and
        // mMoblie that this call looks up.
        initGoodsDetailNameAndShare(oneView);//1
        inittypeAndSend(oneView);//2

    }

    /**
     * 初始化商品类别，供应商和配送范围
     *
     * @param oneView
     */
    private void inittypeAndSend(View oneView) {

        tvScanShop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, StoreDetialActivity.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
            }
        });

        mNavigation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The download entry is always at index 0, followed by whichever of the Baidu,
                // Amap and Google map apps are installed, in that order.
                final ArrayList<String> mapSelect = new ArrayList<>();
                mapSelect.add("下载地图");
                if (isAvilible(GoodsDetailActivity.this, "com.baidu.BaiduMap")) {
                    mapSelect.add("百度地图");
                }
                if (isAvilible(GoodsDetailActivity.this, "com.autonavi.minimap")) {
                    mapSelect.add("高德地图");
                }
                if (isAvilible(GoodsDetailActivity.this, "com.google.android.apps.maps")) {
                    mapSelect.add("谷歌地图");
                }
                ArrayAdapter adapter = new ArrayAdapter(GoodsDetailActivity.this, android.R.layout.simple_expandable_list_item_1, mapSelect);
                AlertDialog.Builder dialog = new AlertDialog.Builder(GoodsDetailActivity.this);
                dialog.setTitle("地图导航");
                // The selection is dispatched by label rather than by index, because the list's
                // length depends on which apps are installed; each case string must match the
                // label added above. Example: with only Amap installed, which = 1 gives "高德地图" and
                // opens Amap.
                dialog.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {//single 单选的意思
                    public void onClick(DialogInterface dialog, int which) {
                        switch (mapSelect.get(which)) {
                            case "百度地图":
                                OpenBaiDuMap();
                                break;
                            case "高德地图":
                                OpenMiNiMap();
                                break;
                            case "谷歌地图":
                                OpenGoogleMap();
                                break;
                            case "下载地图":
                                DownLoadBaiDuMap();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        mMoblie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(GoodsDetailActivity.this);
                String[] strings = new String[1];
                strings[0] = "呼叫";
                dialog.setItems(strings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The first 5 characters are dropped to strip the "联系方式：" prefix that
                        // parseData puts before the phone number. ACTION_DIAL only opens the
                        // dialer with the number filled in; it does not place the call.
                        final String number = mMoblie.getText().toString().substring(5);
                        if (i == 0) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                            startActivity(intent);
                        }
                    }
                }).setPositiveButton("取消", null).show();
            }
        });

        send_range = (ItemViewLayout) oneView.findViewById(R.id.send_range);
        linearLayoutShopShuxing = (LinearLayout) oneView.findViewById(R.id.linearlayout_shangjishuxsing);
        tvSv1 = (TextView) oneView.findViewById(R.id.tv_shangjiarenzheng);
        tvSv2 = (TextView) oneView.findViewById(R.id.tv_zhengpingbaozheng);
        tvSv3 = (TextView) oneView.findViewById(R.id.tv_jiyipeishi);
        tvSv4 = (TextView) oneView.findViewById(R.id.tv_dangrisonda);
        tvSv5 = (TextView) oneView.findViewById(R.id.tv_mianyunfei);
        tvSv6 = (TextView) oneView.findViewById(R.id.tv_huodaofukuan);
    }

    /**
     * Builds a list of the package names of all installed packages and checks whether the given
     * name is among them; a null package list gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    public void DownLoadBaiDuMap() {
        // Opens the app-store page for the Baidu Map package through a market: URI.
        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
        intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void OpenBaiDuMap() {
        try {
            // Intent.getIntent parses an intent: URI that targets the Baidu Map package with a
            // driving route to the shop address. A malformed URI is only logged.
            intent = Intent.getIntent("intent://map/direction?destination=" + destination + "&mode=driving&&src=掌通天下#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    public void OpenGoogleMap() {
        // setPackage restricts the navigation intent to the Google Maps app; this option is
        // offered only when that app is installed.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + destination);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    public void OpenMiNiMap() {
        try {
            // Keyword navigation through the Amap URI scheme, with the shop address as the
            // keyword; any exception is printed and swallowed.
            intent = Intent.getIntent("androidamap://keywordNavi?sourceApplication=掌通天下&keyword=" + destination + "&style=2");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView tvScanShop;

    /**
     * 初始化名称、价格、积分率、距离、地址、运费、联系方式和店铺入口
     *
     * @param oneView
     */
    private void initGoodsDetailNameAndShare(View oneView) {
        goodsDetailNameTv = (TextView) oneView.findViewById(R.id.goods_detail_name_tv);
        mPrice = (TextView) oneView.findViewById(R.id.price_point_txt);
        mGoodsNum = (TextView) oneView.findViewById(R.id.num_txt);
        mGoldPrice = (TextView) oneView.findViewById(R.id.gold_price);
        mPointRate = (TextView) oneView.findViewById(R.id.jifen_rate);
        mYunFei = (TextView) oneView.findViewById(R.id.yunfei_rate);
        mNavigation = (TextView) oneView.findViewById(R.id.jifen_navigation);
        mMoblie = (TextView) oneView.findViewById(R.id.yunfei_mobile);
        tvScanShop = (TextView) oneView.findViewById(R.id.tv_dianpu);
    }

    /**
     * 初始化viewPager
     *
     * @param oneView
     */
    private void initVp(View oneView) {
        // Cycling carousel: scrolling starts here with a 3000 ms interval between pages, before
        // any adapter exists.
        viewPager = (AutoScrollViewPager) oneView.findViewById(R.id.goods_detail_vp);
        viewPager.setCycle(true);
        viewPager.startAutoScroll();
        viewPager.setInterval(3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with ShareSDK.initSDK, which showShare calls on every share tap.
        ShareSDK.stopSDK();
    }

    private IWXAPI wxApi;

    /**
     * flag 0 sends to a WeChat chat session; any other value posts to the timeline. The message is
     * a web page pointing at the APK path on HttpConfig.SERVERNAME.
     */
    private void wechatShare(int flag) {
        String url = HttpConfig.SERVERNAME + "/dl/app.apk";
        //通过网页url初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用该对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
//分享的标题
        msg.title = "掌通天下下载链接";
//分享的描述
        msg.description = "入木三分，掌通天下";
        //缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Builds a one-key share of a fixed download link, using the product photo URL as the image.
     * photo is null until a detail response has been parsed.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        String url = "http://www.download.example/dl/app.apk";
        oks.setTitle("下载链接");
        // titleUrl 标题跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("掌通天下下载链接");
        // imageUrl是图片的网络地址
        oks.setImageUrl(photo);
        // url是分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment("掌通天下下载链接");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

// 启动分享GUI
        oks.show(this);
    }

    /**
     * 初始化一些数据
     */
    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * 初始化视图
     *
     * @param goodsid
     */
    private void initView(String goodsid, String longit, String latit) {
        // Example: goods id 12, longit 113.2, latit 23.1 gives GOODSDETIAL +
        // "/12?longit=113.2&latit=23.1".
        String requestUrl = HttpConfig.GOODSDETIAL + "/" + goodsid + "?" + "longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            public void onStart(int what) {
                // The progress dialog created here is the one that onFinish dismisses.
                dialog = InstanceUtil.newProgressDialog(GoodsDetailActivity.this);
            }

            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---商品详情--" + str);
                String status = "";
                try {
                    JSONObject object = new JSONObject(str);
                    // Status "0" shows the server's msg. Any other status replaces str with the
                    // data payload, which is parsed only when the status is exactly "1" and the
                    // text contains "detail". A JSON error leaves status empty, so nothing is
                    // parsed.
                    status = object.getString("status");
                    if ("0".equals(status)) {
                        String msg = object.getString("msg");//失败
                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        str = object.getString("data");//成功
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(str) && str.contains("detail") && "1".equals(status)) {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str, GoodsDetail.class);
                    parseData(mFirstpage);
                }
            }

            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the goods page from a parsed response and stores the shop data (id, phone, address)
     * used by the chat, store and navigation actions. Nothing happens for null input.
     */
    public void parseData(GoodsDetail mFirstpage) {
        if (mFirstpage != null) {
            Log.d("GoodsDetailActivity", "mfirstpage" + mFirstpage.toString());
            GoodsDetail.DetailBean detail = mFirstpage.getDetail();
            goodsDetailNameTv.setText(detail.getTitle());
            // Prices arrive in hundredths and are divided by 100; for example, "12345" displays as
            // ￥123.45.
            if (type == 1) {
                mPrice.setText("￥" + Double.parseDouble(detail.getMobile_fan()) / 100);

            } else {
                mPrice.setText("￥" + Double.parseDouble(detail.getPrice()) / 100);
            }
            photo = HttpConfig.IMAGE_ADDESS + detail.getPhoto();

            // 商品使用积分率 = 使用积分 / (商品价格 / 10000)
            mGoodsNum.setText("商品使用积分率：" + (int) (Integer.parseInt(detail.getUse_integral()) / (Double.parseDouble(detail.getPrice()) / 10000)) + "%");
            // 商家距离
            mGoldPrice.setText("距离：" + DecimalFormatUtil.getTowNumber(mFirstpage.getJuli() / 1000.0) + "km");
            // The HTML is loaded with a null base URL, so relative links in the details have no
            // base to resolve against.
            webView.loadDataWithBaseURL(null, detail.getDetails(), "text/html", "utf-8", null);
            if (mFirstpage.getShop() != null) {

                if (!TextUtils.isEmpty(mFirstpage.getShop().getTel())) {
                    mMoblie.setText("联系方式：" + mFirstpage.getShop().getTel());
                } else {
                    mMoblie.setText("联系方式：无");
                }
            }
            // Each flag equal to "1" reveals its badge and the shared badge container; flags with
            // other values leave their badges as the layout set them.
            if (mFirstpage.getDetail().getIs_vs1().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv1.setVisibility(View.VISIBLE);
            }
            if (mFirstpage.getDetail().getIs_vs2().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv2.setVisibility(View.VISIBLE);
            }
            if (mFirstpage.getDetail().getIs_vs3().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv3.setVisibility(View.VISIBLE);
            }
            if (mFirstpage.getDetail().getIs_vs4().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv4.setVisibility(View.VISIBLE);
            }
            if (mFirstpage.getDetail().getIs_vs5().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv5.setVisibility(View.VISIBLE);
            }
            if (mFirstpage.getDetail().getIs_vs6().equals("1")) {
                linearLayoutShopShuxing.setVisibility(View.VISIBLE);
                tvSv6.setVisibility(View.VISIBLE);
            }

            if (mFirstpage.getShop() != null) {
                shopId = mFirstpage.getShop().getShop_id();
            }

            mRangTxt = detail.getRange();
            send_range.bindText("配送范围:" + mRangTxt);
            Log.d("GoodsDetailActivity", "配送范围" + mRangTxt);
            // Each showlist photo path is prefixed with IMAGE_ADDESS. When showlist is null, the
            // carousel gets no adapter.
            goodsList = new ArrayList<String>();
            if (detail.getShowlist() != null) {
                for (int i = 0; i < detail.getShowlist().size(); i++) {
                    goodsList.add(HttpConfig.IMAGE_ADDESS + detail.getShowlist().get(i).getPhoto());
                }
                GoodsDetailVpAdapter goodsDetailAdapter = new GoodsDetailVpAdapter(this, goodsList);
                viewPager.setAdapter(goodsDetailAdapter);
            }
            if (mFirstpage.getShop() != null) {
//                    当前唯一用户名标识
                userName = mFirstpage.getShop().getTel();
                mPointRate.setText("地址：" + mFirstpage.getShop().getAddr());
            }

            if (mFirstpage.getShop() != null) {
                destination = mFirstpage.getShop().getAddr();
            }

            // Freight is shown as a whole number without the /100 scaling used for prices; a null
            // or empty value displays as ￥0.
            String freight = mFirstpage.getDetail().getFreight();
            int freightPrice = 0;
            if ((freight != null) && (!freight.isEmpty())) {
                freightPrice = Integer.valueOf(freight);//运费
            }
            mYunFei.setText("运费：￥" + freightPrice);
        }
    }

    /**
     * Required by the implemented interface; no view in this class registers the activity itself
     * as its listener.
     */
    @Override
    public void onClick(View view) {//当前无处理地方

    }

    /**
     * 收藏商品
     *
     * @param goodsid
     * @param token
     */
    private void collectGoods(String goodsid, String token) {
        // The form fields "token" and "goods_id" are posted to COLLECT_GOODS.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("goods_id", goodsid);
        httpManger.postData(HttpConfig.COLLECT_GOODS, map, new OnResponseListener<String>() {
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(GoodsDetailActivity.this);
            }

            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---商品收藏--" + str);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        // Both branches show the server's info text, so success and refusal differ
                        // only in the message the server sends.
                        if (object.has("status") && object.getInt("status") == 1) {
                            Toast.makeText(getApplicationContext(), object.getString("info"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), object.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Records a view of the item as a browse log on the server. type is "goods" when onResume
     * calls it, and the token may be null for a user who is not logged in. The response and any
     * failure are only logged, and no dialog is shown.
     */
    public void addHistory(String id, String type, String token) {
        String url = HttpConfig.SERVERNAME + "/index.php/app/cloud/set_browse_logs";
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("id", id);
        map.put("type", type);

        Log.d("GoodsDetailActivity", "浏览了商品map:" + map.toString());
        httpManger.postData(url, map, new OnResponseListener<String>() {
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---浏览了商品" + str);
            }

            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "str---浏览记录1111--" + exception.getMessage());
            }

            public void onFinish(int what) {
            }
        });
    }

}
