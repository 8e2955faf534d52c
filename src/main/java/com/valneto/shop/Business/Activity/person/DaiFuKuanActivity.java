/*
 * Shows the signed-in user's orders, fetched with status=0, in a pull-to-refresh XListView and
 * lets the user cancel one of them. The token is read from shared preferences in onCreate.
 * getOrder then builds a paged GET request through HttpManger, and parseData flattens each order's
 * goods into GoodsInfo rows for CarContentAdapter. The page field is shared state: refresh and
 * onRestart reset it to 1 so the adapter's rows are replaced, while load-more increments it so the
 * next response is appended. A cancel raised from the adapter's callback calls cancalOrder, which
 * reloads from page 1 once the request succeeds.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Listener.CancalOrderCallBack;
import com.valneto.shop.Business.Model.Constant;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.person.OrderInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.valneto.shop.UnlessBusiness.Utils.Logs;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiFuKuanActivity extends BasicActivity implements XListView.IXListViewListener {
    private XListView mListView;
    private MyDialog dialog;
    private CarContentAdapter mAdapter;
    /**
     * Page number sent to the server, starting at 1. parseData replaces the adapter's rows when it
     * is 1 and appends them when it is higher.
     */
    private int page = 1;
    private static int refreshCnt = 0;

    private HttpManger httpManger;
    ArrayList<GoodsInfo> listInfo;
    private Handler mHandler;
    /**
     * Read once in onCreate and null when no token was saved. onCreate and onRestart fetch only
     * when it is non-empty, while load-more, refresh and cancel use it as it is.
     */
    private String token;
    /**
     * 待付款
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daifukuan_order);
        SharedPreferences share=SharePrenceUtil.getShareSaveUserInfo(DaiFuKuanActivity.this);
         token = share.getString("token", null);
        configData();
        // Orders are requested only when a token exists, so without one the list stays empty.
        if (!TextUtils.isEmpty(token))
        getOrder(token);
        mListView = (XListView) findViewById(R.id.order_listview);
        mListView.setPullLoadEnable(true);
        listInfo = new ArrayList<GoodsInfo>();

        mAdapter = new CarContentAdapter(this);
        mAdapter.setOnCancalListener(new CancalOrderCallBack() {
            @Override
            public void onCancalOrderId(String orederId) {
                Log.d("tag","id------"+orederId);
                // Only a non-empty order id starts a cancel request; otherwise the adapter's
                // callback does nothing.
                if (orederId != null && !TextUtils.isEmpty(orederId)) {
                    cancalOrder(token, orederId);

                }
            }
        });
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        finishActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each time the screen returns to the front, the list is detached and reloaded from the
        // first page so changes made elsewhere show up. parseData attaches the adapter again when
        // page 1 arrives.
        if (!TextUtils.isEmpty(token)) {
            mListView.setAdapter(null);
            page = 1;
            getOrder(token);
        }
    }

    /**
     * Both values are placed in the query string exactly as given. On success the list is cleared
     * and fetched again from the first page, so the cancelled order goes away once the reload
     * arrives.
     */
    public void cancalOrder(String token, String orderId) {
        String url = HttpConfig.CANCAL_ORDER + "?token=" + token + "&order_id=" + orderId;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The progress dialog is kept in the dialog field, which getOrder also writes.
                // onFinish dismisses whatever dialog the field holds at that moment.
                dialog = InstanceUtil.newProgressDialog(DaiFuKuanActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag","response--取消---"+response.get());
                String value=response.get();
                if (!TextUtils.isEmpty(value)){
                    try {
                        JSONObject object=new JSONObject(value);
                        // The server's info text is shown as a toast. A body that is not JSON or
                        // lacks info is only logged, and the reload below runs either way.
                        Toast.makeText(DaiFuKuanActivity.this, ""+object.getString("info"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mListView.setAdapter(null);
                page = 1;
                getOrder(token);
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

    public void finishActivity() {
        TextView txt = (TextView) findViewById(R.id.back_txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh work is delayed by two seconds on the handler created in onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page makes the getOrder call inside onLoad ask for the first page
                // again.
                page = 1;
                mAdapter.notifyDataSetChanged();
                // Re-attaching mAdapter matters after onRestart or a cancel has set the adapter to
                // null, so the current rows show again until the new response replaces them.
                mListView.setAdapter(mAdapter);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: once the first page has loaded, page becomes 2, onLoad requests page 2,
                // and parseData adds those rows below the existing ones. A second load-more asks
                // for page 3.
                page++;
                Logs.e("page------" + page);
                mAdapter.notifyDataSetChanged();
                onLoad();

            }
        }, 2000);
    }

    /**
     * Both list indicators are stopped as soon as getOrder returns rather than from the response
     * callbacks.
     */
    private void onLoad() {
        // 重新请求当前页的订单
        getOrder(token);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private void configData() {
        httpManger = new HttpManger();//初始化网络模块
    }

    public void getOrder(String token) {
        // The token is appended directly after GET_ORDER.
        String url = HttpConfig.GET_ORDER + token + "&status=0&page=" + page;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(DaiFuKuanActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String value = response.get();
                // An empty body leaves the list unchanged and shows no message.
                if (!TextUtils.isEmpty(value)) {
                    Gson gson = new Gson();
                    try {
                        OrderInfo infoObj = gson.fromJson(value, OrderInfo.class);

                        parseData(infoObj);
                    } catch (JsonSyntaxException e) {
                        // a body that is no JSON leaves the list as it is
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed request keeps the rows already shown.
                Toast.makeText(DaiFuKuanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns one order response into adapter rows: each order gives one row per goods item, and its
     * order-level values are copied onto every one of those rows.
     */
    private void parseData(OrderInfo infoObj) {
        try {
            // A new list is built for each response; the first page replaces the rows shown and a
            // later page is added to them.
            ArrayList<GoodsInfo> listInfo = new ArrayList<GoodsInfo>();
            // Any status other than 1 shows the no-orders toast and leaves the adapter as it is.
            if (infoObj.getStatus() == 1) {
                List<OrderInfo.DataBean> datalist = infoObj.getData();
                for (int i = 0; i < datalist.size(); i++) {
                    OrderInfo.DataBean.ShopdetailBean data1 = datalist.get(i).getShopdetail();
                    List<OrderInfo.DataBean.GoodslistBean> listBeen2 = datalist.get(i).getGoodslist();
                    for (int j = 0; j < listBeen2.size(); j++) {
                        GoodsInfo info = new GoodsInfo();
                        // A missing shop detail leaves the row's business name unset instead of
                        // failing.
                        if (data1 != null) {
                            info.setGoodsBusinessName(data1.getShop_name());
                        }

                        info.setGoodsNum(Integer.parseInt(listBeen2.get(j).getNum()));//数量
                        info.setFrieght(datalist.get(i).getFreight());//运费
                        // Price arrives as a string in hundredths and is divided by 100, then
                        // use_integral is subtracted without scaling. For example, price "2500"
                        // and use_integral "5" give 25.0 - 5.0 = 20.0.
                        info.setGoodsPrice((Double.parseDouble(listBeen2.get(j).getPrice()) / 100) - Double.parseDouble(datalist.get(i).getUse_integral()));//现价
                        info.setTotalPrice(Double.parseDouble(datalist.get(i).getTotal_price()));//总的价格
                        Log.d("DaiFuKuanActivity","data"+datalist.get(i).getTotal_price());
                        Log.d("DaiFuKuanActivity","listbean"+listBeen2.get(j).getPrice());
                        // Integer division drops the remainder: can_use_integral "350" becomes 3
                        // and is stored as the string "3".
                        info.setUseIntegral(Integer.parseInt(datalist.get(i).getCan_use_integral()) / 100 + "");
                        info.setGoodsDescroption(datalist.get(i).getSku());
                        info.setGoodsTitle(listBeen2.get(j).getTitle());
                        info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBeen2.get(j).getPhoto());
                        info.setCreatTime(Constant.convertTime(Long.parseLong(datalist.get(i).getCreate_time())));
                        info.setAddressId(datalist.get(i).getAddr_id());
                        // The first goods row of an order carries the have flag and the order
                        // status as its type. The last row carries the order card, order id, log
                        // id and end type. An order with one item gets both on the same row, and
                        // an order with an empty goods list adds no rows.
                        if (j == 0) {
                            info.setHave(true);
                            info.setType(Integer.parseInt(datalist.get(i).getStatus()));
                        }
                        if (j == (listBeen2.size() - 1)) {
                          info.setOrderCard(datalist.get(i).getOrder_card());
                            info.setOrderId(datalist.get(i).getOrder_id());
                            info.setLogId(datalist.get(i).getLog_id());
                            info.setIsEndType(Integer.parseInt(datalist.get(i).getStatus()));
                        }
                        listInfo.add(info);
                    }

                }
                // A later page is added below the rows already shown.
                if (page > 1) {
                    mAdapter.addData(listInfo);
                } else {
                    mAdapter.setData(listInfo);
                    mListView.setAdapter(mAdapter);
                }
            } else {
                Toast.makeText(this, "没有订单", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
