/*
 * Entry screen for one shopping module, chosen by the TYPE_MOKUAI intent extra. The screen shows
 * the module title, an auto-scrolling ad banner and a one- or two-row list. The retail row is
 * always present, and the wholesale row appears only for users whose stored is_join is "1". The
 * banner images come from an ad request built from the ADVID extra and the coordinates saved in
 * shared preferences. Tapping row 0 or row 1 builds an intent for a module-specific activity and
 * marks it with PIFAORLINSHOU 0 or 1.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.AutoVPAdapter;
import com.valneto.shop.Business.Adapter.joinadapter.JoinAdapter;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.Adv;
import com.valneto.shop.Business.Model.Home.AdInfo;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.Constants;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ZhongYangListActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * This is the intent extra key whose value must be one of the type constants below; onCreate
     * reads it into Type.
     */
    public static final String TYPE_MOKUAI = "TYPE_MOKUAI";
    public static final String ATengShangCheng = "ATengShangCheng";
    //附近店铺
    public static final String FuJinDianPu = "FuJinDianPu";
    //实景商圈
    public static final String ShiJingShangQuan = "ShiJingShangQuan";
    //土特产
    public static final String TuTeChan = "TuTeChan";
    //海外产品
    public static final String HAIWAICHANPING = "HAIWAICHANPING";
    //农业
    public static final String NONGYE = "NONGYE";
    //农产品
    public static final String NONGCHANPING = "NONGCHANPING";
    //今日爆款
    public static final String TODAY = "TODAY";
    /**
     * This is the intent extra key for the ad id; when the extra is absent, 63 is used.
     */
    public static final String ADVID = "ADVID";
    public static final String PIFAORLINSHOU = "PIFAORLINSHOU";
    /**
     * The default here is replaced in onCreate by whatever the launching intent passed under
     * TYPE_MOKUAI.
     */
    public String Type = ATengShangCheng;
    private TextView tvTitle;
    private HttpManger httpManger;
    private AutoScrollViewPager mAutoSVP;
    private AutoVPAdapter mAutoAdapter;
    private MyDialog dialog = null;
    private int adv_id;
    private SharedPreferences sp;
    /**
     * The coordinates are read as strings from shared preferences in initWidget and are later
     * appended to the ad URL.
     */
    private String longit, latit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_yang_list);
        // The preferences must be loaded before initWidget, which reads coordinates from them, and
        // before setData, which reads is_join.
        sp = SharePrenceUtil.getShareSaveUserInfo(ZhongYangListActivity.this);
        Type = getIntent().getStringExtra(TYPE_MOKUAI);
        adv_id = getIntent().getIntExtra(ADVID, 63);
        configData();
        initWidget();
        // This runs after initWidget, which loads longit and latit and sets up mAutoSVP. Called
        // earlier, the URL would carry the text "null" for both coordinates, and parseData would
        // have no pager to fill.
        initViewImage();
    }

    private void initWidget() {
        tvTitle = (TextView) findViewById(R.id.back_txt);
        longit = sp.getString("lontitude", null);
        latit = sp.getString("lating", null);
        // A Type matching none of these branches keeps whatever title the layout supplies.
        if (Type.equals(ATengShangCheng)) {
            tvTitle.setText("阿腾商城");
        } else if (Type.equals(FuJinDianPu)) {
            tvTitle.setText("附近商圈");
        } else if (Type.equals(ShiJingShangQuan)) {
            tvTitle.setText("实景商圈");
        } else if (Type.equals(TuTeChan)) {
            tvTitle.setText("土特产");
        } else if (Type.equals(HAIWAICHANPING)) {
            tvTitle.setText("海外产品");
        } else if (Type.equals(NONGYE)) {
            tvTitle.setText("农资");
        } else if (Type.equals(NONGCHANPING)) {
            tvTitle.setText("农产品");
        } else if (Type.equals(TODAY)) {
            tvTitle.setText("今日爆款");
        }
        RelativeLayout mBackImg = (RelativeLayout) findViewById(R.id.center_title);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView mList = (ListView) findViewById(R.id.center_list);
        JoinAdapter adapter = new JoinAdapter(this);
        adapter.setData(setData());
        mList.setAdapter(adapter);
        //广告轮播
        initAutoVp();
        mList.setOnItemClickListener(this);
    }

    private ArrayList<String> setData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("零售商城");
        String is_join = sp.getString("is_join", null);
        Log.d("ZhongYangListActivity", "是否加盟" + is_join);
        // Only the exact string "1" adds the wholesale row. With null or any other value the list
        // has one row, so position 1 cannot be tapped.
        if (is_join != null && is_join.equals("1")) {
            list.add("批发商城");
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to the rows built by setData: 0 is retail and 1 is wholesale.
        switch (position) {
            case 0:
                Intent intent0 = new Intent();
                if (Type.equals(ATengShangCheng)) {
                    intent0 = new Intent(ZhongYangListActivity.this, ClassifyActivity.class);
                    intent0.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(FuJinDianPu)) {
                    intent0 = new Intent(ZhongYangListActivity.this, StoreDisplayActivity.class);
                    intent0.putExtra("URL", HttpConfig.DIANPU_STORE);
                } else if (Type.equals(ShiJingShangQuan)) {
                    intent0 = new Intent(ZhongYangListActivity.this, BusnessListActivity.class);
                    intent0.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(TuTeChan)) {
                    intent0 = new Intent(ZhongYangListActivity.this, TuTeChanDisplayGoodsListActivity.class);
                    intent0.putExtra("URL", HttpConfig.ALL_CAN_GOODS_LIST + "62");
                    intent0.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(HAIWAICHANPING)) {
                    intent0 = new Intent(ZhongYangListActivity.this, OutGoodsActivity.class);
                    intent0.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(NONGCHANPING)) {
                    intent0 = new Intent(ZhongYangListActivity.this, DisplayAgriculturalProductsActivity.class);
                    intent0.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(NONGYE)) {
                    intent0 = new Intent(ZhongYangListActivity.this, DisplayGoodsListActivity.class);
                    // NONGYE also sends its own "PiFaOrLinshou" value and passes shopid and ADV_ID
                    // as strings, on top of the common PIFAORLINSHOU extra added after the
                    // branches.
                    intent0.putExtra("PiFaOrLinshou", 0);
                    intent0.putExtra("shopid", "16");
                    intent0.putExtra("ADV_ID", "83");
                } else if (Type.equals(TODAY)) {
                    intent0 = new Intent(ZhongYangListActivity.this, TodayActivity.class);
                    intent0.putExtra("center", Constants.IS_CENTER);
                }
                //0 零售 1批发
                intent0.putExtra("PIFAORLINSHOU", 0);
                startActivity(intent0);
                break;
            case 1:
                Intent intent1 = new Intent();
                if (Type.equals(ATengShangCheng)) {
                    intent1 = new Intent(ZhongYangListActivity.this, ClassifyActivity.class);
                    // For the wholesale row, this module sends Constants.CENTER where the retail
                    // row sends IS_CENTER. ShiJingShangQuan, TuTeChan and NONGCHANPING send no
                    // center extra here, while HAIWAICHANPING and TODAY still send IS_CENTER.
                    intent1.putExtra("center", Constants.CENTER);
                } else if (Type.equals(FuJinDianPu)) {
                    intent1 = new Intent(ZhongYangListActivity.this, StoreDisplayActivity.class);
                    intent1.putExtra("URL", HttpConfig.DIANPU_STORE);
                } else if (Type.equals(ShiJingShangQuan)) {
                    intent1 = new Intent(ZhongYangListActivity.this, BusnessListActivity.class);
                } else if (Type.equals(TuTeChan)) {
                    intent1 = new Intent(ZhongYangListActivity.this, TuTeChanDisplayGoodsListActivity.class);
                    intent1.putExtra("URL", HttpConfig.ALL_CAN_GOODS_LIST + "62");
                } else if (Type.equals(HAIWAICHANPING)) {
                    intent1 = new Intent(ZhongYangListActivity.this, OutGoodsActivity.class);
                    intent1.putExtra("center", Constants.IS_CENTER);
                } else if (Type.equals(NONGCHANPING)) {
                    intent1 = new Intent(ZhongYangListActivity.this, DisplayAgriculturalProductsActivity.class);
                } else if (Type.equals(NONGYE)) {
                    intent1 = new Intent(ZhongYangListActivity.this, DisplayGoodsListActivity.class);
                    intent1.putExtra("PiFaOrLinshou", 1);
                    intent1.putExtra("shopid", "16");
                    intent1.putExtra("ADV_ID", "83");
                } else if (Type.equals(TODAY)) {
                    intent1 = new Intent(ZhongYangListActivity.this, TodayActivity.class);
                    intent1.putExtra("center", Constants.IS_CENTER);
                }
                intent1.putExtra("PIFAORLINSHOU", 1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private void initAutoVp() {
        mAutoSVP = (AutoScrollViewPager) findViewById(R.id.home_auto_viewpager);
        // Cycling lets the banner wrap from the last page back to the first, and it advances every
        // 3000 ms.
        mAutoSVP.setCycle(true);
        mAutoSVP.startAutoScroll();
        mAutoSVP.setInterval(3000);
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /***
     * 广告
     */
    private void initViewImage() {
        // The ad id is appended directly to AD_IMAG and followed by both coordinates. For example,
        // adv_id 63 gives AD_IMAG + "63&longit=<lon>&latit=<lat>".
        String url = HttpConfig.AD_IMAG + adv_id + "&longit=" + longit + "&latit=" + latit;
        httpManger.getUrlData(url, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The progress dialog is created when the request starts and dismissed in
                // onFinish.
                dialog = InstanceUtil.newProgressDialog(ZhongYangListActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String value = response.get();
                // Any non-empty body is parsed; an empty one leaves the banner without an adapter.
                if (!TextUtils.isEmpty(value)) {
                    Gson gson = new Gson();
                    AdInfo adInfo = gson.fromJson(value, AdInfo.class);
                    parseData(adInfo);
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

    private void parseData(AdInfo adInfo) {
        List<Adv> mlist = new ArrayList<>();
        // When the list is null, an empty adapter is still installed, so the pager shows no pages.
        if (adInfo.getList() != null) {
            for (int i = 0; i < adInfo.getList().size(); i++) {
                // Each photo path is prefixed with IMAGE_ADDESS, and its link URL and type are
                // carried into the Adv.
                Adv adv = new Adv(HttpConfig.IMAGE_ADDESS + adInfo.getList().get(i).getPhoto(),
                        adInfo.getList().get(i).getLink_url());
                adv.setType(adInfo.getList().get(i).getType());
                mlist.add(adv);
            }
        }
        // Each successful response builds a new adapter and replaces the old one on the pager.
        mAutoAdapter = new AutoVPAdapter(ZhongYangListActivity.this, mlist);
        mAutoSVP.setAdapter(mAutoAdapter);
        mAutoAdapter.setClick(true);
    }
}
