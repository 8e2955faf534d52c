/*
 * Confirms an order for one goods item and submits it. The goods detail, the spec strings and a
 * type flag come from the launching Intent. initTitle shows the unit price, points, freight and
 * total, and fills a GoodsInfo. getAddress pre-fills the default delivery address from the server,
 * and the user can replace it through AddressActivity. On commit, the user's stored points and a
 * chosen address are checked, then applyOrder posts the order and opens PayActivity. The shared
 * fields addrId, guige, points and gooodsNum are written during setup or by callbacks and read
 * when the order is committed.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.AddressActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.Home.GoodsDetail;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.User;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.DecimalFormatUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own back, commit, address and goods views in one onClick switch.
 */
public class EnsureOrderDetailActivity extends BasicActivity implements View.OnClickListener {
    private HttpManger httpManger;
    private TextView mName, mPhone, mAddress;
    private EditText mContent;
    /**
     * Stays null until the default address arrives or an address is picked; commit refuses to post
     * while it is empty.
     */
    private String addrId;
    private User user;
    /**
     * Raw price string from the goods detail; it is divided by 100 for display and totals, but
     * handed to PayActivity undivided.
     */
    private String price;
    /**
     * Built up in steps: title and total in initTitle, then the order, log and card ids on a
     * successful commit, before being passed to PayActivity.
     */
    private GoodsInfo info;

    private String mToken,mBanX;
    /**
     * Defaults to 0 when the extra is absent; the value 1 selects the integral2 and mobile_fan
     * fields, and the value is also sent as the "type" request parameter.
     */
    private int type;
    private GoodsDetail goodsInfo;
    /**
     * Points per unit for the chosen type; the displayed and checked totals multiply it by
     * gooodsNum.
     */
    private int points;
    private int pointTotal;
    private int UserPoints;
    private int gooodsNum;
    /**
     * Spec strings from the Intent, joined into guige and sent as the order's sku.
     */
    private String[] Banx;

    /**
     * Request code matched in onActivityResult for the address picker.
     */
    public static final int RESLUT_SURE = 1;

