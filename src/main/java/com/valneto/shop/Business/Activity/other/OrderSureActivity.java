/*
 * Shows an order confirmation screen for the goods passed in the launching intent, totals their
 * price, points and shipping, and submits the order once a delivery address is known. onCreate
 * reads the goods list and the stored token, creates the HttpManger, builds the views and totals
 * in initWight, then calls getAddress so the server's default address can prefill the header.
 * addrId is the shared state that gates submission: getAddress or the AddressActivity result sets
 * it, and onClick checks it before applyOrder posts. On a successful create response the GoodsInfo
 * filled in initWight gets an order or log id and is handed to PayActivity, and this screen
 * finishes.
 */
package com.valneto.shop.Business.Activity.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Activity.Home.PayActivity;
import com.valneto.shop.Business.Activity.person.AddressActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.OrderSureAdapter;
import com.valneto.shop.Business.CustomView.MyListView;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.User;
import com.valneto.shop.Business.Model.bean.GoodsBean;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes a parcelable ArrayList of GoodsBean, read
     * once in onCreate.
     */
    public static final String GOODS_INFO = "goodsinfo";
    public  static final String TOTALPRICE = "totalprice";
    /**
     * Request code for the AddressActivity launch, matched again in onActivityResult.
     */
    public  static final int RESLUT_SURE = 1;
    private TextView mName;
    private TextView mPhone;
    private TextView mAddress;
    private EditText mContent;
    /**
     * Points the whole order consumes, summed in initWight and compared with the stored balance in
     * onClick.
     */
    int points=0;
    /**
     * Goods subtotal, the sum of count times price, starting from 0 and filled only by initWight.
     */
    private double totalprice;
    /**
     * Server id of the delivery address; null until getAddress finds a default entry or the user
     * picks one, and onClick will not submit while it is empty.
     */
    private String addrId;

    private HttpManger httpManger;

    private ArrayList<GoodsBean> listBen;
    private String mToken;
    private User user;
    /**
     * Payment data: initWight sets the total and title, and the create response adds the order or
     * log id before it goes to PayActivity.
     */
    private GoodsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        // Both initWight and onClick read this list.
        listBen = getIntent().getParcelableArrayListExtra(GOODS_INFO);
        info = new GoodsInfo();
        SharedPreferences sharedPreferences= SharePrenceUtil.getShareSaveUserInfo(this);
        // The token is null when nothing has been saved under "token"; it is passed unchanged to
        // both requests.
        mToken = sharedPreferences.getString("token",null);
        // configData must come before getAddress, which uses the HttpManger it creates, and
        // initWight must come before it so the header views exist when the response fills them.
        configData();
        initWight();
        getAddress(mToken);
    }

    public void initWight() {
        TextView mBack= (TextView) findViewById(R.id.back_txt);
        RelativeLayout mAddressRelat= (RelativeLayout) findViewById(R.id.sure_order_address);

        MyListView myListView= (MyListView) findViewById(R.id.sure_order_mylist);
        TextView mSureTxtTxt= (TextView) findViewById(R.id.apply_order);
        TextView mTotalPrice= (TextView) findViewById(R.id.total_price);
        TextView mPoint= (TextView) findViewById(R.id.point_used_text);
        TextView mYunFei= (TextView) findViewById(R.id.yunfei_txt);

         mName= (TextView) findViewById(R.id.sure_name);
         mPhone= (TextView) findViewById(R.id.sure_phone);
         mAddress= (TextView) findViewById(R.id.sure_address_txt);
         mContent= (EditText) findViewById(R.id.user_content);
        String title = null;
        double yunfei = 0;
        // Example: items (count 2, price 10, points 3, shipping 5) and (count 1, price 20, points
        // 0, shipping 5) give totalprice 40, points 6 and shipping 10; shipping is added once per
        // item, not multiplied by count, and title ends as the last item's name.
        for (int i = 0; i <listBen.size() ; i++) {
            GoodsBean bean=listBen.get(i);
            totalprice=totalprice + bean.getCount() *bean.getPrice();
            points=points+bean.getCount()* bean.getPoints(); //需要消耗的积分
            title = bean.getName();
            yunfei += bean.getYunfei(); //需要计算的运费
        }
        mPoint.setText(points+"");
        // Points are subtracted one-to-one from the price, then shipping is added; the total is
        // kept in whole fen.
        double total = Math.round((totalprice - points + yunfei) * 100) / 100.0;
        // Continuing the example, 40 - 6 + 10 shows a total of 44.0.
        mTotalPrice.setText("总价: ￥"+total);
        mYunFei.setText(yunfei+"");

        //返回结果需要的东西
        info.setHave(true);
        info.setGoodsPrice(total);
        info.setGoodsTitle(title);

        final OrderSureAdapter adapter = new OrderSureAdapter(this);
        // With no list the adapter keeps no data.
        if (listBen!=null){
            adapter.setData(listBen);
        }
        myListView.setAdapter(adapter);

        // Tapping a row opens GoodsDetailActivity with that item's id under "goodsid".
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean bean=adapter.getItem(position);
                Intent intent = new Intent(OrderSureActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsid",bean.getId());
                startActivity(intent);
            }
        });

        mBack.setOnClickListener(this);
        mAddressRelat.setOnClickListener(this);
        mSureTxtTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_txt:
                finish();
                break;
            case R.id.sure_order_address:
                Intent intent = new Intent(this, AddressActivity.class);
                // The chosen address comes back through onActivityResult under RESLUT_SURE.
                startActivityForResult(intent,RESLUT_SURE);
                break;
            case R.id.apply_order:
                String content = mContent.getText().toString();

                 if (listBen!=null){
                     // Checks run in order: the point balance, stored as a string under "points"
                     // with "0" as default, then the address. Example: an order needing 6 points
                     // against a stored "5" shows a toast and sends nothing.
                     if(points>Integer.parseInt(SharePrenceUtil.getShareSaveUserInfo(this).getString("points","0"))){
                         Toast.makeText(this, "你的积分不够，不能购买",Toast.LENGTH_SHORT).show();
                      }else if (!(TextUtils.isEmpty(addrId))){
                         applyOrder(mToken,listBen,addrId,content);
                     }else{
                         Toast.makeText(this, "请选择收货地址",Toast.LENGTH_SHORT).show();
                     }

                }else {
                     Toast.makeText(this, "请先选择商品",Toast.LENGTH_SHORT).show();
                 }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RESLUT_SURE){
            if (resultCode==RESULT_OK){
                // A picked address overwrites the header fields and addrId, including a default
                // set earlier by getAddress.
                user = data.getParcelableExtra(AddressActivity.ADDRESS);
                mName.setText(user.getUserName());
                mPhone.setText(user.getUserPhone());
                mAddress.setText(user.getUserAddress());
                addrId = user.getAddressId();
            }
        }
    }

    private void configData(){
        httpManger = new HttpManger();
    }

    /**
     * Posts the order to CREATEORDER as form fields; goodslist is sent as JSON text, one object
     * per item with goods_id, num, sku taken from getDesc, and cart_id, and content is added only
     * when the user typed something.
     */
    public void applyOrder(String mToken, final ArrayList<GoodsBean> listBen, String addrId, String content) {
        Map<String,String> map= new HashMap<>();
        map.put("token",mToken);
        map.put("isandroid","1");  //来自Android
        map.put("addr_id",addrId); //用户的地址id
        map.put("cart","1111111");
       if (!(TextUtils.isEmpty(content))){
           map.put("content",content);
       }

        JSONObject obj = new JSONObject();
        try{
            JSONArray array = new JSONArray();
            for(int i=0; i<listBen.size();i++){
                GoodsBean bean =listBen.get(i);
                JSONObject object = new JSONObject();
                object.put("goods_id",bean.getId());
                object.put("num",bean.getCount());
                object.put("sku",bean.getDesc());
                object.put("cart_id",bean.getCartId());
                array.put(i,object);
            }
            Log.d("OrderSureActivity","array"+array.toString());
            obj.put("goodslist",array);

            // The array is put into obj and read back as a string so the form field holds its JSON
            // text; if any put throws, the exception is logged and goodslist is left out of the
            // request.
            map.put("goodslist",obj.getString("goodslist"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("tag","obj------"+obj.toString());
        httpManger.postData(HttpConfig.CREATEORDER, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag","response-----"+response.get());
                String str = response.get();
                if (str!=null&&!(TextUtils.isEmpty(str))){
                    try {
                        JSONObject object = new JSONObject(str);
                        if (object.has("status")){
                            // Status "1" means the order was created; order_id is used when
                            // present, otherwise log_id, and either id goes into info before
                            // PayActivity starts.
                            if (object.getString("status").equals("1")){
                                Intent intent = new Intent(OrderSureActivity.this, PayActivity.class);
                               if (object.has("order_id")){
                                   String orderid = object.getString("order_id"); //订单号
                                   info.setOrderId(orderid);
                                   intent.putExtra("goodsinfo",info);
                               }else{
                                    String logid=object.getString("log_id");
                                   info.setLogId(logid);
                                   intent.putExtra("goodsinfo",info);
                               }
                                  startActivity(intent);
                                 // Finishing removes this screen from the back stack once payment
                                 // begins.
                                 finish();
                            }else{
                                // Any other status shows the server's info text when one is given;
                                // a response without status changes nothing.
                                if(object.has("info")){
                                    Toast.makeText(OrderSureActivity.this,object.getString("info") ,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(OrderSureActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();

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

    /**
     * The response is either an object containing status and info, shown as a toast, or an array
     * of addresses, and the choice rests on a substring test of the raw text. Every entry with
     * is_default "1" fills the header and addrId, so if several are marked the last one wins.
     */
    public void getAddress(String token) {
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
                if ((!TextUtils.isEmpty(str))&&str!=null){
                    if (str.contains("status") && str.contains("info")){
                        try {
                            JSONObject object = new JSONObject(str);
                            Toast.makeText(OrderSureActivity.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            JSONArray array = new JSONArray(str);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.getString("is_default").equals("1")){
                                    mName.setText(object.getString("name"));
                                    mPhone.setText(object.getString("mobile"));
                                    mAddress.setText(object.getString("addr"));
                                    addrId = object.getString("addr_id");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
