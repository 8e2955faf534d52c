/*
 * Shows a paged grid of goods fetched from the base URL passed in the "URL" extra, with sort tabs,
 * a keyword search and two popup menus. Every fetch goes through initView, which builds the query
 * from the current sort type (Urltype), page, stored longitude and latitude and an optional search
 * key. The Gson-parsed response goes to parseData, which replaces the grid data on page 1 and
 * appends on later pages. The tabs, search box and scroll-to-bottom handler share the fields page,
 * Urltype, searchKey and type, changing them before each call to initView.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.PointActivity;
import com.valneto.shop.Business.Activity.person.QrActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.DisplayGoodsAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.MyGridView;
import com.valneto.shop.Business.Model.Home.GoodsListInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表展示页，支持排序、搜索和分页加载
 */

public class CenterActivity extends BasicActivity
        implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    private ListView mDisplayGoodsLv;

    /**
     * Read from the intent in initVar; 0 when the extra is absent.
     */
    private int mGoodsId;

    private HttpManger httpManger;
    private ArrayList<GoodsBean> urlList;
    private DisplayGoodsAdapter adapter;
    /**
     * Holds the most recent parsed response and is overwritten by each successful request.
     */
    private GoodsListInfo mFirstpage;
    /**
     * Reset to 1 by the tabs and the search, raised by the scroll-to-bottom handler, and lowered
     * again when a later page fails.
     */
    private int page = 1;            //页码
    /**
     * Sent as the keyword parameter: the tabs set "1" or "2", and dealPrice sets "3" or "6".
     */
    private String Urltype = "1";    //请求方式
    private String longit, latit;
    /**
     * Starts false, so the first price tap sorts with "6" and the next with "3".
     */
    private boolean type;            //判断价格升序还是降序
    private RadioButton mButtonTwo, mButtonThree, mButtonFour;
    private PopupWindow mPopWindow, mClassifyPop;    //更多菜单和分类弹窗
    private LinearLayout mLinadd;        //加载更多的footer视图
    private EditText mEdit;//输入框
    /**
     * Null when no token is stored; the points label and the trade price screen depend on it.
     */
    private String mToken;   //判断是否登录
    private MyGridView gridView;
    private ScrollView mScroll;
    /**
     * Null until the user presses Enter in the search box; tab changes and later pages reuse it so
     * results stay filtered.
     */
    private String searchKey;//搜索的关键词
    private MyDialog dialog;
    /**
     * Base request URL; it is also forwarded unchanged to DisplayGoodsListActivity.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_goods_center);
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        url = getIntent().getStringExtra("URL");
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // Missing coordinates stay null, and string concatenation then sends them as the text
        // "null" in the query.
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        initVar();
        initWidget();
        configData();
        // The first load uses page 1, sort "1" and an empty search key, so no search parameter is
        // sent.
        initView(Urltype, page, longit, latit, "");

    }

    private void initWidget() {
        ImageView mMoreImage = (ImageView) findViewById(R.id.more_info_img);
        RadioGroup mGroup = (RadioGroup) findViewById(R.id.group_layout);
        mButtonTwo = (RadioButton) findViewById(R.id.group_two);
        mButtonThree = (RadioButton) findViewById(R.id.group_three);
        mButtonFour = (RadioButton) findViewById(R.id.group_four);
        // This runs before the group listener is registered below, so it triggers no request; the
        // first load comes from onCreate.
        mButtonTwo.setChecked(true);
        LinearLayout mBackLin = (LinearLayout) findViewById(R.id.back_lin);
        LinearLayout mClassify = (LinearLayout) findViewById(R.id.home_message);
        TextView mTradePrice = (TextView) findViewById(R.id.trade_price_txt);
        mEdit = (EditText) findViewById(R.id.home_search_et);
        mEdit.setOnKeyListener(onKeyListener);
        TextView mMyPoint = (TextView) findViewById(R.id.my_points);
        // The points label is filled only for a logged-in user.
        if (!TextUtils.isEmpty(mToken)) {
            mMyPoint.setText("我的积分：" +
                    SharePrenceUtil.getShareSaveUserInfo(this).getString("points", null));
        }
        mLinadd = (LinearLayout) findViewById(R.id.MainGridViewFooterLinear);
        mScroll = (ScrollView) findViewById(R.id.list_scoll);
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The view is at the bottom when the content height is no more than the
                        // scroll offset plus the viewport; e.g. content 2000, scrollY 1200 and
                        // height 800 gives 2000 <= 2000, so the next page is requested on finger
                        // lift.
                        if (mScroll.getChildAt(0).getMeasuredHeight() <= (mScroll.getScrollY() + mScroll.getHeight())) {
                            mLinadd.setVisibility(View.VISIBLE);
                            page++;
                            initView(Urltype, page, longit, latit, searchKey);
                        }
                        break;
                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
        gridView = (MyGridView) findViewById(R.id.MainGridViewGrid);
        // The adapter is attached to the grid only in parseData, after the first successful
        // response.
        adapter = new DisplayGoodsAdapter(this);
        gridView.setOnItemClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        mBackLin.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mTradePrice.setOnClickListener(this);
    }

    private void initVar() {
        Intent intent = getIntent();
        mGoodsId = intent.getIntExtra(InstanceUtil.DISPLAY_GOODS_ID, 0);
    }


    private void configData() {
        httpManger = new HttpManger();

    }


    /**
     * The page parameter shadows the field, so the failure handler must use
     * CenterActivity.this.page to change the shared counter.
     */
    private void initView(String key, int page, String longit, String latit, String searchKey) {
        String requestUrl;
        // A null or empty search key omits the search parameter; only the search key is
        // URL-encoded.
        if (!TextUtils.isEmpty(searchKey)) {
            requestUrl = url + "?keyword=" + key + "&page=" + page + "&longit=" + longit + "&latit=" + latit + "&search=" + Uri.encode(searchKey);
        } else {
            requestUrl = url + "?keyword=" + key + "&page=" + page + "&longit=" + longit + "&latit=" + latit;
        }

        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog created here is closed in onFinish.
                dialog = InstanceUtil.newProgressDialog(CenterActivity.this);

            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                String str = response.get();
                Log.d("tag", "response------" + str);
                // Bodies that are empty or no longer than 10 characters are skipped, and the grid
                // stays unchanged.
                if (!TextUtils.isEmpty(str) && str.length() > 10)
                {
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str, GoodsListInfo.class);
                    Log.d("tag", "onSucceed: --" + mFirstpage);
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int i, String s, Object o, Exception e, int i1, long l) {
                // A later page that failed is asked for again by the next load.
                if (CenterActivity.this.page > 1) {
                    CenterActivity.this.page--;
                }
                Toast.makeText(CenterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int i) {
                dialog.dismiss();
                // The load-more footer is hidden after every request, whether it succeeded or
                // failed.
                mLinadd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only a status of 200 is handled; any other status leaves the grid as it was.
     */
    public void parseData(GoodsListInfo Firstpage) {
        if (Firstpage.getStatus() == 200) {
            urlList = new ArrayList<>();
            List<GoodsListInfo.ListBean> list = Firstpage.getList();
            for (int i = 0; i < list.size(); i++) {
                //实例化一个对象
                GoodsBean bean = new GoodsBean();
                //将从服务器中获得的数据设置到对象中
                bean.setName(list.get(i).getTitle());
                // Prices are divided by 100, e.g. "1250" becomes 12.5; a non-numeric price makes
                // parseDouble throw.
                bean.setPrice(Double.parseDouble(list.get(i).getPrice()) / 100);
                bean.setImageLogo(list.get(i).getPhoto());
                bean.setId(list.get(i).getGoods_id());
                //将数据放入到数据集合中
                urlList.add(bean);
            }
            // An empty later page shows a notice, and the empty list is still appended, which
            // changes nothing.
            if (page > 1 && list.size() == 0) {
                Toast.makeText(this, "已经没有了", Toast.LENGTH_SHORT).show();
            }
            // Later pages append to the adapter, while page 1 replaces its data, as after a tab
            // change or a new search.
            if (page > 1) {
                adapter.addData(urlList);
            } else {

                adapter.setData(urlList);
            }
            gridView.setAdapter(adapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read through the grid's adapter by position, and its id is passed as
        // "goodsid".
        GoodsBean bean = (GoodsBean) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("goodsid", bean.getId());
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each tab restarts at page 1 and keeps the current searchKey.
        switch (i) {
            case R.id.group_two:
                mButtonTwo.setChecked(true);
                page = 1;
                Urltype = "1";
                initView(Urltype, page, longit, latit, searchKey);
                break;
            case R.id.group_three:
                mButtonThree.setChecked(true);
                Urltype = "2";
                page = 1;
                initView(Urltype, page, longit, latit, searchKey);
                break;
            case R.id.group_four:
                mButtonFour.setChecked(true);
                page = 1;
                // For the price tab, dealPrice picks the sort type and makes the request.
                dealPrice();
                break;
        }
    }

    /**
     * 处理价格的升序或降序排列
     */

    public void dealPrice() {
        // The arrow is reset to seach_05 first and then replaced by the icon for the chosen
        // direction.
        mButtonFour.setChecked(false);
        Drawable drawablenull = getResources().getDrawable(R.mipmap.seach_05);
        drawablenull.setBounds(0, 0, drawablenull.getMinimumWidth(), drawablenull.getMinimumHeight());

        mButtonFour.setCompoundDrawables(null, null, drawablenull, null);
        // Each call flips type: true gives "3" with seach_04, false gives "6" with seach_03, so
        // taps alternate 6, 3, 6 starting from the initial false.
        if (type) {
            Drawable drawable = getResources().getDrawable(R.mipmap.seach_04);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mButtonFour.setCompoundDrawables(null, null, drawable, null);
            type = false;
            Urltype = "3";
            initView(Urltype, page, longit, latit, searchKey);

        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.seach_03);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            mButtonFour.setCompoundDrawables(null, null, drawable, null);
            type = true;
            Urltype = "6";
            initView(Urltype, page, longit, latit, searchKey);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lin:
                finish();
                break;
            case R.id.more_info_img:
                initPopView(view);
                break;
            // Opening the trade price screen needs a stored token; otherwise only a notice is
            // shown.
            case R.id.trade_price_txt:        //交易价格
                if (TextUtils.isEmpty(mToken)) {
                    Toast.makeText(this, "你还未登录哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, DisplayGoodsListActivity.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                }
                break;
            case R.id.home_message:        //商品大类

                getPopClassify(view);
                break;


            default:
                break;
        }

    }

    /**
     * The popup and its three click handlers are built on the first call only; each later tap on
     * the icon toggles between showing and dismissing it.
     */
    public void initPopView(View view) {
        if (mPopWindow == null) {
            View conentView = LayoutInflater.from(this).inflate(
                    R.layout.item_popwindow_goods_list, null);
            mPopWindow = new PopupWindow(conentView,
                    android.app.ActionBar.LayoutParams.WRAP_CONTENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches can dismiss the window.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            conentView.findViewById(R.id.give_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CenterActivity.this, PointActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
            conentView.findViewById(R.id.exchange_goods).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(CenterActivity.this, "已兑换商品", Toast.LENGTH_SHORT).show();
                    mPopWindow.dismiss();
                }
            });
            conentView.findViewById(R.id.get_point).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CenterActivity.this, QrActivity.class);
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
        }
        // 点击外部区域时弹窗消失
        mPopWindow.setOutsideTouchable(true);
        // The popup is placed 20 pixels right of the anchor's lower left corner.
        int xPos = 20;
        if (mPopWindow.isShowing())
            mPopWindow.dismiss();
        else
            mPopWindow.showAsDropDown(view, xPos, 0);
    }

    /**
     * Returns a fixed list of three entries, built fresh on each call.
     */
    public ArrayList<String> setClassifyData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("苹果");
        list.add("西瓜");
        list.add("芒果");
        return list;
    }

    public void getPopClassify(View view) {
        View conentView = LayoutInflater.from(this).inflate(
                R.layout.store_item_layout, null);
        // The window is created only on the first call, so its background, outside-touch setting
        // and animation come from that call.
        if (mClassifyPop == null) {
            mClassifyPop = new PopupWindow(conentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mClassifyPop.setBackgroundDrawable(dw);
            mClassifyPop.setOutsideTouchable(true);
            mClassifyPop.setAnimationStyle(R.style.mypopwindow_anim_style);

        }
        //设置popupwindow里的listview
        ListView mlistview = (ListView) conentView.findViewById(R.id.classify_list);

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.txt_item_list_layout, setClassifyData());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String str = (String) adapterView.getAdapter().getItem(i);
                Toast.makeText(CenterActivity.this, str, Toast.LENGTH_SHORT).show();
                mClassifyPop.dismiss();            //选择完分类点击停止弹框
            }
        });
        //设置背景灰色
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        //设置背景恢复
        mClassifyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(CenterActivity.this, 1f);
            }
        });
        // 使其获得焦点
        mClassifyPop.setFocusable(true);
        // 显示在底部居中
        if (mClassifyPop.isShowing())
            mClassifyPop.dismiss();
        else
            mClassifyPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reacts only to Enter key-down; returning true consumes it, and every other key or key-up is
     * passed on.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                //查询输入的关键词
                searchKey = mEdit.getText().toString();
                // The search keeps the current sort type and starts at page 1.
                if (!TextUtils.isEmpty(searchKey) && searchKey != null) {
                    page = 1;

                    initView(Urltype, page, longit, latit, searchKey);

                } else {
                    Toast.makeText(CenterActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Touches that no child view consumed hide the soft keyboard when a view has focus, and the
     * hide result is returned instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
