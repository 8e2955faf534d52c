/*
 * Shows the user's browsing history as two swipeable tabs, one for viewed goods and one for viewed
 * shops. onCreate looks up the views in initView and then builds both fragments and the pager
 * adapter in initControls. The clear button asks for confirmation and then calls deleteHistory,
 * which posts the login token read in onResume. A non-empty reply rebuilds the pages through
 * initControls.
 */
package com.valneto.shop.Business.Activity.person;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Fragment.Personal.HistoryGoodsFragment;
import com.valneto.shop.Business.Fragment.Personal.HistoryShopFragment;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.bean.History;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浏览历史信息
 */

public class ScanHistoryActivity extends BasicActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages and titles are matched by index: the adapter takes its count from the titles and its
     * pages from the fragments, so both lists must hold the same number of entries.
     */
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter fAdapter;
    private HistoryGoodsFragment historyGoodsFragment;
    private HistoryShopFragment historyShopFragment;
    private History history;
    private HttpManger httpManger;
    /**
     * Login token, read again from the saved user info in each onResume. It is null when none is
     * stored, and the clear action then sends nothing.
     */
    private String mToken;
    private ImageView ivBack;
    private TextView tvDeleleHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        httpManger = new HttpManger();
        initView();
        // initView must run first, because initControls uses the tabLayout and viewPager that
        // initView looks up.
        initControls();
    }


    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout_home_my_funds);
        viewPager = (ViewPager) findViewById(R.id.viewpager_home_my_funds);
        ivBack = (ImageView) findViewById(R.id.back_img);
        tvDeleleHistory = (TextView) findViewById(R.id.tv_delete_history);
        tvDeleleHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(ScanHistoryActivity.this)
                        .setTitle("警告！")
                        .setMessage("确认清除全部浏览记录")
                        .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d("ScanHistoryActivity", "dianjile");
                                // With no token the dialog closes and no request is made.
                                if (!TextUtils.isEmpty(mToken)) {
                                    deleteHistory(mToken);
                                }

                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = SharePrenceUtil.getShareSaveUserInfo(this);
        mToken = preferences.getString("token", null);
    }

    private void deleteHistory(String token) {
        // Only the token is posted as a form field, to the browse-log delete path on the
        // configured server.
        String url =HttpConfig.SERVERNAME+"/index.php/app/cloud/del_browse_logs";

        Map<String,String> map=new HashMap<String, String>();
        map.put("token",token);
        httpManger.postData(url, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str =response.get();
                Log.d("tag","str---清空--"+str);
                // Any non-empty body counts as success, whatever it contains, and rebuilds both
                // pages with new fragment instances. An empty body or a failure leaves the pages
                // as they are.
                if (!TextUtils.isEmpty(str)){
                    initControls();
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

    private void initControls() {
        historyGoodsFragment = new HistoryGoodsFragment();
        historyShopFragment = new HistoryShopFragment();

        list_fragment = new ArrayList<>();
        list_fragment.add(historyGoodsFragment);
        list_fragment.add(historyShopFragment);


        list_title = new ArrayList<>();
        list_title.add("浏览的商品");
        list_title.add("浏览的店铺");

        //TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //添加tab选项卡item
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        fAdapter = new HomeMyFundTabAdapter(getSupportFragmentManager(), list_fragment, list_title);
        //viewpager加载adapter
        viewPager.setAdapter(fAdapter);
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Serves the history fragments to the ViewPager by position, with titles from a parallel list.
     */
    public class HomeMyFundTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public HomeMyFundTabAdapter(FragmentManager fm, List<Fragment> list, List<String> list_title) {
            super(fm);
            list_fragment = list;
            list_Title = list_title;


        }

        @Override
        public Fragment getItem(int position) {

            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index inside the title list; with two titles, position 2 would
            // map back to 0.
            return list_Title.get(position % list_Title.size());
        }

    }

}
