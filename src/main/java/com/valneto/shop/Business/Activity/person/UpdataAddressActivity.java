/*
 * Edits an existing delivery address passed in the launching intent as a User parcelable under
 * USER_ADDRESS. initWight fills the fields from that User. The city row opens a bottom popup with
 * a CityPicker, and its chosen text is copied into the address field. The confirm button posts
 * name, phone, address and a default flag, with the stored token and the User's address id, to
 * HttpConfig.UPDATA_ADDRESS. A reply carrying status and msg shows the msg and closes the screen.
 */
package com.valneto.shop.Business.Activity.person;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.city.CityPicker;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.User;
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
 * 修改收货地址的界面
 */

public class UpdataAddressActivity extends BasicActivity implements View.OnClickListener {

    private EditText mName, mPhone, mAddress;
    private PopupWindow mPopProWindow;
    private Switch mIsdef;
    private String cityTtx;
    private User mUser;
    private String mToken;
    private HttpManger httpManger;
    /**
     * Intent extra key under which callers put the User to edit.
     */
    public static final String USER_ADDRESS = "useraddress";
    /**
     * Progress dialog opened in onStart of the update request and dismissed in its onFinish.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_address);
        SharedPreferences mShared = SharePrenceUtil.getShareSaveUserInfo(this);
        mToken = mShared.getString("token", null);
        configData();
        // Null when the extra is absent; initWight then leaves the fields empty.
        mUser = getIntent().getParcelableExtra(USER_ADDRESS);
        initWight();
    }

    public void initWight() {
        ImageView mImg = (ImageView) findViewById(R.id.back_img);
        RelativeLayout mCity = (RelativeLayout) findViewById(R.id.city_select_relat);
        Button mSureAlter = (Button) findViewById(R.id.sure_alter);
        mName = (EditText) findViewById(R.id.user_get_name);
        // mPhone is bound to the view with id user_detail_address and mAddress to address_txt. The
        // confirm handler reads them in that order as phone and address.
        mPhone = (EditText) findViewById(R.id.user_detail_address);
        mAddress = (EditText) findViewById(R.id.address_txt);
        mIsdef = (Switch) findViewById(R.id.switch_is_def);
        if (mUser!=null){
            mName.setText(mUser.getUserName());
            mPhone.setText(mUser.getUserPhone());
            mAddress.setText(mUser.getUserAddress());
            // Only the string "1" turns the switch on; any other value, null included, leaves it
            // off.
            mIsdef.setChecked("1".equals(mUser.getIsDefult()));
        }


        mCity.setOnClickListener(this);

        mImg.setOnClickListener(this);
        mSureAlter.setOnClickListener(this);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.city_select_relat:
                getPopPCC(view);
                break;

            case R.id.sure_alter:
                String name = mName.getText().toString();

                String phone = mPhone.getText().toString();

                String addr = mAddress.getText().toString();

                // The switch maps to "1" when on and "0" when off, the same encoding initWight
                // reads.
                String isDef = null;
                if (mIsdef.isChecked()) {
                    isDef = "1";
                } else {
                    isDef = "0";
                }
                // Name and address are required; the phone may be empty and is sent as it is.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(addr)) {
                    // The address id comes from the User passed in the intent, so the server
                    // updates that record.
                    addAddress(mToken, mUser.getAddressId(),name, phone, addr, isDef);
                } else {
                    Toast.makeText(UpdataAddressActivity.this, "收货人和地址不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * The popup and its listeners are built only on the first call and reused afterwards; later
     * calls only dim the window and toggle visibility. The view inflated on later calls is not
     * used.
     */
    public void getPopPCC(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_pop, null);

        if (mPopProWindow == null) {

            mPopProWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            CityPicker cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
            TextView mSure = (TextView) view.findViewById(R.id.city_sure);
            // cityTtx starts with the picker's current value and is updated by the callback. The
            // sure button writes it into the address field.
            cityTtx = cityPicker.getCity_string();

            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAddress.setText(cityTtx);
                    mPopProWindow.dismiss();
                }
            });

            cityPicker.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String address, String p_id, String c_id, String a_id) {
                    cityTtx = address;

                    Log.d("tag", "city----------" + address);
                }
            });
        }
        // The window is dimmed to 0.8 before the toggle, and the dismiss listener restores 1.
        // Closing by the sure button, an outside touch or a second tap therefore all undo the
        // dimming.
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(UpdataAddressActivity.this, 1f);
            }
        });
        mPopProWindow.setFocusable(true);
        // Tapping the city row while the popup is open closes it instead of showing it again.
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    public void addAddress(String token,String addr_id, String name, String mobile, String addr, String is_default) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("addr_id",addr_id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("addr", addr);
        map.put("is_default", is_default);
        httpManger.postData(HttpConfig.UPDATA_ADDRESS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialog = InstanceUtil.newProgressDialog(UpdataAddressActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---adr---" + str);
                if (!TextUtils.isEmpty(str)) {
                    // Only a body containing both "status" and "msg" is parsed; a non-empty body
                    // without them does nothing and keeps the screen open. The msg is shown
                    // whatever the status value, and then the screen finishes.
                    if (str.contains("status") && str.contains("msg")) {
                        try {
                            JSONObject object = new JSONObject(str);

                            Toast.makeText(UpdataAddressActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();

                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // An empty body shows the failure toast. A network failure in onFailed only
                    // writes a log line.
                    Toast.makeText(UpdataAddressActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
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


}
