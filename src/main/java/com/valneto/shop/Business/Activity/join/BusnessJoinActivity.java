/*
 * Runs a merchant sign-up form that gathers text fields, an area chosen in a popup city picker,
 * and four pictures, then posts them all to the join endpoint. Each picture slot opens the system
 * content picker with its own request code. onActivityResult uses that code to scale the returned
 * image to fit 720x720, show it, and store it as Base64 text in the matching field. The apply
 * button checks the phone, the ID number, the required text, the four pictures and the token read
 * in onResume. It then passes everything to applyInfo, which sends one map through HttpManger. The
 * camera, crop and file helpers save bitmaps under external storage.
 */
package com.valneto.shop.Business.Activity.join;

import android.content.ContentResolver;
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

public class BusnessJoinActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request codes sent with each picker intent and matched in onActivityResult to choose the
     * slot that gets the result; 20 to 23 map to logo, pic_img_one, ID card one and ID card two,
     * so the values must stay distinct.
     */
    private static int CAMERA_REQUST_CODE = 1;
    private static int GALLERY_REQUST_CODE_ONE = 20;
    private static int GALLERY_REQUST_CODE_TWO = 21;
    private static int GALLERY_REQUST_CODE_THREE = 22;
    private static int GALLERY_REQUST_CODE_FOUR = 23;
    private static int CROP_REQUST_CODE = 3;
    private ImageView mAddImg;
    private ImageView mAddCardImgOne;
    private ImageView mAddCardImgTwo;
    private ImageView mAddLogo;
    private EditText mAddress;
    private EditText mBusnessName;
    private EditText mName;
    private EditText mCardNum;
    private EditText mPhoneNum;
    private EditText mPeopleId;
    private EditText cardName;
    private EditText bankName;
    private EditText zhifubao;
    private EditText weixin;
    private TextView mArea;
    /**
     * Base64 text of the chosen pictures; logo, addimg, addCard and addcardTwo stay null until a
     * picture loads, and apply refuses to submit while any is empty.
     */
    private String logo;
    private String addimg;
    private String addcardTwo;
    /**
     * Latest city text reported by the picker; it reaches mArea only when the popup's confirm
     * button is pressed.
     */
    private String cityTtx;
    private ArrayList<Bitmap> bitmapList;
    private HttpManger httpManger;
    private MyDialog dialog;
    /**
     * Re-read on every resume, so a token saved during LoginActivity is seen on the next apply
     * press.
     */
    private String token;
    private PopupWindow mPopProWindow;
    /**
     * Both set by saveBitMap to the last file name and full path it wrote.
     */
    private String mPictureFile;
    private String filePath;
    private String addCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busness_join);
        // httpManger must exist before initWight attaches listeners, since the apply click uses
        // it.
        configData();
        initWight();
    }

    public void initWight(){
        ImageView mBackImg  = (ImageView) findViewById(R.id.back_item_img);
        RelativeLayout mAreaLayout  = (RelativeLayout) findViewById(R.id.area_layout);
        mAddress =   (EditText) findViewById(R.id.area_detial_info);
        mBusnessName  =  (EditText) findViewById(R.id.industry_info);
        mAddImg   = (ImageView) findViewById(R.id.pic_img_one);
        mName = (EditText) findViewById(R.id.busnesser_info);
        mCardNum  = (EditText) findViewById(R.id.id_card_info);
        mPhoneNum   = (EditText) findViewById(R.id.phone_info);
        mAddCardImgOne = (ImageView) findViewById(R.id.id_card_pic_img_one);
        mAddCardImgTwo = (ImageView) findViewById(R.id.id_card_pic_img_two);
        mAddLogo = (ImageView) findViewById(R.id.store_logo_img);
        TextView mApply = (TextView) findViewById(R.id.apply_txt);
        mArea = (TextView) findViewById(R.id.area_info);
        mPeopleId = (EditText) findViewById(R.id.people_info);
         cardName = (EditText) findViewById(R.id.bank_card_info);
        bankName = (EditText) findViewById(R.id.bank_info);
        zhifubao =(EditText) findViewById(R.id.zhi_fu_bao_info);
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
        // Defaults to null when no token was ever saved, which sends apply to the login screen.
        token = SharePrenceUtil.getShareSaveUserInfo(BusnessJoinActivity.this).getString("token",null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_item_img :
                finish();
                break;
            case R.id.store_logo_img:
                bitmapList = new ArrayList<>();
                // The slot's request code comes back as requestCode, which routes the picture to
                // mAddLogo and logo.
                showHeaderDialog(GALLERY_REQUST_CODE_ONE);
                break;
            case R.id.area_layout:
                // Opens the area popup anchored to this window; a second tap while it shows closes
                // it.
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
                String mCardName =cardName.getText().toString();
                String weixinzhanghao = weixin.getText().toString();
                String zhifubaozhanghao = zhifubao.getText().toString();
                // Checks run in order, and only the first failure shows a toast: phone format, ID
                // number, empty text fields, missing pictures, then token; mPeopleId is never
                // required.
                if (!Constant.isMobileNO(phone)){
                    Toast.makeText(this,"手机号输入有误",Toast.LENGTH_SHORT).show();
                }else if (!Constant.personIdValidation(cardNum)){
                    Toast.makeText(this,"身份证号输入有误",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(zhifubaozhanghao)||TextUtils.isEmpty(weixinzhanghao)
                        ||TextUtils.isEmpty(addr)||TextUtils.isEmpty(bueness)||TextUtils.isEmpty(name)
                        ||TextUtils.isEmpty(mArea.getText())||TextUtils.isEmpty(mBankName)||TextUtils.isEmpty(mCardName)){
                    Toast.makeText(this,"信息不能为空，请填写完整",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(logo)||
                        TextUtils.isEmpty(addimg)||TextUtils.isEmpty(addCard)||
                        TextUtils.isEmpty(addcardTwo)){
                    Toast.makeText(this,"图片不能为空，请上传图片",Toast.LENGTH_SHORT).show();
                }else {
                    // Without a token the login screen opens and this activity stays, so the
                    // filled form is still there after returning.
                    if (TextUtils.isEmpty(token)){
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // Argument order matters: addCard goes out as card_1, addcardTwo as
                        // card_2, addimg as license; type is always "3" and id becomes the
                        // optional tui_id.
                        applyInfo(logo,addCard,addcardTwo,addimg,mArea.getText().toString(),addr,cardNum,bueness,name,"3",token,phone,id,mBankName,mCardName,weixinzhanghao,zhifubaozhanghao);
                    }

                }
                break;

        }
    }

    private void configData() {
        httpManger = new HttpManger();
    }
    /**
     * Builds one flat string map whose keys the server reads; every value is put as given, and
     * only tui_id is conditional.
     */
    public void applyInfo(String logo,String card_1, String card_2, String license, String area,
                            String address,  String id_num, String company_name, String username,String type,String token,String phone,String tui_id,String mBankName,String mCardName,String weixin,String zhifubao) {
        Map<String, String> map = new HashMap<>();
        map.put("logo",logo);
        map.put("card_1",card_1);
        map.put("card_2",card_2);
        map.put("license",license);
        map.put("area",area);
        map.put("address",address);
        map.put("id_num",id_num);
        map.put("company_name",company_name);
        map.put("username",username);
        map.put("type",type);
        map.put("token",token);
        map.put("phone",phone);
        map.put("bank",mBankName);
        map.put("card",mCardName);
        map.put("wei_num",weixin);
        map.put("bao_num",zhifubao);
        // An empty tui_id is left out, so no key is sent at all instead of an empty value.
        if (!TextUtils.isEmpty(tui_id)){
            map.put("tui_id",tui_id);
        }
        // onStart shows a progress dialog that onFinish dismisses; the form closes only on a
        // status of 1 in onSucceed.
        httpManger.postData(HttpConfig.ADD_JOIN, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialog = InstanceUtil.newProgressDialog(BusnessJoinActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("tag", "onSucceed: ");
                String str = response.get();
                Log.d("tag", "str---login---" + str);
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject object = new JSONObject(str);
                        // Only status 1 counts as success and closes the screen. Any other status
                        // keeps the form so it can be resubmitted. An empty body shows no message;
                        // a body without an integer status shows the failure toast.
                        if (object.getInt("status") == 1) {
                            Toast.makeText(BusnessJoinActivity.this,"提交申请成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }  else {
                            Toast.makeText(BusnessJoinActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BusnessJoinActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.d("tag", "url-----" + url + "----obj---tag---" + tag);
                // Transport failure: the user sees a toast and every field and picture stays
                // filled.
                Toast.makeText(BusnessJoinActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialog.dismiss();
            }
        });
    }

    public void showHeaderDialog(int code) {
        Intent intent1 = new Intent(
                Intent.ACTION_GET_CONTENT);
        intent1.setType("image/*");
        startActivityForResult(intent1, code);

    }
    public String getPhotoPath(){
        // The trailing slash lets saveBitMap append a file name directly.
        return Environment.getExternalStorageDirectory() + "/DCIM/";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries a bitmap in the "data" extra; it is saved, read back and
        // recompressed by convertUri, and the new file URI goes to the square crop.
        if (requestCode == CAMERA_REQUST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
                    Uri uri = saveBitMap(bitmap);
                    Uri fileUri = convertUri(uri);
                    startImageZoom(fileUri);
                }
            }
        } else if (requestCode == GALLERY_REQUST_CODE_ONE) {
            // A null intent means nothing came back, so the slot and its string keep their earlier
            // values.
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmapdata = getBitmapFromUri(uri);
                // Fits the picture into 720x720 with one shared ratio; a 1440x960 picture gets
                // ratio_x 0.5 and ratio_y 0.75, both become 0.5, and the result is 720x480.
                bitmapdata = reduce(bitmapdata, 720, 720, true);
                mAddLogo.setImageBitmap(bitmapdata);
                // A failed load gives null here, so the slot counts as empty when apply checks it.
                logo = toBase64(bitmapdata);
            }
        } else if (requestCode == GALLERY_REQUST_CODE_TWO) {
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmapdata = getBitmapFromUri(uri);
                bitmapdata = reduce(bitmapdata, 720, 720, true);
                mAddImg.setImageBitmap(bitmapdata);
                addimg = toBase64(bitmapdata);
            }
        }else if (requestCode == GALLERY_REQUST_CODE_THREE){
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmapdata = getBitmapFromUri(uri);
                bitmapdata = reduce(bitmapdata, 720, 720, true);
                mAddCardImgOne.setImageBitmap(bitmapdata);
                addCard = toBase64(bitmapdata);
            }
        }else if (requestCode == GALLERY_REQUST_CODE_FOUR){
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmapdata = getBitmapFromUri(uri);
                bitmapdata = reduce(bitmapdata, 720, 720, true);
                mAddCardImgTwo.setImageBitmap(bitmapdata);
                addcardTwo = toBase64(bitmapdata);
            }
        }

    }

    /**
     * Any failure is caught and gives null; reduce and toBase64 pass null through, so a bad URI
     * leaves the slot string null.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bm = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            bm = MediaStore.Images.Media
                    .getBitmap(contentResolver, uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * PNG is lossless, so the quality value 85 is ignored. Base64.DEFAULT inserts a line break
     * every 76 output characters.
     */
    private String toBase64(Bitmap img) {
        // A picture that failed to load is left out.
        if (img == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 85, baos);
        // The PNG bytes become Base64 text, which applyInfo sends as a plain form value.
        return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

    }

    /**
     * Scales down only; each ratio is limit divided by size, cut to four decimals with ROUND_DOWN
     * so rounding never pushes a side past the limit.
     */
    public Bitmap reduce(Bitmap img, int divide_x, int divide_y, boolean isAdjust) {
        if (img == null) {
            return null;
        }
        // Uses >=, so a picture exactly 720 wide still goes through the matrix with ratio 1.0.
        if (img.getWidth() >= divide_x || img.getHeight() >= divide_y) {
            BigDecimal bdWidth = new BigDecimal(divide_x);
            BigDecimal bdHeight = new BigDecimal(divide_y);
            BigDecimal bdImgWidth = new BigDecimal(img.getWidth());
            BigDecimal bdImgHeight = new BigDecimal(img.getHeight());
            float ratio_x = bdWidth.divide(bdImgWidth, 4,
                    BigDecimal.ROUND_DOWN).floatValue();

            float ratio_y = bdHeight.divide(bdImgHeight, 4,
                    BigDecimal.ROUND_DOWN).floatValue();

            // With isAdjust the smaller ratio serves both axes to keep the aspect: 1000x500 gives
            // 0.72 and 1.44, both become 0.72, and the result is 720x360. Without it each axis
            // scales on its own, so the same picture would come out 720x720.
            if (isAdjust) {
                if (ratio_x < ratio_y) {
                    ratio_y = ratio_x;
                } else {
                    ratio_x = ratio_y;
                }
            }

            Matrix matrix = new Matrix();
            matrix.postScale(ratio_x, ratio_y);
            // Builds a new bitmap from the whole source through the matrix, with filtering on; the
            // input bitmap is left as it was.
            Bitmap chang_bitmap = Bitmap.createBitmap(img, 0, 0,
                    img.getWidth(), img.getHeight(), matrix, true);
            return chang_bitmap;
        } else {
            // Pictures below both limits are returned unchanged and never enlarged.
            return img;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Asks a crop activity for a 1:1 crop at 800x800 with the bitmap returned in the result
     * extras, reported under CROP_REQUST_CODE.
     */
    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 开启剪切
        intent.putExtra("aspectX", 1);// 剪切的宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);// 设置图片输出的大小
        intent.putExtra("outputY", 800);
        intent.putExtra("return-data", true);// 设置为真的时候,图片通过Bundle传递
        intent.putExtra("scale", true);
        startActivityForResult(intent, CROP_REQUST_CODE);
    }

    /**
     * Decodes the file behind the URI, recompresses it with compressImage and saves it again; any
     * read failure gives null.
     */
    private Uri convertUri(Uri uri) {
        InputStream is;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap bitMap = BitmapFactory.decodeStream(is);
            Bitmap iBitmap = compressImage(bitMap);
            is.close();
            return saveBitMap(iBitmap);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * A round trip through JPEG at quality 10 keeps the pixel size but drops detail; the caller
     * gets a freshly decoded bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 10, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    /**
     * Writes the bitmap under DCIM in a file named from the date as yyyyMMdd, so every save on the
     * same day reuses and overwrites one file; returns null if the write fails.
     */
    private Uri saveBitMap(Bitmap bitMap) {
        File fileRoot = new File(Environment.getExternalStorageDirectory() + "/com.example");
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Two saves within one day, such as the camera save and the convertUri save, end up on the
        // same path.
        String uniqueId = formatter.format(Calendar.getInstance().getTime());// 日期作为文件名
        mPictureFile = uniqueId + ".jpg";
        filePath = getPhotoPath() + mPictureFile;
        File file = new File(filePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitMap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
    /**
     * The popup, its picker and its listeners are built once, on the first call; later calls reuse
     * them and keep the last picked city.
     */
    public void getPopPCC(View view) {
        final View view1 = LayoutInflater.from(this).inflate(
                R.layout.activity_main_pop, null);
        if (mPopProWindow == null) {
            mPopProWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Semi-transparent black background; a background drawable is set so
            // setOutsideTouchable lets a touch outside close the popup.
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            mPopProWindow.setBackgroundDrawable(cd);
            mPopProWindow.setOutsideTouchable(true);
            mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            CityPicker cp = (CityPicker) view1.findViewById(R.id.citypicker);
            TextView mSure = (TextView) view1.findViewById(R.id.city_sure);
            // Seeds cityTtx from the picker's current value, so confirming without scrolling still
            // fills the area.
            cityTtx = cp.getCity_string();
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mArea.setText(cityTtx);
                    mPopProWindow.dismiss();
                }
            });
            // Only the city argument is kept; provience, prefecture and country are ignored.
            cp.getCallBack(new CityPicker.CityCallBack() {
                @Override
                public void getCityString(String city, String provience, String prefecture, String country) {
                    cityTtx = city;
                }
            });
        }

        // 调整屏幕透明度变为0.8f
        InstanceUtil.changeWindowAlpha(this, 0.8f);
        // Set again on each call, replacing the last listener; any dismissal brings the window's
        // alpha back to 1 after the 0.8 dimming.
        mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                InstanceUtil.changeWindowAlpha(BusnessJoinActivity.this, 1f);
            }
        });
        // Focusable, so the popup takes key input such as back while it shows.
        mPopProWindow.setFocusable(true);
        // Acts as a toggle: a visible popup is closed, otherwise it slides in at the bottom of the
        // window.
        if (mPopProWindow.isShowing()) {
            mPopProWindow.dismiss();
        } else {
            mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }
}
