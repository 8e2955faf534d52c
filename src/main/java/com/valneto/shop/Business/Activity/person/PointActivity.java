/*
 * Shows the locally stored point balance and lets the user give points to another user. onCreate
 * reads the preferences and token, creates the HttpManger in configData and then wires the views
 * in initWight. There, the back image finishes the screen, the rule text opens PointRuleActivity,
 * and the send button passes the entered user id and amount to sendPoints. sendPoints POSTs token,
 * uid and num to SEND_POINTS, shows a progress dialog while the request runs and toasts the
 * server's info text.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointActivity extends BasicActivity {
    private String mToken;
    private SharedPreferences sp;
    private HttpManger httpManger;
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        sp = SharePrenceUtil.getShareSaveUserInfo(this);
        // mToken is not checked for emptiness anywhere here; sendPoints receives whatever was
        // stored, including null.
        mToken = sp.getString("token", null);
        // configData runs before initWight wires the send button, so httpManger exists before any
        // click can reach sendPoints.
        configData();
        initWight();
    }

    public void initWight() {
        ImageView mImageView = (ImageView) findViewById(R.id.back_img);
        TextView mPoint = (TextView) findViewById(R.id.my_point);
        TextView mJifenRule = (TextView) findViewById(R.id.tv_jifen_guize);
        // The balance shown comes from the stored points preference, not from the server, and
        // nothing on this screen updates it after a transfer.
        mPoint.setText(sp.getString("points", null));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Declared final so the send listener can read them; their text is read at click time, not
        // here.
        final EditText mFriendId = (EditText) findViewById(R.id.get_user_id);
        final EditText mPoints = (EditText) findViewById(R.id.get_user_point);
        Button sendBtn = (Button) findViewById(R.id.give_btn);
        mJifenRule.setOnClickListener(new View.OnClickListener() {//点击查看积分规则
            @Override
            public void onClick(View v) {
                PointActivity.this.startActivity(new Intent(PointActivity.this,PointRuleActivity.class));
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPoints(mToken, mFriendId.getText().toString(), mPoints.getText().toString());

            }
        });
    }

    private void configData() {
        httpManger = new HttpManger();

    }

    public void sendPoints(String token, String uid, String num) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("uid", uid);
        map.put("num", num);
        // The three form fields are posted as given, with no local validation, so an empty uid
        // goes out as an empty string.
        httpManger.postData(HttpConfig.SEND_POINTS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(PointActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---pay---" + str);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // The server's info text is toasted whatever the outcome, since no status
                        // is checked; a body without info throws and is only logged.
                        Toast.makeText(PointActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed request is only logged; no toast is shown to the user.
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }

}
