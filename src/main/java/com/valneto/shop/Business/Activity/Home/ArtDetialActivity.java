/*
 * Shows one article and lets a logged-in user collect it or cancel the collection. initWight picks
 * one of two modes. With an ARTIC_ID extra it hides the collect icon, fetches the article and
 * passes the Gson-parsed reply to parseData. With an ARTIC_INFO bean it renders title, time, HTML
 * content and image directly. configData must run before initWight, because the fetch and both
 * collection requests use the HttpManger it creates.
 */
package com.valneto.shop.Business.Activity.Home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Model.Constant;
import com.valneto.shop.Business.Model.Home.ArticDetialInfo;
import com.valneto.shop.Business.Model.Home.ArticList;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情界面
 */

public class ArtDetialActivity extends BasicActivity {

    /**
     * ARTIC_ID carries an article id string, and ARTIC_INFO carries a parcelable
     * ArticList.DataBean.
     */
    public static final String ARTIC_ID = "articid";
    public static final String ARTIC_INFO = "INFO";
    private HttpManger httpManger;
    /**
     * Id used for fetching and for collection requests; null in bean mode until a click fills it
     * from the bean.
     */
    private String articid;
    private TextView mTitle,mContent,mTime,mSeeNum;
    private ImageView mImage;
    private WebView webView;
    /**
     * Login token; a null or empty value is treated as logged out by both click handlers.
     */
    private String token;
    private TextView tvCancelCollection;
    private ArticList.DataBean dataBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_detial);
        articid = getIntent().getStringExtra(ARTIC_ID);
        dataBeen = getIntent().getParcelableExtra(ARTIC_INFO);
        // Read only once, so a login made while this screen is open is not seen until the screen
        // is recreated.
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token",null);
        // configData runs first because initWight may immediately start a fetch through
        // httpManger.
        configData();
        initWight();
    }
    public void initWight(){
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        tvCancelCollection = (TextView) findViewById(R.id.tv_cancel_collect);
        mTitle = (TextView) findViewById(R.id.artic_txt);
        mTime = (TextView) findViewById(R.id.artic_time);
        mImage = (ImageView) findViewById(R.id.artic_img);
        webView = (WebView) findViewById(R.id.artic_content);

        final ImageView mImagecollect = (ImageView) findViewById(R.id.collect_img);
        mImagecollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(token)){
                    // The condition holds only when articid is null; the bean's id is then copied
                    // in, so later clicks reuse it.
                    if (articid==null&&TextUtils.isEmpty(articid)){
                        articid = dataBeen.getId();
                    }
                    collectArit(token,articid);
                }else {
                    Toast.makeText(getApplicationContext(),"你还未登录，请先登录再收藏",Toast.LENGTH_SHORT).show();
                }

            }
        });
        tvCancelCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(token)){
                    if (articid==null&&TextUtils.isEmpty(articid)){
                        articid = dataBeen.getId();
                    }
                    Log.d("ArtDetialActivity","你点击了取消收藏");
                    cancelCollectArit(token,articid);
                }else {
                    Toast.makeText(getApplicationContext(),"你还未登录，请先登录再收藏",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An intent id wins over a bean; in id mode the collect icon is hidden, so collecting is
        // offered only for bean-backed articles.
        if (!TextUtils.isEmpty(articid)){
            mImagecollect.setVisibility(View.GONE);
            initView(articid);
        }else if (dataBeen!=null){
            mImagecollect.setVisibility(View.VISIBLE);
            mTitle.setText(dataBeen.getTitle());
            if (dataBeen.getCreate_time()!=null){
                // create_time is parsed with Long.parseLong and formatted by Constant.convertTime;
                // a value that is not a plain integer makes parseLong throw.
                mTime.setText("时间："+Constant.convertTime(Long.parseLong(dataBeen.getCreate_time())));
            }
            // The HTML body is loaded with a null base URL and declared as UTF-8 text/html.
            webView.loadDataWithBaseURL(null,dataBeen.getContent(),"text/html","utf-8",null);
            if (!TextUtils.isEmpty(dataBeen.getImages())){
                // Image fields hold a path that is appended to HttpConfig.IMAGE_ADDESS to form the
                // full URL.
                Glide.with(this).load(HttpConfig.IMAGE_ADDESS+dataBeen.getImages()).into(mImage);
            }
        }


    }

    private void configData() {
        httpManger = new HttpManger();

    }
    private void initView(final String srticId) {
        // The id is appended directly to GET_ARTIC to build the request URL.
        String requestUrl = HttpConfig.GET_ARTIC+srticId;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jsondata = response.get();
                Log.d("tag", "response------"+jsondata);
                if (!TextUtils.isEmpty(jsondata)){
                    // Replies of 50 characters or fewer are dropped without parsing; only longer
                    // bodies are treated as a full article.
                    if (jsondata.length()>50){
                        Gson gson = new Gson();
                        ArticDetialInfo articInfo = gson.fromJson(jsondata, ArticDetialInfo.class);
                        parseData(articInfo);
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

    public void parseData(ArticDetialInfo articInfo) {
        if (articInfo!=null){
            // Only articInfo itself is null-checked; the detail bean must be present and its
            // create_time numeric for the lines below.
            ArticDetialInfo.DetailBean list = articInfo.getDetail();
            mTitle.setText(list.getTitle());
            mTime.setText("时间："+Constant.convertTime(Long.parseLong(list.getCreate_time())));
            webView.loadDataWithBaseURL(null,list.getDetails(),"text/html","utf-8",null);
            if (!TextUtils.isEmpty(list.getPhoto())){
                Glide.with(this).load(HttpConfig.IMAGE_ADDESS+list.getPhoto()).into(mImage);
            }
        }
    }
    //取消收藏该文章
    private void cancelCollectArit(String token,String srticId){
        // Token and id are concatenated into the query string exactly as given.
        String requestUrl = HttpConfig.COLLECT_ARLIT+"?token="+token+"&id="+srticId;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jsondata = response.get();
                Log.d("tag", "respons取消展厅文章-----"+jsondata);
                if (!TextUtils.isEmpty(jsondata)){
                    try {
                        JSONObject jsonObject = new JSONObject(jsondata);
                        // Both branches toast the server's "info" text; a reply without "info"
                        // throws into the catch and shows nothing.
                        if (jsonObject.has("status") && jsonObject.getInt("status")==1){
                            String info = jsonObject.getString("info");
                            Toast.makeText(getApplicationContext(),info,Toast.LENGTH_SHORT).show();
                        }else {
                            String info = jsonObject.getString("info");
                            Toast.makeText(getApplicationContext(),info,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures produce no toast or log.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    //收藏该文章
    private void collectArit(String token,String srticId){
        // Builds the same query shape as cancelCollectArit: token and id appended as given.
        String requestUrl = HttpConfig.COLLECT_ARLIT+"?token="+token+"&id="+srticId;
        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jsondata = response.get();
                Log.d("tag", "response-文章-----"+jsondata);
                if (!TextUtils.isEmpty(jsondata)){
                    try {
                        JSONObject jsonObject = new JSONObject(jsondata);
                        // Handling mirrors cancelCollectArit: whatever the status, the reply's
                        // "info" text is toasted.
                        if (jsonObject.has("status") && jsonObject.getInt("status")==1){
                            String info = jsonObject.getString("info");
                            Toast.makeText(getApplicationContext(),info,Toast.LENGTH_SHORT).show();
                        }else {
                            String info = jsonObject.getString("info");
                            Toast.makeText(getApplicationContext(),info,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
