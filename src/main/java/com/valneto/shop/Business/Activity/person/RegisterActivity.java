/*
 * Registration screen that collects a phone number, password, SMS code and optional invite code
 * behind an agreement checkbox. The code button checks the number with Constant.isMobileNO and
 * calls getVerifySms, which posts the mobile number. A status of 200 disables the button and
 * starts the GetVerify countdown, which relabels the button every second and re-enables it when
 * done. The register button needs a non-empty code and a ticked box before getRegister posts the
 * form to RESGINTER, closing the screen on status 200. The agreement text opens a dialog whose
 * confirm button ticks the box.
 */
package com.valneto.shop.Business.Activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Constant;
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

/**
 * 账号注册界面
 */
public class RegisterActivity extends BasicActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mPassword;
    private EditText mVerifyTxt;
    private EditText mComment;
    private TextView mVerify, tvXieYi;
    private HttpManger httpManger;
    private MyDialog dialog;
    /**
     * Snapshot of the code field, refreshed on each countdown tick by onProgressUpdate and read by
     * the GetVerify background loop to end the countdown early. The local verify in onClick
     * shadows it.
     */
    private String verify;
private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initWight runs first, but configData still creates httpManger before any click can call
        // getVerifySms or getRegister.
        initWight();
        configData();

    }

    public void initWight() {
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        TextView mRegist = (TextView) findViewById(R.id.login_txt);
        mVerify = (TextView) findViewById(R.id.get_verify);
        tvXieYi = (TextView) findViewById(R.id.tv_xie_yi);
        mPhone = (EditText) findViewById(R.id.user_name_txt);
        mPassword = (EditText) findViewById(R.id.password_txt);
        mVerifyTxt = (EditText) findViewById(R.id.verify_txt);
        mComment = (EditText) findViewById(R.id.comment_id_edit);
        checkBox= (CheckBox) findViewById(R.id.register_checkbox);
        // The activity listens to the checkbox, yet onClick has no case for it, so a tap only
        // toggles its checked state.
        checkBox.setOnClickListener(this);
        tvXieYi.setOnClickListener(this);
        mVerify.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mRegist.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;

            case R.id.get_verify:
                String phone = mPhone.getText().toString();
              // A code is requested only when Constant.isMobileNO accepts the typed text;
              // otherwise a toast reports a wrong phone number.
              boolean ismobile= Constant.isMobileNO(phone);
                if (ismobile) {
                    getVerifySms(phone);
                }else {
                    Toast.makeText(this,"输入手机号有误",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.login_txt:
                String phoneTxt = mPhone.getText().toString();

                String password = mPassword.getText().toString();
                String verify = mVerifyTxt.getText().toString();
                String commentId = mComment.getText().toString();
                // The code is checked for emptiness before the agreement box. Phone and password
                // are not checked here and are sent as typed.
                if (!TextUtils.isEmpty(verify)){
                    if (checkBox.isChecked()){
                        Log.d("RegisterActivity","checkBox.isChecked():"+checkBox.isChecked());
                        getRegister(phoneTxt, verify, password, commentId);
                    }else {
                    Toast.makeText(this,"同意用户协议才能注册",Toast.LENGTH_SHORT).show();

                }}else {
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tv_xie_yi:
                new AlertDialog.Builder(this).setTitle("掌通天下注册协议").setMessage(R.string.register_xie_yi)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the agreement dialog ticks the box, which is one way
                                // to satisfy the register check.
                                checkBox.setChecked(true);
                            }
                        }).show();

                break;
            default:
                break;
        }
    }


    public void getVerifySms(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "1");
        httpManger.postData(HttpConfig.VERSIFY, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Any status other than 200 shows the server's msg and leaves the button
                        // enabled; a missing status throws into the catch below.
                        if (jsonObject.getInt("status") != 200) {
                            Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            // keep the button disabled until the countdown ends
                            mVerify.setEnabled(false);
                            GetVerify getVerify = new GetVerify();
                            // The argument 60 is the countdown length in seconds, at one tick per
                            // second in doInBackground.
                            getVerify.execute(60);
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
            }
        });
    }


    private void configData() {
        httpManger = new HttpManger();

    }

    /**
     * 注册
     */
    public void getRegister(String phone, String scorde, String password, String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("scode", scorde);
        map.put("password", password);
        // The invite code is optional and is added to the request only when the field is
        // non-empty.
        if (!TextUtils.isEmpty(uid)) {
            map.put("invit_code", uid);
        }
        httpManger.postData(HttpConfig.RESGINTER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(RegisterActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // The substring test filters out bodies that cannot hold a status before JSON
                // parsing.
                if (str.contains("status")) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Both branches show the server's msg, but only status 200 closes the
                        // registration screen.
                        if (jsonObject.getInt("status") == 200) {
                            Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(RegisterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    private class GetVerify extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            // Trace for 60: the loop publishes 59, 58 and so on down to 0, sleeping a second after
            // each, then returns.
            int count = params[0];
            while (count > 0) {
                // stop the countdown early once a code has been entered
                if (!TextUtils.isEmpty(verify)) {
                    // Forcing count to 1 lets the next decrement reach 0, so 0 is still published
                    // and the loop exits after that tick.
                    count = 1;
                }
                count--;
                publishProgress(count);
                try {
                    // An interrupt is swallowed, which only shortens that tick; the loop keeps
                    // counting.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The code text is read here because this runs on the UI thread; the background loop
            // sees it one tick later through the field.
            verify = mVerifyTxt.getText().toString();
            // The button label becomes the remaining seconds, for example 59 on the first tick.
            mVerify.setText(values[0] + "");

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // After the loop ends, the label is restored and the button re-enabled so a new code
            // can be requested.
            mVerify.setText("发送验证码");
            mVerify.setEnabled(true);

        }
    }
}
