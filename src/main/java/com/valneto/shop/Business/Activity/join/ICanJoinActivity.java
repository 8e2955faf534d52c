/*
 * Collects a merchant join application (text fields, an area from a popup city picker and four
 * pictures from the gallery), checks it, and posts it as one form to HttpConfig.ADD_JOIN. Each
 * picture tap opens a content picker under its own request code. onActivityResult decodes the
 * picked image, scales it to fit 720x720, shows it in the tapped view and stores it as Base64 PNG
 * text in one of four string fields. The apply button reads those fields only after every check
 * passes. On a reply with status 1 the screen closes.
 */
package com.valneto.shop.Business.Activity.join;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.person.LoginActivity;
import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.Business.CustomView.city.CityPicker;
import com.valneto.shop.Business.Model.Constant;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.Http.HttpManger;
import com.valneto.shop.UnlessBusiness.Utils.InstanceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ICanJoinActivity extends BasicActivity implements View.OnClickListener{
    private ImageView mBackImg;
    private RelativeLayout mAreaLayout;
    private EditText mAddress;
    private EditText mBusnessName;

    private ImageView mAddImg;

    private EditText mName;
    private EditText mCardNum;
    private EditText mPhoneNum;

    private ImageView mAddCardImgOne;
    private ImageView mAddCardImgTwo;
    private ImageView mAddLogo;
    private TextView mApply;
    private TextView mArea;
    private EditText mPeopleId;

    /**
     * Request codes for startActivityForResult, which onActivityResult switches on. Each gallery
     * code fills one image field: 20 fills logo, 21 fills addimg, 22 fills addCard and 23 fills
     * addcardTwo. The camera code 1 goes through saveBitMap, convertUri and the crop screen
     * instead.
     */
    private static int CAMERA_REQUST_CODE = 1;
    private static int GALLERY_REQUST_CODE_ONE = 20;
    private static int GALLERY_REQUST_CODE_TWO = 21;
    private static int GALLERY_REQUST_CODE_THREE = 22;
    private static int GALLERY_REQUST_CODE_FOUR = 23;
    private static int CROP_REQUST_CODE = 3;

    /**
     * Replaced by a new empty list on every picture tap.
     */
    private ArrayList<Bitmap> bitmapList;
    /**
     * Both are overwritten by saveBitMap and point at the last file it wrote.
     */
    private String filePath;
    private String mPictureFile;

    private PopupWindow mPopProWindow;
    private String cityTtx;
    private HttpManger httpManger;
    private MyDialog dialog;
    private String token;
    private EditText zhifubao;
    private EditText weixin;
    private EditText bankName;
    private EditText cardName;

    /**
     * Base64 text of each chosen picture, null until one is picked or when decoding fails. The
     * apply click requires all four. addimg is sent under the "license" key.
     */
    private String addCard;
    private String addcardTwo;
    private String logo;
    private String addimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ican_join);

        // configData must run before any request, because applyInfo uses httpManger.
        configData();
        initWight();
    }

    /**
     * Seven views get this activity as click listener. The bank, card, WeChat, Alipay and
     * mPeopleId fields have no listener and are only read when apply is tapped.
     */
    public void initWight(){
        mBackImg = (ImageView) findViewById(R.id.back_item_img);
        mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        mAddress = (EditText) findViewById(R.id.area_detial_info);
        mBusnessName = (EditText) findViewById(R.id.industry_info);

        mAddImg = (ImageView) findViewById(R.id.pic_img_one);

        mName = (EditText) findViewById(R.id.busnesser_info);
        mCardNum = (EditText) findViewById(R.id.id_card_info);
        mPhoneNum = (EditText) findViewById(R.id.phone_info);

        mAddCardImgOne = (ImageView) findViewById(R.id.id_card_pic_img_one);
        mAddCardImgTwo = (ImageView) findViewById(R.id.id_card_pic_img_two);

        mAddLogo = (ImageView) findViewById(R.id.store_logo_img);

        mApply = (TextView) findViewById(R.id.apply_txt);
        mArea = (TextView) findViewById(R.id.area_info);
        mPeopleId = (EditText) findViewById(R.id.people_info);

        cardName = (EditText) findViewById(R.id.bank_card_info);
        bankName = (EditText) findViewById(R.id.bank_info);
        zhifubao = (EditText) findViewById(R.id.zhi_fu_bao_info);
        weixin = (EditText) findViewById(R.id.wei_xin_info);

        mBackImg.setOnClickListener(this);
        mAreaLayout.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mAddCardImgOne.setOnClickListener(this);
        mAddCardImgTwo.setOnClickListener(this);
        mAddLogo.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is read on every resume rather than once in onCreate, so coming back from
        // LoginActivity picks up a newly saved token. It is null when none is stored.
        token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_item_img:
                finish();
                break;
            case R.id.store_logo_img:
                // Each picture tap passes the code that names the slot the result must fill, so
                // the same picker serves all four views.
                bitmapList = new ArrayList<>();
                showHeaderDialog(GALLERY_REQUST_CODE_ONE);
                break;
            case R.id.area_layout:
                getPopPCC(view);
                break;
            case R.id.pic_img_one:
                bitmapList = new ArrayList<>();

                showHeaderDialog(GALLERY_REQUST_CODE_TWO);
                break;
            case R.id.id_card_pic_img_one:
                bitmapList = new ArrayList<>();
                showHeaderDialog(GALLERY_REQUST_CODE_THREE);
                break;
            case R.id.id_card_pic_img_two:
                bitmapList = new ArrayList<>();
                showHeaderDialog(GALLERY_REQUST_CODE_FOUR);
                break;
            case R.id.apply_txt:
                String addr = mAddress.getText().toString();
                String bueness = mBusnessName.getText().toString();
                String name = mName.getText().toString();
                String cardNum = mCardNum.getText().toString();
                String phone = mPhoneNum.getText().toString();
                String id = mPeopleId.getText().toString();

                String mBankName = bankName.getText().toString();
                String mCardName = cardName.getText().toString();
                String weixinzhanghao = weixin.getText().toString();
                String zhifubaozhanghao = zhifubao.getText().toString();

                // Checks run in this order: phone, ID number, text fields, images, then login. The
                // first failure shows one toast and stops. The area is the one the popup's confirm
                // put on screen. The mPeopleId value is optional and not checked here.
                if (!Constant.isMobileNO(phone)) {
                    Toast.makeText(ICanJoinActivity.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Constant.personIdValidation(cardNum)) {
                    Toast.makeText(ICanJoinActivity.this, "身份证号输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // TextUtils.isEmpty only tests for length zero, so a field holding only spaces
                // passes. The area label counts as empty until the popup's confirm button has set
                // it.
                if (TextUtils.isEmpty(zhifubaozhanghao) || TextUtils.isEmpty(weixinzhanghao) || TextUtils.isEmpty(addr) || TextUtils.isEmpty(bueness) ||
                        TextUtils.isEmpty(name) || TextUtils.isEmpty(mArea.getText()) || TextUtils.isEmpty(mBankName) || TextUtils.isEmpty(mCardName)) {
                    Toast.makeText(ICanJoinActivity.this, "信息不能为空，请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(logo) || TextUtils.isEmpty(addimg) || TextUtils.isEmpty(addCard) || TextUtils.isEmpty(addcardTwo)){
                    Toast.makeText(ICanJoinActivity.this, "图片不能为空，请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a token the user is sent to log in. The typed text and the picture
                // fields stay in place, so tapping apply again after returning submits the same
                // data.
                if (TextUtils.isEmpty(token)){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // The type is always "2". addimg goes in the license position, and id becomes
                    // tui_id only when it is non-empty.
                    applyInfo(logo,addCard,addcardTwo,addimg,mArea.getText().toString(),addr,cardNum,bueness,name,"2",token,phone,
                            id,mBankName,mCardName,weixinzhanghao, zhifubaozhanghao);
                }
                break;
            default:
                break;
        }
    }
    private void configData() {
        httpManger = new HttpManger();
    }
    /**
     * Builds the form map key by key and posts it. tui_id is left out entirely when empty instead
     * of being sent as an empty value.
     */
    public void applyInfo(String logo, String card_1, String card_2, String license, String area, String address, String id_num, String company_name,
                          String username, String type, String token,String phone,String tui_id,
                          String mBankName, String mCardName, String weixin, String zhifubao){
        Map<String, String> map = new HashMap<>();
        map.put("logo", logo);
        map.put("card_1", card_1);
        map.put("card_2", card_2);
        map.put("license", license);
        map.put("area", area);
        map.put("address", address);
        map.put("id_num", id_num);
        map.put("company_name", company_name);
        map.put("username", username);
        map.put("type", type);
        map.put("token", token);
        map.put("phone",phone);
        map.put("bank", mBankName);
        map.put("card", mCardName);
        map.put("wei_num", weixin);
        map.put("bao_num",zhifubao);

        if (!TextUtils.isEmpty(tui_id)) {
            map.put("tui_id", tui_id);
        }
        // onStart creates the progress dialog and onFinish dismisses it, so the dismiss depends on
        // onStart having run first on the same listener.
        httpManger.postData(HttpConfig.ADD_JOIN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(ICanJoinActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                // An empty body shows nothing and keeps the form. Only status 1 closes the screen.
                // Any other status, a missing status key or an unparsable body shows the failure
                // toast and leaves the form filled for another try.
                if (!TextUtils.isEmpty(str)){
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.getInt("status") == 1){
                            Toast.makeText(ICanJoinActivity.this, "提交申请成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(ICanJoinActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ICanJoinActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
                // A network failure only shows a toast; the filled form and pictures are kept.
                Toast.makeText(ICanJoinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }
    public void showHeaderDialog(int code) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, code);
    }

    // 外部存储下的 DCIM 目录
    public String getPhotoPath() {
        // saveBitMap builds its output file path from this directory.
        return Environment.getExternalStorageDirectory() + "/DCIM/";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked. A cancelled pick usually returns null data, which each
        // branch skips, so the previous picture and field value stay.
        if (requestCode == CAMERA_REQUST_CODE) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // The camera's "data" extra is a thumbnail. It is saved, reloaded at JPEG quality 10
            // and saved again by convertUri, then handed to the crop screen.
            Bitmap bitmap = extras.getParcelable("data");
            Uri uri = saveBitMap(bitmap);
            Uri fileUri = convertUri(uri);
            startImageZoom(fileUri);
        } else if (requestCode == GALLERY_REQUST_CODE_ONE) {
            if (data != null) {
                Uri imageFileUri = data.getData();
                // getBitmapFromUri gives null when decoding fails, and reduce and toBase64 pass
                // null through. The view is then cleared and the field becomes null, which the
                // apply check catches.
                Bitmap bitmap = getBitmapFromUri(imageFileUri);
                // Example: a 1440x1080 picture gives sx 0.5 and sy 0.6666. The smaller factor,
                // 0.5, is used for both, giving 720x540.
                bitmap = reduce(bitmap, 720, 720, true);
                mAddLogo.setImageBitmap(bitmap);
                logo = toBase64(bitmap);
            }
        }else if (requestCode == GALLERY_REQUST_CODE_TWO) {
            if (data != null) {
                Uri imageFileUri = data.getData();
                Bitmap bitmap = getBitmapFromUri(imageFileUri);
                bitmap = reduce(bitmap, 720, 720, true);
                mAddImg.setImageBitmap(bitmap);
                addimg = toBase64(bitmap);
            }
        }else if (requestCode == GALLERY_REQUST_CODE_THREE) {
            if (data != null) {
                Uri imageFileUri = data.getData();
                Bitmap bitmap = getBitmapFromUri(imageFileUri);
                bitmap = reduce(bitmap, 720, 720, true);
                mAddCardImgOne.setImageBitmap(bitmap);
                addCard = toBase64(bitmap);
            }
        }else if (requestCode == GALLERY_REQUST_CODE_FOUR) {
            if (data != null) {
                Uri imageFileUri = data.getData();
                Bitmap bitmap = getBitmapFromUri(imageFileUri);
                bitmap = reduce(bitmap, 720, 720, true);
                mAddCardImgTwo.setImageBitmap(bitmap);

                addcardTwo = toBase64(bitmap);
            }
        }
    }

    /**
     * Loads the full-resolution image through MediaStore. Any exception is logged together with
     * the uri, and null is returned.
     */
    private Bitmap getBitmapFromUri(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
      return bitmap;
    }
    private String toBase64(Bitmap bitmap){
        // A picture that failed to load is left out.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 85 here. Base64.DEFAULT also
        // breaks the text into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG,85 ,baos);

        return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
    }
    /**
     * Scales only when either side is at least the target. Smaller images come back unchanged.
     * Each factor is cut to four decimals with ROUND_DOWN. With isAdjust the smaller factor is
     * used for both axes, so the aspect ratio holds. Example: 800x500 gives sx 0.9 and sy 1.44, so
     * 0.9 is used and the result is 720x450. Without isAdjust the 500 side would be stretched to
     * 720.
     */
    public Bitmap reduce(Bitmap bitmap, int width, int height, boolean isAdjust){
        if (bitmap == null) {
            return null;
        }
        // 如果有缩放
        if(bitmap.getWidth() >= width || bitmap.getHeight() >= height){
            // 缩放比例
            float sx = new BigDecimal(width).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
            float sy = new BigDecimal(height).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
            // 保持宽高比，取较小的缩放比例
            if(isAdjust){
                sy = (sx < sy ? sx : sy);
                sx = sy;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(sx, sy); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    // 裁剪图片
    private void startImageZoom(Uri uri) {
        // Asks a crop activity for a square 800x800 crop with the pixels returned in the result
        // intent. The result arrives under CROP_REQUST_CODE.
        Intent imageZoomIntent = new Intent("com.android.camera.action.CROP");
        imageZoomIntent.setDataAndType(uri, "image/*");
        imageZoomIntent.putExtra("crop", "true");
        imageZoomIntent.putExtra("aspectX", 1);
        imageZoomIntent.putExtra("aspectY", 1);
        imageZoomIntent.putExtra("outputX", 800);
        imageZoomIntent.putExtra("outputY", 800);
        imageZoomIntent.putExtra("return-data", true);
        imageZoomIntent.putExtra("scale", true);
        startActivityForResult(imageZoomIntent, CROP_REQUST_CODE);
    }

    /**
     * Decodes the file at uri, recompresses it through compressImage and saves it again. Returns
     * null when the file cannot be opened, silently for FileNotFoundException.
     */
    private Uri convertUri(Uri uri) {
        InputStream is = null;
        Uri bitMapUri = null;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap bitMap = BitmapFactory.decodeStream(is);
            Bitmap iBitmap = compressImage(bitMap);
            is.close();
            bitMapUri = saveBitMap(iBitmap);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitMapUri;
    }
    // 压缩图片质量
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    // 保存图片后返回该图片的 Uri
    private Uri saveBitMap(Bitmap bitMap) {
        // 图片文件以当前日期命名
        Uri uri = null;
        File rootFile = new File(Environment.getExternalStorageDirectory() + "/com.demo");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        String sysDatetime = fmt.format(Calendar.getInstance().getTime());
        mPictureFile = sysDatetime + ".jpg";
        filePath = getPhotoPath() + mPictureFile;
        File imageFile = new File(filePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            bitMap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * The popup is built only on the first call and reused afterwards; later calls inflate a view
     * that is never attached. A second call while the popup is showing closes it.
     */
    public void getPopPCC(View view){
        View contentView = LayoutInflater.from(ICanJoinActivity.this).inflate(R.layout.activity_main_pop, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            mPopProWindow.setBackgroundDrawable(dw);
            // 设置弹出窗体外部可触摸
            mPopProWindow.setOutsideTouchable(true);

            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            CityPicker cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
            TextView mSure = (TextView) contentView.findViewById(R.id.city_sure);
            // cityTtx starts with the picker's current value, so confirming without scrolling
            // still fills the area. The callback then replaces it on every change, and confirm
            // copies it to mArea.
            cityTtx = cityPicker.getCity_string();
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mArea.setText(cityTtx);
                    mPopProWindow.dismiss();
                }
            });
            cityPicker.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String cityString, String provinceStr, String cityStr, String countyStr) {
                    cityTtx = cityString;
                }
            });
        }
        // Dims the activity window while the popup is open. The dismiss listener restores full
        // alpha however the popup closes, including an outside touch.
        InstanceUtil.changeWindowAlpha(this, 0.8f);

        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(ICanJoinActivity.this, 1f);
            }
        });

        mPopProWindow.setFocusable(true);
        if (mPopProWindow.isShowing()){
            mPopProWindow.dismiss();
        }else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
