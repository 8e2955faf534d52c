/*
 * Shows a paged list of orders requested with status=1 and lets the user ask for a refund on one
 * of them. onCreateView reads the saved token and requests page 1. It connects the adapter's
 * refund callback to a numeric amount dialog that calls ReFundOrder, and each pull gesture to a
 * delayed reload. getOrder and ReFundOrder share the start page counter and the progress dialog
 * field. Every order reply goes through parseData, which either replaces the adapter's rows (page
 * 1) or appends them, and a refund reply resets start to 1 and reloads.
 */
package com.valneto.shop.Business.Fragment.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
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
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发货订单列表，可申请退款
 */

public class DaiFaHuoFragment extends Fragment {
    private View view;
    private CarContentAdapter mAdapter;
    private XListView mListView;
    private Handler mHandler;
    private HttpManger httpManger;
    private static int refreshCnt = 0;
    private String token;
    /**
     * Page number put in the order URL; 1 makes parseData replace the rows and reattach the
     * adapter, any higher value makes it append.
     */
    private int start = 1;
    /**
     * Progress dialog shared by every request: each onStart replaces it and each onFinish
     * dismisses whatever it holds at that moment.
     */
    private MyDialog dialog;
    private boolean isRefresh = true;
    /**
     * Amount field of the refund dialog opened most recently; the OK handler reads it back.
     */
    private EditText et;
    private ArrayList<GoodsInfo> listInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_order, container, false);
        // The token comes from saved user info and is null when none was saved; every request this
        // fragment sends puts it in the URL or form.
        token = SharePrenceUtil.getShareSaveUserInfo(getActivity()).getString("token", null);
        configData();
        // Page 1 is requested at once only when a non-empty token exists.
        if (!TextUtils.isEmpty(token)) {
            getOrder(token);
        }
        mListView = (XListView) view.findViewById(R.id.all_order_list_view);
        mListView.setPullLoadEnable(true);
        mAdapter = new CarContentAdapter(getActivity());
        mAdapter.setOnRefundMoneyListener(new CarContentAdapter.OnRefundMoney() {
            @Override
            public void getOrderId(final String orderid) {
                // A refund is offered only for a non-null, non-empty order id; any other id makes
                // the tap do nothing.
                if (orderid != null) {
                    if (!TextUtils.isEmpty(orderid)) {
                        et = new EditText(getActivity());
                        // Number-only input, so the amount is typed as digits and ReFundOrder
                        // sends that text unchanged as out_money.
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        new AlertDialog.Builder(getActivity()).setTitle("请输入退款金额")
                                .setView(et)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String input = et.getText().toString();
                                        // An empty amount only shows a toast; the dialog still
                                        // closes and no request is sent.
                                        if (input.equals("")) {
                                            Toast.makeText(getActivity().getApplicationContext(), "金额不能为空" + input,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            String money = et.getText().toString();
                                            ReFundOrder(token, orderid, money);
                                        }

                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
            }
        });
        mHandler = new Handler();

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both pull gestures wait 2000 ms on this handler before acting.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always goes back to page 1.
                        start = 1;
                        onLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page grows by one, for example from 1 to 2, so parseData appends the
                        // reply instead of replacing the rows.
                        start = start + 1;
                        Logs.e("start------" + start);
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                        isRefresh = false;
                    }
                }, 2000);
            }
        });
        return view;
    }

    /**
     * Requests the page held in start and then stops both indicators; the stop calls run as soon
     * as getOrder returns.
     */
    private void onLoad() {
        getOrder(token);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Posts out_money, token and order_id to the refund endpoint. A non-empty reply shows its info
     * field as a toast. Then the list is detached, start is reset to 1 and page 1 is loaded again,
     * so the changed order appears; a JSON error skips only the toast. Failures are only logged.
     */
    public void ReFundOrder(final String token, String id, String money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("out_money", money);
        map.put("token", token);
        map.put("order_id", id);
        httpManger.postData(HttpConfig.REFUND, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--申请退款---" + response.get());
                String response2 = response.get();
                if (!TextUtils.isEmpty(response2)) {
                    try {
                        JSONObject object = new JSONObject(response2);
                        Toast.makeText(getActivity(), "" + object.getString("info"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Detaching leaves the list blank until parseData sets page 1 and reattaches
                    // the adapter.
                    mListView.setAdapter(null);
                    start = 1;
                    getOrder(token);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "response--申请退款失败---" + exception.getMessage());
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests orders with status=1 for the page in start; start 3 ends the URL with
     * &status=1&page=3 after the token. A non-empty reply is parsed by Gson into OrderInfo and
     * handed to parseData; an empty body or a failure leaves the list as it is.
     */
    public void getOrder(String token) {
        String url = HttpConfig.GET_ORDER + token + "&status=1&page=" + start;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String response2 = response.get();
                if (!TextUtils.isEmpty(response2)) {
                    Gson gson = new Gson();
                    OrderInfo info = gson.fromJson(response2, OrderInfo.class);
                    parseData(info);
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

    /**
     * Turns each order of the reply into one GoodsInfo row per goods item, all sharing the order's
     * freight, totals, times and address. A reply status other than 1 only shows a toast saying no
     * goods were found.
     */
    private void parseData(OrderInfo infoObj) {
        // A new list is built on every call; a later page is added to the rows the adapter holds.
        listInfo = new ArrayList<GoodsInfo>();
        if (infoObj.getStatus() == 1) {
            List<OrderInfo.DataBean> data = infoObj.getData();
            for (int i = 0; i < data.size(); i++) {
                OrderInfo.DataBean.ShopdetailBean bean = data.get(i).getShopdetail();
                List<OrderInfo.DataBean.GoodslistBean> listBean = data.get(i).getGoodslist();
                for (int j = 0; j < listBean.size(); j++) {
                    GoodsInfo info = new GoodsInfo();
                    if (bean != null) {
                        info.setGoodsBusinessName(bean.getShop_name());
                    }
                    info.setGoodsNum(Integer.parseInt(listBean.get(j).getNum()));
                    info.setFrieght(data.get(i).getFreight());
                    // Unit price is divided by 100 before the order's use_integral is subtracted:
                    // price 2500 and use_integral 5 give 25.0 - 5 = 20.0.
                    info.setGoodsPrice(Double.parseDouble(listBean.get(j).getPrice()) / 100 - Double.parseDouble(data.get(i).getUse_integral()));
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    // Payment time is converted only when the field is not empty, since
                    // Long.parseLong throws on an empty string.
                    if (!"".equals(data.get(i).getFukuan_time())) {
                        String time = data.get(i).getFukuan_time();
                        info.setFuKuanTime(Constant.convertTime(Long.parseLong(time)));
                    }
                    info.setGoodsDescroption(data.get(i).getSku());
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));
                    // Integer division drops the remainder, so can_use_integral 350 becomes "3".
                    info.setUseIntegral(Integer.parseInt(data.get(i).getCan_use_integral()) / 100 + "");
                    info.setOrderCard(data.get(i).getOrder_card());
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(j).getPhoto());
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    info.setAddressId(data.get(i).getAddr_id());

                    // The first row of an order is flagged with setHave and typed with the order
                    // status.
                    if (j == 0) {
                        info.setHave(true);
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    // The last row carries the order id, log id and end type; a one-item order has
                    // j == 0 and j == size - 1 on the same row, so that row gets both.
                    if (j == listBean.size() - 1) {
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    listInfo.add(info);
                }
            }
            // start decides between appending and replacing; page 1 also reattaches the adapter,
            // which undoes the detach done after a refund.
            if (start > 1) {
                mAdapter.addData(listInfo);
            } else {
                mAdapter.setData(listInfo);
                mListView.setAdapter(mAdapter);
            }
        } else {
            Toast.makeText(getActivity(), "亲，还没有找到你的商品哦", Toast.LENGTH_SHORT).show();
        }
    }
}
