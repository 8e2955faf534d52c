/*
 * Resets a forgotten password in two server calls: one sends an SMS code to the entered phone, and
 * the other submits the phone, code and new password. onClick handles the back, get-code and
 * confirm taps. getVerifySms starts the GetVerify countdown only when the server answers status
 * 200, and getFindPass closes the screen only on the server's exact success message. The countdown
 * shares the verify field with the UI thread: each progress update copies the code box into it,
 * and a non-empty value ends the countdown early.
 */
package com.valneto.shop.Business.Activity.person;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

public class ForgetPasswordActivity extends BasicActivity implements View.OnClickListener{
    private TextView mVerify;
    private EditText mSendSms, mPhone, mPassword;
    private HttpManger httpManger;
    private MyDialog dialog;
    /**
     * Holds the last code-box text, copied on the UI thread by onProgressUpdate and read by the
     * countdown's background loop; it is separate from the local verify in onClick.
     */
    private String verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        configData();

        initWight();
    }


    /**
     * This must run after setContentView, since every view is looked up from the inflated layout;
     * the activity itself is the click handler for all three views.
     */
    public void initWight() {

        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);

        mVerify = (TextView) findViewById(R.id.get_verify);

        TextView mSuretxt = (TextView) findViewById(R.id.alter_sure_txt);

        mPhone = (EditText) findViewById(R.id.user_name_txt);

        mSendSms = (EditText) findViewById(R.id.verify_txt);

        mPassword = (EditText) findViewById(R.id.password_txt);


        mVerify.setOnClickListener(this);

        mBackImg.setOnClickListener(this);

        mSuretxt.setOnClickListener(this);
    }


    public void getVerifySms(String alterPhone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", alterPhone);
        map.put("type", "2");

        httpManger.postData(HttpConfig.VERSIFY, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                // An empty body does nothing, so the button stays enabled for another try.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        // Any status other than 200 toasts the server's msg and starts no
                        // countdown.
                        if (object.getInt("status") != 200) {

                            Toast.makeText(ForgetPasswordActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            // keep the button disabled until the countdown ends
                            mVerify.setEnabled(false);
                            // This local name hides the mVerify field only inside this block; the
                            // task still updates the field's TextView.
                            GetVerify mVerify = new GetVerify();
                            // Counting from 60, the label shows 59, 58, … one step per second down
                            // to 0, and then onPostExecute restores it.
                            mVerify.execute(60);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failure is only logged; the user sees no message and the button stays enabled.
                Log.d("Forget--发送验证码", "" + exception.getMessage());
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
     * 找回密码
     */

    public void getFindPass(String phone, String scode, String password) {
        Map<String, String> map = new HashMap<>();

        map.put("mobile", phone);
        map.put("scode", scode);
        map.put("password", password);
        httpManger.postData(HttpConfig.FINDPASSWORD, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(ForgetPasswordActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (str != null && !TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The screen closes only when msg equals the success text exactly; a
                        // response without msg throws at the toast above and is only logged.
                        if(object.getString("msg").equals("修改成功")){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(ForgetPasswordActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

                // dialog was set in this request's onStart; getVerifySms opens no progress dialog.
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

            case R.id.get_verify: {
                String alterPhone = mPhone.getText().toString();
                // Only the code request checks the phone with Constant.isMobileNO; the confirm
                // branch below sends the phone without this check.
                if (Constant.isMobileNO(alterPhone))
                    getVerifySms(alterPhone);
                else
                    Toast.makeText(this, "输入手机号有误", Toast.LENGTH_SHORT).show();

                Log.d("Forget--发送验证码", "点击了获取");
                break;
            }
            case R.id.alter_sure_txt: {

                String phoneTxt = mPhone.getText().toString();

                String password = mPassword.getText().toString();

                String verify = mSendSms.getText().toString();
                // Only the code is checked for being empty; the phone and password are sent as
                // entered.
                if (!TextUtils.isEmpty(verify)) {

                    getFindPass(phoneTxt, verify, password);
                } else
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

                break;
            }
        }
    }

    private class GetVerify extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {

            // The loop runs once per second on a background thread; because time is decremented
            // before it is published, an input of 60 shows 59 first.
            int time = params[0];
            while (time > 0) {
                // 已填写验证码时提前结束倒计时
                if (!TextUtils.isEmpty(verify)) {
                    // Setting 1 makes the decrement below reach 0, so 0 is published and the loop
                    // exits after one more sleep.
                    time = 1;
                }
                time--;
                publishProgress(time);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The code box is read on the UI thread at each tick; the background loop checks it on
            // its next pass, so typing a code ends the countdown within about a second.
            verify = mSendSms.getText().toString();
            mVerify.setText(values[0] + "");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after either a full or a shortened countdown, restoring the label and letting
            // the user request another code.
            mVerify.setText("发送验证码");
            mVerify.setEnabled(true);
        }


    }


}
