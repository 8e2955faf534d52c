/*
 * Shows a launch screen: an optional image URL passed in the intent is loaded into the start view,
 * then the server is asked for a start status. A successful reply is parsed as JSON, and its
 * "status" string is stored in type and handed to setType. Only "0" schedules a two-second timer
 * that opens MainActivity and finishes this screen. Any other status, a network failure or a
 * malformed reply leaves the launch screen open, because those paths only log.
 */
package com.valneto.shop.Business.Activity.Basic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.MainActivity;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动屏页面
 */

public class LunchADActivity extends BasicActivityNoNetChecked{

    /**
     * Intent extra key under which a caller passes the launch image URL; onCreate reads it.
     */
    public static final String URL_START = "start";
    /**
     * setType only ever receives the value parsed from a reply, so this initial "0" alone never
     * triggers navigation.
     */
    private String type = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch_ad);
        String img = getIntent().getStringExtra(URL_START);
        Log.d("LunchADActivity", "imgurl"+img);
        ImageView icon = (ImageView) findViewById(R.id.start_img);
        // A missing or empty URL skips Glide and leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this)
                    .load(img)
                    .into(icon);
        }

        // The status request starts whether or not an image was given.
        request();
    }

    // 状态为 "0" 时延时进入主页
    private void request(){
        HttpManger httpManger = new HttpManger();
        httpManger.getUrlData("http://api.shop.example/index.php/Api/Index/startStatus", new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jsondata = response.get();
                Log.d("LunchADActivity", "LunchADActivity"+jsondata);
                try {
                    JSONObject jsonObject = new JSONObject(jsondata);
                    // getString throws JSONException when "status" is absent; the catch below only
                    // prints it, so the screen stays put.
                    type = jsonObject.getString("status");

                    setType(type);
                    Log.d("LunchADActivity", "url"+type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("LunchADActivity", "LunchADActivity222"+exception.getMessage()+"111");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void setType(String type){
        if (type.equals("0")){
            getDetay();
            Log.d("LunchADActivity", "1:"+type);
        }
    }
    public void getDetay(){
        // Each call makes a new Timer that runs the task once after 2000 ms on the timer's own
        // thread; finish removes this screen so Back does not return to it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(LunchADActivity.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        },2000);
    }
}
