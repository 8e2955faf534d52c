/*
 * A bottom popup for buying one item. It shows the stock, the image and a quantity field, and
 * builds one single-choice tag group for each spec group in the goods' SKU list. The constructor
 * inflates and sizes the window, initWidget wires the quantity and confirm buttons, and
 * getGoodsSpecAsyn then adds the tag groups into the container that initWidget found. Tag
 * selection listeners keep one chosen option id per group in mArrList. The confirm button checks
 * stock and that every group has a choice, tells the dismiss listener, and opens the order screen
 * with the chosen names. setOnDismissListener must be called before confirm is pressed, because
 * confirm calls the listener directly.
 */
package com.valneto.shop.Business.CustomView.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valneto.shop.Business.Activity.Home.EnsureOrderDetailActivity;
import com.valneto.shop.Business.Model.Home.GoodsDetail;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BuyPopWindow extends PopupWindow {
    private BuyPopWindow.OnDismissListener onDismissListener;
    /**
     * Option names indexed as [group][option], in the same order as the SKU list and each group's
     * option list.
     */
    private String[][] mBanxing = null;
    TagFlowLayout[] flow = null;
    private LinearLayout mSpecLin;
    /**
     * The tag layouts in group order. Index i here matches flow[i], mBanxing[i] and map.get(i).
     */
    private ArrayList<TagFlowLayout> mTagList;
    private View mMenuView;
    /**
     * Chosen option ids, with at most one per group that has a selection. Confirm compares its
     * size with shuxingNum.
     */
    private ArrayList<Integer> mArrList;
    private String banxing;
    ArrayList<Integer> chosenGroups;
    HashMap<Integer, Integer> chosenIds;
    int modId;
    private String[] Banx;
    public static final String GOODSTYPE = "type";
    public static final String GOODSINFO = "goods";
    /**
     * For each group, a map from option name to option id. If two options in a group share a name,
     * the later id wins.
     */
    private ArrayList<HashMap<String, Object>> map = null;
    private HashMap<String, Object> col;
    /**
     * The number of spec groups. It stays 0 when the goods have no SKU list, so confirm then
     * accepts an empty mArrList.
     */
    private int shuxingNum;
    private GoodsDetail goodsDetail;
    private Activity activity;
    private int type;
    /**
     * While the groups are built, this holds each option name in turn, or "无" when the name is
     * empty or null. Afterwards it holds the latest selected name, and it is sent to the order
     * screen.
     */
    private String mBanX, loginToken;

    public BuyPopWindow(Activity activity, GoodsDetail goodsDetial, int type) {
        // Width, height and focus are set again by resetWidthHeight before the popup is shown.
        super(100, 100);
        this.goodsDetail = goodsDetial;
        this.activity = activity;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout's root size attributes are not applied; the popup's own
        // width and height decide the size.
        mMenuView = inflater.inflate(R.layout.add_shoppingcar_pop, null);
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        resetWidthHeight();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // getBackground returns the drawable set just above, so at alpha 0 the 0xB0 dim colour
        // draws nothing.
        this.getBackground().setAlpha(0);//0~255透明度值，0为完全透明
        initWidget(mMenuView);
        // This must come after initWidget, because it adds views to mSpecLin, which initWidget
        // looks up.
        getGoodsSpecAsyn(goodsDetial);

    }

    private void initWidget(View mMenuView) {
        Button okBtn = (Button) mMenuView.findViewById(R.id.pop_btn_ok);

        TextView mNum = (TextView) mMenuView.findViewById(R.id.stock_txt);
        SimpleDraweeView mHeadimg = (SimpleDraweeView) mMenuView.findViewById(R.id.imageView1);
        final EditText mEdit = (EditText) mMenuView.findViewById(R.id.num_textview);

        TextView mAddTxt = (TextView) mMenuView.findViewById(R.id.num_add_textview);
        TextView mDecTxt = (TextView) mMenuView.findViewById(R.id.num_desc_textview);
        mSpecLin = (LinearLayout) mMenuView.findViewById(R.id.spec_goods_lin);
        mNum.setText("库存：" + goodsDetail.getDetail().getNum());
        Log.d("BuyPopWindow", "库存" + goodsDetail.getDetail().getNum());
        if (!TextUtils.isEmpty(goodsDetail.getDetail().getPhoto())) {
            Uri uri = Uri.parse(HttpConfig.IMAGE_ADDESS + goodsDetail.getDetail().getPhoto());
            mHeadimg.setImageURI(uri);
        }
        mAddTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or non-numeric field counts as 1.
                int num = quantity(mEdit);

                // There is no upper limit here: "3" becomes "4". Stock is checked only when
                // confirm is pressed.
                mEdit.setText("" + (num + 1));
            }
        });
        mDecTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = quantity(mEdit);
                // The value never goes below 1: "1" or "0" gives "1", and "5" gives "4".
                if (num < 2) {
                    mEdit.setText("1");
                } else {
                    mEdit.setText("" + (num - 1));
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = quantity(mEdit);
                // The stock string is parsed on each press, so it must be numeric.
                int buyNum = Integer.parseInt(goodsDetail.getDetail().getNum());
                // Buying exactly the stock passes: with stock 5, a quantity of 5 proceeds and 6
                // shows the shortage toast.
                if (num > buyNum) {
                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // mArrList holds one id per chosen group, so its size equals the group count
                    // only once every group has a selection. For example, with 2 groups and only
                    // colour picked, the size is 1 and the prompt toast shows.
                    if (mArrList.size() == shuxingNum) {
                        onDismissListener.onDismiss(true);
                        // The order screen reads the quantity from the stock field of a copy, so
                        // the stock held by the goods screen stays as it is.
                        GoodsDetail order = new Gson().fromJson(new Gson().toJson(goodsDetail), GoodsDetail.class);
                        order.getDetail().setNum("" + num);
                        //下单
                        Intent intent = new Intent(activity, EnsureOrderDetailActivity.class);
                        // The keys "type" and "goods" have the same values as GOODSTYPE and
                        // GOODSINFO. Banx holds the chosen name for each group, by group index.
                        intent.putExtra("type", type);
                        intent.putExtra("goods", order);
                        intent.putExtra("mBanX", mBanX);
                        intent.putExtra("Banx", Banx);
                        activity.startActivity(intent);

                    } else {
                        Toast.makeText(activity, "请选择属性", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /** The quantity typed; an empty or non-numeric field counts as 1, the least. */
    static int quantity(EditText edit) {
        try {
            // Text such as "0" or "-2" parses as it is; only text that cannot be parsed falls back
            // to 1.
            return Integer.parseInt(edit.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void resetWidthHeight() {
        WindowManager wm = activity.getWindowManager();
        // The default display height in pixels; for example, 1920 gives a popup height of 1920 / 2
        // + 200 = 1160.
        int height = wm.getDefaultDisplay().getHeight();
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(height / 2 + 200);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
    }

    public void setOnDismissListener(BuyPopWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void getGoodsSpecAsyn(GoodsDetail mFirstpage) {

        // With no spec list, mArrList stays empty and Banx unset.
        mArrList = new ArrayList<Integer>();
        // Each SKU entry is one spec group, with a label from getArrt and its options from getUsk.
        final List<GoodsDetail.SukBean> sku = mFirstpage.getSuk();
        if (sku == null) {
            return;
        }
        final int num = sku.size();
        shuxingNum = num;
            mTagList = new ArrayList<TagFlowLayout>();
            flow = new TagFlowLayout[num];
            mBanxing = new String[num][];
            map = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < num; i++) {
                final GoodsDetail.SukBean sukBean = sku.get(i);
                final List<GoodsDetail.SukBean.UskBean> usk = sukBean.getUsk();
                //主体布局
                LinearLayout layout = new LinearLayout(activity);
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lay);
                layout.setOrientation(LinearLayout.VERTICAL);

                TextView text = new TextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtils.dp2px(activity, 5);
                text.setLayoutParams(layoutParams);
                text.setText(sukBean.getArrt());
                layout.addView(text);

                flow[i] = new TagFlowLayout(activity);
                LinearLayout.LayoutParams layFlow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                flow[i].setLayoutParams(layFlow);
                // Single choice, so each selection set passed to the listener holds at most one
                // tag position.
                flow[i].setMaxSelectCount(1);
                layout.addView(flow[i]);
                mTagList.add(flow[i]);
                mSpecLin.addView(layout);
                final int numTxt = usk.size();
                mBanxing[i] = new String[numTxt];
                Log.d("BuyPopWindow", "flow[i]:" + mBanxing[i].toString());
                // A fresh map for each group, added to map at index i so that map.get(i) belongs
                // to group i.
                col = new HashMap<String, Object>();
                for (int j = 0; j < numTxt; j++) {
                    final GoodsDetail.SukBean.UskBean uskbean = usk.get(j);
                    final String title = uskbean.getName();
                    if (!("".equals(title)) && title != null) {
                        mBanX = title;
                    } else {
                        mBanX = "无";
                    }
                    // Option ids arrive as strings and must parse as integers.
                    final int id = Integer.parseInt(uskbean.getId());
                    mBanxing[i][j] = title;
                    Log.d("BuyPopWindow", "mBanxing:" + mBanxing[i][j] + "--" + title);
                    // The option name is stored as given (possibly empty or null), since the "无"
                    // substitution only touches mBanX.
                    col.put(title, id);
                }
                map.add(col);
                // Tag positions in this adapter equal indexes into mBanxing[i], which the listener
                // below relies on.
                flow[i].setAdapter(new TagAdapter<String>(mBanxing[i]) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv, null, false);
                        tv.setText(s);
                        Log.d("BuyPopWindow", "s-" + s);
                        return tv;
                    }
                });
            }
            // With no groups, no listeners are attached, and chosenGroups and chosenIds stay null.
            if (num == 0 || mTagList == null) {
                return;
            }
            chosenGroups = new ArrayList<Integer>();
            chosenIds = new HashMap<Integer, Integer>();
            for (int i = 0; i < mTagList.size(); i++) {
                Banx = new String[mTagList.size()];
                // A copy of the loop index, so each listener knows which group it belongs to.
                final int finalN = i;
                mTagList.get(i).setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Clearing a tag gives an empty set, which is skipped here, so that
                        // group's earlier id stays in mArrList and its name in Banx.
                        if (selectPosSet.iterator().hasNext()) {
                            //自动换取第一个元素
                            banxing = mBanxing[finalN][selectPosSet.iterator().next()];
                            HashMap<String, Object> item = map.get(finalN);
                            // The id is looked up by the selected name in this group's map. The
                            // cast fails only if the name has no entry, which cannot happen, since
                            // the names and the map come from the same loop.
                            modId = (Integer) item.get(banxing);
                            Banx[finalN] = banxing;
                            Log.d("BuyPopWindow", "Banx[" + finalN + "]" + Banx[finalN]);
                            mBanX = banxing;
                            Log.d("BuyPopWindow", "--" + banxing);
                            // chosenGroups marks groups already chosen and chosenIds maps group to id. Swapping
                            // the old id for the new one keeps mArrList at one entry per chosen
                            // group.
                            if (chosenGroups.contains(finalN)) {
                                // chosenIds.get returns an Integer, so this removes by value, not by
                                // index.
                                mArrList.remove(chosenIds.get(finalN));
                                chosenIds.put(finalN, modId);
                                mArrList.add(chosenIds.get(finalN));
                            } else {
                                chosenGroups.add(finalN);
                                chosenIds.put(finalN, modId);
                                mArrList.add(chosenIds.get(finalN));
                            }
                            if (loginToken != null) {
                                if (mArrList.size() == num) {
                                }
                            }
                        }
                    }
                });
            }
    }

    /**
     * Called by confirm with true just before the order screen is started.
     */
    public interface OnDismissListener {
        void onDismiss(Boolean success);
    }

}
