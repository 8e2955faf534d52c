/*
 * Shows the details of one order passed in through the "goodsinfo" intent extra. onCreate reads
 * the saved token and then calls initWight. initWight fills the goods list, price, times and
 * status label from that GoodsInfo. It also starts getOrder, which fetches the delivery address by
 * the order's address id and writes the contact name, phone and address into three labels once the
 * response arrives. The request's progress dialog is stored in a field so that the finish callback
 * can close it.
 */
package com.valneto.shop.Business.Activity.other;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class OrderThingActivity extends BasicActivity {

    /**
     * Comes from the intent in initWight. When it is null, every order field keeps its layout
     * default and no address request is sent.
     */
    private GoodsInfo goodsInfo;
    /**
     * These three labels are kept as fields because getOrder's callback fills them after initWight
     * has returned.
     */
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private TextView mFuKuanTime;
    private TextView mFaHuoTime;
    private TextView mIntegral;
    private HttpManger httpManger;
    private String token;
    /**
     * Created in each request's onStart and dismissed in its onFinish, so it always holds the
     * dialog of the most recently started request.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_thing);
        SharedPreferences preferences = SharePrenceUtil.getShareSaveUserInfo(this);
        // Null when no token is saved; it is passed unchanged into the address query string.
        token = preferences.getString("token",null);
        initWight();
    }

    public void initWight(){
        // This must run before getOrder below, because getOrder sends its request through the
        // HttpManger created here.
        configData();
        TextView mBack = (TextView) findViewById(R.id.back_txt);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       // The adapter receives a one-item list holding just this order's goods.
       final  ArrayList<GoodsInfo> list = new ArrayList<>();
        goodsInfo = getIntent().getParcelableExtra("goodsinfo");
        MyListView mList = (MyListView) findViewById(R.id.order_thing_list);
        OrderThingAdapter adapter = new OrderThingAdapter(OrderThingActivity.this);
        mName = (TextView) findViewById(R.id.order_thing_name);
        mPhone = (TextView) findViewById(R.id.order_thing_phone);
        mAddress = (TextView) findViewById(R.id.order_thing_address_txt);

        mIntegral = (TextView) findViewById(R.id.use_Integral);
        mFaHuoTime = (TextView) findViewById(R.id.fahuo_time);
        mFuKuanTime = (TextView) findViewById(R.id.fukuan_time);
        TextView mCreatTime = (TextView) findViewById(R.id.creat_time);
        TextView mStatus = (TextView) findViewById(R.id.order_thing_status);
        TextView mTotalPrice = (TextView) findViewById(R.id.total_price);
        TextView mOrderNum = (TextView) findViewById(R.id.order_num);
        TextView mWuliu = (TextView) findViewById(R.id.wuliu_num);
        TextView mFreight = (TextView) findViewById(R.id.freight_price);
        // Everything that reads the order, including the network request, sits inside this null
        // check.
        if (goodsInfo != null){
            // Started before the labels are filled, but the address labels change only when the
            // asynchronous response comes back.
            getOrder(token,goodsInfo.getAddressId());
            TextView mShopName = (TextView) findViewById(R.id.order_thing_cooper_name);
            mShopName.setText(goodsInfo.getGoodsBusinessName());
            list.add(goodsInfo);
            adapter.setData(list);
            mList.setAdapter(adapter);
            String wuliuNo = goodsInfo.getWuliuNo();
            // An empty or missing tracking number hides the row, so no bare prefix is shown.
            if (wuliuNo != null && !TextUtils.isEmpty(wuliuNo)){
                mWuliu.setVisibility(View.VISIBLE);
                mWuliu.setText("物流单号："+goodsInfo.getWuliuNo());
            }else {
                mWuliu.setVisibility(View.GONE);
            }
            String freightStr = goodsInfo.getFrieght();
            double freight = 0;
            // A missing or empty freight string shows as "￥0.0". Otherwise the text is parsed, so
            // "12" shows as "￥12.0", and text that is not numeric throws NumberFormatException.
            if (!TextUtils.isEmpty(freightStr)){
                freight = Double.parseDouble(freightStr);
            }
            mFreight.setText("￥"+freight);
            mCreatTime.setText("创建时间："+goodsInfo.getCreatTime());
            mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
            String integral;
            // Both an empty string and null fall back to "0", so the points label is never blank.
            if ("".equals(goodsInfo.getUseIntegral())|| goodsInfo.getUseIntegral() == null){
                integral = "0";
            }else{
                integral = goodsInfo.getUseIntegral();
            }

            mIntegral.setText(integral);
            Log.d("OrderThingActivity", "--"+goodsInfo.getUseIntegral()+"--");
            // The stored total is divided by 100.0 for display, so 1999 shows as "￥19.99".
            mTotalPrice.setText("￥"+goodsInfo.getTotalPrice()/100.0);
            Log.d("OrderThingActivity", "goodsInfo.getTotalPrice():"+goodsInfo.getTotalPrice());
            mOrderNum.setText("订单号："+goodsInfo.getOrderCard());
            // The type code picks the status text and which time rows stay visible. Code 0 hides
            // both the payment and shipping rows, code 1 hides only the shipping row, and codes 3
            // and 4 give identical output. Any code without a case leaves the status label and
            // both time rows as the layout defines them.
            switch (goodsInfo.getType()){
                case 0:
                    mStatus.setText("交易状态：待付款");
                    mFuKuanTime.setVisibility(View.GONE);
                    mFaHuoTime.setVisibility(View.GONE);
                    break;
                case 1:
                    mStatus.setText("交易状态：待发货");
                    mFaHuoTime.setVisibility(View.GONE);
                    mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
                    break;
                case 2:
                    mStatus.setText("交易状态：正在");
                    mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
                    mFaHuoTime.setText("发货时间："+goodsInfo.getFahuoTime());
                    break;
                case 3:
                    mStatus.setText("交易状态：已完成");
                    mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
                    mFaHuoTime.setText("发货时间："+goodsInfo.getFahuoTime());
                    break;
                case 4:
                    mStatus.setText("交易状态：已完成");
                    mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
                    mFaHuoTime.setText("发货时间："+goodsInfo.getFahuoTime());
                    break;
                case 8:
                    mStatus.setText("交易状态：待收货");
                    mFuKuanTime.setText("付款时间："+goodsInfo.getFuKuanTime());
                    mFaHuoTime.setText("发货时间："+goodsInfo.getFahuoTime());
                    break;
            }

        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Fetches the delivery address for the given id as a GET query that carries the token.
     */
    public void getOrder(String token, String addressId){
        httpManger.getUrlData(HttpConfig.GET_ADDRESS_ID + "?token="+token+"&id="+addressId, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(OrderThingActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // An empty body leaves the three address labels unchanged.
                if (!TextUtils.isEmpty(str)){
                    try {
                        JSONObject object = new JSONObject(str);
                        // Name, mobile and addr are all read before any label is set. If one key
                        // is missing, getString throws, the exception is only printed, and none of
                        // the labels change.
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
