/*
 * Category browser. One request fetches the first-level categories and fills the left list with
 * their names. The first category's content is then shown on the right. Each later tap swaps the
 * right-hand fragment for the tapped category. The "center" extra is passed unchanged to every
 * content fragment.
 */
package com.valneto.shop.Business.Activity.Home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.joinadapter.JoinAdapter;
import com.valneto.shop.Business.Fragment.Category.CategoryContentFragment;
import com.valneto.shop.Business.Model.Category.FirstCateListInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类：左侧一级分类，右侧为所选分类的二级分类
 */
public class ClassifyActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from the intent once and handed to each CategoryContentFragment; this screen does not
     * read it otherwise.
     */
    private String center;
    /**
     * Starts empty and is replaced only by a successful response, so list positions index into it
     * only after data arrives.
     */
    private List<FirstCateListInfo.ListBean> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        center = getIntent().getStringExtra("center");
        findViewById(R.id.back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView mList = (ListView) findViewById(R.id.classify_list);
        mList.setOnItemClickListener(this);
        // The request URL ends in "0". If the request fails nothing is shown, because onFailed is
        // empty and the list keeps no adapter.
        new HttpManger().getUrlData(HttpConfig.GET_SHOP_TWO_CATE + "0", new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                FirstCateListInfo info = new Gson().fromJson(response.get(), FirstCateListInfo.class);
                // Covers a body that parses to null or has no list; the screen then stays empty.
                if (info == null || info.getList() == null) {
                    return;
                }
                categories = info.getList();
                // Names are added in the same order as categories, so a tapped list position is
                // also the index into categories used by showCategory.
                ArrayList<String> names = new ArrayList<>();
                for (FirstCateListInfo.ListBean bean : categories) {
                    names.add(bean.getCate_name());
                }
                JoinAdapter adapter = new JoinAdapter(ClassifyActivity.this);
                adapter.setData(names);
                mList.setAdapter(adapter);
                // An empty list would make showCategory(0) throw on get(0), so the automatic
                // selection is skipped.
                if (!categories.isEmpty()) {
                    showCategory(0);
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
     * A category whose id is empty is ignored and the current right-hand content stays.
     * commitAllowingStateLoss lets the first call, made from a network callback, go through even
     * after the activity's state has been saved.
     */
    private void showCategory(int position) {
        String cateId = categories.get(position).getCate_id();
        if (!TextUtils.isEmpty(cateId)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.classify_content, CategoryContentFragment.newInstance(cateId, center))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showCategory(position);
    }
}
