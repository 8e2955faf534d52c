/*
 * WeChat payment for one order. onCreate shows the goods title and price and registers a receiver
 * for the "weixinpay" broadcast. Tapping pay asks the server for prepay fields and hands them to
 * WeChat. When the broadcast reports errCode 0, the server is asked again for the order's status.
 * Both requests send the same order parameters, so they refer to the same order.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付：微信支付，支付结果由 WXPayEntryActivity 的 "weixinpay" 广播送回，再向服务器确认
 */
public class PayActivity extends BasicActivity {

    /**
     * Must be present in the intent under "goodsinfo"; onCreate reads its title and price straight
     * away.
     */
    private GoodsInfo goodsInfo;
    /**
     * Read once at creation; it is null if nothing is saved, and it is still sent as the "token"
     * parameter.
     */
    private String token;
    private TextView mStatus;
    private IWXAPI wxApi;
    private HttpManger httpManger = new HttpManger();

    /**
     * Only errCode 0 triggers the server check. Any other code, or a missing one (read as -1),
     * leaves the status showing pending payment.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("errCode", -1) == 0) {
                checkStatus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        goodsInfo = getIntent().getParcelableExtra("goodsinfo");
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        TextView mTitle = (TextView) findViewById(R.id.pay_goods_title);
        TextView mPrice = (TextView) findViewById(R.id.pay_price);
        mStatus = (TextView) findViewById(R.id.pay_status);
        Button mPay = (Button) findViewById(R.id.pay_wechat_btn);
        mTitle.setText(goodsInfo.getGoodsTitle());
        // An order row carries the total the server holds, in cents; a new order its own total.
        double price = goodsInfo.getTotalPrice() > 0 ? goodsInfo.getTotalPrice() / 100 : goodsInfo.getGoodsPrice();
        mPrice.setText("￥" + DecimalFormatUtil.getTowNumber(price));
        mStatus.setText("待付款");
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatPay();
            }
        });
        IntentFilter filter = new IntentFilter("weixinpay");
        // From API 33 a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would leak its receiver
        // after being destroyed.
        unregisterReceiver(payReceiver);
    }

    /**
     * Builds a new map on each call. The token is always included, while order_id and log_id are
     * added only when non-empty, so the server receives whichever ids the order has.
     */
    private Map<String, String> orderParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        if (!TextUtils.isEmpty(goodsInfo.getOrderId())) {
            map.put("order_id", goodsInfo.getOrderId());
        }
        if (!TextUtils.isEmpty(goodsInfo.getLogId())) {
            map.put("log_id", goodsInfo.getLogId());
        }
        return map;
    }

    private void wechatPay() {
        httpManger.postData(HttpConfig.WECHAT_PAY, orderParams(), new HttpManger.SucceedListener() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    // Any status other than 1 shows the server's msg and sends nothing to WeChat.
                    if (object.getInt("status") != 1) {
                        Toast.makeText(PayActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    PayReq req = new PayReq();
                    req.appId = data.getString("appid");
                    req.partnerId = data.getString("partnerid");
                    req.prepayId = data.getString("prepayid");
                    req.nonceStr = data.getString("noncestr");
                    req.timeStamp = data.getString("timestamp");
                    req.packageValue = data.getString("package");
                    req.sign = data.getString("sign");
                    // When sendReq returns false, nothing reaches WeChat and no broadcast will
                    // follow, so the status text is the only feedback.
                    if (!wxApi.sendReq(req)) {
                        mStatus.setText("未安装微信，支付未完成");
                    }
                } catch (JSONException e) {
                    Toast.makeText(PayActivity.this, "支付请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Status 1 shows paid and anything else shows pending. A response that cannot be parsed is
     * only logged and leaves the text unchanged.
     */
    private void checkStatus() {
        httpManger.postData(HttpConfig.WECHAT_PAY_LOGID, orderParams(), new HttpManger.SucceedListener() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    mStatus.setText(object.getInt("status") == 1 ? "支付成功" : "待付款");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
