/*
 * Shows a withdrawal form whose rows, labels and server request depend on the Intent's "money"
 * extra: 2 is a bank card, 0 is an Alipay account, 1 is a WeChat account. A missing extra counts
 * as 0. onResume reloads the login token from shared preferences. The apply button checks the
 * fields for the current type and then posts through tiXian or applyInfo, which both go to the
 * same ADD_TIXAN endpoint. For the bank form, the province and city come from a CityPicker popup:
 * its callback passes them through the handler into fields that applyInfo sends later, while the
 * confirm button copies the picked text into the area row. Both requests share one progress-dialog
 * field, which onStart creates and onFinish dismisses, and both close the screen when the server
 * answers status 1.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.city.CityPicker;
import com.valneto.shop.Business.Model.Constant;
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

/**
 * 我的钱箱
 */

public class MoneySuitcaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built by the first getPopPCC call and reused by every later call.
     */
    private PopupWindow mPopProWindow;
    private HttpManger httpManger;
    private TextView mArea;
    private EditText mName;
    private EditText mCardNum;
    private EditText mBank;
    private EditText mBankNum;
    private EditText mMoney;
    private TextView backTxt;
    /**
     * Read again in every onResume, so a token saved while another screen was in front is the one
     * used here. It is null if none is stored.
     */
    private String token;
    /**
     * Form type from the Intent's "money" extra. It decides which rows show, which labels are set
     * and which request onClick sends.
     */
    private int type;
    /**
     * Latest cityCode from the picker callback, which the confirm button shows in mArea. It stays
     * null until the picker reports a selection.
     */
    private String cityTtx;
    private TextView id_card_name;
    private TextView bankName;
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    private RelativeLayout relativeLayout4;
    private RelativeLayout relativeLayout5;
    /**
     * Progress dialog of the request that started last. Each onFinish dismisses whatever this
     * field holds at that moment.
     */
    private MyDialog dialog;
    /**
     * Set from the picker through handler rather than directly in the callback, and sent as "pro".
     * It is null until a selection arrives.
     */
    private String province;
    private String city;
    /**
     * Not taken from the picker: onClick reads it from the area-code field just before sending,
     * and it goes out as "quhao".
     */
    private String couny;
    private EditText diqudaima;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_suitcase);
        // A missing extra gives 0, so the screen then opens as the Alipay account form.
        type = getIntent().getIntExtra("money", 0);
        // Must run before any click can reach tiXian or applyInfo, because both use httpManger.
        configData();
        initWight();
    }

    private void initWight() {
        ImageView mBack = (ImageView) findViewById(R.id.back_item_img);
        RelativeLayout mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        TextView mApply = (TextView) findViewById(R.id.apply_txt);
        mName = (EditText) findViewById(R.id.busnesser_info);
        mCardNum = (EditText) findViewById(R.id.id_card_info);
        mBank = (EditText) findViewById(R.id.bank_info);
        // mBankNum reads the field with id phone_info, and the bank form requires exactly 19
        // characters in it.
        mBankNum = (EditText) findViewById(R.id.phone_info);
        mMoney = (EditText) findViewById(R.id.et_money_tixian);
        diqudaima = (EditText) findViewById(R.id.diqu_info);
        backTxt = (TextView) findViewById(R.id.back_txt);
        id_card_name = (TextView) findViewById(R.id.id_card_name);
        mArea = (TextView) findViewById(R.id.area_info);
        bankName = (TextView) findViewById(R.id.bank_name);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.busnesser_name_layout);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.bank_layout);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.phone_layout);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.area_layout);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.phone_ma_layout);
        // The phone, area and area-code rows belong only to the bank-card form. They are hidden
        // for every other type, including values other than 0 and 1.
        if (type != 2) {
            relativeLayout3.setVisibility(View.GONE);
            relativeLayout4.setVisibility(View.GONE);
            relativeLayout5.setVisibility(View.GONE);
        }
        // A type other than 0, 1 or 2 keeps the layout's default labels.
        if (type == 2) {
            backTxt.setText("银行卡提现");
        } else if (type == 0) {
            bankName.setText("支付宝帐号");
            mBank.setHint("支付宝帐号");
            backTxt.setText("支付宝提现");
        } else if (type == 1) {
            bankName.setText("微信帐号");
            mBank.setHint("微信帐号");
            backTxt.setText("微信提现");
        }
        mAreaLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mApply.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences shareSaveUserInfo = SharePrenceUtil.getShareSaveUserInfo(this);
        token = shareSaveUserInfo.getString("token", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_item_img:
                finish();
                break;
            case R.id.area_layout:
                // Opens the province/city popup, or closes it if it is already showing.
                getPopPCC(view);
                break;
            case R.id.apply_txt:
                String sMoney = mMoney.getText().toString();
                String name = mName.getText().toString();
                String mCard = mCardNum.getText().toString();
                String bankname = mBank.getText().toString();
                String banknum = mBankNum.getText().toString();
                String area = mArea.getText().toString();
                // Refreshed from the area-code field on every submit, because the handler never
                // stores the picker's third value.
                couny = diqudaima.getText().toString();
                // The Intent type and the server's "type" differ. Bank card (2) sends "1", 0 sends
                // "2", and 1 sends "3".
                if (type == 2) {
                    backTxt.setText("银行卡提现");
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // mCard holds the id_card_info field, but it is checked as a mobile number and
                    // later sent as "phone".
                    if (!Constant.isMobileNO(mCard)) {
                        Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // One toast covers three cases: an empty bank name, a card number that is not
                    // 19 characters long (an 18-digit entry fails), or empty area text.
                    if (TextUtils.isEmpty(bankname) || banknum.length() != 19 || TextUtils.isEmpty(area)) {
                        Toast.makeText(this, "银行卡信息输入有误", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(sMoney)) {
                        Toast.makeText(this, "请填写提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        //type = 1 银行卡的提现
                        applyInfo(sMoney, name, mCard, bankname, banknum, token, "1", province, city, couny);
                    }
                } else if (type == 0) {
                    // If the money or mCard field is empty, this branch sends nothing and shows no
                    // message, unlike type 1.
                    if (!TextUtils.isEmpty(sMoney) && !TextUtils.isEmpty(mCard)) {
                        //type = 2 支付宝提现
                        tiXian(name, mCard, bankname, sMoney, "2", token);
                    }
                } else if (type == 1) {
                    if (!TextUtils.isEmpty(sMoney) && !TextUtils.isEmpty(mCard)) {
                        //type = 3 微信提现
                        tiXian(name, mCard, bankname, sMoney, "3", token);
                    } else {
                        Toast.makeText(this, "银行卡信息输入有误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * 提现
     */
    private void tiXian(String name, String mobile, String account, String money, String moneyType, String token) {
        // Posts an account-based withdrawal. The account goes out as "bank_num", and no bank name,
        // province, city or area code is sent.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", mobile);
        map.put("money", money);
        map.put("type", moneyType);
        map.put("bank_num", account);
        map.put("token", token);
        httpManger.postData(HttpConfig.ADD_TIXAN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Kept in the shared dialog field so that onFinish can dismiss it.
                dialog = InstanceUtil.newProgressDialog(MoneySuitcaseActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                // An empty body leaves the screen open with no message, and the dialog still
                // closes in onFinish.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        int status = object.getInt("status");
                        // Only status 1 closes the screen. Any other status shows the server's msg
                        // and keeps the form open for correction. A missing status or msg throws
                        // JSONException, which is only printed.
                        if (status == 1) {
                            Toast.makeText(MoneySuitcaseActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MoneySuitcaseActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A network failure is only logged, so the user sees the dialog close with no
                // message.
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 申请银行卡提现
     */
    public void applyInfo(String money, String name, String mobile, String bank, String card, String token, String moneytype,
                          String province, String city, String couny) {
        // Uses the same endpoint and response handling as tiXian, and adds the bank name,
        // province, city and area code. Province and city are the values the handler stored last.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", mobile);
        map.put("money", money);
        map.put("bank_num", card);
        map.put("bank_name", bank);
        map.put("type", moneytype);
        map.put("token", token);
        map.put("pro", province);
        map.put("city", city);
        map.put("quhao", couny);
        httpManger.postData(HttpConfig.ADD_TIXAN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(MoneySuitcaseActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        int status = object.getInt("status");
                        if (status == 1) {
                            Toast.makeText(MoneySuitcaseActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MoneySuitcaseActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created on the main thread, where the activity is constructed. Picker results therefore
     * reach province and city through that thread's message queue, after getCityString has
     * returned. The bundle's "couny" entry is never read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            province = data.getString("pro");
            city = data.getString("city");
        }
    };

    /**
     * 获取省市区
     */
    public void getPopPCC(View view) {
        // Inflated on every call but used only when the popup is first built. Later calls show the
        // existing window and its views.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_main_pop, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            // With the background drawable set, a touch outside the popup dismisses it, and that
            // runs the dismiss listener below.
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);


            CityPicker cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
            final TextView mSure = (TextView) contentView.findViewById(R.id.city_sure);
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the picker has reported no selection yet, cityTtx is null and the area
                    // text becomes empty, which the bank-form check then rejects.
                    mArea.setText(cityTtx);
                    mPopProWindow.dismiss();
                }
            });
            cityPicker.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String cityCode, String one, String two, String three) {
                    // The first argument becomes the displayed area text, not the three names.
                    cityTtx = cityCode;
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("pro", one);
                    data.putString("city", two);
                    data.putString("couny", three);
                    message.setData(data);
                    // province and city change only when the handler processes this message, not
                    // before this method returns.
                    handler.sendMessage(message);

                    Log.d("MoneySuitcaseActivity1", "cityTtx" + cityTtx);
                }
            });

        }
        // Dims the screen on every call, including one that closes an open popup. In that case the
        // dismiss below at once restores the alpha to 1.0 through the listener.
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(MoneySuitcaseActivity.this, 1.0f);
            }
        });
        // Set before showAtLocation, because PopupWindow applies focusability when the window is
        // shown.
        mPopProWindow.setFocusable(true);
        // When the popup is already showing, this call closes it instead of showing it again.
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
