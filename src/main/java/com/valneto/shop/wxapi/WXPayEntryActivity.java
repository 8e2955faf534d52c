/*
 * Receives WeChat SDK callbacks for payment. onCreate creates the API object and passes it the
 * launching intent, and onNewIntent passes each later intent, with this activity as handler. The
 * SDK then calls onReq or onResp. onResp logs the response, shows a toast, and on success
 * broadcasts the result before finishing.
 */
package com.valneto.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// api is created once per activity instance and reused by onNewIntent.
    	api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID" );
        api.handleIntent(getIntent(), this);
	}
	
	/**
	 * 收到新的intent时，更新当前intent并交给微信SDK处理。
	 * */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Updating the stored intent makes later getIntent calls return this one, not the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
	}
	
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = resp.errCode;
		Log.e("tag", "code-----resp---------"+result);
		Log.e("tag", "code-----resp--errStr-------"+resp.errStr);
		Log.e("tag", "code-----resp-----transaction----"+resp.transaction);
		Log.e("tag", "code-----resp-----openId----"+resp.openId);
		Toast.makeText(this, "微信支付", Toast.LENGTH_SHORT).show();
			// errCode 0 is success; -1 and -2 show their failure code and finish without a
			// broadcast.
			if (result == 0) { 
				Log.e("tag", "-----intent----weixin----返回数据处理");
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Receivers must register for the action weixinpay to learn of a success; errCode
				// is sent as an extra.
				intent.setAction("weixinpay");
				intent.putExtra("errCode", result);
				sendBroadcast(intent);
				finish();
			} else if (result == -1) {
				Toast.makeText(this, "支付失败-1", Toast.LENGTH_SHORT).show();
				Log.e("tag", "------1---weixin----返回数据处理");
				finish();
			} else if(result == -2){
				Toast.makeText(this, "支付失败-2", Toast.LENGTH_SHORT).show();
				Log.e("tag", "-----2----weixin----返回数据处理");
				finish();
			}
	}

}
