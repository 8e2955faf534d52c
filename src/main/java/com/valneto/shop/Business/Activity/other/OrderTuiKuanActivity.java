/*
 * Shows an order in the refund flow using the same layout as the order detail screen, with two
 * action buttons added. initWight fills the order fields from the "goodsinfo" extra and starts
 * getOrder to load the delivery address. It shows the confirm and refund buttons according to the
 * order's type code. The refund button opens a numeric input dialog that calls applyrefundOrder,
 * and the confirm button calls sureOrder. All three requests share one HttpManger and one progress
 * dialog field, and each reports the server's "info" message or fills the address labels when its
 * response arrives.
 */
package com.valneto.shop.Business.Activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.personadapter.OrderThingAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.MyListView;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTuiKuanActivity extends BasicActivity {

    private GoodsInfo goodsInfo;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    /**
     * Read from saved preferences in onCreate and sent with every request. It is null when nothing
     * is saved.
     */
    private String token;
    /**
     * Labelled order_see_log in the layout. It is shown only for type 12 and hidden again after a
     * confirm response.
     */
    private TextView tvReFund;
    /**
     * Labelled order_sure_goods. It is shown for types 9 and 12.
     */
    private TextView tvEnsure;
    private HttpManger httpManger;
    /**
     * Reassigned by each request's onStart and dismissed in onFinish, so overlapping requests
     * share whichever dialog was created last.
     */
    private MyDialog dialog;
    private TextView mCancelSee;
    /**
     * Recreated on each refund-button click. It is a field so the dialog's positive-button
     * callback can read the amount typed in that dialog.
     */
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_thing);
        SharedPreferences preferences = SharePrenceUtil.getShareSaveUserInfo(this);
        token = preferences.getString("token",null);
        initWight();
    }

    public void initWight(){
        // Must come first, because getOrder below sends its request through the HttpManger this
        // creates.
        configData();
        TextView mBack = (TextView) findViewById(R.id.back_txt);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       final  ArrayList<GoodsInfo> list = new ArrayList<>();
        goodsInfo = getIntent().getParcelableExtra("goodsinfo");
        MyListView mList = (MyListView) findViewById(R.id.order_thing_list);
        OrderThingAdapter adapter = new OrderThingAdapter(OrderTuiKuanActivity.this);
        mName = (TextView) findViewById(R.id.order_thing_name);
        mPhone = (TextView) findViewById(R.id.order_thing_phone);
        mAddress = (TextView) findViewById(R.id.order_thing_address_txt);
        tvEnsure = (TextView) findViewById(R.id.order_sure_goods);
        tvReFund = (TextView) findViewById(R.id.order_see_log);
        TextView mCreatTime = (TextView) findViewById(R.id.creat_time);
        TextView mStatus = (TextView) findViewById(R.id.order_thing_status);
        TextView mTotalPrice = (TextView) findViewById(R.id.total_price);
        TextView mOrderNum = (TextView) findViewById(R.id.order_num);
        TextView mWuliu = (TextView) findViewById(R.id.wuliu_num);
        TextView fuKuanTime = (TextView) findViewById(R.id.fukuan_time);
        TextView faHuoime = (TextView) findViewById(R.id.fahuo_time);
        if (goodsInfo != null){
            getOrder(token,goodsInfo.getAddressId());
            TextView mShopName = (TextView) findViewById(R.id.order_thing_cooper_name);
            mShopName.setText(goodsInfo.getGoodsBusinessName());
            list.add(goodsInfo);
            adapter.setData(list);
            mList.setAdapter(adapter);
            String wuliuNo = goodsInfo.getWuliuNo();
            if (wuliuNo != null && !TextUtils.isEmpty(wuliuNo)){
                mWuliu.setVisibility(View.VISIBLE);
                mWuliu.setText("物流单号："+goodsInfo.getWuliuNo());
            }else {
                mWuliu.setVisibility(View.GONE);
            }
            // An empty or null shipping time makes the row INVISIBLE. Unlike GONE, used for the
            // tracking number above, this keeps the row's space in the layout.
            String time = goodsInfo.getFahuoTime();
            if (!"".equals(time) && time != null){
                faHuoime.setText("发货时间："+goodsInfo.getFahuoTime());
            }else{
                faHuoime.setVisibility(View.INVISIBLE);
            }
            fuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
            mCreatTime.setText("创建时间："+goodsInfo.getCreatTime());
            // The stored total is divided by 100.0, so a total of 2500 shows as "￥25.0".
            mTotalPrice.setText("￥"+goodsInfo.getTotalPrice()/100.0);
            mOrderNum.setText("订单号："+goodsInfo.getOrderCard());
            // Only codes 9 to 12 have cases here. Code 9 shows the confirm button, and code 12
            // shows both the confirm and refund buttons. Codes 10 and 11, like any other code,
            // only change the status text or leave it as laid out.
            switch (goodsInfo.getType()){
                case 9:
                    mStatus.setText("状态：退款申请中");
                    tvEnsure.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    mStatus.setText("状态：商家已同意");
                    break;
                case 11:
                    mStatus.setText("状态：退款成功");
                    break;
                case 12:
                    mStatus.setText("状态：退款申请失败");
                    tvReFund.setVisibility(View.VISIBLE);
                    tvEnsure.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The listeners are attached whether or not the order was found, and the button's
        // visibility decides whether they can be reached.
        tvReFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et = new EditText(OrderTuiKuanActivity.this);
                // A number-class input type restricts the soft keyboard to digits, so the amount
                // is sent exactly as typed, such as "30".
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(OrderTuiKuanActivity.this).setTitle("请输入退款金额").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // An empty amount stops with a toast, and no request is sent.
                        if (input.equals("")){
                            Toast.makeText(getApplicationContext(), "金额不能为空" + input, Toast.LENGTH_SHORT).show();
                        }else {
                            String money = et.getText().toString();
                            applyrefundOrder(token, goodsInfo.getOrderId(),money);
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {//确认收货
            @Override
            public void onClick(View v) {
                sureOrder(token,goodsInfo.getOrderId());
            }
        });
    }

    /**
     * Sends a GET with the order id to confirm receipt.
     */
    public void sureOrder(String token, String id){
        httpManger.getUrlData(HttpConfig.SURE_ORDER + "?token=" + token + "&order_id=" + id, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(OrderTuiKuanActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--确认---" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's "info" text is shown whatever the outcome it reports. If the
                    // body is not JSON or has no "info" key, the exception is only printed and the
                    // refund button stays visible.
                    Toast.makeText(OrderTuiKuanActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    // This hides the refund option once a confirm response with an "info" message
                    // has arrived.
                    tvReFund.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Posts the amount as out_money together with the token and order_id as form fields, then
     * shows the server's "info" message. It does not change any button or status label afterwards.
     */
    public void applyrefundOrder(String token , String orderid, String money){
        HashMap<String,String> map = new HashMap<String, String>();

        map.put("out_money", money);
        map.put("token", token);
        map.put("order_id",orderid);
        String url = HttpConfig.REFUND;
        httpManger.postData(url, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(OrderTuiKuanActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                Log.d("DaiShouHuoActivity", "111--" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(OrderTuiKuanActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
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



    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * The page parameter receives the order's address id from initWight, and the request is
     * identical to the address lookup on the order detail screen.
     */
    public void getOrder(String token, String page){
        httpManger.getUrlData(HttpConfig.GET_ADDRESS_ID + "?token="+token+"&id="+page, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(OrderTuiKuanActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)){
                    try {
                        JSONObject object = new JSONObject(str);
                        // All three keys are read before any label is set, so a missing name or
                        // addr leaves every address label unchanged.
                        if (object.has("mobile")){
                            String name = object.getString("name");
                            String mobile = object.getString("mobile");
                            String address = object.getString("addr");
                            mName.setText("收货人："+name);
                            mPhone.setText("电话："+mobile);
                            mAddress.setText("收货地址："+address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
}
