/*
 * Shows the signed-in user's personal page. On each resume it reads a saved token, fetches the
 * profile and then the order counts from the server, and fills the name, phone, ID, avatar and
 * four red count badges. Taps on the page's rows open other screens, and many rows first require a
 * non-empty token and show a toast otherwise. Tapping the avatar while signed in lets the user
 * pick a gallery image or take a photo; camera shots go through the media store and a 300 by 300
 * crop, while gallery images are scaled in code. Either result is Base64-encoded and posted as the
 * new head image, after which the profile is loaded again. The token field is shared by all of
 * these paths and is refreshed only in onResume.
 */
package com.valneto.shop.Business.Fragment.Personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valneto.shop.Business.Activity.Home.WebViewActivity;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Activity.person.AllOrderActivity;
import com.valneto.shop.Business.Activity.person.BusnessCollectionActivity;
import com.valneto.shop.Business.Activity.person.DaiFaHuoActivity;
import com.valneto.shop.Business.Activity.person.DaiFuKuanActivity;
import com.valneto.shop.Business.Activity.person.DaiShouHuoActivity;
import com.valneto.shop.Business.Activity.person.GoodsCollectionActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.Activity.person.MyPublicActivity;
import com.valneto.shop.Business.Activity.person.MyRemainActivity;
import com.valneto.shop.Business.Activity.person.PointActivity;
import com.valneto.shop.Business.Activity.person.QrActivity;
import com.valneto.shop.Business.Activity.person.ScanHistoryActivity;
import com.valneto.shop.Business.Activity.person.SettingActivity;
import com.valneto.shop.Business.Activity.person.TuiHuanHuoActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.Business.Model.person.UserInfo;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every row registered in initWight, telling the rows apart
 * by view ID in onClick.
 */
