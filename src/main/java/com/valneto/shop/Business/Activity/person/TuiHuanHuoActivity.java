/*
 * Lists the user's return and refund orders (status 9) in a pull-to-refresh list and lets the user
 * cancel one. onCreate reads the saved token, starts getOrder and wires OrderTuiKuanAdapter, whose
 * cancel callback calls cancalOrder. getOrder maps the JSON reply onto OrderInfo with Gson, and
 * parseData flattens each order's goods into GoodsInfo rows for the adapter. A successful cancel
 * detaches the list and calls getOrder again. Pull-to-refresh fetches again after a delay, while
 * load-more only stops the indicators.
 */
package com.valneto.shop.Business.Activity.person;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.personadapter.OrderTuiKuanAdapter;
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
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货订单处理
 */
public class TuiHuanHuoActivity extends BasicActivity implements XListView.IXListViewListener {
    private XListView mListView;
    private Handler mHandler;
    private OrderTuiKuanAdapter mAdapter;
    private HttpManger httpManger;
    private String token;
    private int start = 0;
    private static int refreshCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuihuanhuo_order);
        // Without a saved token no order request is made and the list stays empty.
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        configData();
        if (!TextUtils.isEmpty(token)) {
            // parseData uses mListView and mAdapter, which are assigned below after this request
            // has started; the result arrives later through the listener callback.
            getOrder(token);
        }

        mListView = (XListView) findViewById(R.id.order_listview);
        mListView.setPullLoadEnable(true);
        mAdapter = new OrderTuiKuanAdapter(this);
        mAdapter.setCancalOrderCallBack(new CancalOrderCallBack() {
            @Override
            public void onCancalOrderId(String string) {
                // Null or empty order ids are ignored, so no cancel request is sent for them.
                if (string != null && !TextUtils.isEmpty(string)) {
                    cancalOrder(token, string);
                }
            }
        });
        mListView.setXListViewListener(TuiHuanHuoActivity.this);
        mHandler = new Handler();
        finishActivity();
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
        // After a fixed 2000 ms delay the first page is requested again. The indicators stop right
        // then, not when the response arrives.
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     start = 0;
                                     if (!TextUtils.isEmpty(token)) {
                                         getOrder(token);
                                     }

                                     onLoad();
                                 }
                             }
                , 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more makes no request; after 2000 ms it only stops the indicators.
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {

                                     onLoad();
                                 }
                             }
                , 2000);
    }

    /**
     * Stops both the header and footer indicators, so the same method serves refresh and
     * load-more, and sets the refresh-time label.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private void configData() {
        httpManger = new HttpManger();


    }

    public void getOrder(final String token) {

        // The token is appended directly after HttpConfig.GET_ORDER, followed by a status filter
        // of 9.
        String url = HttpConfig.GET_ORDER + token + "&status=" + 9;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {


                dialog = InstanceUtil.newProgressDialog(TuiHuanHuoActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // An empty body is skipped without any message; otherwise the whole body is mapped
                // onto OrderInfo by Gson.
                if (!TextUtils.isEmpty(str)) {

                    Gson gson = new Gson();
                    OrderInfo info = gson.fromJson(str, OrderInfo.class);
                    parseData(info);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(TuiHuanHuoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

                // The dialog is created in onStart; each request dismisses its own.
                dialog.dismiss();
            }
        });

    }


    /**
     * Builds one GoodsInfo row per goods item of every order. Each row also copies order-level
     * fields such as shop name, freight, status, times, address id and order card.
     */
    private void parseData(OrderInfo infoObj) {

        // Any status other than 1 shows the no-orders toast. Status 1 with an empty data list
        // shows nothing and sets no adapter.
        if (infoObj.getStatus() == 1) {
                ArrayList<GoodsInfo> listInfo = new ArrayList<>();
                List<OrderInfo.DataBean> data = infoObj.getData();
                for (int j = 0; j < data.size(); j++) {

                    OrderInfo.DataBean.ShopdetailBean bean = data.get(j).getShopdetail();
                    List<OrderInfo.DataBean.GoodslistBean> listBean = data.get(j).getGoodslist();
                    for (int z = 0; z < listBean.size(); z++) {

                        GoodsInfo info = new GoodsInfo();
                        if (bean != null) {
                            info.setGoodsBusinessName(bean.getShop_name());
                        }

                        // num must be a numeric string; it is parsed as an int here and as a
                        // double in the price below.
                        info.setGoodsNum(Integer.parseInt(listBean.get(z).getNum()));
                        Double fre;
                        // Null or empty freight counts as 0.0. For example "12.5" gives 12.5,
                        // stored as "12.5", and null is stored as "0.0".
                        if (!"".equals(data.get(j).getFreight()) && data.get(j).getFreight() != null) {

                            fre = Double.parseDouble(data.get(j).getFreight());
                        } else {
                            fre = 0.0;
                        }
                        info.setFrieght(fre + "");
                        // The price per item is the order total (in cents) in yuan divided by the
                        // item count, minus freight. For example, total 10000, num 2 and freight 10
                        // give 100 / 2 - 10 = 40.
                        info.setGoodsPrice(Double.parseDouble(data.get(j).getTotal_price()) / 100 / Double.parseDouble(listBean.get(z).getNum()) - fre);
                        info.setGoodsTitle(listBean.get(z).getTitle());
                        info.setType(Integer.valueOf(data.get(j).getStatus()));
                        // Unlike the per-item price, the total is stored as the raw value, without
                        // the division by 100.
                        info.setTotalPrice(Double.parseDouble(data.get(j).getTotal_price()));

                        info.setGoodsDescroption(data.get(j).getSku());
                        // Payment and creation times must be numeric strings for parseLong; only
                        // the shipping time is checked for null or empty first.
                        info.setFuKuanTime(Constant.convertTime(Long.parseLong(data.get(j).getFukuan_time())));
                        info.setGoodsDescroption(data.get(j).getSku());
                        String time = data.get(j).getFahuo_time();
                        if (time != null && !time.equals(""))
                            info.setFahuoTime(Constant.convertTime(Long.parseLong(data.get(j).getFahuo_time())));
                        info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(z).getPhoto());
                        info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(j).getCreate_time())));
                        info.setAddressId(data.get(j).getAddr_id());
                        info.setOrderCard(data.get(j).getOrder_card());
                        // The first row of an order gets the have flag and the status, and the
                        // last row carries the order id, log id and end status. For three goods,
                        // rows 0 and 2 are marked; a one-item order has both marks on the same
                        // row.
                        if (z == 0) {
                            info.setHave(true);
                            info.setType(Integer.parseInt(data.get(j).getStatus()));
                        }
                        if (z == listBean.size() - 1) {
                            info.setOrderId(data.get(j).getOrder_id());
                            info.setLogId(data.get(j).getLog_id());
                            info.setIsEndType(Integer.parseInt(data.get(j).getStatus()));
                        }
                        listInfo.add(info);
                        Log.d("TuiHuanHuoActivity-info", info.toString());
                    }
                    // The adapter receives the growing list after each order, so after the loop it
                    // holds the rows of every order.
                    mAdapter.setData(listInfo);
                    mListView.setAdapter(mAdapter);
                }
            } else {
                Toast.makeText(TuiHuanHuoActivity.this, "没有订单", Toast.LENGTH_SHORT).show();
            }



    }



    public void cancalOrder(final String token, String id) {
        // The token and order id go into the URL as query parameters.
        String url = HttpConfig.CANCAL_ORDER + "?token=" + token + "&order_id=" + id;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {

                dialog = InstanceUtil.newProgressDialog(TuiHuanHuoActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--取消---" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)){
                    try {
                        JSONObject object =new JSONObject(str);
                        // A missing "info" key throws JSONException. The exception is printed and
                        // no toast is shown.
                        Toast.makeText(TuiHuanHuoActivity.this,"" + object.getString("info"),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // After any success, even with an empty body, the list is detached and the orders
                // are fetched again. A failure leaves the list unchanged.
                mListView.setAdapter(null);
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
}
