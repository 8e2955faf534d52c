/*
 * Shows the signed-in user's orders of status 8 in a pull-to-refresh list, and lets the user
 * confirm receipt, ask for a refund or open a tracking page for each order. onCreate reads the
 * saved token, creates the HTTP helper, starts the order request and wires the adapter callbacks
 * to sureOrder, applyrefundOrder and a web-view launch. Gson parses getOrder's response, and
 * parseData flattens it into one GoodsInfo row per goods item, which then replaces the adapter's
 * data. After a confirm or refund request returns, the list is detached and the same status-8
 * query runs again.
 */
package com.valneto.shop.Business.Activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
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

/**
 * Implementing the XListView listener routes the pull-down and pull-up gestures to onRefresh and
 * onLoadMore.
 */
public class DaiShouHuoActivity extends BasicActivity implements XListView.IXListViewListener {

    private Handler mHandler;
    private CarContentAdapter mAdapter;
    private XListView mListView;
    /**
     * Progress dialog shared by every request: each onStart replaces it, and each onFinish
     * dismisses whichever dialog the field holds at that moment.
     */
    private MyDialog dialog;
    private HttpManger httpManger;
    /**
     * Amount field of the refund dialog, kept as a field so the positive-button handler can read
     * it after the dialog is built; a new one replaces it on each refund tap.
     */
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daishouhuo_order);

        SharedPreferences share = SharePrenceUtil.getShareSaveUserInfo(this);
        // The adapter callbacks below capture this token, so every confirm or refund request uses
        // the value read here when the screen was created.
        final String token = share.getString("token", null);

        // This must run before getOrder, which calls httpManger.
        configData();

        // Without a stored token no order request is sent, and the list gets no adapter.
        if(!TextUtils.isEmpty(token)) {
            // The request completes asynchronously, and parseData is reached from its callback;
            // parseData uses mAdapter and mListView, which are assigned just below.
            getOrder(token,8);
        }

        mListView = (XListView) findViewById(R.id.order_listview);
        mListView.setPullLoadEnable(true);
        mAdapter =new CarContentAdapter(this);

        mAdapter.setOnRefundMoneyListener(new CarContentAdapter.OnRefundMoney() {

            @Override
            public void getOrderId(final String orderid) {
                // A row with a null or empty order id opens no dialog.
                if(orderid!=null && !TextUtils.isEmpty(orderid)){
                    et = new EditText(DaiShouHuoActivity.this);
                    // Number-class input limits the keyboard to digits, so the amount cannot
                    // contain a decimal point.
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);

                    AlertDialog.Builder buider = new AlertDialog.Builder(DaiShouHuoActivity.this);
                    buider.setTitle("请输入退款金额").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            String  input= et.getText().toString();
                            // An empty amount only shows a toast; the dialog still closes because
                            // this is the positive button.
                            if(input.equals("")){
                                Toast.makeText(getApplicationContext(),
                                        "金额不能为空"+input, Toast.LENGTH_SHORT).show();
                            }
                            else{

                                String money = et.getText().toString();
                                // The typed text is passed on unchanged as out_money.
                                applyrefundOrder(token,orderid,money);
                            }
                        }
                    }).setNegativeButton("取消",null).show();
                }
            }
        });

        mAdapter.setOnSureOrderCallBack(new SureOrderCallBack() {
            @Override
            public void sureOrderId(final String id) {

                 sureOrder(token,id);
            }
        });

        mAdapter.setOrderWuliuCallBack(new OrderWuliuCallBack() {
            @Override
            public void OrderWuliuCallBack(String wuiliu) {

                Intent intent = new Intent(DaiShouHuoActivity.this, WebViewOtherActivity.class);
                // The waybill number from the row is appended to a tracking-page URL, which opens
                // in the in-app web view under the extra key url.
                intent.putExtra("url", "https://m.kuaidi100.com/index_all.html?type=auto&postid=" + wuiliu);
                startActivity(intent);
            }
        });

        mListView.setXListViewListener(this);
        mHandler = new Handler();

        finishActivity();

    }

    //返回点击事件处理部分
    public void  finishActivity(){
        TextView back = (TextView) findViewById(R.id.back_txt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaiShouHuoActivity.this.finish();
            }
        });
    }


    @Override
    public void onRefresh() {

        // No data is fetched here: after 2000 ms the header is stopped and the time label is set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {

        // More rows are never loaded; as with onRefresh, the footer is just stopped after 2000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);

    }

    /**
     * Stops both the refresh header and the load-more footer, whichever of them was active.
     */
    private void onLoad(){
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");

    }

    private void configData() {
        httpManger=new HttpManger();

    }

    /**
     * 获取指定状态的订单
     */
    public void getOrder( String token,int status){
        // The token is concatenated directly after GET_ORDER, followed by status as another query
        // parameter; token abc and status 8 give GET_ORDER + "abc&status=8".
        String url =HttpConfig.GET_ORDER+token+"&status="+status;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialog= InstanceUtil.newProgressDialog(DaiShouHuoActivity.this);

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // An empty body skips parsing and leaves the current list unchanged.
                if(!TextUtils.isEmpty(str)){
                    Gson gson = new Gson();
                    OrderInfo mInfo = gson.fromJson(str, OrderInfo.class);
                    parseData(mInfo);
                }
                // The same body is parsed a second time only to toast its info field; a body that
                // is not JSON, or lacks info, is caught and only logged.
                try {
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(DaiShouHuoActivity.this,
                            object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(DaiShouHuoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

                dialog.dismiss();

            }
        });

    }

    private void parseData(OrderInfo infoObj) {
        ArrayList<GoodsInfo > listInfo= new ArrayList<GoodsInfo>();
        // Only a top-level status of 1 fills the list; otherwise the adapter keeps its previous
        // data, or the list stays without an adapter if none was set.
        if(infoObj.getStatus()==1){

            List<OrderInfo.DataBean> data = infoObj.getData();
            // Orders are flattened into rows: an order with 3 goods becomes 3 GoodsInfo rows that
            // share that order's shop, freight, times and order number.
            for (int i = 0; i < data.size(); i++) {
                OrderInfo.DataBean.ShopdetailBean bean = data.get(i).getShopdetail();
                //获取商品列表
                List<OrderInfo.DataBean.GoodslistBean> listBean = data.get(i).getGoodslist();

                for (int j = 0; j < listBean.size(); j++) {
                    GoodsInfo info=new GoodsInfo();

                    //获取店铺名称
                    if(bean!=null){
                       info.setGoodsBusinessName(bean.getShop_name());

                    }
                    info.setGoodsNum(Integer.parseInt(listBean.get(j).getNum()));
                    info.setFrieght(data.get(i).getFreight());
                    // The item price string is divided by 100, and then the order's use_integral
                    // is subtracted as it is; price "2500" and use_integral "3" give 25.0 - 3 =
                    // 22.0. A non-numeric string throws NumberFormatException inside the response
                    // callback.
                    info.setGoodsPrice((Double.parseDouble(listBean.get(j).getPrice())/100)-(Double.parseDouble(data.get(i).getUse_integral())));
                    info.setTotalPrice(Double.parseDouble(data.get(i).getTotal_price()));
                    Log.d("DaiShouHuoActivity","发货+商品的总价格"+data.get(i).getTotal_price());

                    String time ="";
                    // The payment time is a numeric time string; when it is null or empty, a fixed
                    // date text is shown instead.
                    if(!"".equals(data.get(i).getFukuan_time()) && data.get(i).getFukuan_time()!=null ){
                        time = data.get(i).getFukuan_time();
                        info.setFuKuanTime(Constant.convertTime(Long.parseLong(time)));
                    }else{
                        info.setFuKuanTime("2017-1-1 00:00:00");
                    }
                    time = data.get(i).getFahuo_time();
                    if(time!=null && !"".equals(time))
                        info.setFahuoTime(Constant.convertTime(Long.parseLong(time)));
                    else
                        info.setFahuoTime("2017-1-1 00:00:00");

                    // Integer division drops the remainder: can_use_integral "250" is shown as
                    // "2".
                    info.setUseIntegral(""+Integer.parseInt(data.get(i).getCan_use_integral())/100);
                    //商品的名称
                    info.setGoodsTitle(listBean.get(j).getTitle());
                    //商品的描述
                    info.setGoodsDescroption(data.get(i).getSku());
                    info.setGoodsUrl(HttpConfig.IMAGE_ADDESS+listBean.get(j).getPhoto());
                    //当前订单的创建时间
                    info.setCreatTime(Constant.convertTime(Long.parseLong(data.get(i).getCreate_time())));
                    //一个订单的地址，一个订单对应一个地址
                    info.setAddressId(data.get(i).getAddr_id());
                    //每个商品对应的订单编号
                    info.setOrderCard(data.get(i).getOrder_card());
                    // Only the first row of each order gets have=true and the order's status as
                    // its type.
                    if(j==0){
                        info.setHave(true);
                        //每个订单的类型
                        info.setType(Integer.parseInt(data.get(i).getStatus()));
                    }
                    //订单类型，终结状态
                    if(j==listBean.size()-1){
                        info.setOrderId(data.get(i).getOrder_id());
                        info.setLogId(data.get(i).getLog_id());
                        info.setIsEndType(Integer.parseInt(data.get(i).getStatus()));
                        info.setWuliuNo(data.get(i).getWuliu());
                    }
                    listInfo.add(info);
                }
            }
            // The adapter's data is replaced as a whole, and the adapter is then attached; after a
            // confirm or refund had detached the list, this re-attach shows the reloaded rows.
            mAdapter.setData(listInfo);
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * 发送确认收货订单信号
     * @param order_id
     */

    public void sureOrder(final String token,final String order_id){
        // Unlike getOrder, this URL adds its own ?token= separator after SURE_ORDER.
        final String url = HttpConfig.SURE_ORDER+"?token="+token+"&order_id="+order_id;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialog= InstanceUtil.newProgressDialog(DaiShouHuoActivity.this);

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--确认---" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(DaiShouHuoActivity.this,
                            object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The list is emptied at once and refilled when the new getOrder response reaches
                // parseData; notifyDataSetChanged here still sees the old data, because that
                // reload has not finished yet.
                mListView.setAdapter(null);
                getOrder(token,8);
                mAdapter.notifyDataSetChanged();

            }

            // A failed confirm shows nothing; only onFinish runs and closes the progress dialog.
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
     * 申请退款
     * @param order_id
     */

    public void applyrefundOrder(final String token,final String order_id,String out_money){

         final String url = HttpConfig.REFUND;

        // The refund parameters travel in a POST body rather than in the query string.
        HashMap<String,String> map=new HashMap<>();
        map.put("out_money",out_money);
        map.put("token",token);
        map.put("order_id",order_id);

        httpManger.postData(url, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog= InstanceUtil.newProgressDialog(DaiShouHuoActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                Log.d("DaiShouHuoActivity","111--"+response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(DaiShouHuoActivity.this,
                            object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs whatever the server answered, so the list reloads even when the info
                // text reports a refusal.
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

    /**
     * 请求分账
     */
    public void  RequestBranch(String token,String order_id){

        // Only order_id and order_type=1 are appended; the response is logged and not parsed.
        String url = HttpConfig.Request_Branch+"&order_id="+order_id+"&order_type=1";
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialog= InstanceUtil.newProgressDialog(DaiShouHuoActivity.this);

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--请求分账---" + response.get());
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
