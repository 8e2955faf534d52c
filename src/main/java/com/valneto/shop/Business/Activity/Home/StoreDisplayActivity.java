/*
 * Shows a paged list of shops under an auto-scrolling ad banner, filtered by search text, by a
 * province/city/area picker and by a category picker. onCreate reads the intent extras and the
 * saved coordinates, chooses the base url, then starts four separate requests: the first store
 * page, the banner ads, the city tree and the category list. Every store request is built by
 * initView from the shared filter fields (page, searchKey, cityId, areaId, catId), and parseData
 * then replaces or appends the adapter rows depending on page. The city and category replies only
 * fill the arrays and list that the two popups read when they open, so a popup opened before its
 * reply arrives has no entries. A broadcast with action "proince" sets proPosition, which the area
 * picker uses as the first index into the city and area id arrays.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.CategoryAdapter.ServiceAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.ShopAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.SuperTreeViewAdapter;
import com.valneto.shop.Business.Adapter.HomeAdapter.TreeViewAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Category.MainCategoryModel;
import com.valneto.shop.Business.Model.Category.ServiceListInfo;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.Home.CityInfoLIst;
import com.valneto.shop.Business.Model.Home.StoreListInfo;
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
 * 展示店铺
 */
public class StoreDisplayActivity extends BasicActivity {

    private ViewPager mDisplayStoreVp;

    /**
     * Current 1-based page of the store list; load-more raises it, refresh and every filter change
     * set it back to 1, and a failed later page lowers it again.
     */
    private int page = 1;

    /**
     * Both popups are created on their first opening and reused after that.
     */
    private PopupWindow mClassifyPop, mPopProWindow;

    private ListView mlistview;

    private AutoScrollViewPager mAutoSVP;

    private AutoVPAdapter mAutoAdapter;

    private XListView mDisplyList;

    private ShopAdapter adapter;

    private View viewPager;

    private HttpManger httpManger;

    /**
     * Last store reply parsed by Gson, kept after it is handed to parseData.
     */
    private StoreListInfo mFirstpage;

    /**
     * Category rows built by parseDataClassfiy; stays null until that reply arrives with status 1.
     */
    private ArrayList<MainCategoryModel> list;

    /**
     * Rows built from the most recent store reply only; parseData replaces or appends the adapter
     * rows from it.
     */
    private ArrayList<StoreModel> storeModelArrayList;

    /**
     * Province index set by the "proince" broadcast, 0 if none was received; the first index into
     * childID and child_grandID.
     */
    private int proPosition;

    /**
     * City, area and category filters stay null until picked, so initView leaves them out of the
     * query.
     */
    private String cityId;

    private String areaId;

    private String  catId;

    /**
     * Coordinates read from the saved user info; when missing they are null, and string
     * concatenation writes them into every url as the text "null".
     */
    private String longit;

    private String latit;

    /**
     * Search text, either the raw "SEARCH" extra or the URL-encoded text typed into the search
     * box.
     */
    private String searchKey;

    public static final String CATE_ID = "cateid";

    public static final String AREA_ID = "areid";

    public static final String ADV_ID = "ADV_ID";

    /**
     * Category and area ids from the extras; used only to build url when no "URL" extra was given.
     */
    private String cateIdBus;

    private String areaIdBus;

    private String advId;


    /**
     * Re-read from the saved user info in onResume.
     */
    private String  mToken;

    /**
     * Base endpoint; initView appends the query to it, and parseData compares it with DIANPU_STORE
     * to choose the logo prefix.
     */
    private String url;

    /**
     * Only the value 1000 is forwarded to the store detail screen.
     */
    private int ershouche =0;

    /**
     * Passed unchanged to the store detail screen.
     */
    private int PiFaOrLinShou;

    /**
     * Created in each store request's onStart and dismissed in its onFinish.
     */
    private MyDialog dialog;

