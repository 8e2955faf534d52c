/*
 * Collects a new delivery address, made of name, phone, street text, a default switch and an area
 * chosen from a CityPicker in a bottom popup, and posts it to the server. onCreate reads the token
 * and creates the HttpManger before initWight wires the listeners; onClick checks the form and
 * calls addAddress. The popup is built on first use and reused, and cityTtx holds the picker's
 * latest city, which reaches mTxt only when the popup's confirm text is tapped. A response
 * containing status and msg shows msg and closes the screen, anything else shows a failure toast.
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

public class AddAddressActivity extends BasicActivity implements View.OnClickListener {
    private EditText mName;
    private EditText mPhone;
    private EditText mAddrTxt;
    /**
     * Its checked state becomes is_default "1", otherwise "0".
     */
    private Switch mIsdef;


    private HttpManger httpManger;
    private String mToken;
    /**
     * Created by the first getPopPCC call and reused by every later one.
     */
    private PopupWindow mPopProWindow;
    private TextView mTxt;
    /**
     * Latest city from the picker, copied into mTxt only on confirm.
     */
    private String cityTtx;
    /**
     * Progress dialog created in the request's onStart and dismissed in its onFinish.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        SharedPreferences sharedPreferences= SharePrenceUtil.getShareSaveUserInfo(this);
        mToken = sharedPreferences.getString("token",null);
        configData();
        initWight();
    }

    public void initWight() {
        ImageView mImg= (ImageView) findViewById(R.id.back_img);
        RelativeLayout mCity= (RelativeLayout) findViewById(R.id.city_select_relat);
        Button mAddr= (Button) findViewById(R.id.add_address);


         mName= (EditText) findViewById(R.id.user_get_name);
         // mPhone is bound to the view with id user_detail_address; its text is what addAddress
         // sends as mobile.
         mPhone= (EditText) findViewById(R.id.user_detail_address);
         mAddrTxt= (EditText) findViewById(R.id.address_txt);
         mIsdef= (Switch) findViewById(R.id.switch_is_def);
         mTxt = (TextView) findViewById(R.id.addr_area);

        mCity.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mAddr.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.city_select_relat:
                getPopPCC(v);
                break;
            case R.id.add_address:
                String name = mName.getText().toString();
                String  phone = mPhone.getText().toString();
                String  addr = mAddrTxt.getText().toString();
                String is_default="0";  //默认值0
                 if (mIsdef.isChecked()){
                     is_default="1";
                 }else{
                     is_default="0";
                 }
                // Only name and street text are required; phone is sent as typed, even when empty.
                if (TextUtils.isEmpty(name)||TextUtils.isEmpty(addr)){
                    Toast.makeText(this,"收货人和地址不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // The confirmed city text is prefixed to the typed address; with no city
                    // confirmed, the prefix is "". Example: city "A" and address "B 12" give "AB 12".
                    addAddress(mToken,name,phone,mTxt.getText().toString()+addr,is_default);
                }
                break;
        }
    }

    /**
     * Shows or hides the area popup. A layout is inflated on every call, but only the first one is
     * used, since the window and its listeners are built once. While shown, the activity is dimmed
     * to 0.8 alpha and the dismiss listener restores 1, and a call while the popup is showing
     * dismisses it instead.
     */
    public void getPopPCC(final View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_main_pop, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set, which the platform needs before touches outside the
            // window can dismiss it.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            final CityPicker cityPicker= (CityPicker) contentView.findViewById(R.id.citypicker);
            TextView mSure= (TextView) contentView.findViewById(R.id.city_sure);
            // Seeds cityTtx from the picker's starting value, so confirming without scrolling
            // still fills mTxt.
            cityTtx = cityPicker.getCity_string();
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTxt.setText(cityTtx);
                    Toast.makeText(AddAddressActivity.this, cityTtx, Toast.LENGTH_SHORT).show();
                    mPopProWindow.dismiss();
                }
            });
            // Each change in the picker replaces cityTtx with the city part only; province and
            // county are dropped.
            cityPicker.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String city, String provice, String city_province, String couny) {
                    cityTtx = city;
                    Log.d("tag","city----------"+city);
                }
            });
        }

        InstanceUtil.changeWindowAlpha(this, 0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(AddAddressActivity.this, 1f);
            }
        });

        // Focusable before showing, so the popup takes touches and the back key.
        mPopProWindow.setFocusable(true);
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * Posts the address as form fields to ADD_ADDRESS; the outcome is judged only by whether the
     * body mentions both status and msg.
     */
    public void addAddress(String token, String name, String mobile, String addr, String is_default) {
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("addr",addr);
        map.put("is_default",is_default);
        httpManger.postData(HttpConfig.ADD_ADDRESS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // onStart runs before onFinish, so dialog exists when onFinish dismisses it.
                dialog = InstanceUtil.newProgressDialog(AddAddressActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag","str------"+str);
                             if (!(TextUtils.isEmpty(str))){
                         if (str.contains("status") && str.contains("msg")){
                             try {
                                 JSONObject object = new JSONObject(str);
                                 Toast.makeText(AddAddressActivity.this,object.getString("msg"),Toast.LENGTH_SHORT).show();
                                  // Closing here returns to the list screen, whose onResume
                                  // reloads the addresses.
                                  finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }else{
                        Toast.makeText(AddAddressActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AddAddressActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag","url-----"+url+"----obj---tag---"+tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }
}
