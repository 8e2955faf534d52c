/*
 * Builds a popup for adding one goods item to the shopping cart: it shows the stock and image, a
 * quantity field with plus and minus buttons, and one single-choice tag row for each spec group in
 * the goods' sku list. Each tag selection records the tag's name for its group in Banx and its
 * numeric ID in mArrList, replacing any earlier choice for that group. The confirm button checks
 * the quantity against stock and that every group has a choice. It then notifies the registered
 * listener and posts the cart request with the chosen names joined. The constructor must call
 * initWidget before getGoodsSpecAsyn, since the spec rows are added to the container that
 * initWidget looks up.
 */
package com.valneto.shop.Business.CustomView.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Model.Home.GoodsDetail;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class addShopCarPopWindow extends PopupWindow {

    /**
     * Inflated root of R.layout.add_shoppingcar_pop; initWidget finds all child views through it.
     */
    private View mMenuView;
    private Activity activity;
    /**
     * Created by configData at the end of initWidget and used only by addShopCar.
     */
    private HttpManger httpManger;
    //规格商品linearLayout
    private LinearLayout mSpecLin;
    /**
     * One TagFlowLayout per spec group in sku order, the same instances as in flow; used to attach
     * one selection listener per group.
     */
    private ArrayList<TagFlowLayout> mTagList;
    //每个规格对应的二级数据
    private String [][] mBanxing = null;
    //所有规格标签
    TagFlowLayout[] flow = null;
    /**
     * For each group index, maps each tag name to its parsed ID; index i matches mBanxing[i].
     */
    private ArrayList<HashMap<String, Object>> map = null;
    /**
     * Name-to-ID map of the group being built; a new one is appended to map at the end of each
     * group pass.
     */
    private HashMap<String, Object> col;
    private String banxing;
    private String loginToken;
    /**
     * Name of the most recently selected tag in any group; addShopCar only tests it for emptiness.
     */
    private String mBanX;
    /**
     * Selected tag name per group index; addShopCar joins it into the sku field.
     */
    private String[] Banx;
    /**
     * Passed through unchanged as the is_pi request parameter.
     */
    private int type;
    //商品规格的属性数量
    private int shuxingNum;
    //存储每次点击的对应规格位置
    ArrayList<Integer> chosenGroups;
    //存储每次点击的对应规格所属
    HashMap<Integer, Integer> chosenIds;
    private GoodsDetail mFirstpage;
    int modId;
    /**
     * IDs of the chosen tags, one per group with a choice; confirm compares its size with
     * shuxingNum.
     */
    private ArrayList<Integer> mArrList;
    /**
     * Called by confirm without a null check, so it must be set through setOnDismissListener
     * before the confirm button is tapped.
     */
    private addShopCarPopWindow.OnDismissListener onDismissListener;
    public addShopCarPopWindow(Activity context, GoodsDetail mFirstpage, int type) {
        // The 300×300 size is replaced right away by resetWidthHeight.
        super(300,300);
        this.type = type;
        this.mFirstpage = mFirstpage;
        activity = context;

        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.add_shoppingcar_pop,  null);
        setContentView(mMenuView);

        resetWidthHeight();
        // 0xb0000000 is translucent black, but the alpha of 0 set next makes this drawable draw
        // nothing visible.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        getBackground().setAlpha(0);
        // Must run before getGoodsSpecAsyn, which adds its rows to the mSpecLin found here.
        initWidget(mMenuView);

        getGoodsSpecAsyn(mFirstpage);
    }

    //初始化控件
    private void initWidget(View mMenuView) {

        Button okBtn = (Button) mMenuView.findViewById(R.id.pop_btn_ok);
        TextView mNum = (TextView) mMenuView.findViewById(R.id.stock_txt);
        SimpleDraweeView mHeadimg = (SimpleDraweeView) mMenuView.findViewById(R.id.imageView1);
        final EditText mEdit = (EditText) mMenuView.findViewById(R.id.num_textview);
        TextView mAddTxt = (TextView) mMenuView.findViewById(R.id.num_add_textview);
        TextView mDecTxt = (TextView) mMenuView.findViewById(R.id.num_desc_textview);
        mSpecLin = (LinearLayout) mMenuView.findViewById(R.id.spec_goods_lin);

        // Shows the raw stock string; confirm parses the same string as an int.
        mNum.setText("库存："+mFirstpage.getDetail().getNum());
        if(!TextUtils.isEmpty(mFirstpage.getDetail().getPhoto())){
            // The photo is a path relative to HttpConfig.IMAGE_ADDESS; the image loads only when
            // that path is non-empty.
            Uri uri = Uri.parse(HttpConfig.IMAGE_ADDESS+mFirstpage.getDetail().getPhoto());
            mHeadimg.setImageURI(uri);
        }

        //加
        mAddTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric quantity counts as 1. Increments have no upper
                // cap; stock is checked only on confirm.
                int num = BuyPopWindow.quantity(mEdit);
                        mEdit.setText(num+1+"");
            }
        });

        //减
        mDecTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = BuyPopWindow.quantity(mEdit);
                // Floors the quantity at 1, e.g. 3 becomes 2 while 1 stays 1.
                if(num < 2){
                    mEdit.setText(1+"");
                }else {
                    mEdit.setText(num-1+"");
                }
            }
        });


        //加入购物车
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = BuyPopWindow.quantity(mEdit);
                int buyNum = Integer.parseInt(mFirstpage.getDetail().getNum());
                //验证库存
                if(num > buyNum){
                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                }else{
                    //验证商品的属性是否完整
                    if(mArrList.size() == shuxingNum ){
                        // Fires before the request is sent, so true means only that the local
                        // checks passed, not that the server accepted the item.
                        onDismissListener.onDismiss(true);
                        addShopCar(SharePrenceUtil.getShareSaveUserInfo(activity).getString("token", null),
                                mFirstpage.getDetail().getGoods_id(),num+"",mBanX);
                    }else {
                        Toast.makeText(activity ,"请选择属性",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        configData() ;
    }

    //初始化数据对象
    private void configData() {
        httpManger = new HttpManger();
    }

    //获取的是大商品规格
    public  void getGoodsSpecAsyn(GoodsDetail mFirstpage){


        // With no spec list, mArrList stays empty.
        mArrList = new ArrayList<Integer>();
        // Builds the spec rows synchronously from the already loaded detail model. Each call
        // creates a new mArrList and appends rows to mSpecLin without removing earlier ones.
        final List<GoodsDetail.SukBean> sku = mFirstpage.getSuk();
        if(sku != null){
            //商品规格的数量
            final int num = sku.size();
            shuxingNum = num;
            mTagList = new ArrayList<>();
            // flow, mTagList and mBanxing are all indexed by the same group position.
            flow = new TagFlowLayout[num];
            mBanxing = new String[num][];
            map = new ArrayList<HashMap<String,Object>>();
            //循环每个规格
            for ( int i=0;i<num ;i++ ){
                GoodsDetail.SukBean sukBean = sku.get(i);
                final List<GoodsDetail.SukBean.UskBean> usk = sukBean.getUsk();
                //创建垂直方向linearLayout 用来垂直显示 规格和标签
                LinearLayout layout = new LinearLayout(activity);
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lay);
                layout.setOrientation(LinearLayout.VERTICAL);

                TextView text = new TextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Indents the group caption by 5dp.
                layoutParams.leftMargin = DensityUtils.dp2px(activity,5);
                text.setLayoutParams(layoutParams);
                text.setText(sukBean.getArrt());
                layout.addView(text);

                flow[i] = new TagFlowLayout(activity);
                LinearLayout.LayoutParams layFlow = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                flow[i].setLayoutParams(layFlow);
                // A maximum of one makes each group single-choice, so the listener's position set
                // holds at most one entry.
                flow[i].setMaxSelectCount(1);
                layout.addView(flow[i]);
                mTagList.add(flow[i]);
                mSpecLin.addView(layout);
                //获取标签数量
                final int numTxt = usk.size();
                //每个单个框创建一个String数组，存放标签值
                mBanxing[i] = new String[numTxt];
                // A fresh map for each group. If two tags share a name, the later ID wins: names
                // "Red" with IDs 3 and 7 map "Red" to 7.
                col = new HashMap<String ,Object>();
                //循环里面的标签每个标签
                for(int j=0;j<numTxt;j++){
                    GoodsDetail.SukBean.UskBean uskbean = usk.get(j);
                    String title = uskbean.getName();
                    // Tag IDs arrive as strings and are parsed here, so each must be a decimal
                    // integer.
                    int id = Integer.parseInt(uskbean.getId());
                    mBanxing[i][j] = title;
                    col.put(title,id);
                }
                map.add(col);

                // The adapter's data is this group's name array, so a selected position indexes
                // mBanxing[i] directly.
                flow[i].setAdapter(new TagAdapter<String>(mBanxing[i])
                {
                    @Override
                    public View getView(FlowLayout parent, int position, String s)
                    {
                        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv, null,false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }

            // An empty sku list gives num 0 and skips the listeners, leaving chosenGroups,
            // chosenIds and Banx null.
            if(num != 0 && mTagList != null){

                chosenGroups = new ArrayList<>();
                chosenIds = new HashMap<>();
                for ( int n=0;n<mTagList.size();n++) {
                    // Replaced on every pass, but the listeners read the Banx field only when they
                    // fire, so all groups write into the array from the last pass, which has one
                    // slot per group.
                    Banx = new String[mTagList.size()];
                    final int finalN = n;
                    mTagList.get(n).setOnSelectListener(new TagFlowLayout.OnSelectListener()
                    {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet)
                        {
                            // Tapping the selected tag again deselects it and fires with an empty
                            // set; that case is skipped, so the earlier choice stays in mArrList,
                            // chosenIds and Banx.
                            if (selectPosSet.iterator().hasNext()) {
                                //获取规格的值名称
                                banxing = mBanxing[finalN][selectPosSet.iterator().next()];
                                //获取规格的值对应ID
                                HashMap<String, Object> item =map.get(finalN);
                                // Looks up the tag's ID by its name, and the cast unboxes the
                                // stored Integer.
                                modId = (int)item.get(banxing);
                                mBanX = banxing;
                                //将每次标签对应的值存在一个数组
                                Banx[finalN] = banxing;
                                Log.d("BuyPopWindow", "Banx["+finalN+"]"+Banx[finalN]);
                                //存储当前所有点的规格
                                if (chosenGroups.contains(finalN)) {
                                    //该规格已选过，用新的ID替换旧的ID
                                    mArrList.remove(chosenIds.get(finalN));
                                    // The removal just above runs while chosenIds still holds the old ID.
                                    // Its Integer argument calls remove(Object), which drops the
                                    // first equal value rather than an index. mArrList thus keeps
                                    // one ID per group that has been chosen.
                                    chosenIds.put(finalN, modId);
                                    mArrList.add(chosenIds.get(finalN));
                                } else {
                                    chosenGroups.add(finalN);
                                    chosenIds.put(finalN, modId);
                                    // First choice for this group, so mArrList grows by one toward
                                    // num.
                                    mArrList.add(chosenIds.get(finalN));
                                }

                                if(loginToken != null){
                                    if(mArrList.size() == num){
                                    }
                                }
                            }

                        }

                    });
                }

            }


        }
    }

    //设置弹出窗体的尺寸和动画
    private void resetWidthHeight() {

        // 取得窗口属性
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a display 1920 pixels high gives 1920/2 + 200 = 1160 pixels.
        this.setHeight(height/2 + 200);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体的动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Being focusable lets the quantity EditText inside the popup take keyboard input.
        this.setFocusable(true);
    }


    /**
     * Posts the request asynchronously; the result reaches the user only as a toast of the
     * server's msg field, or as a log line on failure. The mBanX parameter shadows the field, and
     * confirm passes the field's value.
     */
    public void addShopCar(String token, String goods_id, String num, final String mBanX){
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goods_id);
        map.put("goods_num", num);
        map.put("is_pi", type+"");
        // Joins every group's name with a trailing space, e.g. Banx {"Red", "L"} gives "Red L ".
        String s = "";
        if (Banx != null) {
            for (int i = 0; i < Banx.length; i++) {
                s += Banx[i] + " ";
            }
        }
        // With no tag ever selected, as for goods without specs, mBanX stays null and sku is sent
        // as "无".
        if (!"".equals(mBanX) && mBanX != null) {
            map.put("sku", s);
        } else {
            map.put("sku", "无");
        }
        httpManger.postData(HttpConfig.ADDSHOPCAR, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Expects a JSON reply with a msg string; bad JSON or a missing msg throws
                    // JSONException, which is only printed.
                    JSONObject object = new JSONObject(response.get());
                    Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Only logged; the listener has already been told the add succeeded.
                Log.d("tag", "添加购物车-----失败：" + exception.getMessage());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
    /**
     * Callback fired when confirm passes the stock and spec checks. Nothing in the popup dismisses
     * the window, so closing it is up to the receiver.
     */
    public interface OnDismissListener{
        void onDismiss(Boolean isSuccess);
    }
}
