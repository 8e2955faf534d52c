/*
 * Lists article titles from one of two parcelable lists passed in the intent: advertisement models
 * under ADLIST, or article beans under OHTERLIST. ADLIST takes precedence when both are present.
 * Either list is reduced to plain title strings for a JoinAdapter. Tapping a row opens
 * ArtDetialActivity with the advertisement id when the ad list was used, and otherwise with the
 * whole article bean.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Adapter.joinadapter.JoinAdapter;
import com.valneto.shop.Business.Model.Home.AdvertisementModel;
import com.valneto.shop.Business.Model.Home.ArticList;
import com.valneto.shop.R;

import java.util.ArrayList;

/**
 * 广告列表
 */

public class AdNewsActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * ADLIST and OHTERLIST carry the two alternative lists, and TITLE carries the header text.
     */
    public static final String ADLIST = "adlist";
    public static final String OHTERLIST = "list";
    public static final String TITLE = "title";
    private String mTitleStr;
    private ArrayList<AdvertisementModel> mListModel;
    private ArrayList<ArticList.DataBean> dataBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_news);
        Intent intent = getIntent();
        mListModel = intent.getParcelableArrayListExtra(ADLIST);
        dataBeen = intent.getParcelableArrayListExtra(OHTERLIST);
        mTitleStr = intent.getStringExtra(TITLE);
        initWight();
    }
    public void initWight(){
        ImageView mBackImg = (ImageView) findViewById(R.id.back_img);
        ListView mList = (ListView) findViewById(R.id.public_list);
        TextView mTitle = (TextView) findViewById(R.id.title_txt);
        mTitle.setText(mTitleStr);
        mList.setOnItemClickListener(this);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Titles are copied in order, so row position i maps back to element i of whichever list
        // built the rows; onItemClick relies on this.
        ArrayList<String> list = new ArrayList<>();
        if (mListModel!=null){
            for (int i = 0 ; i<mListModel.size();i++){
                list.add(mListModel.get(i).getTitle());
            }

            JoinAdapter adapter = new JoinAdapter(this);
            adapter.setData(list);
            mList.setAdapter(adapter);
        }else if (dataBeen!=null){
            for (int i = 0;i<dataBeen.size();i++){
                list.add(dataBeen.get(i).getTitle());
            }

            JoinAdapter adapter = new JoinAdapter(this);
            adapter.setData(list);
            mList.setAdapter(adapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ArtDetialActivity.class);
        // Uses the same precedence as initWight, so position indexes the list that produced the
        // rows.
        if (mListModel!=null){
            intent.putExtra(ArtDetialActivity.ARTIC_ID,mListModel.get(position).getId());
        }else {
            intent.putExtra(ArtDetialActivity.ARTIC_INFO,dataBeen.get(position));
        }
        startActivity(intent);

    }
}
