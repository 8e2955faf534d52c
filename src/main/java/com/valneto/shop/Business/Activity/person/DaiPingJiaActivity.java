/*
 * Shows a pull-to-refresh XListView filled from initCarData, which builds fixed rows in memory
 * instead of loading them from a server. Refresh and load-more both wait two seconds on a Handler,
 * then replace or append that same data and stop the list's indicators through onLoad.
 */
package com.valneto.shop.Business.Activity.person;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.shopcaradapter.CarContentAdapter;
import com.valneto.shop.Business.Model.GoodsInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Utils.Logs;
import com.valneto.shop.UnlessBusiness.Utils.me.maxwin.view.XListView;

import java.util.ArrayList;

public class DaiPingJiaActivity extends BasicActivity implements XListView.IXListViewListener {
    private XListView mListView;
    private CarContentAdapter mAdapter;
    /**
     * Counts load-more calls and is reset by refresh. It is only logged and does not change which
     * rows are built.
     */
    private int start = 0;
    private static int refreshCnt = 0;

    private Handler mHandler;

    /**
     * 待评价
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daipingjia_order);
        mListView = (XListView) findViewById(R.id.order_listview);
        mListView.setPullLoadEnable(true);

        mAdapter = new CarContentAdapter(this);
        // The screen starts with the six rows from initCarData.
        mAdapter.setData(initCarData());
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        finishActivity();
    }

    public void finishActivity(){
        TextView txt= (TextView) findViewById(R.id.back_txt);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                mAdapter.setData(initCarData());
                mListView.setAdapter(mAdapter);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        //模拟向服务器请求数据的过程
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start++;
                Logs.e("start------" + start);
                // Each load-more appends another six identical rows, so after n loads the list
                // holds 6 × (n + 1) rows until a refresh cuts it back to six.
                mAdapter.addData(initCarData());
                mAdapter.notifyDataSetChanged();
                onLoad();

            }
        },2000);
    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators, whichever one triggered the call.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Builds six rows: three for each of two shops, with a fixed price, count and title per shop.
     */
    public ArrayList<GoodsInfo> initCarData() {
        ArrayList<GoodsInfo> listInfo = new ArrayList<GoodsInfo>();
        //test
        for (int i = 0; i < 3; i++) {
            GoodsInfo info = new GoodsInfo();
            info.setGoodsBusinessName("电商平台"+"1");
            info.setGoodsNum(1);
            info.setGoodsPrice(123);
            info.setGoodsTitle("成都老火锅");
            info.setGoodsUrl("http://img4.duitang.com/uploads/item/201301/26/20130126225257_QkaSQ.thumb.600_0.jpeg");
//根据首个
            if (i == 0) {
                info.setHave(true);
                info.setType(5);
            }
            if (i == (3-1)) {
                info.setIsEndType(5);
            }
            listInfo.add(info);
        }

        //test
        for (int i = 0; i < 3; i++) {
            GoodsInfo info = new GoodsInfo();
            info.setGoodsBusinessName("电商平台"+"2");
            info.setGoodsNum(1);
            info.setGoodsPrice(345);
            info.setGoodsTitle("重庆老火锅");
            info.setGoodsUrl("http://life.xiancn.com/images/site2/20100414/e4e30fd40f281c0d71103bf79ff00e2b.jpg");
//根据首个
            if (i == 0) {
                info.setHave(true);
                info.setType(5);
            }
            if (i == (3-1)) {
                info.setIsEndType(5);
            }
            listInfo.add(info);
        }

        return listInfo;
    }

}
