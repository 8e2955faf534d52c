/*
 * Collects a join application (name, mobile number, bank name, 19-character card number, optional
 * referrer and region) and posts it to HttpConfig.ADD_JOIN. onCreate creates the HttpManger before
 * wiring the views, onResume reloads the saved token, and onClick either closes the screen, opens
 * the region popup, or validates the form and calls applyInfo. The region popup is built once in
 * getPopPCC and fills the shared province, cityTtx and couny fields that applyInfo later sends;
 * its confirm button copies cityTtx into mArea, whose text must be non-empty to submit. A progress
 * dialog spans the request, and a JSON reply with status 1 closes the screen.
 */
package com.valneto.shop.Business.Activity.join;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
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
 * Listens for its own clicks; each clickable view is registered in initWight and told apart by id
 * in onClick.
 */
public class CustomerActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Created in the request's onStart and dismissed in onFinish; null until the first submit.
     */
    private MyDialog dialog;
    private HttpManger httpManger;
    /**
     * Created on the first getPopPCC call and reused afterwards, so the picker keeps its selection
     * between openings.
     */
    private PopupWindow mPopProWindow;
    private TextView mArea;
    private EditText mName, mCardNum, mBank, mBankNum, mPeople;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // Runs before initWight registers the click listeners, so httpManger exists before any
        // click can reach applyInfo.
        configData();
        initWight();
    }

    private void initWight() {
        ImageView mBack = (ImageView) findViewById(R.id.back_item_img);
        RelativeLayout mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        TextView mApply = (TextView) findViewById(R.id.apply_txt);
        mName = (EditText) findViewById(R.id.busnesser_info);
        // Text from this field is checked as a mobile number and sent under the mobile key.
        mCardNum = (EditText) findViewById(R.id.id_card_info);
        mBank = (EditText) findViewById(R.id.bank_info);
        // This field under the phone_info id holds the bank card number: onClick requires exactly
        // 19 characters and applyInfo sends it as card.
        mBankNum = (EditText) findViewById(R.id.phone_info);
        mPeople = (EditText) findViewById(R.id.people_info);
        mArea = (TextView) findViewById(R.id.area_info);

        mAreaLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so a token saved while this screen was paused is used on the
        // next submit; null if none is saved, and then sent as is.
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_item_img:
                finish();
                break;
            case R.id.area_layout:
                getPopPCC(view);
                break;
            case R.id.apply_txt:
                String name = mName.getText().toString();
                String mCard = mCardNum.getText().toString();
                String bankname = mBank.getText().toString();
                String banknum = mBankNum.getText().toString();
                String people = mPeople.getText().toString();
                String area = mArea.getText().toString();
                // Checks run in order and only the first failure is shown; for example, an empty
                // name with a bad mobile number shows only the name prompt.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (!Constant.isMobileNO(mCard)) {
                    Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(bankname)
                        || banknum.length() != 19 ||
                        TextUtils.isEmpty(area)) {
                    // A missing bank name, a card number of any length other than 19 (an 18-digit
                    // entry fails), or an empty region all share this one error toast.
                    Toast.makeText(this, "银行卡信息输入有误", Toast.LENGTH_SHORT).show();
                } else {
                    // The region parts come from the popup fields rather than from mArea, so they
                    // hold the picker's last selection even if that selection was never confirmed.
                    applyInfo(name, mCard, bankname, banknum, token, people, "1", province, cityTtx, couny);
                }
                break;
        }
    }


    private void configData() {
        httpManger = new HttpManger();
    }

    public void applyInfo(String name, String mobile, String bank,
                          String card, String token, String tui_id,
                          String type, String province, String city, String couny) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("bank", bank);
        map.put("card", card);
        map.put("token", token);
        map.put("type", type);
        map.put("sheng", province);
        map.put("shi", city);
        map.put("diquma", couny);
        // The referrer is sent only when one is entered, so an empty people field leaves tui_id
        // out instead of sending an empty value.
        if (!TextUtils.isEmpty(tui_id)) {
            map.put("tui_id", tui_id);
        }

        httpManger.postData(HttpConfig.ADD_JOIN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Kept in a field so that onFinish can dismiss it; onFinish relies on this
                // callback having run first.
                dialog = InstanceUtil.newProgressDialog(CustomerActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                // An empty body shows nothing. A body without an int "status" throws
                // JSONException, which shows the failure toast.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        // Only status 1 counts as success and closes the screen; any other integer
                        // leaves the filled form open for another try.
                        if (obj.getInt("status") == 1) {
                            Toast.makeText(CustomerActivity.this, "提交申请成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(CustomerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CustomerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
                // The form stays filled, so the user can submit again once the network recovers.
                Toast.makeText(CustomerActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Region parts chosen in the popup; null until getPopPCC first runs, and read by onClick when
     * submitting.
     */
    private String cityTtx;
    private String province, couny;

    public void getPopPCC(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_main_pop, null);
        if (mPopProWindow == null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the
            // screen and is as tall as its content.
            mPopProWindow = new PopupWindow(contentView, -1, -2);
            // A semi-transparent black background is set, which lets touches outside the popup
            // dismiss it together with setOutsideTouchable.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(dw);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            final CityPicker cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
            TextView mSure = (TextView) contentView.findViewById(R.id.city_sure);
            // These start from the picker's current selection. The callback below updates them
            // afterwards.
            cityTtx = cityPicker.getCity_string();
            province = cityPicker.getprovince_string();
            couny = cityPicker.getcouny_string();
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the city text is shown; province and county stay in the fields for the
                    // request.
                    mArea.setText(cityTtx);
                    mPopProWindow.dismiss();
                }
            });
            cityPicker.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String city, String pro, String ci, String couny) {
                    cityTtx = city;
                    province = pro;
                    CustomerActivity.this.couny = couny;
                }
            });
        }
        // Dims the activity while the popup is open; the dismiss listener restores full opacity,
        // including when this same call closes a popup that is already showing.
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(CustomerActivity.this, 1f);
            }
        });
        // Being focusable lets the back key close the popup before the activity handles it.
        mPopProWindow.setFocusable(true);
        // Tapping the area row while the popup is open closes it, so the row toggles the popup.
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
