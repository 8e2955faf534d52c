/*
 * Shows a paged list of orders requested with status=0 and lets the user cancel one. onCreateView
 * reads the saved token, requests page 1 and connects the adapter's cancel callback to
 * cancalOrder. Pull-to-refresh and load-more each call getOrder after a 2000 ms delay. getOrder
 * and cancalOrder share the start page counter and the progress dialog field. Every order reply
 * goes through parseData, which builds one row per goods item and either replaces or appends the
 * adapter's rows.
 */
package com.valneto.shop.Business.Fragment.Order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单列表，可取消订单
 */

public class DaiFuKuanFragment extends Fragment {
    private View view;
    private CarContentAdapter mAdapter;
    private XListView mListView;
    private Handler mHandler;
    private HttpManger httpManger;
    private static int refreshCnt = 0;
    private String token;
    /**
     * Page number put in the order URL; 1 makes parseData replace the rows and reattach the
     * adapter, higher values append.
     */
    private int start = 1;
    /**
     * Progress dialog shared by all requests: each onStart overwrites it and each onFinish
     * dismisses whatever it then holds.
     */
    private MyDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_order, container, false);
        // Token read from saved user info, null when none was saved; both getOrder and cancalOrder
        // put it in the URL.
        token = SharePrenceUtil.getShareSaveUserInfo(getActivity()).getString("token", null);
        configData();
        // Page 1 is requested at once only when a non-empty token was saved.
        if (!TextUtils.isEmpty(token)) {
            getOrder(token);
        }
        mListView = (XListView) view.findViewById(R.id.all_order_list_view);
        mListView.setPullLoadEnable(true);
        mAdapter = new CarContentAdapter(getActivity());
        mAdapter.setOnCancalListener(new CancalOrderCallBack() {
            @Override
            public void onCancalOrderId(String id) {
                Log.d("tag", "id------" + id);
                // A cancel is sent only for a non-null, non-empty id, with no confirmation step.
                if (id != null) {
                    if (!TextUtils.isEmpty(id)) {
                        cancalOrder(token, id);
                    }
                }
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh loads the first page again after a 2000 ms delay.
                        start = 1;
                        getOrder(token);
                        onLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more asks for the next page, which parseData adds below the rows.
                        start = start + 1;
                        Logs.e("start------" + start);
                        mAdapter.notifyDataSetChanged();
                        getOrder(token);
                        onLoad();
                    }
                }, 2000);
            }
        });
        mHandler = new Handler();

        return view;
    }

    /**
     * Here onLoad only stops the refresh and load-more indicators and stamps the time; the pull
     * itself sends the request.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Sends token and order_id as query parameters to the cancel endpoint. A successful reply is
     * only logged, then page 1 is fetched again. A failure does nothing beyond closing the
     * progress dialog.
     */
    public void cancalOrder(final String token, String id) {
        httpManger.getUrlData(HttpConfig.CANCAL_ORDER + "?token=" + token + "&order_id=" + id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--取消---" + response.get());
                String response2 = response.get();
                if (!TextUtils.isEmpty(response2)) {
                }
                // The list is detached and reloaded from the first page whether the reply body is
                // empty or not.
                mListView.setAdapter(null);
                start = 1;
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

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Requests orders with status=0 for the page in start; start 2 ends the URL with
     * &status=0&page=2 after the token. A non-empty reply is parsed by Gson into OrderInfo and
     * passed to parseData. An empty body or a failure leaves the list unchanged.
     */
    public void getOrder(String token) {
        String url = HttpConfig.GET_ORDER + token + "&status=0&page=" + start;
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
     * Builds a fresh list on each call, one GoodsInfo per goods item of each order. A reply status
     * other than 1 leaves the adapter untouched and shows nothing.
     */
    private void parseData(OrderInfo infoObj) {
        ArrayList<GoodsInfo> listInfo = new ArrayList<GoodsInfo>();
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
                    // Unit price is divided by 100, then the order's use_integral is subtracted:
                    // price 1999 and use_integral 0 give 19.99.
                    info.setGoodsPrice(Double.parseDouble(listBean.get(j).getPrice()) / 100 - Double.parseDouble(data.get(i).getUse_integral()));
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    info.setGoodsDescroption(data.get(i).getSku());
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));
                    // Integer division truncates, so can_use_integral 250 is stored as "2".
                    info.setUseIntegral(Integer.parseInt(data.get(i).getCan_use_integral()) / 100 + "");
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(j).getPhoto());
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    info.setAddressId(data.get(i).getAddr_id());
                    info.setOrderCard(data.get(i).getOrder_card());
                    // Only the first row of an order is flagged with setHave and gets the order
                    // status as its type.
                    if (j == 0) {
                        info.setHave(true);
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    // Only the last row holds the order id, log id and end type; with a single
                    // goods item the same row is both first and last.
                    if (j == listBean.size() - 1) {
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    listInfo.add(info);
                }
            }
            // A later page is added below the rows shown; the first page is set and the adapter
            // reattached, which undoes the detach made in cancalOrder.
            if (start > 1) {
                mAdapter.addData(listInfo);
            } else {
                mAdapter.setData(listInfo);
                mListView.setAdapter(mAdapter);
            }
        }
    }
}