    private LinearLayout linearLayout_good;
    private String guige;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_order_detail);
        // The token is null when none is stored; commit then sends the user to LoginActivity
        // instead of posting.
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
        info = new GoodsInfo();
        // When this extra is missing, goodsInfo is null and initTitle skips the whole goods
        // section.
        goodsInfo = getIntent().getParcelableExtra("goods");
        mBanX = getIntent().getStringExtra("mBanX");
        Banx = getIntent().getStringArrayExtra("Banx");
        type = getIntent().getIntExtra("type", 0);
        // Must run before getAddress, because configData creates httpManger and the address
        // TextViews are looked up here.
        initWidget();
        getAddress(mToken);
    }

    private void initWidget() {
        initTitle();
    }

    private void initTitle() {
        // Runs first so httpManger exists before getAddress posts with it.
        configData();
        LinearLayout mBackLay = (LinearLayout) findViewById(R.id.back_layout);
        Button mApplyOrder = (Button) findViewById(R.id.commit_order_btn);
        LinearLayout mAddressLin = (LinearLayout) findViewById(R.id.address_lin);


        linearLayout_good = (LinearLayout) findViewById(R.id.linearLayout_good);


        ImageView mGoodsImg = (ImageView) findViewById(R.id.goods_img);
        TextView mDetial = (TextView) findViewById(R.id.goods_comment);
        TextView mPrice = (TextView) findViewById(R.id.price_txt);
        TextView goodsBanx=(TextView)findViewById(R.id.goods_banx);
        TextView mTotalPrice = (TextView) findViewById(R.id.order_pay_money);
        TextView mNum = (TextView) findViewById(R.id.num_txt);
        TextView mPoint = (TextView) findViewById(R.id.point_used);
        TextView mShopName = (TextView) findViewById(R.id.shop_name_text);
        TextView mYunFei=(TextView)findViewById(R.id.yunfei_txt);
        if (goodsInfo != null) {
            Glide.with(this).load(HttpConfig.IMAGE_ADDESS + goodsInfo.getDetail().getPhoto()).into(mGoodsImg);
            // The quantity arrives as text; a non-numeric value throws NumberFormatException here.
            gooodsNum = Integer.parseInt(goodsInfo.getDetail().getNum());
            //运费
            String freight = goodsInfo.getDetail().getFreight();

            // Type 1 reads use_integral2, any other type reads use_integral; the label shows the
            // per-unit points times the quantity.
            if (type == 1) {
                points = Integer.parseInt(goodsInfo.getDetail().getUse_integral2());
                mPoint.setText(points * gooodsNum + "");
            } else {
                points = Integer.parseInt(goodsInfo.getDetail().getUse_integral());
                mPoint.setText(points * gooodsNum + "");
            }
            mDetial.setText(goodsInfo.getDetail().getIntro());

            // Example: Banx {"Red","L"} gives "Red L " with a trailing space, and null gives "无".
            // An empty array gives "", which applyOrder later turns into "无".
            StringBuffer sb = new StringBuffer();
            if (Banx != null) {
                for (int i = 0; i < Banx.length; i++) {
                    Log.d("EnsureOrderDetailActivi", "Banx[" + i + "]" + Banx[i]);
                    sb.append(Banx[i] + " ");
                }
            }else{
                sb.append("无");
            }
            guige=sb.toString();
            goodsBanx.setText("规格：" + guige);
            // Stays 0.0 when freight is null or empty, so the total adds nothing for shipping.
            double freightPrice=0.0;
            if(freight!=null&&!TextUtils.isEmpty(freight)){
                //将String转成数字
                freightPrice=Double.parseDouble(freight);
            }
            // Type 1 prices from mobile_fan and other types from price; the same field feeds the
            // displayed total, the stored total and PayActivity.
            if (type == 1) {
                price = goodsInfo.getDetail().getMobile_fan();
            } else {
                price = goodsInfo.getDetail().getPrice();
            }
            mPrice.setText("￥" + Double.parseDouble(price)/100);
            // Total = (price/100 − points) × quantity + freight, with points taken off as currency
            // per unit. Example: price "2500", points 5, quantity 2, freight "8" gives (25 − 5) ×
            // 2 + 8 = 48.0, then formatted by DecimalFormatUtil.getTowNumber.
            mTotalPrice.setText("￥" + DecimalFormatUtil.getTowNumber((Double.parseDouble(price)/100-points)*gooodsNum+freightPrice));
            mNum.setText("x" + goodsInfo.getDetail().getNum());
            mYunFei.setText(freightPrice+"");
            Log.d("EnsureOrderDetailActivi","freightPrice:"+freightPrice);
            Log.d("EnsureOrderDetailActivi","freight:"+freight);
            mShopName.setText(goodsInfo.getShop().getShop_name());
            info.setGoodsTitle(goodsInfo.getDetail().getTitle());
            info.setHave(true);

            // Repeats the displayed total's formula unformatted; the no-freight branch gives the
            // same result as adding 0.0.
            if(freight!=null&&!TextUtils.isEmpty(freight)){
                //将String转成数字
                freightPrice=Double.parseDouble(freight);
                // The stored total uses the same base as the displayed total (mobile_fan for type 1).
                info.setGoodsPrice((Double.parseDouble(price)/100 - points)* gooodsNum+freightPrice);
            }else{
                //没有运费
                info.setGoodsPrice((Double.parseDouble(price)/100 - points)* gooodsNum);
            }

        }
        // These views are looked up even without goods, because the address callbacks and
        // onActivityResult always write into them.
        mContent = (EditText) findViewById(R.id.user_content);
        mName = (TextView) findViewById(R.id.get_user_name);
        mPhone = (TextView) findViewById(R.id.get_user_phone);
        mAddress = (TextView) findViewById(R.id.get_user_address);
        linearLayout_good.setOnClickListener(this);
        mAddressLin.setOnClickListener(this);
        mApplyOrder.setOnClickListener(this);
        mBackLay.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.commit_order_btn:
                String content = mContent.getText().toString();
                if (!TextUtils.isEmpty(mToken)) {
                    //如果token不为空
                    UserPoints = Integer.parseInt(SharePrenceUtil.getShareSaveUserInfo(this).getString("points", "0"));//获取用户的积分
                    // Example: 5 points per unit and quantity 2 need 10, so a user holding 9 gets
                    // the "not enough points" toast.
                    pointTotal = points * gooodsNum;
                    if (pointTotal <= UserPoints) {
                        Log.d("EnsureOrderDetailActivi","points:"+points);
                        Log.d("EnsureOrderDetailActivi","UserPoints:"+UserPoints);
                        Log.d("EnsureOrderDetailActivi","pointTotal:"+pointTotal);
                        // Checked only after the points check passes, so a user short of points
                        // never sees the address prompt.
                        if (!TextUtils.isEmpty(addrId)) {
                            //地址不为空再提交订单
                            applyOrder(mToken, goodsInfo, addrId, content,guige);
                        } else {
                            Toast.makeText(this, "请选择收获地址", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "你的积分不够，不能购买", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //用户未登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.address_lin:
                //收货地址
                Intent intent = new Intent(this, AddressActivity.class);
                // The chosen address comes back through onActivityResult with this request code.
                startActivityForResult(intent, RESLUT_SURE);
                break;
            case R.id.linearLayout_good:
                Intent intent1 = new Intent(this, GoodsDetailActivity.class);
                // Reopens the goods detail with the same type, so the detail shows the same price
                // and points variant.
                intent1.putExtra("goodsid", goodsInfo.getDetail().getGoods_id());
                intent1.putExtra("type", type);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address request is applied; a cancel keeps the earlier
        // address and addrId. The returned parcel is read as a User holding name, phone, address
        // and address id.
        if (requestCode == RESLUT_SURE && resultCode == RESULT_OK) {
            user = data.getParcelableExtra("address");
            mName.setText(user.getUserName());
            mPhone.setText(user.getUserPhone());
            mAddress.setText(user.getUserAddress());
            addrId = user.getAddressId();
        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    //提交订单
    public void applyOrder(String token, final GoodsDetail goodsInfo, String addrid, String content,String mBanX) {
        // Form parameters for the create-order call; goodslist carries the single item as a JSON
        // array string.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("isandroid", "1");
        map.put("type",type+"");
        map.put("addr_id", addrid);
        // Blank or null sku becomes "无"; "".equals is checked first, which is null-tolerant, so a
        // null also reaches the second test.
        if("".equals(mBanX)||mBanX==null){
            mBanX="无";
        }
        Log.d("EnsureOrderDetailActivi","mbanx"+mBanX);
        // Remarks are sent only when the user typed something.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("goods_id", goodsInfo.getDetail().getGoods_id());
            object.put("num", goodsInfo.getDetail().getNum());
            object.put("sku", mBanX);
            array.put(0, object);
            jsonObject.put("goodslist", array);
            // Sends the array's text, e.g. [{"goods_id":…,"num":…,"sku":"Red L "}], not the
            // wrapping object.
            map.put("goodslist", jsonObject.getString("goodslist"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("tag", "obj------" + jsonObject.toString());
        Log.d("tag", "mao------" + map.toString());
        httpManger.postData(HttpConfig.CREATEORDER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response--ensure-order--" + response.get());
                String str = response.get();
                if (str != null && !TextUtils.isEmpty(str)) {
                    //如果返回的数据不为空
                    try {
                        JSONObject object = new JSONObject(str);
                        if (object.has("status")) {
                            // Status "1" means success. The screen closes even when order_id is
                            // missing, in which case PayActivity is not opened.
                            if (object.getString("status").equals("1")) {
                                if (object.has("order_id")) {
                                    String orderId = object.getString("order_id");// 订单id
                                    // getString throws when log_id or order_card is missing, which
                                    // lands in the catch and shows the failure toast.
                                    String logId = object.getString("log_id");
                                    String orderCard = object.getString("order_card");
                                    Intent intent = new Intent(EnsureOrderDetailActivity.this, PayActivity.class);
                                    info.setOrderId(orderId);
                                    info.setLogId(logId);
                                    info.setOrderCard(orderCard);
                                    // PayActivity receives the raw price string, not the divided
                                    // or totalled value.
                                    intent.putExtra("price",price);
                                    intent.putExtra("goodsinfo", info);
                                    startActivity(intent);
                                }
                                finish();
                            } else if (object.has("info")) {
                                Toast.makeText(EnsureOrderDetailActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EnsureOrderDetailActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty body is treated as a failed submission.
                    Toast.makeText(EnsureOrderDetailActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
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

//获取地址信息

    public void getAddress(String token) {
        // The server replies either with an object holding status and info, or with an array of
        // addresses.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        httpManger.postData(HttpConfig.GET_ADDRESS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)) {
                    if (str != null) {
                        // Errors are told apart by substring: a body containing both "status" and
                        // "info" is parsed as an object and its info is toasted.
                        if (str.contains("status") && str.contains("info")) {
                            //出错

                            try {
                                JSONObject object = new JSONObject(str);
                                Toast.makeText(EnsureOrderDetailActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //获取成功
                            try {
                                // Each entry whose is_default is "1" fills the views and addrId,
                                // so if several are marked the last one wins. With none marked,
                                // addrId keeps its earlier value.
                                JSONArray array = new JSONArray(str);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject addr = array.getJSONObject(i);
                                    if (addr.getString("is_default").equals("1")) {
                                        mName.setText(addr.getString("name"));
                                        mPhone.setText(addr.getString("mobile"));
                                        mAddress.setText(addr.getString("addr"));
                                        addrId = addr.getString("addr_id");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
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


}
