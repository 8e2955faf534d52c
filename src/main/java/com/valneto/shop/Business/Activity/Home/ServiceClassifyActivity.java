/*
 * Lists service categories. onCreate creates the HttpManger, sets up the list and back button,
 * then requests HttpConfig.SERVICE. The JSON reply is parsed with Gson into ServiceListInfo. When
 * its status is 1, each entry becomes a GridBean with a name, category id and image URL, and
 * PageOneAdapter displays these. Tapping a row opens StoreDisplayActivity for that category. A
 * progress dialog covers the request from start to finish.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.PageOneAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.Business.Model.Category.ServiceListInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：服务分类
 */
public class ServiceClassifyActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    private ListView mList;
    private PageOneAdapter adapter;
    private HttpManger httpManger;
    private MyDialog dialog;
    /**
     * Read from shared preferences on each onResume; null when no "token" is saved.
     */
    private String mToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_classify);
        // configData must come before initView, because initView uses httpManger to send the
        // request.
        configData();
        initWight();
        initView();
    }

    public void initWight() {
        mList = (ListView) findViewById(R.id.service_class_list);
        adapter = new PageOneAdapter(this);
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter is only attached in parseData, so no rows, and no clicks, exist before a
        // successful reply.
        mList.setOnItemClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mToken = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to GridBean, the only type parseData puts into the adapter.
        GridBean gridBean = (GridBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this,StoreDisplayActivity.class);
        // Only the category whose name equals this literal gets the "ershouche" extra of 1000.
        // Every row gets its cateid and an ADV_ID of "88".
        if(gridBean.getName().equals("二手车")){
            intent.putExtra("ershouche", 1000);
        }
        intent.putExtra("cateid",gridBean.getCateId());
        intent.putExtra("ADV_ID","88");
        startActivity(intent);

    }

    private void configData() {
        httpManger = new HttpManger();
    }

    private void initView() {
        String url = HttpConfig.SERVICE;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog is created here and dismissed in onFinish, which relies on onStart
                // running before onFinish.
                dialog = InstanceUtil.newProgressDialog(ServiceClassifyActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag","str------"+str);
                if (!TextUtils.isEmpty(str)) {
                    Gson gson = new Gson();
                    // This local mList is the parsed reply, not the ListView field of the same
                    // name.
                    ServiceListInfo mList = gson.fromJson(str, ServiceListInfo.class);
                    parseData(mList);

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

    private void parseData(ServiceListInfo info) {
        // Any status other than 1 leaves the list as it was.
        if (info.getStatus() == 1) {
            ArrayList<GridBean> lista = new ArrayList<>();
            List<ServiceListInfo.DataBean> dataBeanList = info.getData();
            for (int i = 0; i < dataBeanList.size(); i++) {
                GridBean gridBean = new GridBean();
                gridBean.setName(dataBeanList.get(i).getCate_name());
                gridBean.setCateId(dataBeanList.get(i).getCate_id());
                // The full image URL is the IMAGE_ADDESS prefix concatenated with the entry's
                // images value.
                gridBean.setImg(HttpConfig.IMAGE_ADDESS+dataBeanList.get(i).getImages());
                lista.add(gridBean);
            }
            adapter.setData(lista);
            // The adapter is attached after setData, so it shows the new rows as soon as it is
            // attached.
            mList.setAdapter(adapter);
        }
    }
}
