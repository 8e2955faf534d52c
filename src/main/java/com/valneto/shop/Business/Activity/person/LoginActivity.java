/*
 * Login screen. The login button checks that both fields are filled and posts them to the server.
 * The register and forgot-password links open their own screens. A progress dialog is shown from
 * request start until onFinish. On status 200 the token and uid from the response, and the phone
 * as typed, are saved before the screen closes.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码，成功后保存 token、uid、phone 并关闭
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mPassword;
    /**
     * Created in login and dismissed in onFinish, so onFinish relies on login having set it.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPhone = (EditText) findViewById(R.id.login_phone);
        mPassword = (EditText) findViewById(R.id.login_password);
        Button mLogin = (Button) findViewById(R.id.login_btn);
        TextView mRegister = (TextView) findViewById(R.id.login_register);
        TextView mForget = (TextView) findViewById(R.id.login_forget);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Both values are trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, password);
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login(final String phone, String password) {
        Map<String, String> map = new HashMap<>();
        // The trimmed values are sent as "mobile" and "password".
        map.put("mobile", phone);
        map.put("password", password);
        dialog = InstanceUtil.newProgressDialog(this);
        new HttpManger().postData(HttpConfig.LOGIN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // This endpoint signals success with 200. Any other status keeps the screen
                    // open and shows the server's msg.
                    if (jsonObject.getInt("status") == 200) {
                        // apply writes in the background; the values are already in memory for
                        // screens that read them after finish.
                        SharePrenceUtil.getShareSaveUserInfo(LoginActivity.this).edit()
                                .putString("token", jsonObject.getString("token"))
                                .putString("uid", jsonObject.getString("uid"))
                                .putString("phone", phone)
                                .apply();
                        Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Also covers a success response lacking token, uid or msg, since getString
                    // throws on a missing key.
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Only a toast is shown; the dialog is closed in onFinish.
                Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }
}
