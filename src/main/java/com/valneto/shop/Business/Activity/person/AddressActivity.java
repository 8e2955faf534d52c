/*
 * Lists the user's saved addresses and lets them pick one for the caller, add a new one or delete
 * one. onResume re-reads the token and reloads the list each time, so returning from
 * AddAddressActivity shows the new entry. Tapping a row returns RESULT_OK with that User under
 * ADDRESS and finishes, which is what OrderSureActivity reads in onActivityResult. Deletion comes
 * from the adapter's callback, posts DEL_ADDRESS and reloads the list after any non-empty
 * response.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.personadapter.AddressAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.User;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Extra key for the selected User in the result intent, read by callers.
     */
    public static final String ADDRESS = "address";
    private ListView mList;
    private HttpManger httpManger;
    /**
     * Refreshed in each onResume and read by the adapter's delete callback.
     */
    private String token;
    private SharedPreferences sharedPreferences;
    private AddressAdapter adapter;
    /**
     * Replaced in each request's onStart and dismissed in its onFinish.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        sharedPreferences= SharePrenceUtil.getShareSaveUserInfo(this);
        configData();
        initWight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        token = sharedPreferences.getString("token",null);
        // Without a token no request is sent; only a login toast appears.
        if (!TextUtils.isEmpty(token)){
            getAddress(token);
        }else{
            Toast.makeText(this, "你还未登录，请先登录",Toast.LENGTH_SHORT).show();
        }
    }

    public void initWight() {
        TextView mBack= (TextView) findViewById(R.id.back_txt);
         mList= (ListView) findViewById(R.id.address_item_list);
        TextView mTxt= (TextView) findViewById(R.id.address_new);

        mTxt.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // Created here but attached to mList only after the first successful load in getAddress.
        adapter = new AddressAdapter(this);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's User comes straight from the adapter, so it holds the five fields
                // filled in getAddress.
                User user = (User) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra(ADDRESS,user);
                setResult(RESULT_OK,intent);
                Toast.makeText(AddressActivity.this,"默认地址已改为"+user.getUserAddress(),Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // The adapter reports the addr_id of the row to delete.
        adapter.setOnDelAddressListener(new AddressAdapter.DelAddress() {
            @Override
            public void onAddre(String addre) {
                delAddress(token,addre);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.back_txt:
                finish();
                break;
            case R.id.address_new:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            default:break;
        }
    }

    private void configData(){
        httpManger = new HttpManger();
    }

    /**
     * The response is either an object with status and info, shown as a toast, or an array of
     * addresses, chosen by a substring test of the raw text. Each array entry becomes a User with
     * name, address, phone, address id and default flag; the whole list replaces the adapter data.
     */
    public void getAddress(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        httpManger.postData(HttpConfig.GET_ADDRESS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AddressActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();

                if ((!TextUtils.isEmpty(str))&&str!=null){
                    if (str.contains("status") && str.contains("info")){
                        try {
                            JSONObject object = new JSONObject(str);
                            Toast.makeText(AddressActivity.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            JSONArray array = new JSONArray(str);
                            ArrayList<User> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                User user = new User();
                                user.setUserName(object.getString("name"));
                                user.setUserAddress(object.getString("addr"));
                                user.setUserPhone(object.getString("mobile"));
                                user.setAddressId(object.getString("addr_id"));
                                user.setIsDefult(object.getString("is_default"));
                                list.add(user);
                            }
                            adapter.setData(list);
                            // Setting the adapter again after setData is what first attaches it to
                            // the list.
                            mList.setAdapter(adapter);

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
                dialog.dismiss();
            }
        });

    }

    /**
     * Any non-empty body triggers a reload with the same token; the body's content is not
     * otherwise checked, so the refreshed list shows whether the entry is gone.
     */
    public void delAddress(String token, String addr_id) {
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("addr_id",addr_id);

        httpManger.postData(HttpConfig.DEL_ADDRESS, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(AddressActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                        if (!(TextUtils.isEmpty(str))){
                            getAddress(token);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }
}
