/*
 * Main screen with two tabs that share one layout. The home grid of module entries is shown for
 * tab 0. The "my" fragment's container is shown for tab 1. The fragment is attached only while its
 * tab is selected and detached otherwise, and it is found again through the "person" tag. On
 * creation the last known location is also saved for other screens. A static flag lets another
 * screen send the user back to the home tab on the next resume.
 */
package com.valneto.shop.Business.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.ZhongYangListActivity;
import com.valneto.shop.Business.Adapter.HomeAdapter.MenuGoodsAdapter;
import com.valneto.shop.Business.Fragment.Personal.PersonFragment;
import com.valneto.shop.Business.Model.Home.MenuGoodsModel;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 主页面：首页模块和"我的"两个标签
 */
public class MainActivity extends BasicActivity implements TabLayout.OnTabSelectedListener {

    /**
     * 为 true 时回到首页标签（由订单页面的"首页"菜单设置）
     */
    public static boolean isFirst = false;

    /**
     * Tab 0 is home and tab 1 is "my"; onTabSelected relies on these positions.
     */
    private TabLayout mTabs;
    private GridView mHomeGrid;
    private View mPersonContainer;
    /**
     * Tag used both when adding the fragment and when finding it in onTabSelected, so the two must
     * match.
     */
    private static final String PERSON = "person";

    /**
     * 首页模块，与菜单顺序一致
     */
    private static final String[] MODULES = {ZhongYangListActivity.ATengShangCheng, ZhongYangListActivity.FuJinDianPu,
            ZhongYangListActivity.ShiJingShangQuan, ZhongYangListActivity.TuTeChan, ZhongYangListActivity.HAIWAICHANPING,
            ZhongYangListActivity.NONGCHANPING, ZhongYangListActivity.TODAY};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHomeGrid = (GridView) findViewById(R.id.home_grid);
        mPersonContainer = findViewById(R.id.person_container);
        mTabs = (TabLayout) findViewById(R.id.main_tabs);
        // The first tab added is selected at once. The listener is attached only afterwards, so
        // onTabSelected does not run at start and the first visibility comes from the layout.
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_home));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_person));
        mTabs.addOnTabSelectedListener(this);
        initHome();
        // After a recreation the fragment manager restores the fragment, with its tag and its
        // detached state. Adding it again would create a second copy.
        if (savedInstanceState == null) {
            // 我的 loads the user's data only while its tab is shown, so it starts detached.
            PersonFragment person = PersonFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.person_container, person, PERSON).detach(person).commit();
        }
        saveLocation();
    }

    private void initHome() {
        // The order must match MODULES: item n opens ZhongYangListActivity with MODULES[n] as its
        // module type.
        ArrayList<MenuGoodsModel> list = new ArrayList<>();
        list.add(new MenuGoodsModel("阿腾商城", R.mipmap.home_ateng));
        list.add(new MenuGoodsModel("附近商圈", R.mipmap.home_fujin));
        list.add(new MenuGoodsModel("实景商圈", R.mipmap.home_shijing));
        list.add(new MenuGoodsModel("土特产", R.mipmap.home_techan));
        list.add(new MenuGoodsModel("海外产品", R.mipmap.home_haiwai));
        list.add(new MenuGoodsModel("农产品", R.mipmap.home_nongchanpin));
        list.add(new MenuGoodsModel("今日爆款", R.mipmap.home_today));
        mHomeGrid.setAdapter(new MenuGoodsAdapter(this, list));
        mHomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ZhongYangListActivity.class);
                intent.putExtra(ZhongYangListActivity.TYPE_MOKUAI, MODULES[position]);
                startActivity(intent);
            }
        });
    }

    /**
     * 保存最近一次定位的经纬度，供各页面读取
     */
    private void saveLocation() {
        // Checks enabled providers in order and saves the first non-null last known location. The
        // values are stored as strings under the keys "lontitude" and "lating", spelled exactly as
        // other screens must read them.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(this);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    sp.edit().putString("lontitude", String.valueOf(location.getLongitude()))
                            .putString("lating", String.valueOf(location.getLatitude())).apply();
                    return;
                }
            }
        } catch (SecurityException e) {
            // 未获得定位权限
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before selecting, so one setting triggers one jump. If tab 0 is
        // already selected, select only fires onTabReselected, which does nothing.
        if (isFirst) {
            isFirst = false;
            mTabs.getTabAt(0).select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The two containers are toggled by visibility, while the fragment is detached on home and
        // attached on "my". Attaching recreates its view, which is what makes it load again each
        // time it is shown.
        boolean home = tab.getPosition() == 0;
        mHomeGrid.setVisibility(home ? View.VISIBLE : View.GONE);
        mPersonContainer.setVisibility(home ? View.GONE : View.VISIBLE);
        Fragment person = getSupportFragmentManager().findFragmentByTag(PERSON);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        (home ? transaction.detach(person) : transaction.attach(person)).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
