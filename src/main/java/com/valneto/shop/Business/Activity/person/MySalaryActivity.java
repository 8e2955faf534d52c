/*
 * Requests salary data for the stored token from the LOG_MONEY endpoint and reacts only to a JSON
 * status of 0, by toasting the server's info message. onCreate reads the token from the user-info
 * preferences and creates the HttpManger in configData before getMoney needs it. When the token is
 * empty it shows a login toast instead of requesting. The request listener opens a progress dialog
 * on start and dismisses it on finish; nothing else from a successful response is displayed.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MySalaryActivity extends BasicActivity {
    private MyDialog dialog;
    private HttpManger httpManger;
    private String mToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_salary);
        SharedPreferences sharedPreferences= SharePrenceUtil.getShareSaveUserInfo(this);
        mToken=sharedPreferences.getString("token",null);
        configData();
        if(!TextUtils.isEmpty(mToken)){
            getMoney(mToken);
        }else {
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }
        initWight();
    }

    private void initWight() {
        ImageView mBackImg=(ImageView)findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image finishes this activity; it is the only control this screen wires
                // up.
                MySalaryActivity.this.finish();
            }
        });
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    public void getMoney(String token) {
        String url = HttpConfig.LOG_MONEY+"?token="+token;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(MySalaryActivity.this);
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // The substring test is a cheap filter before parsing; a body without the word
                // status, such as a bare number, is ignored silently.
                if (!TextUtils.isEmpty(str)&& str.contains("status")){
                    try {
                        JSONObject jsonObject=new JSONObject(str);
                        // Only status 0 produces a toast with the server's info text, and any
                        // other value, such as 1, shows nothing. A missing or non-numeric status
                        // throws into the catch below.
                        if(jsonObject.getInt("status")==0){
                            Toast.makeText(MySalaryActivity.this,jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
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
