/*
 * Shows a paged list of shops with an auto-scrolling banner, a keyword search box and a province,
 * city and area picker. onCreate reads saved coordinates and a wholesale/retail flag, builds the
 * widgets and HTTP helper, then fires three requests: the first list page, the banner images and
 * the region tree. Paging, search and region choice all write shared fields (page, searchKey,
 * cityId, areaId) and call initView again, whose result flows through parseData into the
 * ShopAdapter. The picker's province index arrives separately through a broadcast with action
 * "proince", and the region arrays are only filled once the city request succeeds.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.ShopAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.SuperTreeViewAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.TreeViewAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.Home.BusnessListInfo;
import com.valneto.shop.Business.Model.Home.CityInfoLIst;
import com.valneto.shop.Business.Model.Home.StoreModel;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商家列表
 */
public class BusnessListActivity extends BasicActivity implements AdapterView.OnItemClickListener, View.OnClickListener{


    /**
     * Pull-to-refresh list; its header is the banner view held in the view field.
     */
    private XListView mList;
    private String privceId;
    private String cityId;
    private String areaId;
    private ShopAdapter adapter;
    /**
     * Current list page, starting at 1; refresh and every new filter or search reset it to 1,
     * load-more raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private HttpManger httpManger;

    /**
     * Last decoded list response, kept after parseData has used it.
     */
    private BusnessListInfo mFirstpage;
    /**
     * Banner header inflated by initAutoVp and re-attached to the list after each successful page.
     */
    private View view;
    private PopupWindow mPopProWindow;
    private TextView mSelectCity;
    private EditText mSearch;
    /**
     * Province index, set only by the ProinceBroad receiver (default 0) and read when an area is
     * picked.
     */
    private int proPosition;//省份的下标
    private String searchKey;
    private MyDialog dialog;
    private String latit;
    private String longit;
    /**
     * Login token, re-read on every onResume; an empty value sends login-only shops to
     * LoginActivity.
     */
    private String mToken;
    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;
    /**
     * Passed on unchanged to the shop screens opened from this list; 0 when the launching intent
     * has no extra.
     */
    private int PiFaOrLinShou;//判断是批发还是 零售


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initWidgt builds the banner view and adapter that parseData needs,
        // and configData creates httpManger before the three requests that use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busness_list);
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // Coordinates may be missing; a null then appears as the text "null" in every request URL,
        // since Java string concatenation prints null that way.
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        PiFaOrLinShou = getIntent().getIntExtra("PIFAORLINSHOU",0);
        initWidgt();
        configData();
        initView(page, searchKey, cityId, areaId, privceId, longit, latit);
        initViewImage();
        initCity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("proince");
        // Registered here and unregistered in onDestroy, so the province index is only tracked
        // while this activity exists.
        registerReceiver(ProinceBroad, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ProinceBroad != null){
            unregisterReceiver(ProinceBroad);
        }
    }

    public void initWidgt(){
        // Must run before any banner data arrives, since parseData(AdInfo) sets the adapter on
        // mAutoSVP.
        initAutoVp();
        mList = (XListView) findViewById(R.id.busness_list);
        // Enables the footer that triggers onLoadMore.
        mList.setPullLoadEnable(true);
        LinearLayout mBackLin = (LinearLayout) findViewById(R.id.back_lin);
        LinearLayout mSelect = (LinearLayout) findViewById(R.id.home_message);
        mSelectCity = (TextView) findViewById(R.id.select_city);
        mSearch = (EditText) findViewById(R.id.home_search_et);
        adapter = new ShopAdapter(this);
        mList.setOnItemClickListener(this);

        mBackLin.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        mSearch.setOnKeyListener(onKeyListener);
        //设置刷新和加载
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page with the current search and
                // region filters.
                page = 1;
                initView(page, searchKey, cityId, areaId, privceId, longit, latit);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onFailed lowers it again if that page fails.
                page++;
                initView(page, searchKey, cityId, areaId, privceId, longit, latit);
            }
        });
    }

    /**
     * 加载完成后停止刷新
     */
    private void onLoad() {
        // Called from onFinish of each list request, so both pull indicators close on success and
        // failure alike.
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime("刚刚");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than once in onCreate, so after returning from LoginActivity a fresh
        // token is seen.
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter is asked for the item rather than ShopAdapter directly, so the index already
        // accounts for the list's header rows.
        StoreModel gridBean = (StoreModel) adapterView.getAdapter().getItem(i);
        // Type "0" opens the store screen without login; types "1", "2" and "3" need a token and
        // open a web page whose URL ends with 0, 2 or 1 respectively before "&token=". Any other
        // type does nothing.
        switch (gridBean.getType()) {
            case "0":
                Intent intent = new Intent(this, StoreDisplayActivity.class);
                intent.putExtra("areid", gridBean.getStoreId());
                intent.putExtra("PIFAORLINSHOU",PiFaOrLinShou);
                intent.putExtra("ADV_ID","84");
                startActivity(intent);
                break;
            case "1":
                //需要判断 是否进行登录
                if (!TextUtils.isEmpty(mToken)) {
                    Intent in = new Intent(this, WebViewActivity.class);
                    // The web page receives the URL prefix only; the token itself is not added
                    // here.
                    in.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "0&token=");
                    //传入商家ID，和图片连接地址
                    in.putExtra("areid", gridBean.getStoreId());
                    in.putExtra("PIFAORLINSHOU",PiFaOrLinShou);
                    in.putExtra("ADV_ID","84");
                    startActivity(in);
                    break;
                } else {
                    Intent in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                    break;
                }

            case "2":
                if (!TextUtils.isEmpty(mToken)) {
                    Intent in = new Intent(this, WebViewActivity.class);
                    in.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "2&token=");
                    in.putExtra("areid", gridBean.getStoreId());
                    in.putExtra("PIFAORLINSHOU",PiFaOrLinShou);
                    in.putExtra("ADV_ID","84");
                    startActivity(in);
                    break;
                } else {
                    Intent in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                    break;
                }
            case "3":
                if (!TextUtils.isEmpty(mToken)) {
                    Intent in = new Intent(this, WebViewActivity.class);
                    in.putExtra("urltoken", HttpConfig.MEISHI_SHOP + "1&token=");
                    in.putExtra("areid", gridBean.getStoreId());
                    in.putExtra("PIFAORLINSHOU",PiFaOrLinShou);
                    in.putExtra("ADV_ID","84");
                    startActivity(in);
                    break;
                } else {
                    Intent in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                    break;
                }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lin:
                finish();
                break;

            case R.id.home_message:
                //弹出城市选择
               getPopPCC(view);

                break;
            default:
                break;
        }
    }

    /**
     * Must run before initView, initViewImage and initCity, which all call httpManger.
     */
    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Picks one of four URL shapes. For example, with searchKey "tea", page 2 and no cityId it
     * becomes ...?page=2&longit=..&latit=..&keyword=tea; with a city but no keyword it adds
     * city_id and area_id instead. areaId is sent only together with cityId, and princeId is not
     * placed in any shape.
     */
    private void initView(int page, String searchKey, String cityId, String areaId, String princeId, String longit, String latit) {
        String requestUrl;
        if (!TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(cityId)) {
            requestUrl = HttpConfig.SHIJINSHANGQUAN + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&keyword=" + searchKey;
        } else if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(searchKey)) {
            requestUrl = HttpConfig.SHIJINSHANGQUAN + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(searchKey)) {
            requestUrl = HttpConfig.SHIJINSHANGQUAN + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&keyword=" + searchKey + "&city_id=" + cityId + "&area_id=" + areaId;
        } else {
            requestUrl = HttpConfig.SHIJINSHANGQUAN + "?page=" + page + "&longit=" + longit + "&latit=" + latit;
        }
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // A new progress dialog for each request; onFinish dismisses the one stored here.
                dialog = InstanceUtil.newProgressDialog(BusnessListActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str0-----"+str);
                // An empty body is ignored, leaving the list as it was while onFinish still stops
                // the indicators.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str, BusnessListInfo.class);
                    Log.d("tag", "onSucceed: --" + String.valueOf(mFirstpage));
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A later page that failed is asked for again by the next load.
                if (BusnessListActivity.this.page > 1) {
                    BusnessListActivity.this.page--;
                }
                Toast.makeText(BusnessListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                onLoad();
                dialog.dismiss();
            }
        });
    }

    public void parseData(BusnessListInfo busness) {
        // The header is removed first and added back at the end, so repeated pages never stack
        // several banner headers; when status is not 200 it is not added back.
        mList.removeHeaderView(view);
        if (busness.getStatus() == 200) {
            List<BusnessListInfo.ListBean> list = busness.getList();

            List<StoreModel> listgrid = new ArrayList<StoreModel>();
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    StoreModel storeModel = new StoreModel();
                    // Image paths from the server are relative and get the image host prefixed.
                    storeModel.setStoreImagUrl(HttpConfig.IMAGE_ADDESS + list.get(i).getImages());
                    storeModel.setStoreId(list.get(i).getBusiness_id());
                    storeModel.setStoreAdress(list.get(i).getAddress());
                    storeModel.setStoreName(list.get(i).getBusiness_name());
                    storeModel.setStoreDistance(list.get(i).getJuli());
                    storeModel.setType(list.get(i).getType());
                    Log.d("tag", "type---------" + list.get(i).getType());
                    listgrid.add(storeModel);
                }

            // Page 1 replaces the adapter contents and re-sets the adapter, scrolling back to the
            // top; later pages append, and an empty later page only shows the "no more" toast.
            if (page == 1) {
                adapter.setData(listgrid);
                mList.setAdapter(adapter);
            } else if (page > 1 && listgrid.size() > 0) {
                adapter.addData(listgrid);
            } else {
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
            }
            mList.addHeaderView(view);
        }
    }
    /**
     * 三级联动实现,下面的都是
     */
    public void getPopPCC(View view) {
        // The popup, adapters and list view are built on the first call only; later calls reuse
        // them and only refill the tree below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.citys_select_layout, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Semi-transparent dark background, which also lets taps outside the popup close it.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);

            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            adapterTree = new TreeViewAdapter(this, 33);
            superAdapter = new SuperTreeViewAdapter(this, stvClickEvent);
            expandableList = (ExpandableListView) contentView.findViewById(R.id.ExpandableListView01);
        }

        // The whole tree is rebuilt from the arrays every time the popup opens. This relies on
        // parseDataCity having filled parent, child and child_grandson; before the city request
        // succeeds, parent is null and the tree stays empty.
        superAdapter.RemoveAll();
        List<SuperTreeViewAdapter.SuperTreeNode> superTreeNode = superAdapter.GetTreeNode();
        // Provinces with no cities or cities with no areas still appear, just without children,
        // because the null checks skip the inner loops.
        for (int i = 0; parent != null && i < parent.length; i++) {
            SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
            superNode.parent = parent[i];
            if ( child[i] != null && child[i].length > 0 )
            {
                for ( int ii = 0; ii < child[i].length; ++ii )
                {
                    TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                    node.parent = child[i][ii];
                    if ( child_grandson[i][ii] != null && child_grandson[i][ii].length > 0 )
                    {
                        for ( int iii = 0; iii < child_grandson[i][ii].length; ++iii )
                        {
                            node.childs.add( child_grandson[i][ii][iii] );
                        }
                    }
                    superNode.childs.add( node );
                }
            }
            superTreeNode.add(superNode);
        }
        superAdapter.UpdateTreeNode(superTreeNode);
        expandableList.setAdapter(superAdapter);

        //设置popWindow背景颜色暗
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(BusnessListActivity.this, 1f);
            }
        });
        // Focusable so the popup takes touches and closes on back or an outside tap.
        mPopProWindow.setFocusable(true);
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            // Anchored to the bottom of the window, full width.
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    TreeViewAdapter adapterTree;
    SuperTreeViewAdapter superAdapter;
    ExpandableListView expandableList;
    /**
     * Names and IDs live in parallel arrays: parent[i] matches groupsID[i], child[i][j] matches
     * childID[i][j], and child_grandson[i][j][k] matches child_grandID[i][j][k]. All are filled by
     * parseDataCity.
     */
    public String[] parent;
    public String[][] child ;
    public String[] groupsID ;
    public String[][] childID ;

    public String[][][] child_grandson ;
    public String[][][] child_grandID;

    /**
     * Fires when an area row is tapped: the province comes from proPosition, while groupPosition
     * and childPosition pick the city and area inside it.
     */
    ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parente, View v, int groupPosition, int childPosition,
                                    long id)
        {
            // Stores the chosen IDs, shows the province name on the toolbar, then reloads page 1
            // with the new filter and the current search key.
            privceId = groupsID[proPosition];
            mSelectCity.setText(parent[proPosition]);
            cityId = childID[proPosition][groupPosition];
            areaId = child_grandID[proPosition][groupPosition][childPosition];
            page = 1;
            initView(page, searchKey, cityId, areaId, privceId, longit, latit);
            mPopProWindow.dismiss();
            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };

     private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //点击键盘回车键实现搜索
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                }
                String key = mSearch.getText().toString();
                try {
                    // The keyword is URL-encoded before it goes into the query; if encoding
                    // throws, searchKey keeps its previous value.
                    searchKey = URLEncoder.encode(key, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty box shows a prompt instead of a request; the region filter currently
                // set still applies to a search.
                if (!TextUtils.isEmpty(searchKey) && searchKey != null) {
                    page = 1;
                    //搜索的时候，需要判断省份ID和地区ID，两个是都传还是哦穿一个，看是从哪儿个选择的
                    initView(page, searchKey, cityId, areaId, privceId, longit, latit);
                } else {
                    Toast.makeText(BusnessListActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                }
                // Consuming Enter keeps it from adding a newline or moving focus.
                return true;
            }
            return false;
        }
    };

    //触摸时隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, the result of hiding the keyboard is returned and the superclass
        // handler is skipped.
        if (getCurrentFocus()!= null){
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private BroadcastReceiver ProinceBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to the first province when the broadcast has no "pro" extra.
            proPosition = intent.getIntExtra("pro", 0);
        }
    };

    /**
     * 城市选择
     */
    private void initCity() {
        // Loads the whole province, city and area tree once per activity; a failed request leaves
        // the picker empty with no message.
        String requestUrl = HttpConfig.GET_CITYS;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                if (!TextUtils.isEmpty(str)) {
                    // Bodies of 10 characters or fewer are skipped and not parsed.
                    if (str.length() > 10){
                        Gson gson = new Gson();
                        CityInfoLIst citysInfo = gson.fromJson(str, CityInfoLIst.class);
                        Log.d("tag", "onSucceed: --" + citysInfo);
                        parseDataCity(citysInfo);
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
     * Accepts only status 1, unlike the shop list which expects 200. Every array is sized from the
     * provinces, so a new response replaces the old tree completely; provinces without cities and
     * cities without areas keep null sub-arrays.
     */
    private void parseDataCity(CityInfoLIst cityInfoLIst) {
        if (cityInfoLIst.getStatus() == 1) {
            List<CityInfoLIst.DataBean> data = cityInfoLIst.getData();
            if (data != null && data.size() > 0) {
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
                                child_grandID[i][j]  = new String[area.size()];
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
     * 图片自动轮训
     *
     */
    private void initAutoVp() {
        // Inflated without a parent because it is attached later as a list header in parseData.
        view = LayoutInflater.from(this).inflate(R.layout.auto_vp_item_layout, null);
        mAutoSVP = (AutoScrollViewPager) view.findViewById(R.id.home_auto_viewpager);
        mAutoSVP.setCycle(true);
        // Cycles endlessly with a 3000 ms interval between pages.
        mAutoSVP.startAutoScroll();
        mAutoSVP.setInterval(3000);
    }

    /**
     * 供货商关于图片的返回数据解析
     */
    private void initViewImage() {
        // Sends the stored coordinates with the banner request; a failure leaves the banner
        // without pages.
        String requestUrl = HttpConfig.AD_IMAG + "67&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str-------11111---" + str);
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
     * Builds one Adv per entry with the image host prefixed to the photo path and the link URL
     * kept as is; a null list gives an empty banner. A new adapter is created on each call,
     * replacing the old one.
     */
    private void parseData(AdInfo info) {
        List<Adv> mlist = new ArrayList<Adv>();
        if (info.getList() != null) {
            for (int i = 0; i < info.getList().size(); i++) {
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + info.getList().get(i).getPhoto(), info.getList().get(i).getLink_url());
                adv.setType(info.getList().get(i).getType());
                mlist.add(adv);
            }
        }
        mAutoAdapter = new AutoVPAdapter(getApplicationContext(), mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        // Clicks and the type flag are set on the adapter after it is attached to the pager.
        mAutoAdapter.setClick(true);
        mAutoAdapter.setType("1");
    }
}
