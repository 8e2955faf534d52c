/*
 * Shows the signed-in user's orders with status 3 in a pull-to-refresh list, and lets the user
 * delete an order or request a refund for it. onCreateView reads the token into a field, loads the
 * list, and wires the adapter's delete and refund callbacks to deleteOrder and applyrefundOrder.
 * Both of those reload the list through getOrder after a successful reply. parseData flattens each
 * order into one row per goods item, and when the reply status is not 1 it shows a message
 * instead. All requests share a single dialog field for their progress dialog.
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
import android.widget.Toast;

import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Listener.OnDeleteOrderCallBack;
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

public class YiWanChengFragment extends Fragment {

    private HttpManger httpManger;

    /**
     * Read once in onCreateView. The callbacks read this field at the time they run.
     */
    private String token;
    private XListView mListView;
    /**
     * Reset to 0 on refresh and increased on each load-more. It is read only by the log line in
     * onLoadMore.
     */
    private int start = 0;
    private static int refreshCnt = 0;
    private CarContentAdapter mAdapter;

    private Handler mHandler;

    private View view;
    /**
     * Shared by every request. Each onStart overwrites it with its new dialog, and each onFinish
     * dismisses whichever dialog is stored at that moment.
     */
    private MyDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_order, container, false);
        token = SharePrenceUtil.getShareSaveUserInfo(getActivity()).getString("token", null);

        configData();

        // A null or empty token skips the first load, but the callbacks below still pass the token
        // on.
        if (!TextUtils.isEmpty(token)) {
            getOrder(token, 3);
        }


        mListView = (XListView) view.findViewById(R.id.all_order_list_view);
        mListView.setPullLoadEnable(true);

        mAdapter = new CarContentAdapter(getActivity());
        // Created before the listeners that post to it.
        mHandler = new Handler();

        mAdapter.setOnDeleteOrderCallBack(new OnDeleteOrderCallBack() {
            @Override
            public void onDeleteId(String id) {
                deleteOrder(token, id);
            }
        });
        mAdapter.setOnRefundMoneyListener(new CarContentAdapter.OnRefundMoney() {
            @Override
            public void getOrderId(String orderid) {
                applyrefundOrder(token, orderid);
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Refresh resets start but sends no request. After 2000 ms onLoad only
                        // closes the indicators.
                        start = 0;
                        onLoad();

                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start++;
                        Logs.e("start------" + start);
                        // Redraws the current rows, with no new data behind them.
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                }, 2000);
            }
        });

        return view;
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    // status 3 已完成
    public void getOrder(String token , int i ) {

        // The token is appended directly to HttpConfig.GET_ORDER, followed by the status. For
        // example, status 3 gives a URL ending in &status=3.
        String url = HttpConfig.GET_ORDER + token + "&status=" + i;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (getActivity() == null) {
                    return; // the screen was left before the reply
                }
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                OrderInfo info;
                // Only a non-empty body is parsed. An empty body leaves the list unchanged and
                // shows nothing.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    info = gson.fromJson(str, OrderInfo.class);
                    parseData(info);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failure shows a network-error toast, but only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }



    /**
     * Flattens orders into one row per goods item, with header data on each order's first row and
     * identifiers on its last. A reply status other than 1 shows a "no more orders" toast and
     * keeps the current rows.
     */
    private void parseData(OrderInfo infoObj) {
        if (infoObj.getStatus() == 1) {
            ArrayList<GoodsInfo> listInfo = new ArrayList<>();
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
                    // The item price is divided by 100 and the used points are subtracted
                    // unscaled. For example, price "1999" with use_integral "0" gives 19.99.
                    info.setGoodsPrice(Double.parseDouble(listBean.get(j).getPrice()) / 100.0 - Double.parseDouble(data.get(i).getUse_integral()));
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    info.setGoodsDescroption(data.get(i).getSku());
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));
                    // Integer division: can_use_integral "99" gives 99 / 100 = 0, stored as "0".
                    info.setUseIntegral(""+Integer.parseInt(data.get(i).getCan_use_integral())/100);
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(j).getPhoto());
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    // The payment time is parsed with no check. An empty or null value makes
                    // Long.parseLong throw NumberFormatException out of parseData.
                    info.setFuKuanTime(Constant.convertTime(Long.parseLong(data.get(i).getFukuan_time())));
                    // The shipping time is optional here. When it is empty, fahuoTime keeps
                    // whatever GoodsInfo holds by default.
                    if (!TextUtils.isEmpty(data.get(i).getFahuo_time())) {
                        info.setFahuoTime(Constant.convertTime(Long.parseLong(data.get(i).getFahuo_time())));
                    }
                    info.setAddressId(data.get(i).getAddr_id());
                    info.setOrderCard(data.get(i).getOrder_card());
                    if (j == 0) {
                        info.setHave(true);
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    // The last row holds the order id, log id and end status. No waybill number is
                    // set on this screen.
                    if (j == listBean.size() - 1) {
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));

                    }

                    listInfo.add(info);
                }
            }
            mAdapter.setData(listInfo);
            mListView.setAdapter(mAdapter);
        } else {
            Toast.makeText(getActivity(),"没有订单了",Toast.LENGTH_SHORT).show();
        }

    }

    public void deleteOrder(final String token ,  String id) {
        // The id travels as the orderid parameter, not order_id as in the refund request.
        httpManger.getUrlData(HttpConfig.DELETE_ORDER + "?token=" + token + "&orderid=" + id , new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (getActivity() == null) {
                    return; // the screen was left before the reply
                }

                Log.d("tag", "response--删除---"+response.get());
                String str = response.get();
                // Only a non-empty reply clears the list and reloads status 3. An empty reply
                // leaves the rows as they were.
                if (!TextUtils.isEmpty(str)) {
                    mListView.setAdapter(null);
                    getOrder(token, 3 );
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
    //退款的申请
    public void applyrefundOrder(String token,String orderid) {
        // This refund is a GET with the token and order id only, and it carries no amount. Success
        // reloads the list whatever the body says.
        String url = HttpConfig.REFUND + "?token=" + token + "&order_id="+orderid;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (getActivity() == null) {
                    return; // the screen was left before the reply
                }
                Log.d("tag","response-----"+response.get());
                getOrder(token, 3);
                // Runs at once on the current rows, before the reload's reply arrives.
                mAdapter.notifyDataSetChanged();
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
