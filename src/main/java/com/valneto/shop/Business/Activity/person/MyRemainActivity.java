/*
 * Fetches the user's balance and offers three withdrawal channels. onCreate reads the stored token
 * from the user-info preferences and creates the HttpManger in configData. It requests the balance
 * only when the token is non-empty and otherwise shows a login toast; initWidght then binds the
 * title, the balance text and the withdraw button. The GET listener opens a progress dialog on
 * start, writes the response body into the balance view on success and dismisses the dialog on
 * finish. Tapping the withdraw button opens a list dialog whose chosen index is forwarded to
 * MoneySuitcaseActivity.
 */
package com.valneto.shop.Business.Activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.TitleView;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class MyRemainActivity extends BasicActivity implements View.OnClickListener{
    private Button mMoneyt;
    private TextView mMyOmeny;
    private MyDialog dialog;
    private HttpManger httpManger;
    private String mToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_remain);
        SharedPreferences sharedPreferences= SharePrenceUtil.getShareSaveUserInfo(this);
        // The token stays null when nothing is stored, which sends the screen down the login-toast
        // branch instead of requesting the balance.
        mToken=sharedPreferences.getString("token",null);
        // configData has to run before getMoney, because getMoney calls through the httpManger it
        // creates.
        configData();
        if(!TextUtils.isEmpty(mToken)){
            getMoney(mToken);
        }else {
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }


        initWidght();
    }
    public void initWidght(){
        TitleView titleView= (TitleView) findViewById(R.id.title_wallet);
        titleView.bind(this,"我的薪酬");
        mMoneyt= (Button) findViewById(R.id.my_money_tixian);
        mMyOmeny= (TextView) findViewById(R.id.wallet_num);
        mMoneyt.setOnClickListener(this);
    }
    private void configData() {
        httpManger = new HttpManger();

    }
    public void getMoney(String token) {
        // The token is appended raw as the only query parameter, so a token abc yields
        // GET_MONEY?token=abc.
        String url = HttpConfig.GET_MONEY+"?token="+token;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(MyRemainActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "response-----" + response.get());
                String str = response.get();
                if (!TextUtils.isEmpty(str)){
                    // The whole body is shown as the balance without any parsing; an empty body
                    // leaves the view's current text in place.
                    mMyOmeny.setText(str);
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



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_money_tixian:


               // This local builder shadows the progress-dialog field of the same name, which is
               // left untouched here.
               AlertDialog.Builder dialog= new AlertDialog.Builder(this);
                dialog.setTitle("余额提钱");
                dialog.setItems(new String[]{"支付宝", "微信", "银行卡"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent=new Intent(MyRemainActivity.this,MoneySuitcaseActivity.class);
                       // The tapped index is passed on unchanged as the money extra: the first
                       // item sends 0, the second 1 and the third 2. With exactly three items,
                       // every tap sets one of them.
                       if (i==0){
                           intent.putExtra("money",0);
                       }
                        else if (i==1){
                           intent.putExtra("money",1);
                       }
                        else if (i==2){
                           intent.putExtra("money",2);
                       }
                    startActivity(intent);
                    }
                }).setPositiveButton("取消",null).show();
                break;
            default:
                break;
        }
    }
}
