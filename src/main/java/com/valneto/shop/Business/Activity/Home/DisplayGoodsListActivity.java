/*
 * Shows a paged, sortable grid of goods fetched from a server, with an auto-scrolling banner, a
 * keyword popup, a province/city/area popup and a search box above it. onCreate reads the intent
 * and shared preferences, builds the base URL, then starts four requests: banner ads, first goods
 * page, city tree and keyword list. Every filter path (sort menu, keyword, city, search box)
 * changes shared fields such as Urltype, searchKey, cityId, areaId and page, then calls initView,
 * which rebuilds the query from those fields. parseData replaces the grid on page 1 and appends on
 * later pages. A broadcast receiver keeps proPosition current for the city popup's click handler.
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
 * The activity is its own listener for three sources: goods grid item taps, the sort RadioGroup
 * inside the filter popup, and clicks on the header views wired in initWidget.
 */
public class DisplayGoodsListActivity extends BasicActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Rebuilt on every goods response, so it only ever holds the beans of the most recent page,
     * not the whole list shown.
     */
    private ArrayList<GoodsBean> urlList;
    private MyGridView gridView;
    private DisplayGoodsAdapter adapter;
    private String url;
    private String shopId;
    private String advId;
    private HttpManger httpManger;
    private MyDialog dialog;
    private ScrollView mScroll;
    private LinearLayout mLinadd;
    /**
     * One-based page index; filter changes reset it to 1, reaching the bottom of the scroll view
     * raises it, and a failed request lowers it again if it is above 1.
     */
    private int page = 1;
    private GoodsListInfo mFirstpage;
    private TextView mShaiXuanTxt;
    /**
     * Sort code sent as the "keyword" query parameter; the sort menu sets "0", "1" or "2", and the
     * price option alternates between "6" and "3".
     */
    private String Urltype = "0";
    private TextView mSelectCity;
    private PopupWindow mShaiXuan;
    private RadioButton mButtonFour;
    /**
     * Price sort direction toggle read and flipped by dealPrice; false on start, so the first
     * price choice sends "6".
     */
    private boolean type;
    private PopupWindow mPopWindow;
    public static final String PiFaOrLinshou = "PiFaOrLinshou";
    /**
     * Taken from the intent extra named by PiFaOrLinshou, default 0; when it is 1 the list shows
     * mobile_fan prices, and it is forwarded to the detail screen as "type".
     */
    private int piFaOrLinshou;
    private ListView mlistview;
    private PopupWindow mClassifyPop;
    private ArrayList<String> list;
    private EditText mEdit;
    /**
     * Already URL-encoded when set from the keyword popup or the search box; when taken from the
     * "SEARCH" extra it is used exactly as passed.
     */
    private String searchKey;
    private String searchType;
    private PopupWindow mPopProWindow;
    /**
     * Index into the province arrays filled by parseDataCity; set only by the broadcast below and
     * read when a city/area is picked.
     */
    private int proPosition;
    private String areaId;
    private String cityId;
    private String privceId;
    /**
     * Action string the receiver below is registered for; senders put the province index in the
     * "pro" int extra.
     */
    public final static String BROAD_TYPE = "proince";
    private BroadcastReceiver ProinceBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "pro" resets the index to 0, the first province.
            proPosition = intent.getIntExtra("pro", 0);
        }
    };

    /**
     * The call order matters: initRequsetData fills sp, mToken and coordinates before initWidget
     * reads them, initWidget creates mAutoSVP and mLinadd before any response can touch them, and
     * httpManger and url must exist before the first request is sent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_goods);
        piFaOrLinshou = getIntent().getIntExtra(PiFaOrLinshou, 0);
        initRequsetData();//请求网络前相关数据初始化
        initWidget();//控件初始化
        configData();//网络请求相关的网络加载类
        initUrl();
        initViewImage(advId);//广告栏
        // The first goods load uses the defaults: sort "0", page 1, no city or area, and whatever
        // search key came with the intent.
        initView(Urltype, page, longit, latit, searchKey, cityId, areaId);//列表信息
        initCity();
        initClassfiy();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROAD_TYPE);
        // Registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(ProinceBroad, filter);
    }

    /**
     * Reads the login token and saved coordinates from preferences and every screen parameter from
     * the intent; longit and latit stay null when no location was saved.
     */
    private void initRequsetData() {
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        mToken = sp.getString("token", null);
        Intent intent = this.getIntent();
        url = intent.getStringExtra("URL");
        advId = intent.getStringExtra("ADV_ID");
        searchType = intent.getStringExtra("searchType");
        Log.d("DisplayGoodsListActivit", "searchType" + searchType);
        shopId = intent.getStringExtra(SHOP_ID);
        centerType = intent.getStringExtra("center");
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        searchKey = intent.getStringExtra("SEARCH");
    }

    public static final String SHOP_ID = "shopid";
    private String centerType;

    /**
     * Normalises url so initView can append parameters directly. Example: no "URL" extra and
     * shopId "12" gives ALL_CAN_GOODS_LIST + "12?"; a passed URL only gains the "?".
     */
    private void initUrl() {
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(shopId)) {
            url = HttpConfig.ALL_CAN_GOODS_LIST + shopId + "?";
        } else {
            url = url + "?";
        }
        // A non-empty "center" extra adds join=1, so the URL ends in "&" instead of "?", and
        // initView's "keyword=" follows on either way.
        if (centerType != null && !TextUtils.isEmpty(centerType)) {
            url = url + "join=1&";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is always non-null, so this always unregisters what onCreate
        // registered.
        if (ProinceBroad != null) {
            unregisterReceiver(ProinceBroad);
        }
        // Showing popups are closed here because a window still attached to a destroyed activity
        // is reported as leaked by Android.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (mShaiXuan != null && mShaiXuan.isShowing()) {
            mShaiXuan.dismiss();
        }
    }

    /**
     * Looks up and wires the header, search box, footer and grid; the grid adapter is created here
     * but only attached to the grid when the first page arrives in parseData.
     */
    private void initWidget() {
        initAutoVp();
        ImageView mMoreImage = (ImageView) findViewById(R.id.more_info_img);
        mSelectCity = (TextView) findViewById(R.id.select_city);
        mShaiXuanTxt = (TextView) findViewById(R.id.shaixuan_text);
        LinearLayout mBackLin = (LinearLayout) findViewById(R.id.back_lin);
        LinearLayout mClassify = (LinearLayout) findViewById(R.id.home_message);
        mLinadd = (LinearLayout) findViewById(R.id.MainGridViewFooterLinear);
        mEdit = (EditText) findViewById(R.id.home_search_et);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvClass.setVisibility(View.INVISIBLE);
        mEdit.setOnKeyListener(onKeyListener);
        TextView mMyPoint = (TextView) findViewById(R.id.my_points);
        // A stored token decides the header text: with it, the saved points (default "0") and
        // saved location; without it, a not-logged-in message and the city label is left as the
        // layout has it.
        if (!TextUtils.isEmpty(mToken)) {
            mMyPoint.setText("我的积分：" + sp.getString("points", "0"));
            mSelectCity.setText(sp.getString("loction", ""));
        } else {
            mMyPoint.setText("你还未登录哦");
        }
        // The footer is the loading indicator for later pages; it is shown on scroll-to-bottom and
        // hidden again in every request's onFinish.
        mLinadd.setVisibility(View.GONE);
        mScroll = (ScrollView) findViewById(R.id.list_scoll);
        // Paging is driven from finger release rather than scroll events, so one lift at the
        // bottom asks for exactly one more page.
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // At the bottom when content height is at most scroll offset plus view
                        // height. Example: content 2000, view 800, offset 1200 gives 2000 <= 2000,
                        // so the next page loads.
                        if (mScroll.getChildAt(0).getMeasuredHeight() <= mScroll.getScrollY() + mScroll.getHeight()) {
                            mLinadd.setVisibility(View.VISIBLE);
                            page++;
                            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                        }
                }
                // Returning false lets the ScrollView still handle the touch and scroll normally.
                return false;
            }
        });
        gridView = (MyGridView) findViewById(R.id.MainGridViewGrid);
        adapter = new DisplayGoodsAdapter(this);
        gridView.setOnItemClickListener(this);
        mBackLin.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mShaiXuanTxt.setOnClickListener(this);
        mSelectCity.setOnClickListener(this);
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Builds the query from the base url plus sort code, page and coordinates, adds search and
     * city/area parameters when present, and sends it; the result arrives through parseData. The
     * key parameter carries the sort code, not the search text.
     */
    private void initView(String key, int page, String longit, String latit, String searchKey, String cityId, String areaId) {
        String requestUrl;
        // Four cases on searchKey and cityId being empty; area_id is added whenever cityId is set,
        // even if no area was chosen.
        if (!TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(cityId)) {
            requestUrl = url + "keyword=" + key + "&page=" + page +
                    "&longit=" + longit + "&latit=" + latit + "&search=" + searchKey;
        } else if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(searchKey)) {
            requestUrl = url + "keyword=" + key + "&page=" + page +
                    "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(searchKey)) {
            requestUrl = url + "keyword=" + key + "&page=" + page +
                    "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId + "&search=" + searchKey;
        } else {
            requestUrl = url + "keyword=" + key + "&page=" + page +
                    "&longit=" + longit + "&latit=" + latit;
        }
        // search_type from the intent is appended in every case, after the branch-specific
        // parameters.
        requestUrl = requestUrl + "&search_type=" + searchType;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // A progress dialog is created per request here and closed in onFinish, which runs
                // after both success and failure.
                dialog = InstanceUtil.newProgressDialog(DisplayGoodsListActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "initview_response------" + str);
                // Bodies of 10 characters or fewer are ignored, leaving the grid and page
                // unchanged.
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str, GoodsListInfo.class);
                    Log.d("tag", "onSucceed: --" + mFirstpage);
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A later page that failed is asked for again by the next load.
                if (DisplayGoodsListActivity.this.page > 1) {
                    DisplayGoodsListActivity.this.page--;
                }
                Toast.makeText(DisplayGoodsListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Hiding the footer here covers both outcomes, so a failed later page does not
                // leave the loading row visible.
                mLinadd.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns one server page into GoodsBean items and pushes them into the grid; nothing happens
     * unless status is 200.
     */
    public void parseData(GoodsListInfo Firstpage) {
        if (Firstpage.getStatus() == 200) {
            urlList = new ArrayList<>();
            List<GoodsListInfo.ListBean> list = Firstpage.getList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GoodsBean bean = new GoodsBean();
                    bean.setName(list.get(i).getTitle());
                    // Prices arrive as integer strings in hundredths and are divided by 100, e.g.
                    // "1999" becomes 19.99. The center flag or piFaOrLinshou == 1 uses mobile_fan;
                    // otherwise price.
                    if (centerType != null && centerType.equals(Constants.CENTER)) {
                        bean.setPrice(Double.parseDouble(list.get(i).getMobile_fan()) / 100);
                    } else if (piFaOrLinshou == 1) {
                        bean.setPrice(Double.parseDouble(list.get(i).getMobile_fan()) / 100);
                    } else {
                        bean.setPrice(Double.parseDouble(list.get(i).getPrice()) / 100);
                    }
                    if (url.equals(HttpConfig.CENTER_BAOKUAN) || url.equals(HttpConfig.DAILISHNAG_BAOKUAN)
                            || url.equals(HttpConfig.JIAMENG_BAOKUAN)) {
                        bean.setImageLogo(HttpConfig.IMAGE_ADDESS + list.get(i).getPhoto());
                    } else {
                        bean.setImageLogo(HttpConfig.IMAGE_ADDESS + list.get(i).getPhoto());
                    }
                    // Points, sold count, id and distance are copied as the server sends them;
                    // points and sold count must be integer text for parseInt.
                    bean.setPoints(Integer.parseInt(list.get(i).getUse_integral()));
                    bean.setCount(Integer.parseInt(list.get(i).getSold_num()));
                    bean.setId(list.get(i).getGoods_id());
                    bean.setDistance(list.get(i).getJuli());
                    urlList.add(bean);
                }
            }
            // Page 1 replaces the adapter data and attaches the adapter; a later page with items
            // appends; a later page with no items only shows a "no more" toast and page keeps its
            // raised value.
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
     * Opens the detail screen for the tapped bean, taken from the adapter by position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GoodsBean bean = (GoodsBean) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // Center mode always sends type 1, matching the mobile_fan price chosen in parseData;
        // otherwise the screen's own piFaOrLinshou is sent.
        if (centerType != null && centerType.equals(Constants.CENTER)) {
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("type", piFaOrLinshou);
            Log.d("DisplayGoodsListActivit", "piFaOrLinshou:" + piFaOrLinshou);
        }
        intent.putExtra("goodsid", bean.getId());
        startActivity(intent);
    }

    /**
     * Each sort choice closes the popup, updates the filter label, resets to page 1 and reloads
     * with its sort code; the price choice delegates to dealPrice.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.group_one:
                mShaiXuan.dismiss();
                mShaiXuanTxt.setText("默认");
                page = 1;
                Urltype = "0";
                initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                break;
            case R.id.group_two:
                mShaiXuan.dismiss();
                mShaiXuanTxt.setText("最新");
                page = 1;
                Urltype = "1";
                initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                break;
            case R.id.group_three:
                mShaiXuanTxt.setText("销量");
                mShaiXuan.dismiss();
                Urltype = "2";
                page = 1;
                initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                break;
            // The page reset happens here because dealPrice itself never touches page.
            case R.id.group_four:
                mShaiXuanTxt.setText("价格");
                page=1;
                dealPrice();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the price sort direction on each call, sets the matching arrow icon on the filter
     * label and reloads.
     */
    public void dealPrice() {
        mButtonFour.setChecked(false);
        Drawable drawablenull = getResources().getDrawable(R.mipmap.seach_05);
        drawablenull.setBounds(0, 0, drawablenull.getMinimumWidth(), drawablenull.getMinimumHeight());
        mShaiXuanTxt.setCompoundDrawables(null, null, drawablenull, null);
        // With type false (first use) the code "6" and icon seach_03 are used and type becomes
        // true; the next call sends "3" with seach_04 and sets it back to false.
        if (type) {
            mShaiXuan.dismiss();
            Drawable drawable = getResources().getDrawable(R.mipmap.seach_04);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mShaiXuanTxt.setCompoundDrawables(null, null, drawable, null);
            type = false;
            Urltype = "3";
            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
        } else {
            mShaiXuan.dismiss();
            Drawable drawable = getResources().getDrawable(R.mipmap.seach_03);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mShaiXuanTxt.setCompoundDrawables(null, null, drawable, null);
            type = true;
            Urltype = "6";
            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
        }
    }

    @Override
    public void onClick(View view) {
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
            default:
                break;
        }
    }

    /**
     * Menu popup built once, on first use; its two entries open the points and QR screens and
     * close the popup.
     */
    public void initPopView(View view) {
        if (mPopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_goods_list, null);
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            contentView.findViewById(R.id.give_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DisplayGoodsListActivity.this, PointActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.get_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DisplayGoodsListActivity.this, QrActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
        }
        // Each tap on the anchor toggles the popup: shown below the anchor with a 20-pixel
        // horizontal offset, or dismissed if open.
        mPopWindow.setOutsideTouchable(true);
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            mPopWindow.showAsDropDown(view, 20, 0);
        }
    }

    /**
     * Sort popup built once; mButtonFour is captured here, so dealPrice can only run after this
     * popup has been opened.
     */
    public void getShaiXuan(View view) {
        if (mShaiXuan == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.shaixuan_item_layout, null);
            mShaiXuan = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mShaiXuan.setBackgroundDrawable(new BitmapDrawable());
            RadioGroup mGroup = (RadioGroup) contentView.findViewById(R.id.group_layout);
            mButtonFour = (RadioButton) contentView.findViewById(R.id.group_four);
            // Selections inside the popup go to this activity's onCheckedChanged.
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
     * Shows the keyword list as a dimmed bottom popup; choosing a keyword sets it as the search
     * and reloads from page 1.
     */
    public void getPopClassify(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.store_item_layout, null);
        if (mClassifyPop == null) {
            mClassifyPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高大小
            ColorDrawable dw = new ColorDrawable(0xB0000000);//设置背景颜色
            mClassifyPop.setBackgroundDrawable(dw);
            mClassifyPop.setOutsideTouchable(true);
            mClassifyPop.setAnimationStyle(R.style.mypopwindow_anim_style);//设置弹出动画
        }
        // the list lives in the view the popup actually shows
        mlistview = (ListView) mClassifyPop.getContentView().findViewById(R.id.classify_list);
        // The adapter is only set once initClassfiy has filled list; before that the popup shows
        // whatever the list view already had.
        if (list != null && list.size() > 0) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.txt_item_list_layout, list);
            mlistview.setAdapter(adapter);
        }
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String str = (String) adapterView.getAdapter().getItem(i);
                Log.d("DisplayGoodsListtivit1", "地方" + str);
                try {
                    // Encoded so it can be appended to the query as is; on failure the previous
                    // searchKey stays.
                    searchKey = URLEncoder.encode(str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                page = 1;
                initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                mClassifyPop.dismiss();
            }
        });

        // The window is dimmed to 0.8 when opening and restored to full opacity by the dismiss
        // listener, so the dim ends however the popup closes.
        InstanceUtil.changeWindowAlpha(this, 0.8f);//设置半透明度
        mClassifyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(DisplayGoodsListActivity.this, 1);//取消半透明
            }
        });
        // Focusable lets the popup take touches and the back key so it can be dismissed from them.
        mClassifyPop.setFocusable(true);
        if (mClassifyPop.isShowing()) {
            mClassifyPop.dismiss();
        } else {
            mClassifyPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //按屏幕进行输入框的消失
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity while a view has focus hides the soft keyboard and
        // returns that result instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Search box key handler: Enter hides the keyboard, encodes the text as the search key and
     * reloads from page 1.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled, so one press starts one search.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String key = mEdit.getText().toString();
                Log.d("DisplayGoodsListtivit1", "地方" + key);
                try {
                    // An empty box keeps the search that the shown results came from.
                    if (!TextUtils.isEmpty(key)) {
                        searchKey = URLEncoder.encode(key, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty box shows a prompt and sends no request.
                if (!TextUtils.isEmpty(key)) {
                    page = 1;
                    initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
                } else {
                    Toast.makeText(DisplayGoodsListActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes Enter so the EditText does not also act on it.
                return true;
            }
            return false;
        }
    };

    /**
     * Shows the province/city/area tree as a dimmed bottom popup; the tree is rebuilt from the
     * arrays of parseDataCity on every opening.
     */
    public void getPopPCC(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.citys_select_layout, null);
        // The popup, both tree adapters and expandableList are created once, so expandableList
        // always comes from the view the popup was built with.
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高大小
            ColorDrawable dw = new ColorDrawable(0xB0000000);//设置背景颜色
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置弹出动画
            adapterTree = new TreeViewAdapter(this, 33);
            superAdapter = new SuperTreeViewAdapter(this, stvClickEvent);
            expandableList = (ExpandableListView) contentView.findViewById(R.id.ExpandableListView01);
        }
        // Clearing first stops nodes from earlier openings being added again.
        superAdapter.RemoveAll();
        List<SuperTreeViewAdapter.SuperTreeNode> superTreeNode = superAdapter.GetTreeNode();
        // Until the city request has succeeded parent is null and the tree stays empty; provinces
        // or cities without children get nodes with no children.
        for (int i = 0; parent != null && i < parent.length; i++) {
            SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
            superNode.parent = parent[i];
            if (child[i] != null && child[i].length > 0) {
                for (int ii = 0; ii < child[i].length; ii++) {
                    TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                    node.parent = child[i][ii];
                    if (child_grandson[i][ii] != null && child_grandson[i][ii].length > 0) {
                        for (int iii = 0; iii < child_grandson[i][ii].length; iii++) {
                            node.childs.add(child_grandson[i][ii][iii]);
                        }
                    }
                    superNode.childs.add(node);
                }
            }
            superTreeNode.add(superNode);
        }
        superAdapter.UpdateTreeNode(superTreeNode);
        expandableList.setAdapter(superAdapter);
        // Expanding a group collapses every other group, so only one is open at a time.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < superAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandableList.collapseGroup(i);
                    }
                }
            }
        });
        InstanceUtil.changeWindowAlpha(this, 0.8f);//设置半透明度
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(DisplayGoodsListActivity.this, 1);//取消半透明
            }
        });
        mPopProWindow.setFocusable(true);
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private SharedPreferences sp;
    private String mToken;
    private String longit;
    private String latit;
    public String[] groupsID;
    public String[][][] child_grandID;
    public String[][] childID;
    public String[] parent;
    public String[][] child;
    public String[][][] child_grandson;
    TreeViewAdapter adapterTree;
    ExpandableListView expandableList;
    SuperTreeViewAdapter superAdapter;

    /**
     * Child taps set the province from proPosition, the city from groupPosition and the area from
     * childPosition, then reload from page 1 and close the popup.
     */
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The indices go straight into the arrays of parseDataCity, so they must match the
            // same response that built the tree.
            privceId = groupsID[proPosition];
            mSelectCity.setText(DisplayGoodsListActivity.this.parent[proPosition]);
            cityId = childID[proPosition][groupPosition];
            areaId = child_grandID[proPosition][groupPosition][childPosition];
            page = 1;
            initView(Urltype, page, longit, latit, searchKey, cityId, areaId);
            mPopProWindow.dismiss();
            return false;
        }
    };

    /**
     * Fetches the province/city/area data once per screen; failures are ignored, leaving the city
     * popup empty.
     */
    private void initCity() {
        String requestUrl = HttpConfig.GET_CITYS;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // As with the goods list, bodies of 10 characters or fewer are skipped.
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    Gson gson = new Gson();
                    CityInfoLIst citysInfo = gson.fromJson(str, CityInfoLIst.class);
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
     * Fills parallel arrays where index i is a province, [i][j] a city in it and [i][j][k] an area
     * in that city, with names and ids at the same positions.
     */
    private void parseDataCity(CityInfoLIst cityInfoLIst) {
        if (cityInfoLIst.getStatus() == 1) {
            List<CityInfoLIst.DataBean> data = cityInfoLIst.getData();
            if (data != null && data.size() > 0) {
                // Arrays are only replaced when status is 1 and data is non-empty; otherwise
                // earlier values, or null, remain.
                parent = new String[data.size()];
                groupsID = new String[data.size()];
                child = new String[data.size()][];
                childID = new String[data.size()][];
                child_grandson = new String[data.size()][][];
                child_grandID = new String[data.size()][][];
                for (int i = 0; i < data.size(); i++) {
                    parent[i] = data.get(i).getName();
                    groupsID[i] = data.get(i).getPrince_id();
                    List<CityInfoLIst.DataBean.PecBean> pec = data.get(i).getPec();
                    // A province without cities keeps a null row, and a city without areas a null
                    // entry; getPopPCC checks both before reading them.
                    if (pec != null && pec.size() > 0) {
                        child[i] = new String[pec.size()];
                        childID[i] = new String[pec.size()];
                        child_grandson[i] = new String[pec.size()][];
                        child_grandID[i] = new String[pec.size()][];
                        for (int j = 0; j < pec.size(); j++) {
                            child[i][j] = pec.get(j).getName();
                            childID[i][j] = pec.get(j).getCity_id();
                            List<CityInfoLIst.DataBean.PecBean.AreasBean> area = pec.get(j).getAreas();
                            if (area != null && area.size() > 0) {
                                child_grandson[i][j] = new String[area.size()];
                                child_grandID[i][j] = new String[area.size()];
                                for (int k = 0; k < area.size(); k++) {
                                    child_grandson[i][j][k] = area.get(k).getArea_name();
                                    child_grandID[i][j][k] = area.get(k).getArea_id();
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the keyword list for the classify popup once; failures are ignored and the popup then
     * stays without an adapter.
     */
    private void initClassfiy() {
        String requestUrl = HttpConfig.GET_KEY_WORDS;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    Gson gson = new Gson();
                    ClassfiyWord classfiyWord = gson.fromJson(str, ClassfiyWord.class);
                    parseDataClassfiy(classfiyWord);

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
     * Rebuilds list from the response when status is 1.
     */
    private void parseDataClassfiy(ClassfiyWord classfiyWord) {
        if (classfiyWord.getStatus() == 1) {
            List<String> keywordsBeen = classfiyWord.getKeywords();
            list = new ArrayList<>();
            for (int i = 0; i < keywordsBeen.size(); i++) {
                String key = keywordsBeen.get(i);
                // Null, empty and repeated keywords are dropped, keeping first-seen order; e.g.
                // "a","","a","b" gives "a","b".
                if (key != null && !TextUtils.isEmpty(key) && !list.contains(key)) {
                    list.add(key);
                }
            }
        }
    }

    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;
    private TextView tvClass;

    /**
     * The banner pages in a loop, advancing on its own every 3000 ms; the adapter is attached
     * later, when the ad response arrives.
     */
    private void initAutoVp() {
        mAutoSVP = (AutoScrollViewPager) findViewById(R.id.home_auto_viewpager);
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        mAutoSVP.setInterval(3000);
    }

    public static final String ADV_ID = "ADV_ID";

    /**
     * Requests the banner ads for the "ADV_ID" extra, falling back to the fixed id "81" when none
     * was passed, along with the saved coordinates.
     */
    private void initViewImage(String num) {
        String requestUrl;
        if (num != null && !"".equals(num)) {
            requestUrl = HttpConfig.AD_IMAG + num + "&longit=" + longit + "&latit=" + latit;
        } else {
            requestUrl = HttpConfig.AD_IMAG + "81" + "&longit=" + longit + "&latit=" + latit;
        }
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

    /**
     * Builds one Adv per returned entry, with the image path prefixed by IMAGE_ADDESS and its link
     * and type copied; an empty or absent list gives an empty banner.
     */
    private void parseData(AdInfo info) {
        List<Adv> mlist = new ArrayList<>();

        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto(), info.getList().get(i).getLink_url());
                adv.setType(info.getList().get(i).getType());
                mlist.add(adv);
            }
        }
        // A new adapter is made for each response and replaces the old one on the pager.
        mAutoAdapter = new AutoVPAdapter(this, mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }
}
