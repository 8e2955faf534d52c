/*
 * Lists the signed-in user's published articles from USER_LIST. The user can narrow the list by
 * title from the search box, open an entry in ArtDetialActivity, or delete one. onCreate reads the
 * token once. initView builds the request URL, parses the reply with Gson and passes it to
 * parseData, which fills the adapter. The search listener stores the encoded keyword in title, and
 * both a search and a successful delete reload through initView with that stored title, so a
 * delete keeps the current filter.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.ArtDetialActivity;
import com.valneto.shop.Business.Adapter.joinadapter.MyPublishAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Home.ArticList;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublicActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    private ListView mList;
    private String token;
    /**
     * URL-encoded search keyword. It is null until the first non-empty search and then keeps the
     * last keyword, because an empty search does not clear it.
     */
    private String title;
    private EditText search;
    private MyPublishAdapter adapter;
    private MyDialog dialog;
    private HttpManger httpManger;
    private ArticList mArstpage;
    private Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_public);

        SharedPreferences shared = SharePrenceUtil.getShareSaveUserInfo(this);
        token = shared.getString("token", null);
        configData();
        // Starts the first load before initWeight creates adapter and mList. The success path uses
        // both, so this relies on the response arriving after onCreate has finished.
        initView(token, title);
        initWeight();
    }

    public void initWeight() {
        LinearLayout mBackLin = (LinearLayout) findViewById(R.id.display_back_layout);
        search = (EditText) findViewById(R.id.display_store_search_ed);
        search.setOnKeyListener(onKeyListener);
        mList = (ListView) findViewById(R.id.cms_list);
        adapter = new MyPublishAdapter(this);
        // Delete taps come back from the adapter as an article id, which deleleArticle sends to
        // the server.
        adapter.setDeleteArticle(new MyPublishAdapter.deleteArticle() {
            @Override
            public void deteleArticle(String artico_id) {
                Log.d("MyPublicActivity", "artico_id" + artico_id);
                deleleArticle(artico_id);
            }
        });
        mList.setOnItemClickListener(this);
        mBackLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("MyPublicActivity", "list_item" + i);
        Intent intent = new Intent(this, ArtDetialActivity.class);
        // Taken from the adapter, so the row is the one on screen even when a reload brought no
        // list.
        intent.putExtra("INFO", (Parcelable) adapterView.getAdapter().getItem(i));
        startActivity(intent);
    }

    /**
     * 刪除文章
     */
    private void deleleArticle(String artic_id) {
        // The id is appended without encoding, and no token goes with this request.
        String url = HttpConfig.DETELE_USER_SEND + "?id=" + artic_id;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str------" + str);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String status = jsonObject.getString("status");
                        // Only the string "1" counts as success and reloads the list. Any other
                        // status, or a failed request, leaves the list unchanged and shows no
                        // message.
                        if (status.equals("1")) {
                            Toast.makeText(MyPublicActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            initView(token, title);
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

    private void configData() {
        httpManger = new HttpManger();
    }

    private void initView(String token, String titles) {
        String url;
        // Both checks pass only for a non-empty title. For example, searching "a b" stores "a+b",
        // so the URL becomes USER_LIST followed by "?token=", the token and "&title=a+b".
        if (!TextUtils.isEmpty(titles) & titles != null) {
            url = HttpConfig.USER_LIST + "?token=" + token + "&title=" + titles;
        } else {
            url = HttpConfig.USER_LIST + "?token=" + token;
        }
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(MyPublicActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str------" + str);
                // An empty body skips parseData, so neither the list nor the message changes.
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    mArstpage = gson.fromJson(str, ArticList.class);
                    Log.d("tag", "onSucceed: --" + mArstpage);
                    parseData(mArstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "onFailed: ==");
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    private void parseData(ArticList dataBeen) {
        // A null result, or any status other than 1, shows the nothing-published message and
        // leaves the previous rows in place.
        if (dataBeen != null && dataBeen.getStatus() == 1) {
            Log.d("MyPublicActivity", "dataBeen:" + dataBeen.getData().size());
            ArrayList<ArticList.DataBean> dataBeenList = dataBeen.getData();

            adapter.setData(dataBeenList);
            // Setting the adapter again makes the list redraw from the new data after each load or
            // search.
            mList.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "亲，你还未发布任何信息", Toast.LENGTH_SHORT).show();
        }

    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // If the event is a key-down event on the "enter" button
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                // Hides the keyboard first, so it closes even when the search box is empty.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                String key = search.getText().toString();
                /**
                 * 判断是否有搜索内容
                 */
                if (!TextUtils.isEmpty(key) && key != null) {
                    // 有搜索内容，解析，并且调用搜索接口
                    try {
                        // Encoded here so that initView can put it straight into the query string.
                        title = URLEncoder.encode(key, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    initView(token, title);
                }
                // The enter key-down is consumed whether or not a search starts. Other keys and
                // the enter key-up return false and reach the EditText.
                return true;
            }
            return false;
        }
    };


}
