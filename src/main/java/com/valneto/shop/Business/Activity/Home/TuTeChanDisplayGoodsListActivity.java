/*
 * Shows a paged grid of goods loaded from a server URL built from intent extras. The screen also
 * has a rotating ad banner, a sort popup, a keyword popup, a province/city/area picker and a
 * search box. onCreate reads the intent and shared preferences, builds the base url, then starts
 * four requests through one HttpManger: ads, the first goods page, the region tree and the keyword
 * list. Each filter action updates the shared fields Urltype, page, searchKey, cityId and areaId,
 * then calls initView, which appends them as query parameters to url and hands the parsed reply to
 * parseData. parseData replaces the grid for page 1 and appends to it for later pages, while
 * scrolling to the bottom bumps page, and a broadcast supplies the province index the region click
 * handler needs.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.PointActivity;
import com.valneto.shop.Business.Activity.person.QrActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.DisplayGoodsAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.SuperTreeViewAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.TreeViewAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.MyGridView;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.Home.CityInfoLIst;
import com.valneto.shop.Business.Model.Home.ClassfiyWord;
import com.valneto.shop.Business.Model.Home.GoodsListInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.Constants;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表，支持搜索、筛选、分类和省市区选择
 */
public class TuTeChanDisplayGoodsListActivity extends BasicActivity implements
        AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Read from the PIFAORLINSHOU extra with 0 as default; it picks the price field in parseData
     * and is forwarded as the type extra when an item is opened.
     */
    private int PiFaOrLinShou;//是否是批发商品，1时使用批发价，否则使用普通价格
    /**
     * Action string for the receiver registered in onCreate; that receiver reads the province
     * index from the pro extra.
     */
    public static final String BROAD_TYPE = "proince";//广播类型
    public static final String SHOP_ID = "shopid";
    private PopupWindow mPopProWindow;///弹出的决策树窗口
    private PopupWindow mPopWindow;//弹出的窗口

    private PopupWindow mShaiXuan;//筛选的弹出的窗口
    private TextView mSelectCity;//选择城市
    private EditText mEdit;//搜索框
    private TextView mShaiXuanTxt;//筛选的文本
    private TextView tvClass;//分类
    private RadioButton mButtonFour;//价格
    private LinearLayout mLinadd;
    private ScrollView mScroll;
    private MyGridView gridView;
    /**
     * Deduplicated keyword list filled by parseDataClassfiy; it stays null until the keyword
     * request succeeds, and getPopClassify binds it only when it has items.
     */
    private ArrayList<String> list;

    private GoodsListInfo mFirstpage;//商品列表的返回数据
    private DisplayGoodsAdapter adapter;
    private String Urltype = "0"; // 筛选产品时传入的type
    /**
     * cityId and areaId stay null until a region is picked in stvClickEvent, and while cityId is
     * empty initView leaves city_id and area_id out of the query.
     */
    private String areaId;
    private String longit;
    private String latit;
    private String cityId;
    private String privceId;
    /**
     * Province index from the most recent broadcast, or 0 if none has arrived; stvClickEvent uses
     * it as the first index into the region arrays.
     */
    private int proPosition;

    private SharedPreferences sp;
    private String searchKey;
    private String mToken;
    private String url;//点击时候传过来的URL
    private String shopId;
    private String centerType;
    private HttpManger httpManger;//网络请求

    private AutoScrollViewPager mAutoSVP;//图片自动切换
    private AutoVPAdapter mAutoAdapter;//图片自动切换的adaapter

    private ListView mlistview;

    private PopupWindow mClassifyPop;//分类的popup

    private boolean type;//价格排序的方向

    TreeViewAdapter adapterTree;//数据适配
    SuperTreeViewAdapter superAdapter;//数据适配

    ExpandableListView expandableList;

    // 省份，城市，区域的名字和ID
    public String[][] child;//城市
    /**
     * All six region arrays share the province index; childID matches child, and child_grandID
     * matches child_grandson, position for position, because parseDataCity fills each name and its
     * ID in the same loop step.
     */
    public String[][] childID;
    public String[][][] child_grandson;//区域名字
    public String[][][] child_grandID;//区域ID
    public String[] parent;//省份
    public String[] groupsID;//省份ID
    /**
     * 1-based page number sent with each goods request; any new sort, search, keyword or region
     * resets it to 1, and the bottom-scroll handler increments it.
     */
    private int page = 1;
    /**
     * Rebuilt from scratch for every goods response, then either set as the adapter's data or
     * appended to it depending on page.
     */
    private ArrayList<GoodsBean> urlList;

    /**
     * The call order matters: preferences and extras come first, because initWidget reads mToken
     * and sp; configData must create httpManger before any request; initUrl must build url before
     * initView appends parameters to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_goods);
        PiFaOrLinShou = getIntent().getIntExtra("PIFAORLINSHOU", 0);
        initRequsetData();
        initWidget();
        configData();
        initUrl();
        initViewImage();// 获取广告图片
        //请求数据
        initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
        initCity();//初始化城市数据
        initClassfiy();//初始化分类
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROAD_TYPE);
        // Registered last and unregistered in onDestroy, so proPosition can be updated at any time
        // while the screen exists.
        registerReceiver(ProinceBroad, filter);
    }

    /**
     * ******************************初始化传入的类型
     */
    private void initRequsetData() {
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // A null token means the user is not logged in; initWidget then shows the not-logged-in
        // text instead of points and city.
        mToken = sp.getString("token", null);

        Intent intent = getIntent();
        url = intent.getStringExtra("URL");//传入的类型
        shopId = intent.getStringExtra(SHOP_ID);//shopid
        centerType = intent.getStringExtra("center");

        // Coordinates are kept as the stored strings and passed unchanged into every goods and ad
        // request.
        longit = sp.getString("lontitude", null);//获得经度
        latit = sp.getString("lating", null);//获得纬度
        // Keyword passed in by the caller; the search box and keyword popup later overwrite it
        // with a URL-encoded value.
        searchKey = intent.getStringExtra("SEARCH");//搜索的关键字
    }

    /**
     * ******************************初始化请求的URL
     */
    private void initUrl() {
        // When no URL extra came in but a shop id did, the shop's goods list is used; otherwise
        // the passed URL is used. Either way a ? is appended so initView can add parameters
        // directly, for example shop id 7 gives ALL_CAN_GOODS_LIST followed by 7?.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(shopId)) {
            url = HttpConfig.ALL_CAN_GOODS_LIST + shopId + "?";
        } else {
            url = url + "?";
        }
        // Any non-empty center extra adds join=1&, and the trailing & lets initView's keyword=
        // follow straight on.
        if (centerType != null && !TextUtils.isEmpty(centerType))
            url = url + "join=1&";
    }


    /**
     * 广播接收选择的省份位置
     */
    private BroadcastReceiver ProinceBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the province index is stored here; the region click handler reads it later
            // because its own callback positions index city and area.
            proPosition = intent.getIntExtra("pro", 0);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (ProinceBroad != null) this.unregisterReceiver(ProinceBroad);
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }

        if (mShaiXuan != null && mShaiXuan.isShowing()) {
            mShaiXuan.dismiss();
        }
    }


    /**
     * ******************************************初始化组件
     */
    private void initWidget() {

        // Banner setup runs before the views below are looked up; its adapter is attached later,
        // when the ad response arrives.
        initAutoVp();//轮播图

        ImageView mMoreImage = (ImageView) findViewById(R.id.more_info_img);
        mSelectCity = (TextView) findViewById(R.id.select_city);
        mShaiXuanTxt = (TextView) findViewById(R.id.shaixuan_text);
        LinearLayout mBackLin = (LinearLayout) findViewById(R.id.back_lin);
        LinearLayout mClassify = (LinearLayout) findViewById(R.id.home_message);
        mLinadd = (LinearLayout) findViewById(R.id.MainGridViewFooterLinear);
        mEdit = ((EditText) findViewById(R.id.home_search_et));
        tvClass = ((TextView) findViewById(R.id.tv_class));
        tvClass.setVisibility(View.INVISIBLE);//是否显示分类名字
        mEdit.setOnKeyListener(onKeyListener);//添加监听来判断是否输入回车键
        TextView mMyPoint = (TextView) findViewById(R.id.my_points);
        // Points and the saved city name are only shown for a logged-in user; otherwise the city
        // text keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(mToken)) {
            mMyPoint.setText("我的积分：" + sp.getString("points", "0"));
            mSelectCity.setText(sp.getString("loction", ""));///获取城市
        } else {
            mMyPoint.setText("你还未登录哦");//没积分和没有城市
        }
        // The loading footer stays hidden until a next-page load starts, and onFinish hides it
        // again.
        mLinadd.setVisibility(View.GONE);
        mScroll = (ScrollView) findViewById(R.id.list_scoll);
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 判断ScrollView滑动到底部，加载下一页
                        if (mScroll.getChildAt(0).getMeasuredHeight() <= mScroll.getScrollY() + mScroll.getHeight()) {
                            mLinadd.setVisibility(View.VISIBLE);
                            // The check runs on every finger lift, so each lift at the bottom
                            // requests one more page with the current filters.
                            page++;
                            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                        }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
        gridView = (MyGridView) findViewById(R.id.MainGridViewGrid);
        // The adapter is created here but only attached to the grid once page 1 arrives in
        // parseData.
        adapter = new DisplayGoodsAdapter(this);
        gridView.setOnItemClickListener(this);//点击Gridview监听
        mBackLin.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mShaiXuanTxt.setOnClickListener(this);
        mSelectCity.setOnClickListener(this);
    }

    /**
     * *****************************************添加数据
     */
    private void configData() {
        // Every request in this class goes through this single instance, so it must exist before
        // initUrl and the first request.
        httpManger = new HttpManger();
    }

    /**
     * *********************************************显示数据
     * <p>
     * //如果cityid为空，搜索不为空
     * //如果cityid 不为空，搜索为空
     * //cityid和搜索都不为空
     * //cityid和搜索都为空
     */
    private void initView(String type, int page, String longit, String latit, String searchKey, String cityId, String areaId) {
        // Four cases decide which filters are sent. For example, with url X?, type 0, page 1,
        // cityId 5 and no search, the result is
        // X?keyword=0&page=1&longit=..&latit=..&city_id=5&area_id=.. and no search parameter.
        String url2;
        if (!TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(cityId)) {
            url2 = this.url + "keyword=" + type + "&page=" + page + "&longit=" + longit + "&latit=" + latit + "&search=" + searchKey;
        } else if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(searchKey)) {
            url2 = this.url + "keyword=" + type + "&page=" + page + "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(searchKey)) {
            url2 = this.url + "keyword=" + type + "&page=" + page + "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId + "&search=" + searchKey;
        } else {
            url2 = this.url + "keyword=" + type + "&page=" + page + "&longit=" + longit + "&latit=" + latit;
        }
        // The request is asynchronous; results land in parseData, which reads the page field
        // rather than this method's argument.
        httpManger.getUrlData(url2, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {
                // A new dialog is made for each request, and onFinish dismisses that request's
                // own dialog.
                dialog = InstanceUtil.newProgressDialog(TuTeChanDisplayGoodsListActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String string = response.get();
                Log.d("tag", "response------" + string);
                // Replies that are empty or ten characters or shorter are not parsed, so the grid
                // keeps its current content.
                if (!TextUtils.isEmpty(string) && string.length() > 10) {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(string, GoodsListInfo.class);
                    Log.d("tag", "onSucceed: --" + mFirstpage);
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                // The footer shown by the scroll handler is hidden after every request, whether it
                // succeeded or not.
                mLinadd.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }


    /**
     * ********************************************解析获取的数据
     *
     * @param Firstpage
     */
    public void parseData(GoodsListInfo Firstpage) {
        // Only status 200 updates the grid; any other status leaves the grid and adapter
        // untouched.
        if (Firstpage.getStatus() == 200) {
            urlList = new ArrayList<>();//商品列表

            List<GoodsListInfo.ListBean> list = Firstpage.getList();//商品列表
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.setName(list.get(i).getTitle());

                    if (PiFaOrLinShou == 1) {//批发
                        // Prices arrive as strings in hundredths and are divided by 100, so 1999
                        // becomes 19.99; wholesale mode reads mobile_fan, other modes read price.
                        double price = Double.parseDouble(list.get(i).getMobile_fan()) / 100;
                        goodsBean.setPrice(price);
                    } else {

                        double price = Double.parseDouble(list.get(i).getPrice()) / 100;//自己购买
                        goodsBean.setPrice(price);
                    }


                    if (!(url.equals(HttpConfig.CENTER_BAOKUAN) || url.equals(HttpConfig.DAILISHNAG_BAOKUAN)
                            || url.equals(HttpConfig.JIAMENG_BAOKUAN))) {
                        // The logo URL is the image base address with the item's photo path
                        // appended.
                        goodsBean.setImageLogo(HttpConfig.IMAGE_ADDESS + list.get(i).getPhoto());
                    } else {
                        goodsBean.setImageLogo(HttpConfig.IMAGE_ADDESS + list.get(i).getPhoto());
                    }
                    // Points and sold count arrive as strings and are parsed to int here.
                    goodsBean.setPoints(Integer.parseInt(list.get(i).getUse_integral()));
                    goodsBean.setCount(Integer.parseInt(list.get(i).getSold_num()));
                    goodsBean.setId(list.get(i).getGoods_id());
                    goodsBean.setDistance(list.get(i).getJuli());
                    urlList.add(goodsBean);
                }
            }
            // Page 1 replaces the data and attaches the adapter; a later page with items is
            // appended; a later page with no items only shows the no-more toast.
            if (page == 1) {
                adapter.setData(urlList);
                gridView.setAdapter(adapter);
            } else if (page > 1 && urlList.size() > 0) {
                adapter.addData(urlList);
            } else {
                Toast.makeText(this, "已经没有了", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * ***************************************GridView的点击监听
     *
     * @param adapterView
     * @param view
     * @param position
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item comes from the clicked view's adapter, which is the DisplayGoodsAdapter
        // attached in parseData.
        GoodsBean bean = (GoodsBean) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(TuTeChanDisplayGoodsListActivity.this,
                GoodsDetailActivity.class);
        intent.putExtra("type", PiFaOrLinShou);//0的时候是直接购买
        // For the center type the second putExtra replaces the first, so the detail screen always
        // gets type 1 there.
        if (centerType != null && centerType.equals(Constants.CENTER)) intent.putExtra("type", 1);
        intent.putExtra("goodsid", bean.getId());
        startActivity(intent);
    }


    /**
     * *************************筛选列表
     *
     * @param radioGroup
     * @param i
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The default, newest and sales options each close the popup, reset to page 1, set Urltype
        // to 0, 1 or 2 and reload; the price option is handled by dealPrice.
        switch (i) {
            case R.id.group_one:
                mShaiXuan.dismiss();
                mShaiXuanTxt.setText("默认");
                page = 1;
                Urltype = "0";
                initView(Urltype
                        , page, longit, latit, searchKey, cityId, areaId);


                break;
            case R.id.group_two:
                mShaiXuan.dismiss();
                mShaiXuanTxt.setText("最新");
                page = 1;
                Urltype = "1";
                initView(Urltype
                        , page, longit, latit, searchKey, cityId, areaId);

                break;
            case R.id.group_three:
                mShaiXuanTxt.setText("销量");
                mShaiXuan.dismiss();
                Urltype = "2";
                page = 1;
                initView(Urltype
                        , page, longit, latit, searchKey, cityId, areaId);

                break;
            case R.id.group_four:
                mShaiXuanTxt.setText("价格");
                page = 1;
                dealPrice();
                break;
        }
    }


    /**
     * 价格的处理
     */
    public void dealPrice() {
        // The price button's checked state is cleared before the direction is chosen.
        mButtonFour.setChecked(false);
        Drawable drawablenull = getResources().getDrawable(R.mipmap.seach_05);
        drawablenull.setBounds(0, 0, drawablenull.getMinimumWidth(), drawablenull.getMinimumHeight());
        mShaiXuanTxt.setCompoundDrawables(null, null, drawablenull, null);

        // type starts false, so the first price tap takes the else branch, sends Urltype 6 with
        // the seach_03 icon and sets type true; the next tap sends 3 with seach_04 and sets it
        // false again.
        if (type) {
            mShaiXuan.dismiss();
            Drawable drawable = this.getResources().getDrawable(R.mipmap.seach_04);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mShaiXuanTxt.setCompoundDrawables(null, null, drawable, null);
            type = false;
            Urltype = "3";
            initView(Urltype
                    , page, longit, latit, searchKey, cityId, areaId);

        } else {
            mShaiXuan.dismiss();
            Drawable drawable = this.getResources().getDrawable(R.mipmap.seach_03);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mShaiXuanTxt.setCompoundDrawables(null, null, drawable, null);
            type = true;
            Urltype = "6";
            initView(Urltype
                    , page, longit, latit, searchKey, cityId, areaId);

        }
    }


    /**
     * 公共的点击事件处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each clickable header view maps to one action here; the ids must match the listeners set
        // in initWidget.
        switch (view.getId()) {
            case R.id.back_lin:
                finish();
                break;
            case R.id.home_message:
                getPopClassify(view);
                break;
            case R.id.select_city:
                getPopPCC(view);
                break;
            case R.id.more_info_img:
                initPopView(view);
                break;
            case R.id.shaixuan_text:
                getShaiXuan(view);
                break;
        }
    }


    /**
     * *********************************弹出的popupWindow
     *
     * @param view
     */
    public void initPopView(View view) {
        // The popup is built once and reused; both entries close it after starting their screen.
        if (mPopWindow == null) {
            View mInflate = LayoutInflater.from(this).inflate(R.layout.item_popwindow_goods_list, null);
            mPopWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mInflate.findViewById(R.id.give_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TuTeChanDisplayGoodsListActivity.this, PointActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
            mInflate.findViewById(R.id.get_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TuTeChanDisplayGoodsListActivity.this, QrActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

        }
        // Each call toggles the popup: if it is showing it is dismissed, otherwise it drops down
        // under the tapped view.
        mPopWindow.setOutsideTouchable(true);
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            mPopWindow.showAsDropDown(view, 20, 0);
        }

    }

    /**
     * 筛选的点击
     *
     * @param view
     */

    public void getShaiXuan(View view) {
        // The sort popup is built once; mButtonFour is captured here so dealPrice can clear it,
        // and the group reports changes to onCheckedChanged.
        if (mShaiXuan == null) {
            View mInflate = LayoutInflater.from(this).inflate(R.layout.shaixuan_item_layout, null);
            mShaiXuan = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mShaiXuan.setBackgroundDrawable(new BitmapDrawable());
            RadioGroup mGroup = (RadioGroup) mInflate.findViewById(R.id.group_layout);
            // mButtonFour stays null until this popup is first opened, and dealPrice is only
            // reached through this popup's group.
            mButtonFour = (RadioButton) mInflate.findViewById(R.id.group_four);
            mGroup.setOnCheckedChangeListener(this);
        }
        mShaiXuan.setOutsideTouchable(true);
        if (mShaiXuan.isShowing()) {
            mShaiXuan.dismiss();
        } else {
            mShaiXuan.showAsDropDown(view, 20, 0);
        }
    }


    /**
     * 编辑框失去焦点的处理
     *
     * @param
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // A touch that reaches the activity hides the keyboard if any view has focus, and the
        // result of hiding is returned in place of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
        return super.onTouchEvent(paramMotionEvent);
    }


    /**
     * ************************实现点击搜索
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only the key-down of Enter triggers a search, so one press does not search twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // 点击回车后执行搜索
                String key = mEdit.getText().toString();
                try {
                    // The typed text is URL-encoded before use because it is inserted straight
                    // into the query string.
                    searchKey = URLEncoder.encode(key, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty box still overwrites searchKey with an empty value, so later loads drop
                // the search filter even though this press only shows the toast.
                if (!TextUtils.isEmpty(searchKey) && searchKey != null) {

                    page = 1;
                    initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                } else {
                    Toast.makeText(TuTeChanDisplayGoodsListActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                }

                // Returning true consumes Enter so the EditText does not also handle it; all other
                // keys pass through.
                return true;
            }
            return false;
        }
    };

    /**
     * 分类点击显示
     *
     * @param view
     */
    public void getPopClassify(View view) {

        // A fresh layout is inflated on every call, but only the first one becomes the popup's
        // content; later ones are unused.
        View mInflate = LayoutInflater.from(this).inflate(R.layout.store_item_layout, null);
        if (null == mClassifyPop) {
            mClassifyPop = new PopupWindow(mInflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mClassifyPop.setBackgroundDrawable(dw);
            mClassifyPop.setOutsideTouchable(true);
            mClassifyPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        }

        // the list lives in the view the popup actually shows
        mlistview = (ListView) mClassifyPop.getContentView().findViewById(R.id.classify_list);

        // The keyword adapter is only attached when keywords have loaded; before that the list
        // shows nothing.
        if (list != null && list.size() > 0) {
            ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this, R.layout.txt_item_list_layout, list);
            mlistview.setAdapter(arr_adapter);
            Log.d("TuTeChanDisplayGoodsLis", "mlistview:" + list.get(0));
        }


        // Picking a keyword replaces any typed search, restarts at page 1 and closes the popup.
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String string = (String) adapterView.getAdapter().getItem(position);
                try {
                    searchKey = URLEncoder.encode(string, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                page = 1;
                initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                mClassifyPop.dismiss();
            }
        });

        ////设置背景的透明度
        InstanceUtil.changeWindowAlpha(TuTeChanDisplayGoodsListActivity.this, 0.8f);
        //弹出PopupWindow的时候改变背景透明度，使用该方法添加对PopupWindow消失时透明度改变的监听，接口PopupWindow.OnDismissListener
        mClassifyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restoring full opacity on dismiss balances the dimming applied just before showing.
            public void onDismiss() {
                // popUpWindow消失的时候恢复成原来的透明度
                InstanceUtil.changeWindowAlpha(TuTeChanDisplayGoodsListActivity.this, 1f);
            }
        });
        // Focusable lets the popup take touches and back presses while it is open.
        mClassifyPop.setFocusable(true);
        // Same toggle as the other popups: a second tap on the trigger closes it.
        if (mClassifyPop.isShowing()) {
            mClassifyPop.dismiss();
        } else {
            mClassifyPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * 弹出省市区选择
     *
     * @param view
     */


    public void getPopPCC(View view) {
        // As with the keyword popup, only the first inflated layout is used, and expandableList is
        // taken from that same layout.
        View mInflate = LayoutInflater.from(this).inflate(R.layout.citys_select_layout, null);
        if (null == mPopProWindow) {
            mPopProWindow = new PopupWindow(mInflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Both adapters are created once; the tree adapter receives stvClickEvent so area taps
            // reach this activity.
            adapterTree = new TreeViewAdapter(this, 33);
            superAdapter = new SuperTreeViewAdapter(this, stvClickEvent);
            expandableList = (ExpandableListView) mInflate.findViewById(R.id.ExpandableListView01);

        }


        // Nodes are cleared and rebuilt from the region arrays on every open, so data that arrives
        // after the first open shows up on the next one.
        superAdapter.RemoveAll();
        // 树的结点列表
        List<SuperTreeViewAdapter.SuperTreeNode> nodes = superAdapter.GetTreeNode();

        // parent, child and child_grandson are filled only by parseDataCity after the city request
        // succeeds. Until then parent is null and the tree stays empty. Provinces without cities
        // and cities without areas keep null inner arrays, which the checks below skip.
        for (int i = 0; parent != null && i < parent.length; i++) {
            SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
            // 省份
            superNode.parent = parent[i];

            // 城市
            if (child[i] != null && child[i].length > 0) {
                for (int j = 0; j < child[i].length; j++) {
                    TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                    node.parent = child[i][j];
                    // 区
                    if (child_grandson[i][j] != null && child_grandson[i][j].length > 0) {
                        for (int k = 0; k < child_grandson[i][j].length; k++) {
                            node.childs.add(child_grandson[i][j][k]);
                        }
                    }
                    superNode.childs.add(node);
                }
            }

            nodes.add(superNode);
        }
        // The rebuilt list is pushed into the adapter and the adapter is set again on the same
        // list view.
        superAdapter.UpdateTreeNode(nodes);
        expandableList.setAdapter(superAdapter);


        ////expandableList 展开监听，只保留一个展开的分组
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Expanding one province collapses every other, so at most one province is open at a
            // time.
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < superAdapter.getGroupCount(); i++) {
                    if (groupPosition != i)
                        expandableList.collapseGroup(i);
                }
            }
        });

        ////设置背景的透明度
        InstanceUtil.changeWindowAlpha(TuTeChanDisplayGoodsListActivity.this, 0.8f);
        //弹出PopupWindow的时候改变背景透明度，使用该方法添加对PopupWindow消失时透明度改变的监听，接口PopupWindow.OnDismissListener
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // popUpWindow消失的时候恢复成原来的透明度
                InstanceUtil.changeWindowAlpha(TuTeChanDisplayGoodsListActivity.this, 1f);
            }
        });
        // Focus and the toggle work as in getPopClassify.
        mPopProWindow.setFocusable(true);
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    // 选择城市的的监听
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View v,
                                    int groupPosition, int childPosition, long id) {
            // The province comes from proPosition, not from this callback; groupPosition is used
            // as the city index and childPosition as the area index within that province.
            privceId = groupsID[proPosition];
            mSelectCity.setText(parent[proPosition]);//省份
            cityId = childID[proPosition][groupPosition];//城市
            areaId = child_grandID[proPosition][groupPosition][childPosition];
            // A region change restarts at page 1 with the new city and area, keeping the current
            // sort and search.
            page = 1;
            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
            mPopProWindow.dismiss();
            return false;
        }

    };

    /**
     * 获得城市集合
     */
    private void initCity() {
        // The region tree is requested once from onCreate; if it fails, parent stays null and the
        // picker shows an empty tree.
        String url = HttpConfig.GET_CITYS;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String string = response.get();
                Log.d("tag", "response------" + string);
                // Short or empty replies are skipped, so the arrays keep their previous values.
                if (!TextUtils.isEmpty(string) && string.length() > 10) {
                    Gson gson = new Gson();
                    CityInfoLIst citysInfo = gson.fromJson(string, CityInfoLIst.class);
                    Log.d("tag", "onSucceed: --" + citysInfo);
                    parseDataCity(citysInfo);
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
     * 获得城市解析数据
     *
     * @param cityInfoLIst
     */
    private void parseDataCity(CityInfoLIst cityInfoLIst) {
        // This endpoint signals success with status 1, unlike the goods list, which uses 200.
        if (cityInfoLIst.getStatus() == 1) {
            List<CityInfoLIst.DataBean> data = cityInfoLIst.getData();
            if (data != null && data.size() > 0) {
                // All arrays are replaced together so their sizes match; a province with no cities
                // keeps null inner arrays, which getPopPCC skips.
                parent = new String[data.size()];
                //省id
                groupsID = new String[data.size()];
                child = new String[data.size()][];
                childID = new String[data.size()][];
                child_grandson = new String[data.size()][][];
                child_grandID = new String[data.size()][][];

                //遍历集合
                for (int i = 0; i < data.size(); i++) {
                    parent[i] = data.get(i).getName();
                    groupsID[i] = data.get(i).getPrince_id();
                    List<CityInfoLIst.DataBean.PecBean> pec = data.get(i).getPec();
                    // For example, a province with two cities, the second of which has three
                    // areas, gives child[i].length 2 and child_grandson[i][1].length 3.
                    if (pec != null && pec.size() > 0) {
                        //市
                        child[i] = new String[pec.size()];
                        childID[i] = new String[pec.size()];
                        child_grandson[i] = new String[pec.size()][];
                        child_grandID[i] = new String[pec.size()][];
                        //遍历市
                        for (int ii = 0; ii < pec.size(); ii++) {
                            child[i][ii] = pec.get(ii).getName();
                            childID[i][ii] = pec.get(ii).getCity_id();
                            List<CityInfoLIst.DataBean.PecBean.AreasBean> area = pec.get(ii).getAreas();
                            // A city without areas leaves its area slots null, and clicks there
                            // cannot resolve an area ID.
                            if (area != null && area.size() > 0) {
                                //区
                                child_grandson[i][ii] = new String[area.size()];
                                child_grandID[i][ii] = new String[area.size()];
                                //遍历区
                                for (int iii = 0; iii < area.size(); iii++) {
                                    child_grandson[i][ii][iii] = area.get(iii).getArea_name();
                                    child_grandID[i][ii][iii] = area.get(iii).getArea_id();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获得分类的关键字
     */
    private void initClassfiy() {
        // Keywords are fetched once from onCreate and only feed the keyword popup.
        String url = HttpConfig.GET_KEY_WORDS;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String string = response.get();
                Log.d("tag", "response------" + string);
                if (!TextUtils.isEmpty(string) && string.length() > 10) {
                    Gson gson = new Gson();
                    ClassfiyWord citysInfo = gson.fromJson(string, ClassfiyWord.class);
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

    /**
     * 获得分类的解析
     */
    private void parseDataClassfiy(ClassfiyWord citysInfo) {
        // Status 1 means success here; any other status leaves list unchanged.
        if (citysInfo.getStatus() == 1) {
            List<String> keywordsBeen = citysInfo.getKeywords();
            list = new ArrayList<>();
            for (int i = 0; i < keywordsBeen.size(); i++) {
                String keyword = keywordsBeen.get(i);
                Log.d("TuTeChanDisplayGoodsLis", "keywordsBeen=" + keywordsBeen.get(0));
                // Null, empty and repeated keywords are dropped, so a ["a","","a","b"] input ends
                // up as ["a","b"], in first-seen order.
                if (keyword != null && !TextUtils.isEmpty(keyword) && !list.contains(keyword)) {
                    list.add(keyword);
                }
            }
        }
    }


    /**
     * 轮播图
     */
    private void initAutoVp() {
        mAutoSVP = (AutoScrollViewPager) findViewById(R.id.home_auto_viewpager);
        // Cycling makes the banner wrap from the last image back to the first.
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        // The interval is in milliseconds, so images change every three seconds.
        mAutoSVP.setInterval(3000);
    }



    /**
     * *******************************获取图片广告
     */
    private void initViewImage() {
        // The ad request carries the same stored coordinates as the goods requests.
        String url = HttpConfig.AD_IMAG + "65" + "&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                // Unlike the goods reply, any non-empty ad reply is parsed.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AdInfo info = gson.fromJson(result, AdInfo.class);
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
     * 解析广告数据
     *
     * @param info
     */
    private void parseData(AdInfo info) {
        List<Adv> mlist = new ArrayList<Adv>();
        // Each ad becomes an Adv holding the full image URL and its link, plus the ad type; a null
        // list gives an empty banner.
        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto(), info.getList().get(i).getLink_url());

                adv.setType(info.getList().get(i).getType());

                mlist.add(adv);
            }
        }
        // A new adapter is built for each ad response and replaces any previous one on the pager.
        mAutoAdapter = new AutoVPAdapter(this, mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }


}