public class PersonFragment extends Fragment implements View.OnClickListener{
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * camera, gallery and crop results apart, so the three values must stay distinct.
     */
    private static int CAMERA_REQUST_CODE = 1;
    private static int GALLERY_REQUST_CODE = 2;
    private static int CROP_REQUST_CODE = 3;
    /**
     * Content URI of the last camera photo after it was added to the media store; the crop request
     * reads from and writes to this URI.
     */
    private Uri fileUri;
    /**
     * File name of the camera photo. getFileName replaces this default before the camera starts,
     * and getFilePath reads it back when the photo returns, so both see the same value.
     */
    private String localTempImgFileName = "bankgroup.jpg";
    /**
     * Sub-folder under the external DCIM directory where camera photos are written.
     */
    private String localTempImgDir = "com.avatar.temp";
    private View mView;
    private BadgeView badgeViewDaiFuKuan;
    private CircleImageView mHeadImg;
    private TextView mUserName;
    private TextView mUserphone;
    private TextView mUserId;
    private HttpManger httpManger;
    private BadgeView badgeViewDaiFaHuo;
    private BadgeView badgeViewDaiShouHuo;
    private BadgeView  badgeViewTuiKuan;
    /**
     * Last order counts read from the order-amount reply, kept as the strings shown on the badges.
     */
    private String sDaiFuKuan;
    private String sDaiFaHuo;
    private String sDaiShouHuo;
    private String sTuiKuan;
    /**
     * Login token read from shared preferences in onResume; onClick and onResume treat a null or
     * empty value as signed out.
     */
    private String token;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Values handed to newInstance and restored from the arguments bundle in onCreate.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Fragments keep a public no-argument constructor so the system can recreate them; arguments
     * go through newInstance instead.
     */
    public PersonFragment() {
        // Required empty public constructor
    }
    /**
     * Puts both strings into the arguments bundle, which survives recreation of the fragment,
     * unlike values set on fields directly.
     */
    public static PersonFragment newInstance(String param1, String param2) {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Creates the HTTP helper before any view exists, so each request started later from
        // onResume or from a callback finds it set.
        configData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_person, container, false);
        // Finds the views and creates the badges here; onResume runs after onCreateView and relies
        // on the badge fields being set.
        initWight();
        return mView;
    }

    /**
     * Looks up each row of the personal page and attaches a red badge to each of the four
     * order-state labels. It then registers this fragment as the click listener on every row, so
     * onClick can route taps by view ID.
     */
    public void initWight() {
        /**
         *我的订单大标题
         */
        RelativeLayout mAllOrder = (RelativeLayout) mView.findViewById(R.id.all_order_lin);
        /**
         *设置
         */
        RelativeLayout mSetting = (RelativeLayout) mView.findViewById(R.id.all_setting_lin);
        /**
         *积分兑换商城
         */
        RelativeLayout mJifenShop = (RelativeLayout) mView.findViewById(R.id.jifen_layout);
        /**
         *我的外卖订单
         */
        RelativeLayout mWaiMai = (RelativeLayout) mView.findViewById(R.id.my_order_item_layout);
        /**
         *我的物流查询
         */
        RelativeLayout mWuLiu = (RelativeLayout) mView.findViewById(R.id.my_order_check_layout);
        /**
         *浏览历史
         */
        TextView mHistory = (TextView) mView.findViewById(R.id.my_history_item_layout);
        /**
         *待付款
         */
        TextView mDaifukuan = (TextView) mView.findViewById(R.id.daifukuan_txt);
        /**
         *待发货
         */
        TextView mDaifahuo = (TextView) mView.findViewById(R.id.daifahuo_txt);
        /**
         *待收货
         */
        TextView mDaishouhuo = (TextView) mView.findViewById(R.id.daishouhuo_txt);
        /**
         *退换
         */
        TextView mTuihuanhuo = (TextView) mView.findViewById(R.id.tuihuanhuo_txt);
        /**
         *初始化数量
         */
        badgeViewDaiFuKuan = new BadgeView(getActivity(), mDaifukuan);
        // Each badge is shown right away with no text; onResume hides all four while no token is
        // saved, and getOrderAmount later fills in the counts.
        badgeViewDaiFuKuan.setTextSize(12);
        badgeViewDaiFuKuan.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeViewDaiFuKuan.setTextColor(Color.WHITE);
        badgeViewDaiFuKuan.setBadgeBackgroundColor(Color.RED);
        badgeViewDaiFuKuan.show();


        badgeViewDaiFaHuo  = new BadgeView(getActivity(), mDaifahuo);
        badgeViewDaiFaHuo .setTextSize(12);
        badgeViewDaiFaHuo .setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeViewDaiFaHuo .setTextColor(Color.WHITE);
        badgeViewDaiFaHuo .setBadgeBackgroundColor(Color.RED);
        badgeViewDaiFaHuo .show();

        badgeViewDaiShouHuo  = new BadgeView(getActivity(), mDaishouhuo);
        badgeViewDaiShouHuo.setTextSize(12);
        badgeViewDaiShouHuo.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeViewDaiShouHuo.setTextColor(Color.WHITE);
        badgeViewDaiShouHuo.setBadgeBackgroundColor(Color.RED);
        badgeViewDaiShouHuo.show();


        badgeViewTuiKuan  = new BadgeView(getActivity(), mTuihuanhuo);
        badgeViewTuiKuan.setTextSize(12);
        badgeViewTuiKuan.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeViewTuiKuan.setTextColor(Color.WHITE);
        badgeViewTuiKuan.setBadgeBackgroundColor(Color.RED);
        badgeViewTuiKuan.show();


        /**
         *购物券
         */
        TextView mGouwuquan = (TextView) mView.findViewById(R.id.gouwuquan_txt);
        /**
         *积分
         */
        TextView mJifen = (TextView) mView.findViewById(R.id.jifen_txt);
        /**
         *商品收藏
         */
        LinearLayout mGoodsshoucang = (LinearLayout) mView.findViewById(R.id.shoucang_goods_lin);
        /**
         *商家收藏
         */
        LinearLayout mBuessshoucang = (LinearLayout) mView.findViewById(R.id.shoucang_buess_lin);
        /**
         *足迹
         */
        LinearLayout mZuji = (LinearLayout) mView.findViewById(R.id.my_zuji);
        /**
         *我的二维码
         */
        RelativeLayout mOwnMedia = (RelativeLayout) mView.findViewById(R.id.media_layout);

        /**
         *公益
         */
        RelativeLayout mMyPublic = (RelativeLayout) mView.findViewById(R.id.my_public_layout);

        /**
         *用户头像
         */
        mHeadImg = (CircleImageView) mView.findViewById(R.id.user_image);

        /**
         *用户姓名
         */
        mUserName = (TextView) mView.findViewById(R.id.user_name);
        /**
         *用户手机号
         */
        mUserphone = (TextView) mView.findViewById(R.id.user_phone);
        /**
         *用户ID
         */
        mUserId = (TextView) mView.findViewById(R.id.user_id);

        // The returned preferences are not kept; onResume reads the token from them again each
        // time.
        SharePrenceUtil.getShareSaveUserInfo(getActivity());




        // Every row registered here needs a matching case in onClick, otherwise its taps do
        // nothing.
        mHistory.setOnClickListener(this);
        mOwnMedia.setOnClickListener(this);
        mAllOrder.setOnClickListener(this);
        mDaifukuan.setOnClickListener(this);
        mDaifahuo.setOnClickListener(this);
        mDaishouhuo.setOnClickListener(this);
        mMyPublic.setOnClickListener(this);
        mTuihuanhuo.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mGouwuquan.setOnClickListener(this);
        mJifen.setOnClickListener(this);
        mGoodsshoucang.setOnClickListener(this);
        mBuessshoucang.setOnClickListener(this);
        mZuji.setOnClickListener(this);
        mHeadImg.setOnClickListener(this);
        mJifenShop.setOnClickListener(this);
        mWaiMai.setOnClickListener(this);
        mWuLiu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows whose case checks the token open their screen only when the user is signed in and
        // otherwise show a toast. The all-orders, order-state, voucher, points and tracking rows
        // open without any check.
        switch (view.getId()){
            /**
             * 头像
             */
            case R.id.user_image:
                // When signed in, the avatar offers a new picture; when signed out, it is the way
                // to reach the login screen.
                if (!TextUtils.isEmpty(token)){
                    showChangeBgDialog();

                }else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            /**
             *商品收藏
             */
            case R.id.shoucang_goods_lin:
                if (!TextUtils.isEmpty(token)){
                    Intent intent = new Intent(getContext(), GoodsCollectionActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            /**
             *商家收藏
             */
            case R.id.shoucang_buess_lin:
                if (!TextUtils.isEmpty(token)){
                    Intent intent = new Intent(getContext(), BusnessCollectionActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            /**
             *我的足迹
             */
            case R.id.my_zuji:
                if (!TextUtils.isEmpty(token)){
                    Intent intent = new Intent(getContext(), ScanHistoryActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            /**
             *全部订单
             */
            case R.id.all_order_lin:
                    Intent intent = new Intent(getContext(), AllOrderActivity.class);
                    startActivity(intent);

                break;
            /**
             * 代付款
             */
            case R.id.daifukuan_txt:
                // The four order-state labels open their own list screens, and their badges carry
                // the counts loaded by getOrderAmount.
                Intent  intenta= new Intent(getContext(), DaiFuKuanActivity.class);
                startActivity(intenta);
                break;

            /**
             * 待发货
             */
            case R.id.daifahuo_txt:
                Intent  intentb= new Intent(getContext(), DaiFaHuoActivity.class);
                startActivity(intentb);
                break;
            /**
             * 待收货
             */
            case R.id.daishouhuo_txt:
                Intent  intentc= new Intent(getContext(), DaiShouHuoActivity.class);
                startActivity(intentc);
                break;

            /**
             * 退换货
             */
            case R.id.tuihuanhuo_txt:
                Intent  intentaa= new Intent(getContext(), TuiHuanHuoActivity.class);
                startActivity(intentaa);
                break;

            /**
             *购物券
             */
            case R.id.gouwuquan_txt:
                Intent  intenta1= new Intent(getContext(), MyRemainActivity.class);
                startActivity(intenta1);
                break;
            /**
             *积分
             */
            case R.id.jifen_txt:
                Intent  intent2= new Intent(getContext(), PointActivity.class);
                startActivity(intent2);
                break;
            /**
             * 浏览历史
             */
            case R.id.my_history_item_layout:
                if (!TextUtils.isEmpty(token)){
                    Intent intent3 = new Intent(getActivity(), ScanHistoryActivity.class);
                    startActivity(intent3);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            /**
             *我的订单点餐
             */
            case R.id.my_order_item_layout:
                if (!TextUtils.isEmpty(token)){
                    Intent intent4 = new Intent(getContext(), WebViewActivity.class);
                    // The web screen receives its target under the key urltoken, here a configured
                    // address from HttpConfig.
                    intent4.putExtra("urltoken", HttpConfig.MEISHI_ORDER);
                    startActivity(intent4);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }

                break;
            /**
             *物流查询
             */
            case R.id.my_order_check_layout:
                // Opens a fixed tracking site in the second web view screen, which reads its
                // address from the url extra.
                Intent intent5 = new Intent(getContext(), WebViewOtherActivity.class);

                intent5.putExtra("url", "http://www.kuaidi100.com/");
                startActivity(intent5);
                break;
            case R.id.my_public_layout:
                if (!TextUtils.isEmpty(token)){
                    Intent intent6 = new Intent(getContext(), MyPublicActivity.class);
                    startActivity(intent6);
                }else {
                    Toast.makeText(getContext(),"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.media_layout:
                if (!TextUtils.isEmpty(token)){
                    Intent intent7 = new Intent(getContext(), QrActivity.class);
                    startActivity(intent7);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jifen_layout:
                if (!TextUtils.isEmpty(token)){
                    Intent intent8 = new Intent(getContext(), WebViewActivity.class);
                    intent8.putExtra("urltoken", HttpConfig.JIFEN_EXCHANGE);
                    startActivity(intent8);
                }else {
                    Toast.makeText(getActivity(),"亲，先登录哦",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.all_setting_lin:
                if (!TextUtils.isEmpty(token)){
                    Intent intent9 = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent9);
                }else {
                    Toast.makeText(getContext(),"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         *读取用户状态信息
         */
         token = SharePrenceUtil.getShareSaveUserInfo(getContext()).getString("token",null);



        // When signed in, the profile is refreshed, which in turn loads the order counts, and the
        // badges are shown. When signed out, the badges are hidden and the labels are reset.
        if (!TextUtils.isEmpty(token)){
            getUserInfo(token);
            badgeViewDaiFuKuan.setVisibility(View.VISIBLE);
            badgeViewDaiFaHuo.setVisibility(View.VISIBLE);
            badgeViewDaiShouHuo.setVisibility(View.VISIBLE);
            badgeViewTuiKuan.setVisibility(View.VISIBLE);

        }else{
            Toast.makeText(getContext(),"你还未登录，请先登录",Toast.LENGTH_SHORT).show();

            badgeViewDaiFuKuan.setVisibility(View.INVISIBLE);
            badgeViewDaiFaHuo.setVisibility(View.INVISIBLE);
            badgeViewDaiShouHuo.setVisibility(View.INVISIBLE);
            badgeViewTuiKuan.setVisibility(View.INVISIBLE);
            // The phone label doubles as the login hint while name and ID are cleared, because
            // tapping the avatar is how a signed-out user reaches LoginActivity.
            mUserphone.setText("点击头像登陆");
            mUserName.setText("");
            mUserId.setText("");
        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }

    /**
     * 获取数量
     */

    public void getOrderAmount(String token){
        // Posts the token to the order-amount address. When the reply has status 1, the data
        // object's dai_paid, dai_deli, dai_shou and dai_tui fields become the texts of the four
        // badges in that order. Empty replies, other status values and failed requests leave the
        // badges unchanged.
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        httpManger.postData(HttpConfig.ORDERAMOUNT, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String orderNum = response.get();
                Log.d("tag","orderNum--"+orderNum);
                if (!TextUtils.isEmpty(orderNum)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(orderNum);

                    int status = jsonObject.getInt("status");
                    if (status==1){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // All four fields are read before any badge text is set, so a missing
                        // field jumps to the catch block with no badge changed.
                        sDaiFuKuan = data.getString("dai_paid");
                        sDaiFaHuo = data.getString("dai_deli");
                        sDaiShouHuo = data.getString("dai_shou");
                        sTuiKuan = data.getString("dai_tui");

                        badgeViewDaiFuKuan.setText(sDaiFuKuan);
                        badgeViewDaiFaHuo.setText(sDaiFaHuo);
                        badgeViewDaiShouHuo.setText(sDaiShouHuo);
                        badgeViewTuiKuan.setText(sTuiKuan);
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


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
     * 获取用户信息
     */

    public void getUserInfo(final String token){
        // Fetches the profile for the token while a progress dialog is shown. A non-empty body
        // without the text status is parsed whole as UserInfo, then stored and shown by parseData,
        // and only after that are the order counts requested.
        Map<String,String> map =  new HashMap<>();
        map.put("token",token);
        httpManger.postData(HttpConfig.GET_USERINFO, map, new OnResponseListener<String>() {
            private MyDialog dialog;

            @Override
            public void onStart(int what) {
                // Each request keeps its own progress dialog so that its onFinish closes that
                // one, also when a second request has started meanwhile.
                dialog = InstanceUtil.newProgressDialog(getContext());
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                if (!TextUtils.isEmpty(str)){
                    // The branch is picked by a substring test on the raw text: any body
                    // containing status is reported as a failed lookup and nothing is parsed.
                    if (str.contains("status")){
                        Toast.makeText(getContext(),"获取信息失败，请退出重新登录",Toast.LENGTH_SHORT).show();
                    }else {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(str,UserInfo.class);
                        parseData(userInfo);
                        // Order counts are requested only after a successful profile parse, so the
                        // badges keep their old values when the profile request fails.
                        getOrderAmount(token);

                    }

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed request is only logged, and the labels keep their previous text.
                Log.d("tag","url-----"+url+"----obj---tag---"+tag);
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 解析获取用户信息
     * @param info
     */
    private void parseData(UserInfo info) {

        // Writes uid, phone, points, headimg and is_join into the shared user preferences, then
        // fills the labels from those stored values rather than from info. The headimg entry holds
        // a full address: the image base from HttpConfig followed by the face path.
        if (info!=null){
            /**
             * 存起来
             */
            SharedPreferences sp = SharePrenceUtil.getShareSaveUserInfo(getContext());
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("uid",info.getUser_id());
            edit.putString("phone",info.getMobile());
            edit.putString("points",info.getIntegral());
            edit.putString("headimg",HttpConfig.IMAGE_ADDESS_TWO+info.getFace());
            edit.putString("is_join",info.getIs_join());
            // commit applies the changes before it returns, so the labels below read the new
            // values.
            edit.commit();

            /**
             *填充数据
             */

            mUserName.setText("用户名:"+sp.getString("phone",""));
            // Both the name label and the phone label are filled from the stored phone entry, and
            // the ID label from uid.
            mUserphone.setText("电    话"+sp.getString("phone",""));
            mUserId.setText("ID:"+sp.getString("uid",""));
            Log.d("PersonFragment----",sp.getString("uid",""));

            // The avatar is reloaded only when the face path is non-empty, from the same
            // base-plus-path address stored under headimg; otherwise the current image stays.
            if (info.getFace()!=null&&!TextUtils.isEmpty(info.getFace())){
                if (!TextUtils.isEmpty(info.getFace())){
                    Glide.with(getActivity())
                            .load(""+HttpConfig.IMAGE_ADDESS_TWO+info.getFace())
                            .into(mHeadImg);
                }

            }

        }
    }


    /**         更换头像
     */
    public void showChangeBgDialog(){
        // Builds a title-less dialog from the picture-select layout with an album button and a
        // camera button; tapping outside the dialog cancels it. Each button starts an activity for
        // a result that onActivityResult handles.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_no_black_border);

        //去标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置自定义布局
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pic_select_item_layout, null, false);
        dialog.setContentView(dialogLayout);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialogLayout.findViewById(R.id.pick_picture_album_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result returns with GALLERY_REQUST_CODE and is scaled in code rather
                // than cropped.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUST_CODE);
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.pick_picture_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is written to external storage, so the camera is started only when
                // that storage is mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        // setSaveUri also fixes the file name that getFilePath later rebuilds, so
                        // it has to run before the camera starts.
                        Uri uri = setSaveUri();
                        //--指定照相机拍照后返回的照片存放路径
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("orientation", 0);
                        //--设置相机返回照片后的保存路径地址
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CAMERA_REQUST_CODE);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "没有找到储存目录", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "没有储存卡", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * 将图片Base64编码后上传至服务端。
     * @param bitmap
     */
    private void sendImageToServer(Bitmap bitmap){
        // A picture that failed to load, or a crop that gave none, is not sent.
        if (bitmap == null) {
            return;
        }

        //----用PNG算法压缩位图
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the 85 quality value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
        //----获取压缩后图片的字节数据
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output into lines, and the server receives that text as the
        // userhead field.
        String base64 = new String(Base64.encode(bytes, Base64.DEFAULT));
        // Uses the token read in the last onResume.
        changeHead(token,base64);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar flow: a camera result leads to a crop request, and a crop result or a
        // gallery result leads to an upload.
        Bitmap bitmap = null;
        Uri originalUri = null;
        //--相机返回调用
        if (requestCode == CAMERA_REQUST_CODE) {
            // Registers the captured file with the media store and crops the content URI it
            // returns, not the raw file URI from setSaveUri. On FileNotFoundException the URI
            // stays null. A cancelled camera took no photo, so nothing is cropped.
            if (resultCode == Activity.RESULT_OK) {
                fileUri = getFilePath();
                //----裁切图片
                startImageZoom(fileUri);
            }
        }
        //--图片选择返回调用
        else if (requestCode == GALLERY_REQUST_CODE) {
            // The picked image is scaled to fit 300 by 300 with its aspect ratio kept; a failed
            // load gives null, which reduce passes through and sendImageToServer ignores.
            if (data != null) {
                //----获取到用户所选图片的URI标识
                originalUri = data.getData();

                bitmap = getBitmapFromUri(originalUri);
                bitmap = reduce(bitmap, 300, 300, true);
                sendImageToServer(bitmap);
            }
        }
        //----上传裁切后的图片数据
        else if (requestCode == CROP_REQUST_CODE) {
            // The crop request asked for return-data, so the cropped bitmap comes back inside the
            // extras under the key data.
            if(data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    //-----从返回数据中取得裁切后的bitmap
                    Bitmap cropped = extras.getParcelable("data");
                    sendImageToServer(cropped);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the default handling runs; the fragment stores nothing of its own across
        // configuration changes.
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Decodes the full-size image behind the URI. Any exception is logged and null is returned, so
     * callers can skip the upload.
     */
    private Bitmap getBitmapFromUri(Uri originalUri) {
        Bitmap result = null;
        try {
            result = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), originalUri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + originalUri);
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Scales bitmap when either side reaches its target. Each factor is target over actual, cut to
     * four decimals. Example: 600 by 400 against 300 by 300 gives sx 0.5 and sy 0.75; with
     * isAdjust both become 0.5, giving 300 by 200. A 300 by 100 image also enters the branch
     * because its width equals 300, but then sx is 1.0 and the size stays the same.
     */
    public Bitmap reduce(Bitmap bitmap,int width, int height, boolean isAdjust){
        if (bitmap == null) {
            return null;
        }
        // 如果有缩放
        if (bitmap.getWidth() >= width || bitmap.getHeight() >= height) {
            // 宽、高各自的缩放比
            float sx = new BigDecimal(width).divide(
                    new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
            // Rounding down keeps each factor from overshooting: 300 over 700 gives 0.4285, not
            // 0.4286.
            float sy = new BigDecimal(height).divide(
                    new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
            // Without isAdjust each axis is scaled on its own, so a side below its target is
            // enlarged: 600 by 200 becomes 300 by 300.
            if (isAdjust) {
                // 保持宽高比，取较小的缩放比
                if (!(sx < sy)) {
                    sx = sy;
                }
                sy = sx;
            }
            // 产生缩放后的Bitmap对象
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy);
            // The filter flag smooths pixels while the matrix scales them.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap. getHeight(), matrix, true);
        }
        // 返回压缩后的图片
        return bitmap;
    }


    /**
     * Asks an app that handles the crop action to cut a square 300 by 300 image from the URI.
     * Because of return-data, the result arrives as a bitmap in the extras, and the CROP branch of
     * onActivityResult uploads it.
     */
    private void startImageZoom(Uri uri){
        //--裁切图片的隐含动作（安卓手机默认支持截取功能的类库）
        Intent imageZoomIntent = new Intent("com.android.camera.action.CROP");
        imageZoomIntent.setDataAndType(uri, "image/*");
        imageZoomIntent.putExtra("crop", "true"); //--设置是否裁切
        imageZoomIntent.putExtra("aspectX", 1); //--输出的图片宽高比例
        imageZoomIntent.putExtra("aspectY", 1);
        imageZoomIntent.putExtra("outputX", 300); //--压缩后图片的宽高 300 * 300
        imageZoomIntent.putExtra("outputY", 300);
        imageZoomIntent.putExtra("return-data", true);
        imageZoomIntent.putExtra("scale", true);
        //--返回图片所存放的位置地址
        imageZoomIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(imageZoomIntent, CROP_REQUST_CODE);
    }


    /**
     * 外置存储卡的目录
     *
     * @return
     */
    public String getPhotoPath() {
        // Returns the external storage root with /DCIM/ appended, the same base folder that
        // setSaveUri and getFilePath use.
        String path = "";
        path = Environment.getExternalStorageDirectory() + "/DCIM/";
        return path;
    }
    /**
     * 拍照保存的路径
     *
     * @return
     */
    private Uri setSaveUri() {
        // Creates the photo folder if it does not exist, picks a name through getFileName and
        // returns a file URI for the camera to write to. Since the name depends only on the day,
        // every photo taken on the same day goes to the same file.
        File avaterDir = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/" + localTempImgDir);
        if (!avaterDir.exists()) {
            avaterDir.mkdirs();
        }
        localTempImgFileName = getFileName();
        File file = new File(avaterDir, localTempImgFileName);
        Uri imgUri = Uri.fromFile(file);
        return imgUri;
    }
    /**
     * 生成文件名字
     *
     * @return
     */
    private String getFileName() {
        // Formats the current date with the pattern yyyyMMdd, so the name is eight digits followed
        // by .jpg. The name is also stored in localTempImgFileName, where getFilePath reads it.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String systemcurDate = fmt.format(Calendar.getInstance().getTime());
        localTempImgFileName = systemcurDate + ".jpg";
        return localTempImgFileName;
    }
    /**
     * 返回的目录
     *
     * @return
     */
    private Uri getFilePath() {
        // Rebuilds the photo path from the folder and the name stored by getFileName, copies the
        // file into the media store with insertImage, and parses the content URI string it
        // returns. A missing file throws FileNotFoundException, which is logged, and the method
        // then returns null.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/DCIM/" + localTempImgDir + "/" + localTempImgFileName);
        Uri uri = null;
        try {
            uri = Uri.parse(MediaStore.Images.Media.insertImage(
                    getActivity().getContentResolver(), file.getAbsolutePath(),

                    null, null));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }




    /**
     * 上传头像
     * @param token
     * @param userhead
     */
    public void changeHead(final String token,String userhead){
        // Posts the token and the Base64 image as userhead. On status 1 it shows a success toast
        // and loads the profile again, so the new avatar and labels appear. Other status values,
        // empty bodies and malformed JSON show nothing.
        Map<String ,String > map = new HashMap<>();
        map.put("token",token);
        map.put("userhead",userhead);
        httpManger.postData(HttpConfig.CHEANGE_HEAD, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag","onSucceed: ");
                String str = response.get();
                if (!TextUtils.isEmpty(str)){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int status = jsonObject.getInt("status");
                        if (status==1){
                            Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_SHORT).show();
                            getUserInfo(token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed upload is only logged; the user sees no message.
                Log.d("tag","url-----"+url+"----obj---tag---"+tag);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
