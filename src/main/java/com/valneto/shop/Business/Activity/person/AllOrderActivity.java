/*
 * Shows the signed-in user's orders in a pull-to-refresh list, along with four tabs that swap
 * order-status fragments in one container. The token saved in shared preferences drives every
 * request. getOrder fetches one page, parseData flattens each order into one row per goods item,
 * and the shared page field decides whether rows replace the list or are added to it. The cancel,
 * delete, refund and confirm callbacks from the adapter each send their own request and then
 * reload from page 1. The onCreate order matters: the tab views and fragments must exist before
 * listeners are attached, and the HTTP helper must exist before the first load.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.MainActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Fragment.Order.DaiFaHuoFragment;
import com.valneto.shop.Business.Fragment.Order.DaiFuKuanFragment;
import com.valneto.shop.Business.Fragment.Order.DaiShouHuoFragment;
import com.valneto.shop.Business.Fragment.Order.YiWanChengFragment;
import com.valneto.shop.Business.Listener.CancalOrderCallBack;
import com.valneto.shop.Business.Listener.OnDeleteOrderCallBack;
import com.valneto.shop.Business.Listener.SureOrderCallBack;
import com.valneto.shop.Business.Model.Constant;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.person.OrderInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BasicActivity implements XListView.IXListViewListener {
    /**
     * Created in configData; every request in this class goes through it.
     */
    private HttpManger httpManger;
    /**
     * Progress dialog of the latest request. It is set in each onStart and dismissed in the
     * matching onFinish.
     */
    private MyDialog dialog;
    private int start = 0;
    private XListView mListView;
    private static int refreshCnt = 0;
    private CarContentAdapter mAdapter;
    private PopupWindow mPopWindow;
    private Handler mHandler;
    /**
     * One-based page of the most recent order request. It is shared by load-more, refresh and the
     * order actions, which all reset it to 1 before reloading.
     */
    private int page = 1;
    /**
     * Read once in onCreate and appended to every order URL.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen builds its own order fragments; ones restored from saved state would lie
        // under them.
        super.onCreate(null);
        setContentView(R.layout.activity_all_order);
        // InitTextView fills tvArray before addListener loops over it, and initFragment creates
        // the first fragment before showFirstFragment adds it.
        InitTextView();
        initFragment();
        addListener();
        showFirstFragment();
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        // The HTTP helper must exist before the getOrder call just below.
        configData();

        // With no saved token no request is made, so the list stays empty until the user signs in
        // and the screen is opened again.
        if (!TextUtils.isEmpty(mToken)) {
            getOrder(mToken, page);
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
        mListView = (XListView) findViewById(R.id.order_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Turns on the footer that calls onLoadMore.
        mListView.setPullLoadEnable(true);
        mAdapter = new CarContentAdapter(this);
        // Cancel and delete run only for a non-empty id. Refund and confirm forward whatever id
        // the adapter passes.
        mAdapter.setOnCancalListener(new CancalOrderCallBack() {
            @Override
            public void onCancalOrderId(String id) {
                if (id != null && !TextUtils.isEmpty(id)) {
                    cancalOrder(mToken, id);
                }
            }
        });
        mAdapter.setOnDeleteOrderCallBack(new OnDeleteOrderCallBack() {
            @Override
            public void onDeleteId(String id) {
                if (id != null && !TextUtils.isEmpty(id)) {
                    deleteOrder(mToken, id);
                }
            }
        });
        mAdapter.setOnRefundMoneyListener(new CarContentAdapter.OnRefundMoney() {
            @Override
            public void getOrderId(String orderid) {
                applyrefundOrder(mToken, orderid);
            }
        });
        mAdapter.setOnSureOrderCallBack(new SureOrderCallBack() {
            @Override
            public void sureOrderId(String id) {
                sureOrder(mToken, id);
            }
        });

        // Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        finishActivity();
        popInit();
    }

    public void popInit() {
        ImageView moreImage = (ImageView) findViewById(R.id.pop_item_img);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopView(v);
            }
        });
    }

    public void initPopView(View v) {
        // The popup is built on the first tap and reused afterwards, so its click handlers are
        // attached only once.
        if (mPopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_friend, null);
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty background is set so that touches outside the popup can dismiss it along
            // with setOutsideTouchable.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            contentView.findViewById(R.id.sms_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AllOrderActivity.this, MainActivity.class));
                    mPopWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.search_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AllOrderActivity.this, MainActivity.class));
                    mPopWindow.dismiss();
                }
            });
            // Unlike the other two entries, this one also sets the static MainActivity.isFirst
            // flag before starting MainActivity.
            contentView.findViewById(R.id.firstpage_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllOrderActivity.this, MainActivity.class);
                    MainActivity.isFirst = true;
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });
        }
        mPopWindow.setOutsideTouchable(true);
        // The same icon toggles the popup: a tap while it shows closes it, otherwise it drops
        // below the icon shifted 20 pixels right.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            mPopWindow.showAsDropDown(v, 20, 0);
        }

    }

    public void finishActivity() {
        TextView backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over at the first page, which makes parseData replace the list
        // instead of appending to it.
        page = 1;
        getOrder(mToken, page);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and it stays advanced even when the response
        // brings no rows; a failed request takes it back.
        page++;
        getOrder(mToken, page);
    }

    /**
     * Called from every getOrder onFinish, whether the request succeeded or failed, so the pull
     * header and footer never stay spinning.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


    /**
     * The array position of each tab matches the fragmentArray slot it shows. Tab 0 starts
     * selected to match the first fragment shown and currentShowFragmentIndex 0.
     */
    public void InitTextView() {
        tvArray[0] = (TextView) findViewById(R.id.radio_button_daifukuan);
        tvArray[1] = (TextView) findViewById(R.id.radio_button_daifahuo);
        tvArray[2] = (TextView) findViewById(R.id.radio_button_daishouhuo);
        tvArray[3] = (TextView) findViewById(R.id.radio_button_yiwancheng);
        tvArray[0].setSelected(true);
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    public void getOrder(String token, int page) {
        // The token is appended straight after GET_ORDER and the page is added as a query
        // parameter.
        httpManger.getUrlData(HttpConfig.GET_ORDER + token + "&page=" + page, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AllOrderActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                Log.d("tag", "response-----" + response.get());
                String str = response.get();

                // An empty body leaves the list as it is. onFinish still stops the indicators and
                // closes the dialog.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    OrderInfo info = gson.fromJson(str, OrderInfo.class);
                    parseData(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A later page that failed is asked for again by the next load.
                if (AllOrderActivity.this.page > 1) {
                    AllOrderActivity.this.page--;
                }
                Toast.makeText(AllOrderActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                onLoad();
                dialog.dismiss();
            }
        });
    }

    private void parseData(OrderInfo infoObj) {
        // Only status 1 builds rows. Any other status shows a toast and leaves the list unchanged.
        if (infoObj.getStatus() == 1) {
            ArrayList<GoodsInfo> listInfo = new ArrayList<>();
            List<OrderInfo.DataBean> data = infoObj.getData();
            // One row per goods item: the first row of an order carries its header, the last one its actions
            for (int i = 0; i < data.size(); i++) {
                OrderInfo.DataBean.ShopdetailBean bean = data.get(i).getShopdetail();
                List<OrderInfo.DataBean.GoodslistBean> listBean = data.get(i).getGoodslist();
                for (int j = 0; j < listBean.size(); j++) {
                    GoodsInfo info = new GoodsInfo();
                    if(bean!=null){
                        info.setGoodsBusinessName(bean.getShop_name());
                    }else{
                        info.setGoodsBusinessName("店铺不存在");
                    }

                    // The goods count and, below, the order status and times are parsed as
                    // numbers, so a non-numeric value throws out of parseData.
                    info.setGoodsNum(Integer.parseInt(listBean.get(j).getNum()));
                    info.setFrieght(data.get(i).getFreight());
                    // The item price is divided by 100 and then the order's used points are
                    // subtracted. For example, price "2500" with use_integral "5" gives 25.0 − 5 =
                    // 20.0.
                    info.setGoodsPrice(Double.parseDouble(listBean.get(j).getPrice()) / 100d - Double.parseDouble(data.get(i).getUse_integral()));
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(j).getPhoto());
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    info.setAddressId(data.get(i).getAddr_id());
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));
                    info.setOrderCard(data.get(i).getOrder_card());
                    // Payment and shipping times are converted only when present, so unpaid or
                    // unshipped orders keep them unset.
                    if (!TextUtils.isEmpty(data.get(i).getFukuan_time())) {
                        info.setFuKuanTime(Constant.convertTime(Long.parseLong(data.get(i).getFukuan_time())));
                    }
                    if (!TextUtils.isEmpty(data.get(i).getFahuo_time())) {
                        info.setFahuoTime(Constant.convertTime(Long.parseLong(data.get(i).getFahuo_time())));
                    }

                    // On the first row of an order, setHave and setType with the order status mark
                    // where the order's header is drawn.
                    if (j == 0) {
                        info.setHave(true);
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    // Order id, log id, end status and tracking number go only on the last row,
                    // where the actions read them. For an order with one item, the first and last
                    // row are the same row.
                    if (j == listBean.size() - 1) {
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));
                        info.setWuliuNo(data.get(i).getWuliu());
                    }
                    listInfo.add(info);

                }
            }
            // A page-1 result replaces the data and sets the adapter again, even when it is empty.
            // A later page with rows is appended. A later page with no rows only shows the no-more
            // toast.
            if (page == 1) {
                mAdapter.setData(listInfo);
                mListView.setAdapter(mAdapter);
            } else if (page > 1 && listInfo.size() > 0) {
                mAdapter.addData(listInfo);
            } else {
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

    }


    public void cancalOrder(String token, String id) {
        // The order id is sent as order_id. The list is reloaded from page 1 on success whatever
        // the body says, and a failure does nothing visible.
        httpManger.getUrlData(HttpConfig.CANCAL_ORDER + "?token=" + token + "&order_id=" + id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AllOrderActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                page = 1;
                getOrder(mToken, 1);

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }


    public void sureOrder(String token, String id) {
        // On success the list is reloaded from page 1 regardless of the body. A failed confirm is
        // silent.
        httpManger.getUrlData(HttpConfig.SURE_ORDER + "?token=" + token + "&order_id=" + id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AllOrderActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                page = 1;
                getOrder(mToken, 1);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }

    public void deleteOrder(String token, String id) {
        // The delete request names its parameter orderid, not order_id, and reloads the list only
        // when the response body is non-empty.
        httpManger.getUrlData(HttpConfig.DELETE_ORDER + "?token=" + token + "&orderid=" + id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AllOrderActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--删除---" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    page = 1;
                    getOrder(mToken, 1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }


    public void applyrefundOrder(String token, String orderid) {
        // The refund request uses the same query shape as cancel, and reloads page 1 only when the
        // response body is non-empty.
        String url = HttpConfig.REFUND + "?token=" + token + "&order_id=" + orderid;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AllOrderActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    page = 1;
                    getOrder(mToken, 1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }


    TextView[] tvArray = new TextView[4];
    /**
     * The slot order is: awaiting payment, awaiting shipment, awaiting receipt, completed,
     * matching the tab order in tvArray.
     */
    Fragment[] fragmentArray = new Fragment[4];
    /**
     * Index of the fragment now visible. It starts at 0 because showFirstFragment shows slot 0.
     */
    int currentShowFragmentIndex = 0;
    /**
     * Kept between clicks, so a view whose id matches no tab leaves the last value, which equals
     * the current index, and the click changes nothing.
     */
    int clickBtnIndex = 0;


    private void addListener() {

        // A single listener serves all four tabs and tells them apart by view id.
        MyClickListener myClickListener = new MyClickListener();

        for (TextView button : tvArray) {
            button.setOnClickListener(myClickListener);
        }

    }

    private DaiFuKuanFragment daiFuKuanFragment;

    private void initFragment() {
        // Only the first fragment is kept in a field, for showFirstFragment. The others are
        // reached through fragmentArray.
        daiFuKuanFragment = new DaiFuKuanFragment();
        DaiFaHuoFragment daiFaHuoFragment = new DaiFaHuoFragment();
        DaiShouHuoFragment daiShouHuoFragment = new DaiShouHuoFragment();
        YiWanChengFragment yiWanChengFragment = new YiWanChengFragment();

        fragmentArray[0] = daiFuKuanFragment;
        fragmentArray[1] = daiFaHuoFragment;
        fragmentArray[2] = daiShouHuoFragment;
        fragmentArray[3] = yiWanChengFragment;
    }

    private void showFirstFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Only the first fragment is added at start. The other three are added on their first
            // tab click.
            transaction.add(R.id.viewPager, daiFuKuanFragment);
            transaction.show(daiFuKuanFragment);
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.radio_button_daifukuan:
                        clickBtnIndex = 0;
                        break;
                    case R.id.radio_button_daifahuo:
                        clickBtnIndex = 1;
                        break;
                    case R.id.radio_button_daishouhuo:
                        clickBtnIndex = 2;
                        break;
                    case R.id.radio_button_yiwancheng:
                        clickBtnIndex = 3;
                        break;

                }

                // Tabs switch by hiding and showing, not by replacing fragments, so each added
                // fragment stays attached with its state. For example, going from tab 0 to tab 2
                // hides fragment 0, adds and shows fragment 2, and moves the selected state from
                // tab 0 to tab 2; tapping tab 2 again does nothing.
                if (clickBtnIndex != currentShowFragmentIndex) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.hide(fragmentArray[currentShowFragmentIndex]); //隐藏正在显示的Fragment
                    Fragment showFragment = fragmentArray[clickBtnIndex];
                    if (!showFragment.isAdded()) {
                        transaction.add(R.id.viewPager, showFragment); //显示点击按钮对应的Fragment
                    }
                    transaction.show(showFragment);
                    transaction.commit();

                    tvArray[currentShowFragmentIndex].setSelected(false);
                    tvArray[clickBtnIndex].setSelected(true);

                    // Must be updated last, because the lines above still need the old index to
                    // hide its fragment and unselect its tab.
                    currentShowFragmentIndex = clickBtnIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
