/*
 * Shows the sub-categories of one category in a grid and opens the goods list for whichever one is
 * tapped. newInstance puts the category id and center type into the arguments, and onCreate reads
 * them back and creates the HTTP helper. onCreateView builds the grid and requests the
 * sub-category list with that id. The success callback parses the JSON into FirstCateListInfo, and
 * parseData turns each entry into a GridBean for the adapter.
 */
package com.valneto.shop.Business.Fragment.Category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valneto.shop.Business.Activity.Home.DisplayGoodsListActivity;
import com.valneto.shop.Business.Adapter.CategoryAdapter.GridViewAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Category.FirstCateListInfo;
import com.valneto.shop.Business.Model.Category.GridBean;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentFragment extends Fragment {

    /**
     * Argument key for the category id; the center type uses the literal key "center", which
     * newInstance and onCreate must both use.
     */
    private static final String ARG_PARAM1 = "param1";

    private GridView mListview;
    private GridViewAdapter adapter;
    /**
     * Holds the most recently parsed response.
     */
    private FirstCateListInfo mFirstpage;
    private String categoryId;
    /**
     * Copied into every GridBean so tapped items pass it on as the "center" extra.
     */
    private String centerType;
    private MyDialog dialog;

    /**
     * Arguments survive fragment re-creation, so the values are read back in onCreate rather than
     * kept in fields here.
     */
    public static CategoryContentFragment newInstance(String param1,String centerType) {
        CategoryContentFragment fragment = new CategoryContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("center",centerType);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryContentFragment() {

    }

    private HttpManger httpManger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_PARAM1);
            centerType = getArguments().getString("center");
        }
        // The HTTP helper must exist before onCreateView calls initView.
        configData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_content, container, false);

        mListview = (GridView)view.findViewById(R.id.fragment_content_listview);
        // 点击二级分类打开该分类的商品列表
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the GridBeans built in parseData, so this cast holds for
                // any tapped cell.
                GridBean gb = (GridBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), DisplayGoodsListActivity.class);
                intent.putExtra("shopid", gb.getCateId());
                intent.putExtra("center", gb.getType());
                startActivity(intent);
            }
        });

        // The request starts before the adapter exists, so parseData depends on the adapter being
        // assigned before the response is delivered.
        initView(categoryId);

        adapter = new GridViewAdapter(getContext());

        return view;
    }

    private void configData(){
        httpManger = new HttpManger();
    }

    private void initView(String cateId)
    {
        // The id is appended directly to the base URL without a separator or encoding.
        String requestUrl = HttpConfig.GET_SHOP_TWO_CATE + cateId ;

        httpManger.getUrlData(requestUrl, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str------" + str);
                // An empty body is skipped, so the grid keeps whatever it showed before.
                if (!TextUtils.isEmpty(str)){
                    Gson gson = new Gson();
                    mFirstpage = gson.fromJson(str,FirstCateListInfo.class);
                    Log.d("tag", "onSucceed: --" + String.valueOf(mFirstpage));
                    parseData(mFirstpage);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failures are only logged, and the grid stays as it was.
                Log.d("tag", "onFailed: ==");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void parseData(FirstCateListInfo info)
    {
        List<FirstCateListInfo.ListBean> listBeanInfo = info.getList();

        // If the list is null, the adapter is never attached and the grid stays blank.
        if (listBeanInfo != null){
            ArrayList<GridBean> beans = new ArrayList<>();
            for (int i = 0 ; i < listBeanInfo.size() ; i++) {
                GridBean gridBean = new GridBean();
                // Image paths in the response are relative, so they are joined to the image host
                // prefix. For example, three entries in the list produce three beans in the same
                // order.
                gridBean.setImg(HttpConfig.IMAGE_ADDESS +  listBeanInfo.get(i).getImages());
                gridBean.setName(listBeanInfo.get(i).getCate_name());
                gridBean.setCateId(listBeanInfo.get(i).getCate_id());
                gridBean.setType(centerType);
                beans.add(gridBean);
            }
            adapter.setData(beans);
            // The adapter is attached only after its data is set, so the grid draws the full list
            // at once.
            mListview.setAdapter(adapter);
        }
    }
}
