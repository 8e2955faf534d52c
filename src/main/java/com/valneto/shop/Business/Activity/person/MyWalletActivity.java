/*
 * Shows a three-entry wallet menu in a ListView fed through JoinAdapter and opens a screen for the
 * tapped entry. The labels come from setData, and onItemClick switches on the tapped position, so
 * the two must keep the same order. The token, read once in onCreate from the user-info
 * preferences, gates only the coupon entry, which opens WebViewActivity.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.WebViewActivity;
import com.valneto.shop.Business.Adapter.joinadapter.JoinAdapter;
import com.valneto.shop.Business.CustomView.TitleView;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BasicActivity implements AdapterView.OnItemClickListener{
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        SharedPreferences shareSaveUserInfo = SharePrenceUtil.getShareSaveUserInfo(this);
        // The token is read only here, so a login made while this screen stays open is not seen by
        // the coupon check.
        token = shareSaveUserInfo.getString("token", null);
        initWidght();
    }
    public void initWidght(){
        TitleView titleView= (TitleView) findViewById(R.id.wallet_title);
        titleView.bind(this,"我的钱包");
        ListView mList= (ListView) findViewById(R.id.my_wallet_list);
        JoinAdapter adapter=new JoinAdapter(this);
        adapter.setData(setData());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
    }
    /**
     * The order of these labels fixes the positions onItemClick switches on: 0 is balance, 1 is
     * coupons and 2 is salary.
     */
    public List setData(){
        List<String> list=new ArrayList<>();
        list.add("我的余额");
        list.add("我的优惠券");
        list.add("我的薪酬");
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i){
            case 0:
                Intent intent=new Intent(this,MyRemainActivity.class);
                startActivity(intent);
                break;
            case 1:
                // Only the coupon entry checks the token here; the balance and salary screens
                // check it in their own onCreate.
                if (!TextUtils.isEmpty(token)){
                    Intent intent1=new Intent(MyWalletActivity.this, WebViewActivity.class);
                    // Only the coupon address is passed, under the urltoken key; this screen does
                    // not attach the token itself.
                    intent1.putExtra("urltoken", HttpConfig.YOU_HUI_QUAN);
                    startActivity(intent1);
                }else {
                    Toast.makeText(this,"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            case 2:
                Intent intent2=new Intent(this,MySalaryActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
