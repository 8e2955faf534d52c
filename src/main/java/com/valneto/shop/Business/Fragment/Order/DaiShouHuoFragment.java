/*
 * Shows the signed-in user's orders with status 8 in a pull-to-refresh list, and lets the user
 * confirm receipt, request a refund of a typed amount, or open parcel tracking for an order.
 * onCreateView reads the saved token, starts getOrder, and wires the adapter callbacks to
 * sureOrder, applyrefundOrder and a tracking web page. getOrder fetches the order JSON, and
 * parseData flattens each order into one row per goods item, then hands the rows to mAdapter and
 * mListView. Confirming calls the confirm endpoint and then RequestBranch, and both reload the
 * list with getOrder. A refund reloads the list after its reply.
 */
package com.valneto.shop.Business.Fragment.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Listener.OrderWuliuCallBack;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiShouHuoFragment extends Fragment {

    /**
     * Created in configData, which onCreateView calls before the first getOrder. Every request
     * method therefore depends on onCreateView having run first.
     */
    private HttpManger httpManger;
    private XListView mListView;
    private CarContentAdapter mAdapter;
    /**
     * Assigned at the end of onCreateView, but the refresh listeners read it only when a pull
     * gesture fires, after the view is built.
     */
    private Handler mHandler;
    private View view;

    /**
     * Holds the amount field of the most recently opened refund dialog. The positive button reads
     * this field when clicked, not the field it was built with.
     */
    private EditText et;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_order, container, false);
        // Null when no token is saved. In that case no list is loaded, but the callbacks below
        // still pass this value on to their requests.
        String token = SharePrenceUtil.getShareSaveUserInfo(getActivity()).getString("token", null);

        // Must run before getOrder, which uses httpManger.
        configData();

        if (!TextUtils.isEmpty(token)) {
            // parseData later uses mListView and mAdapter, which are assigned below before this
            // method returns.
            getOrder(token, 8);
        }

        mListView = (XListView) view.findViewById(R.id.all_order_list_view);
        mListView.setPullLoadEnable(true);
        mAdapter = new CarContentAdapter(getActivity());
        mAdapter.setOnSureOrderCallBack(new SureOrderCallBack() {
            @Override
            public void sureOrderId(String id) {
                // The token read at creation is captured here and used for every confirm.
                sureOrder(token, id);
            }
        });
        mAdapter.setOnRefundMoneyListener(new CarContentAdapter.OnRefundMoney() {

            @Override
            public void getOrderId(String orderid) {
                // A null or empty order id opens no dialog.
                if(orderid!=null&&!TextUtils.isEmpty(orderid)){
                    et = new EditText(getActivity());
                    // The number input class limits the keyboard to digits, so the amount is sent
                    // exactly as typed, e.g. "50".
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    //弹窗
                    new AlertDialog.Builder(getActivity()).setTitle("请输入退款金额").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String input = et.getText().toString();
                            // Only an empty field is rejected. The toast appends the empty input,
                            // so it shows just the message.
                            if (input.equals("")) {
                                Toast.makeText(getActivity().getApplicationContext(), "金额不能为空" + input,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                //执行退款请求
                                String money = et.getText().toString();
                                // The amount string goes unchanged into the POST form as
                                // out_money.
                                applyrefundOrder(token,orderid,money);
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
        mAdapter.setOrderWuliuCallBack(new OrderWuliuCallBack() {
            @Override
            public void OrderWuliuCallBack(String wuiliu) {
                //开WebView查看物流
                Intent intent = new Intent(getActivity(), WebViewOtherActivity.class);
                // The second putExtra replaces this value under the same "url" key, so the page
                // opened is the tracking page with the waybill number appended as postid.
                intent.putExtra("url", "http://www.kuaidi100.com/");
                intent.putExtra("url", "https://m.kuaidi100.com/index_all.html?type=auto&postid=" + wuiliu);
                startActivity(intent);
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Neither gesture sends a request. After 2000 ms each one only closes the list's
                // indicators through onLoad.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                }, 2000);
            }
        });

        mHandler = new Handler();

        return view;
    }

    /**
     * Stops both the refresh and the load-more indicator, so it serves either gesture, and sets
     * the refresh label to a fixed "just now" text.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    // status 8 待收货
    public void getOrder(String token , int status) {

        // The token is appended directly to HttpConfig.GET_ORDER, followed by the status
        // parameter. For example, status 8 yields a URL ending in &status=8.
        String url = HttpConfig.GET_ORDER + token + "&status=" + status;

        httpManger.getUrlData(url, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {
                // Each request dismisses the progress dialog it made.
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
                // Gson parses only a non-empty body, and parseData then acts only when the parsed
                // status is 1.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    info = gson.fromJson(str, OrderInfo.class);
                    parseData(info);
                }

                // The same body is parsed again as raw JSON just to show its info text. An empty
                // or non-JSON body, or one without an info key, throws JSONException, which is
                // caught and logged, and no toast is shown.
                try {
                    JSONObject object = new JSONObject(str);
                    String info2 = object.getString("info");
                    if (info2 != null && !"".equals(info2)) {
                        Toast.makeText(getActivity(),"" + object.getString("info"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                // Closes the progress dialog that onStart opened for this request.
                dialog.dismiss();
            }
        });

    }

    /**
     * Flattens orders into rows: each goods item of each order becomes one GoodsInfo, so an order
     * with 3 items yields 3 rows. The first row carries the order's header data and the last row
     * its identifiers.
     */
    private void parseData(OrderInfo infoObj) {
        ArrayList<GoodsInfo> listInfo = new ArrayList<>();
        // Any other status leaves the list as it was.
        if (infoObj.getStatus() == 1) {

            List<OrderInfo.DataBean> data = infoObj.getData();
            for (int i = 0; i < data.size(); i++) {

                OrderInfo.DataBean.ShopdetailBean bean = data.get(i).getShopdetail();
                List<OrderInfo.DataBean.GoodslistBean> listBean = data.get(i).getGoodslist();

                // An order with an empty goods list adds no row.
                for (int j = 0; j < listBean.size(); j++) {
                    GoodsInfo info = new GoodsInfo();
                    if (bean != null) {
                        info.setGoodsBusinessName(bean.getShop_name());
                    }
                    // Counts, prices and times arrive as strings and are parsed here. A
                    // non-numeric value throws NumberFormatException out of parseData, and no rows
                    // are set.
                    info.setGoodsNum(Integer.parseInt(listBean.get(j).getNum()));
                    info.setFrieght(data.get(i).getFreight());

                    // The item price is divided by 100, and the order's used points are subtracted
                    // unscaled. For example, price "2500" with use_integral "3" gives 25.0 - 3.0 =
                    // 22.0.
                    info.setGoodsPrice(Double.parseDouble(listBean.get(j).getPrice()) / 100.0 - Double.parseDouble(data.get(i).getUse_integral()));



                    // The order total is stored as parsed, without the division by 100.
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));

                    Log.d("DaiShouHuoActivity","发货+商品的总价格"+data.get(i).getTotal_price());
                    // The empty check runs before the null check, which still works because
                    // "".equals(null) is false. A missing payment time falls back to a fixed time
                    // string.
                    if(!"".equals(data.get(i).getFukuan_time())&&data.get(i).getFukuan_time()!=null){

                        String time = data.get(i).getFukuan_time();
                        info.setFuKuanTime(Constant.convertTime(Long.parseLong(time)));
                    }else {
                        info.setFuKuanTime("2017-1-1 00:00:00");
                    }
                    String time = data.get(i).getFahuo_time();
                    // A missing shipping time also falls back to the same fixed time string.
                    if(time!=null&&!"".equals(time)){

                        info.setFahuoTime(Constant.convertTime(Long.parseLong(time)));
                    }else {
                        info.setFahuoTime("2017-1-1 00:00:00");
                    }
                    // Integer division: can_use_integral "250" gives 250 / 100 = 2, stored as "2".
                    info.setUseIntegral(""+Integer.parseInt(data.get(i).getCan_use_integral())/100);
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    info.setGoodsDescroption(data.get(i).getSku());
                    Log.d("DaiShouHuoActivity","发货时间："+data.get(i).getFahuo_time());
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS + listBean.get(j).getPhoto());
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    info.setAddressId(data.get(i).getAddr_id());
                    info.setOrderCard(data.get(i).getOrder_card());
                    // Only the first row of an order is flagged as the header and gets the order
                    // status as its type.
                    if (j == 0) {
                        info.setHave(true);
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    // Only the last row carries the order id, log id, end status and waybill
                    // number. With a single item, the same row is both first and last.
                    if (j == listBean.size() - 1) {
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));
                        info.setWuliuNo(data.get(i).getWuliu());
                    }

                    listInfo.add(info);
                }
            }
            mAdapter.setData(listInfo);
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * Confirms receipt. On success it starts RequestBranch and also reloads the list itself.
     */
    public void sureOrder(final String token, final String id) {
        httpManger.getUrlData(HttpConfig.SURE_ORDER + "?token=" + token + "&order_id=" + id , new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(getActivity());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Called before the getActivity check, so this second request goes out even after
                // the screen was left.
                RequestBranch(token,id);
                if (getActivity() == null) {
                    return; // the screen was left before the reply
                }
                try {
                    JSONObject object = new JSONObject(response.get());
                    // Shows the server's info text. A body without it throws JSONException, which
                    // skips only the toast, and the reload below still runs.
                    Toast.makeText(getActivity(), object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Detaching the adapter empties the list until a reload's parseData attaches it
                // again.
                mListView.setAdapter(null);
                // Together with RequestBranch's reply, this method starts up to three list
                // reloads, and each one opens its own progress dialog.
                getOrder(token, 8);
                mAdapter.notifyDataSetChanged();
                Log.d("tag", "response--确认---"+response.get());
                getOrder(token, 8);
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
    public void applyrefundOrder(String token,String orderid,String money) {

        // The refund is sent as a POST form with out_money, token and order_id. The list is
        // reloaded whatever info text comes back.
        HashMap<String , String> map = new HashMap<>();
        map.put("out_money",money);
        map.put("token",token);
        map.put("order_id",orderid);

        String url = HttpConfig.REFUND;

        httpManger.postData(url, map, new OnResponseListener<String>() {
            private MyDialog dialog;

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
                try {
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(getActivity(),object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empties the list until the reload below attaches the adapter again.
                mListView.setAdapter(null);
                getOrder(token,8);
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


    //确认收货 的确认接口
    public void RequestBranch(final String token, final String id) {
        // Second step of confirming receipt, sent with the same token and order id. Any successful
        // reply reloads the list.
        httpManger.getUrlData(HttpConfig.Request_Branch + "?token=" + token + "&order_id=" + id , new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (getActivity() == null) {
                    return; // the screen was left before the reply
                }
                Log.d("tag", "response--确认---"+response.get());
                try {
                    // The parsed object is not read. A non-JSON body only logs the exception, and
                    // the reload still runs.
                    JSONObject object = new JSONObject(response.get());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getOrder(token, 8);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }
}