    /**
     * Appended to every store request as search_type, even when the extra is absent.
     */
    private String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWidget runs before any request because the store reply uses mDisplyList, adapter and
        // the banner header view, and configData must create httpManger before the first
        // getUrlData call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_display);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        areaIdBus = intent.getStringExtra(AREA_ID);
        cateIdBus = intent.getStringExtra(CATE_ID);
        advId = intent.getStringExtra(ADV_ID);
        ershouche = intent.getIntExtra("ershouche",0);
        searchKey = intent.getStringExtra("SEARCH");
        PiFaOrLinShou = intent.getIntExtra("PIFAORLINSHOU",0);
        searchType = intent.getStringExtra("searchType");
        Log.d("DisplayGoodsListActivit","searchType" + searchType);
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        initWidget();
        configData();
        // An explicit "URL" extra wins; otherwise the area extra is checked before the category
        // extra. Example: no URL and areid "5" gives url = AREA_LIST + "5", whatever the category
        // extra holds.
        if ( TextUtils.isEmpty(url) && !TextUtils.isEmpty(areaIdBus)) {
            url = HttpConfig.AREA_LIST + areaIdBus;
        } else if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(cateIdBus)) {
            url = HttpConfig.ALL_CAN_USER_SHOP_LIST + cateIdBus;
        }
        // All filters are still null here unless a "SEARCH" extra was given, so the first request
        // usually takes initView's last branch.
        initView(page, longit, latit,searchKey ,cityId ,areaId,catId);
        initViewImage(advId);
        initCity();
        initClassfiy(0);
        // Registered here and removed again in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("proince");
        registerReceiver(ProinceBroad,filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every return to the screen, so a token saved while another screen was in front
        // is picked up.
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ProinceBroad != null){
            unregisterReceiver(ProinceBroad);
        }
        // With mDisplyList null, a store reply that arrives after destruction is not parsed.
        if (mDisplyList != null) {
            mDisplyList = null;
        }
        if (mAutoAdapter != null) {
            mAutoAdapter = null;
        }
    }

    private BroadcastReceiver ProinceBroad = new BroadcastReceiver() {
        // Stores only the province index; an intent without "pro" sets 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            proPosition = intent.getIntExtra("pro",0);
        }
    };


    /**
     * Calls initAutoVp first so the banner header view exists before parseData adds it; the
     * ShopAdapter is created here but attached to the list only when page 1 arrives.
     */
    private void initWidget() {
        initAutoVp();
        initTitle();
        mDisplyList = (XListView) findViewById(R.id.company_list);
        adapter = new ShopAdapter(StoreDisplayActivity.this);
        mDisplyList.setPullLoadEnable(true);
        mDisplyList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes parseData replace the rows instead of appending them.
                page = 1;
                initView(page, longit, latit,searchKey ,cityId ,areaId,catId);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent; onFailed lowers it again if that
                // page fails.
                page++;
                initView(page, longit, latit,searchKey ,cityId ,areaId,catId);
            }
        });
        mDisplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter taken from the AdapterView counts header views in its positions, so
                // asking it for the item keeps the row index right.
                StoreModel model = (StoreModel) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(StoreDisplayActivity.this, StoreDetialActivity.class);
                intent.putExtra("PIFAORLINSHOU",PiFaOrLinShou);
                if (ershouche == 1000) {
                    intent.putExtra("ershouche", 1000);
                }
                intent.putExtra("shopid", model.getStoreId());
                startActivity(intent);
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicator whichever one started the request; any
     * exception from either call is only printed.
     */
    private void onLoaded() {
        try {
            mDisplyList.stopRefresh();
            mDisplyList.stopLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initTitle() {
        findViewById(R.id.display_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText displayStoreSearchEd = (EditText) findViewById(R.id.display_store_search_ed);

        displayStoreSearchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter; event is null for
                // keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = displayStoreSearchEd.getText().toString();
                    try {
                        // Encoded before storing so the value can go straight into the query
                        // string; for example "a b" becomes "a+b".
                        searchKey = URLEncoder.encode(key, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Empty input gives an empty encoded string, which shows the prompt instead of
                    // searching; searchKey still keeps that empty value.
                    if (!TextUtils.isEmpty(searchKey) && searchKey != null) {
                        page = 1;
                        initView(page, longit, latit,searchKey ,cityId ,areaId,catId);
                    }else {
                        Toast.makeText(StoreDisplayActivity.this,"请输入关键词,再进行搜索",Toast.LENGTH_SHORT).show();
                    }
                    // true consumes the key in both branches, so no other handler sees it.
                    return true;
                }
                return false;
            }
        });

        TextView storeFilterTv = (TextView) findViewById(R.id.store_filter_tv);
        storeFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopPCC(v);
            }
        });
        TextView mClassify = (TextView) findViewById(R.id.store_classify_tv);
        mClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopClassify(view);
            }
        });

    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * 店铺部分
     */
    private void initView(int page, String longit, String latit, String searchKey,String cityId,String areaId,String cateId) {
        String url1 = null;
        if (!TextUtils.isEmpty(cateId)) {
            url1 =  url + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&cate_id=" + cateId;
        } else if (!TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(cityId)) {
            url1 =  url + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&search=" + searchKey;
        }else if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(searchKey)) {
            url1 =  url + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId;
        }else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(searchKey)) {
            url1 =  url + "?page=" + page + "&longit=" + longit + "&latit=" + latit + "&city_id=" + cityId + "&area_id=" + areaId
                        + "&search=" + searchKey;
        }else {
            url1 =  url + "?page=" + page + "&longit=" + longit + "&latit=" + latit;
        }
        // search_type is added whichever branch built the query.
        url1 = url1 + "&search_type=" + searchType;
            httpManger.getUrlData(url1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(StoreDisplayActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Responses of 10 characters or fewer are skipped without parsing, so the list
                // keeps its current rows; so is one that comes after onDestroy dropped the list.
                if (!TextUtils.isEmpty(str) && str.length() > 10 && mDisplyList != null) {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str, StoreListInfo.class);
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A later page that failed is asked for again by the next load.
                if (StoreDisplayActivity.this.page > 1) {
                    StoreDisplayActivity.this.page--;
                }
                Toast.makeText(StoreDisplayActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the progress dialog and the list
                // indicators are always closed.
                dialog.dismiss();
                onLoaded();
            }
        });
    }
    /**
     * 解析列表数据并显示
     */
    public void parseData(StoreListInfo storeInfo) {
        // The banner header is removed first and added back at the end, so it sits in the list
        // once no matter which branch runs.
        mDisplyList.removeHeaderView(viewPager);
        if (storeInfo != null) {
            List<StoreListInfo.ListBean> list = storeInfo.getList();
            storeModelArrayList = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    StoreModel storeModel = new StoreModel();
                    // Logos take one image prefix when the base url is DIANPU_STORE and the other
                    // prefix for every other endpoint.
                    if (url.equals(HttpConfig.DIANPU_STORE)){
                        storeModel.setStoreImagUrl(HttpConfig.IMAGE_ADDESS + list.get(i).getLogo());
                    }else {
                        storeModel.setStoreImagUrl(HttpConfig.IMAGE_ADDESS_HEAD + list.get(i).getLogo());
                    }
                    storeModel.setStoreId(list.get(i).getShop_id());
                    storeModel.setStoreAdress(list.get(i).getAddr());
                    storeModel.setStoreName(list.get(i).getShop_name());
                    // Distance is set only when the reply has a non-empty value;
                    // Double.parseDouble throws on text that is not a number.
                    if (!TextUtils.isEmpty(list.get(i).getJuli())){
                        storeModel.setStoreDistance(Double.parseDouble(list.get(i).getJuli()));
                    }
                    storeModelArrayList.add(storeModel);
                }
            }
            // Page 1 replaces the rows and attaches the adapter; a later page with rows appends
            // them; a later page with no rows only shows the "no more" message.
            if (page == 1) {
                adapter.setData(storeModelArrayList);
                mDisplyList.setAdapter(adapter);
            } else if (page > 1 && storeModelArrayList.size() > 0) {
                adapter.addData(storeModelArrayList);
            } else {
                Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
            }
        }
        mDisplyList.addHeaderView(viewPager);
    }

    /**
     * Parallel arrays filled by parseDataCity: index i is a province, [i][j] a city within it,
     * [i][j][k] an area within that city. The name arrays feed the picker and the id arrays feed
     * the request.
     */
    TreeViewAdapter adapterTree ;
    SuperTreeViewAdapter superAdapter ;
    public String[] parent;
    public String[] groupsID;
    public String[][] child;
    public String[][] childID;
    public String[][][] child_grandson;
    public String[][][] child_grandID;

    ExpandableListView expandableList;
    /**
     * Rebuilds the province/city/area tree from the arrays each time it opens. The popup, both
     * tree adapters and the ExpandableListView are created on the first call only, so the content
     * view inflated on later calls is never shown.
     */
    public void getPopPCC(View view){
        final View contentView = LayoutInflater.from(this).inflate(R.layout.citys_select_layout, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            adapterTree = new TreeViewAdapter(this,33);
            superAdapter = new SuperTreeViewAdapter(this,stvClickEvent);
            expandableList = (ExpandableListView) contentView.findViewById(R.id.ExpandableListView01);
        }

        // Clearing the tree first keeps repeated openings from stacking duplicate nodes.
        superAdapter.RemoveAll();
        List<SuperTreeViewAdapter.SuperTreeNode> superTreeNode = superAdapter.GetTreeNode();
        // city data may not have arrived yet
        for(int i=0;parent!=null && i<parent.length;i++){
            SuperTreeViewAdapter.SuperTreeNode mSuperNode = new SuperTreeViewAdapter.SuperTreeNode();
            mSuperNode.parent =parent[i];
            // A province whose reply had no cities leaves child[i] null; areas are checked the
            // same way for each city.
            if(child[i]!=null && child[i].length>0){
                for(int ii=0;ii<child[i].length;ii++){
                    TreeViewAdapter.TreeNode mNode = new TreeViewAdapter.TreeNode();
                    mNode.parent = child[i][ii];
                    if(child_grandson[i][ii]!=null && child_grandson[i][ii].length>0){
                        for(int iii=0;iii<child_grandson[i][ii].length;iii++){
                            mNode.childs.add(child_grandson[i][ii][iii]);
                        }
                    }
                    mSuperNode.childs.add(mNode);
                }
            }
            superTreeNode.add(mSuperNode);
        }
        superAdapter.UpdateTreeNode(superTreeNode);
        expandableList.setAdapter(superAdapter);

        // The window is dimmed to 0.8 alpha while the popup shows, and the dismiss listener
        // restores it to 1.
        InstanceUtil.changeWindowAlpha(StoreDisplayActivity.this,0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(StoreDisplayActivity.this,1f);
            }
        });
        mPopProWindow.setFocusable(true);
        // Opening from the filter label toggles the popup.
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    /**
     * The clicked group and child are a city and an area within the province held in proPosition,
     * not one chosen in this click. Example: proPosition 2, group 0, child 3 gives cityId =
     * childID[2][0] and areaId = child_grandID[2][0][3]; the list then reloads from page 1.
     */
    ExpandableListView.OnChildClickListener stvClickEvent =
            new ExpandableListView.OnChildClickListener(){
                @Override
                public boolean onChildClick(ExpandableListView parente, View v,
                                            int groupPosition, int childPosition, long id) {
                    page = 1;
                    cityId = childID[proPosition][groupPosition];
                    areaId = child_grandID[proPosition][groupPosition][childPosition];
                    initView(page, longit,latit,searchKey ,cityId ,areaId,catId);
                    mPopProWindow.dismiss();
                    // false leaves the click unconsumed after the reload and dismissal.
                    return false;
                }
            };

    /**
     * 获取城市
     */
    private void initCity() {
        // Failures are not handled, so the arrays stay null and the picker opens empty.
        String urlData = HttpConfig.GET_CITYS;
        httpManger.getUrlData(urlData, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Replies of 10 characters or fewer are not parsed, which leaves the arrays
                // unchanged.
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
     * 解析城市数据
     */
    private void parseDataCity(CityInfoLIst cityInfoLIst) {
        if (cityInfoLIst.getStatus() == 1) {
            List<CityInfoLIst.DataBean> data = cityInfoLIst.getData();
            if (data != null && data.size() > 0) {
                int pecsize = data.size();
                parent = new String[pecsize];
                groupsID = new String[pecsize];
                child = new String[pecsize][];
                childID = new String[pecsize][];
                child_grandson = new String[pecsize][][];
                child_grandID = new String[pecsize][][];
                for (int i = 0; i < data.size(); i++) {
                    parent[i] = data.get(i).getName();
                    groupsID[i] = data.get(i).getPrince_id();
                    List<CityInfoLIst.DataBean.PecBean> pec = data.get(i).getPec();
                    if (pec != null && pec.size() > 0) {
                        int pecSize = pec.size();
                        child[i] = new String[pecSize];
                        childID[i] = new String[pecSize];
                        child_grandson[i] = new String[pecSize][];
                        child_grandID[i] = new String[pecSize][];
                        for (int j = 0; j < pec.size(); j++) {
                            child[i][j] = pec.get(j).getName();
                            childID[i][j] = pec.get(j).getCity_id();
                            List<CityInfoLIst.DataBean.PecBean.AreasBean> area = pec.get(j).getAreas();
                            if (area != null && area.size() > 0) {
                                int areaSize = area.size();
                                child_grandson[i][j] = new String[areaSize];
                                child_grandID[i][j] = new String[areaSize];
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
     * 轮播图
     */
    private void initAutoVp() {
        // The banner view is inflated once and reused as the list header on every parseData call.
        viewPager = LayoutInflater.from(this).inflate(R.layout.auto_vp_item_layout, null);
        mAutoSVP = (AutoScrollViewPager) viewPager.findViewById(R.id.home_auto_viewpager);
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        // Interval 3000 ms between pages; the view pages cyclically.
        mAutoSVP.setInterval(3000);
    }

    /**
     * 轮播图
     */
    private void initViewImage(String num) {
        String url1 = null;
        // When no ad id extra is given, the fixed id 73 is requested; the coordinates are appended
        // in both cases.
        if (num != null && (!"".equals(num))) {
            url1 = HttpConfig.AD_IMAG + num + "&longit=" + longit + "&latit=" + latit;
        } else {
            url1 = HttpConfig.AD_IMAG + "73" + "&longit=" + longit + "&latit=" + latit;
        }
        httpManger.getUrlData( url1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str-------11111---" + str);
                // Unlike the other replies there is no minimum length check, and the AdInfo
                // argument chooses the banner overload of parseData.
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
     * 解析数据 并创建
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

        mAutoAdapter = new AutoVPAdapter(getApplicationContext(), mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
        mAutoAdapter.setType("4");
    }

    /**
     * 弹出PopWindow
     */
    public void getPopClassify(View view) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.store_item_layout, null);
        if (mClassifyPop == null) {
            mClassifyPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mClassifyPop.setBackgroundDrawable(dw);
            mClassifyPop.setOutsideTouchable(true);
            mClassifyPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        // the list lives in the view the popup actually shows
        mlistview = (ListView) mClassifyPop.getContentView().findViewById(R.id.classify_list);
        // The category rows are shown only after their reply has arrived; the click listener is
        // set either way.
        if (list != null && list.size() > 0) {
            ServiceAdapter adapter = new ServiceAdapter(this);
            adapter.setData(list);
            mlistview.setAdapter(adapter);
        }
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainCategoryModel model = (MainCategoryModel) adapterView.getAdapter().getItem(i);
                // Because initView gives the category priority, picking one stops the search text
                // and the area from being sent.
                catId = model.getCategoryId();
                Log.d("StoreDisplayActivity" , "catid+" + catId);
                page = 1;
                initView(page, longit, latit,searchKey ,cityId ,areaId,catId);
                mClassifyPop.dismiss();
            }
        });
        InstanceUtil.changeWindowAlpha(this,0.8f);
        mClassifyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(StoreDisplayActivity.this,1f);
            }
        });
        mClassifyPop.setFocusable(true);
        if (mClassifyPop.isShowing()) {
            mClassifyPop.dismiss();
        } else {
            mClassifyPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 获取分类
     */
    private void initClassfiy(int num) {
        // onCreate passes 0, so the request asks for cate_id=0.
        String url1 = HttpConfig.CLASS_LIST + "?cate_id=" + num;
        httpManger.getUrlData(url1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Replies of 10 characters or fewer leave list unchanged.
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    Gson gson = new Gson();
                    ServiceListInfo citysInfo = gson.fromJson(str, ServiceListInfo.class);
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
     * 解析分类数据
     */
    private void parseDataClassfiy(ServiceListInfo citysInfo) {
        // list is replaced only for a status of 1; each entry keeps the category name for display
        // and its id for the store filter.
        if (citysInfo.getStatus() == 1) {
            List<ServiceListInfo.DataBean> dataBeen = citysInfo.getData();
            list = new ArrayList<>();
            for (int i = 0; i < dataBeen.size(); i++) {
                MainCategoryModel model = new MainCategoryModel();
                model.setCategoryName(dataBeen.get(i).getCate_name());
                model.setCategoryId(dataBeen.get(i).getCate_id());
                list.add(model);
            }
        }

    }

}
