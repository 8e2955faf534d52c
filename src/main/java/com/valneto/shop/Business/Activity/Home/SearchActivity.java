/*
 * Search screen. On creation it rebuilds the suggestion data in DatabaseAdapter from the fixed
 * items word list, then wires the back button, suggestion list, type spinner, input box and search
 * button. It also shows saved search history from SQLiteUtils as tags. Each text change queries
 * suggestions for the PinYin form of the input and refreshes MyAdapter. A search from the button,
 * the Enter key or a history tag URL-encodes the keyword and opens a result screen with the search
 * URL, the incoming center value and the keyword as extras.
 */
package com.valneto.shop.Business.Activity.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Adapter.HomeAdapter.MyAdapter;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Other.db.DatabaseAdapter;
import com.valneto.shop.UnlessBusiness.Utils.PinYin;
import com.valneto.shop.UnlessBusiness.db.SQLiteUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    /**
     * Extra key for the URL-encoded keyword passed to result screens. The history-tag path writes
     * the same literal "SEARCH" directly.
     */
    public static final String SEARCH = "SEARCH";
    private EditText searchEt;
    private Spinner spinner;
    private ListView mListView;
    private MyAdapter adapter;
    /**
     * Fixed suggestion words written to the suggestion database each time the screen is created.
     */
    private String[] items = {"酒店",
            "茶", "美食", "玫瑰", "水果", "薯", "鸡蛋", "西红柿", "苹果",
            "橘子", "dwe", "ee", "dfe", "fa", "fe", "ft", "gif", "hy",
            "in", "jack", "jie", "kol", "kfc", "lem", "lol", "me", "my",
            "north", "option", "pin", "qq", "row", "still", "there", "un",
            "visibility", "women", "豆腐干", "yifu", "zihao", "鸡", "鸭", "土豆", "酒",
            "美酒", "四川", "橙"};
    /**
     * Suggestion list currently shown in mListView. Each text change replaces it with a new list,
     * which is then handed to the adapter through refreshData.
     */
    private List<String> testArray = new ArrayList<>();
    /**
     * "0" when the spinner's first entry is selected and "1" for any other entry. It stays null
     * until the spinner reports a selection.
     */
    private String searchType;
    /**
     * Value of the "center" extra from the launching intent. Every result screen receives it
     * unchanged.
     */
    private String centerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        centerType = getIntent().getStringExtra("center");
        initWidget();
    }

    private void initWidget() {
        // 将匹配词加入到数据库
        DatabaseAdapter.getIntance(this).deleteAll();
        DatabaseAdapter.getIntance(this).inserInfo(getListArray(items));
        // 搜索界面初始化
        initTitle();
        // initHistory runs again on every onResume through initContent. The tags are therefore
        // reloaded after returning from a result screen, which picks up keywords the search button
        // stored.
        initHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示内容初始化
        initContent();
        // Shows the tag layout again after deleteHistory hid it with INVISIBLE.
        mHistorySearchLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 将数组转换成集合
     */
    private List<String> getListArray(String[] items) {
        //创建集合
        List<String> titleArray = new ArrayList<>();
        for (String title : items) {
            titleArray.add(title);
        }
        return titleArray;
    }

    /**
     * 内容初始化
     */
    private void initContent() {
        initHistory();
    }

    /**
     * Returns whatever the spinner listener last set; null before any selection.
     */
    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * 输入框回车键搜索监听
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 按下回车键时
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The keyboard is hidden before the keyword is checked, so it closes even when the
                // input is rejected.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                //如果输入法已激活，则隐藏
                if (inputMethodManager.isActive()){
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String key = searchEt.getText().toString();
                // TextUtils.isEmpty is true for both null and "", so only an empty box is
                // rejected; a keyword made of spaces goes through.
                if (TextUtils.isEmpty(key) || key == null) {
                    Toast.makeText(SearchActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                } else {
                    String searchKey = null;
                    try {
                        // URL-encodes with UTF-8, turning spaces into '+' and non-ASCII characters
                        // into %XX bytes; for example "a b" becomes "a+b". If the encoding threw,
                        // searchKey would stay null and be sent as the extra.
                        searchKey = URLEncoder.encode(key, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The Enter path always opens DisplayGoodsListActivity, whatever searchType
                    // is, and sends no searchType extra. It also does not store the keyword in
                    // history.
                    Intent intent = new Intent(SearchActivity.this, DisplayGoodsListActivity.class);
                    intent.putExtra("URL", HttpConfig.SEARCH);
                    intent.putExtra("center", centerType);
                    intent.putExtra(SEARCH, searchKey);
                    startActivity(intent);
                }
                // Returning true consumes the Enter key-down so the EditText does not also handle
                // it. All other keys return false and are handled normally.
                return true;
            }
            return false;
        }
    };

    /**
     * 清除历史按钮
     */
    private TextView tvDeleteHistory;

    private void initTitle() {
        tvDeleteHistory = (TextView) findViewById(R.id.tv_search_activity_delete_history);
        View backBtn = findViewById(R.id.search_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        // 获取匹配列表
        mListView = (ListView) findViewById(R.id.auto_list);
        // The adapter starts with the empty testArray; onTextChanged supplies data later through
        // refreshData.
        adapter = new MyAdapter(this, testArray);
        mListView.setAdapter(adapter);
        //清除按钮
        tvDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteHistory();
                Toast.makeText(SearchActivity.this, "清除历史", Toast.LENGTH_SHORT).show();
            }
        });
        //listView点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // setText fires onTextChanged, which re-queries and makes the list VISIBLE again.
               // Hiding the list afterwards, in this order, is what leaves it closed once a
               // suggestion is picked.
               searchEt.setText(adapter.getItem(position));
                mListView.setVisibility(View.GONE);
            }
        });
        // 搜索分类spinner事件
        spinner = (Spinner) findViewById(R.id.search_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to "0" and any other position to "1". With "1", the button and
                // tag paths open StoreDisplayActivity.
                if (i == 0) {
                    setSearchType("0");
                } else {
                    setSearchType("1");
                }
                Log.d("SearchActivity", "i:" + i + "searchType:" + getSearchType());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // 输入框文字修改时监听
        searchEt = ((EditText) findViewById(R.id.search_et));
        // The onKeyListener field is already initialized here, because field initializers run
        // before onCreate.
        searchEt.setOnKeyListener(onKeyListener);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Starting from a new empty list means an empty box shows no suggestions.
                // Non-empty text is converted with PinYin.getPinYin before the database query.
                testArray = new ArrayList<>();
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    testArray = DatabaseAdapter.getIntance(SearchActivity.this).queryInfo(
                            PinYin.getPinYin(searchEt.getText().toString()));
                }
                //调用refreshData方法刷新数据
                adapter.refreshData(testArray);
                //显示匹配列表
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The button path differs from the Enter path: it stores the keyword, chooses the target
        // screen by searchType, sends searchType, and clears the box.
        Button searchbtn = (Button) findViewById(R.id.search_btn);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchKeyStr = searchEt.getText().toString();
                if (TextUtils.isEmpty(searchKeyStr) || searchKeyStr == null) {
                    Toast.makeText(SearchActivity.this, "请输入关键词,再进行搜索", Toast.LENGTH_SHORT).show();
                } else {
                    String searchKey = null;
                    try {
                        searchKey = URLEncoder.encode(searchKeyStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // insertToDb reads searchEt, so it must run before the box is cleared below.
                    // It stores the raw, unencoded text.
                    insertToDb();
                    Intent intent = null;
                    if (getSearchType().equals("1")) {
                        intent = new Intent(SearchActivity.this, StoreDisplayActivity.class);
                    } else {
                        intent = new Intent(SearchActivity.this, DisplayGoodsListActivity.class);
                    }
                    intent.putExtra("searchType", getSearchType());
                    intent.putExtra("URL", HttpConfig.SEARCH);
                    intent.putExtra(SEARCH, searchKey);
                    intent.putExtra("center", centerType);
                    startActivity(intent);
                    // Clearing the box fires onTextChanged, which empties the suggestions and
                    // shows the list.
                    searchEt.setText("");
                }
            }
        });
    }


    /**
     * 历史搜索词汇布局
     */
    private TagFlowLayout mHistorySearchLayout;

    /**
     * 历史搜索词汇初始化
     */
    private void initHistory() {
        // Each call queries every history row again and installs a fresh adapter in place of the
        // previous one.
        mHistorySearchLayout = (TagFlowLayout) findViewById(R.id.search_flow_history_layout);
        // Final so the click listener can index the same list the tags were built from; a tag's
        // position is its index in historyList.
        final ArrayList<String> historyList = SQLiteUtils.getInstance(SearchActivity.this).queryAll();

        mHistorySearchLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false; TagFlowLayout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.tv, mHistorySearchLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        mHistorySearchLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //设置点击事件
                String searchKey = historyList.get(position);
                Intent intent = null;
                if (getSearchType().equals("1")) {
                    intent = new Intent(SearchActivity.this, StoreDisplayActivity.class);
                } else {
                    intent = new Intent(SearchActivity.this, DisplayGoodsListActivity.class);
                }
                intent.putExtra("searchType", getSearchType());
                intent.putExtra("URL", HttpConfig.SEARCH);
                intent.putExtra("center", centerType);
                // If the stored keyword is empty, the SEARCH extra is left out entirely.
                if (!TextUtils.isEmpty(searchKey)) {
                    String encodedKey = null;
                    try {
                        encodedKey = URLEncoder.encode(searchKey, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("SEARCH", encodedKey); //搜索关键词
                }
                startActivity(intent);
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }


    /**
     * 删除所有历史
     */
    private void deleteHistory() {
        // Clears the stored rows and hides the tags with INVISIBLE, which keeps their space. The
        // next onResume reloads the tags and shows them again.
        SQLiteUtils.getInstance(SearchActivity.this).deleteAll();
        mHistorySearchLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 插入数据
     */
    private void insertToDb() {
        // Called only from the search-button path; reads the text currently in the box.
        String searchContent = searchEt.getText().toString();
        SQLiteUtils.getInstance(SearchActivity.this).insertRow(searchContent); //将编辑框的词汇插入数据库
    }

    // 点击的事件是其他区域，则隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach this method. While a view has focus, the
        // keyboard is hidden and the result reports whether hideSoftInputFromWindow changed
        // anything. Otherwise the default handling applies.
        boolean closeKey = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            closeKey = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            closeKey = super.onTouchEvent(event);
        }
        return closeKey;
    }

}
