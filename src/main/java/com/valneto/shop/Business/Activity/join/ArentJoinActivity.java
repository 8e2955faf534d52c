/*
 * Collects a join application from text fields, an area picked in a bottom popup and four pictures
 * chosen from the gallery, then posts them all as one form to HttpConfig.ADD_JOIN. Each picture
 * tap launches a content picker with its own request code. onActivityResult decodes the returned
 * image, scales it to fit 720 by 720, shows it in the tapped ImageView and keeps a Base64 copy in
 * a field. The apply tap checks the phone, the ID number, the required text, the four Base64
 * fields and the login token, in that order, before applyInfo builds the request.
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

/**
 * The activity is the click listener for every tappable view in the form, so onClick dispatches on
 * the view id.
 */
public class ArentJoinActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Request code for a camera result; onActivityResult saves that picture, re-encodes it and
	 * sends it to the crop screen.
	 */
	private static int CAMERA_REQUST_CODE = 1;

	private ImageView mAddLogo, mAddImg, mAddCardImgOne, mAddCardImgTwo;

	/**
	 * Request codes 20 to 23 tie a gallery result to its target: logo, the picture sent as
	 * license, and the two ID card pictures. They must differ from each other and from 1 and 3, or
	 * onActivityResult would route a result to the wrong branch.
	 */
	private static int GALLERY_REQUST_CODE_ONE = 20;

	private static int GALLERY_REQUST_CODE_TWO = 21;

	private static int GALLERY_REQUST_CODE_THREE = 22;

	private static int GALLERY_REQUST_CODE_FOUR= 23;

	private static int CROP_REQUST_CODE = 3;

	/**
	 * filePath and mPictureFile are overwritten by every saveBitMap call.
	 */
	private String filePath;

	private String mPictureFile;

	private TextView mArea;

	private EditText mAddress, mBusnessName, mName, mCardNum, mPhoneNum, mPeopleId,hangye,cardName,bankName,zhifubao,weixin;

	/**
	 * The four picture fields hold Base64 text and stay null until a picture loads. cityTtx holds
	 * the picker's latest value, and token is refreshed in onResume.
	 */
	private String logo, addimg, addCard, addcardTwo, cityTtx, token;

	private ArrayList<Bitmap> bitmapList;

	private MyDialog dialog;

	private HttpManger httpManger;

	private PopupWindow mPopProWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arent_join);
		configData();
		initWight();
	}

	public void initWight() {
		ImageView mBackImg = (ImageView) findViewById(R.id.back_item_img);
		RelativeLayout mAreaLayout = (RelativeLayout) findViewById(R.id.area_layout);
		this.mAddress = (EditText) findViewById(R.id.area_detial_info);
		this.mBusnessName = (EditText) findViewById(R.id.industry_info);
		this.mAddImg = (ImageView) findViewById(R.id.pic_img_one);
		this.mName = (EditText) findViewById(R.id.busnesser_info);
		this.mCardNum = (EditText) findViewById(R.id.id_card_info);
		this.mPhoneNum = (EditText) findViewById(R.id.phone_info);
		this.mAddCardImgOne = (ImageView) findViewById(R.id.id_card_pic_img_one);
		this.mAddCardImgTwo = (ImageView) findViewById(R.id.id_card_pic_img_two);
		this.mAddLogo = (ImageView) findViewById(R.id.store_logo_img);

		TextView mApply = (TextView) findViewById(R.id.apply_txt);

		this.mArea = (TextView) findViewById(R.id.area_info);
		mPeopleId = ((EditText) findViewById(R.id.people_info));
		hangye = ((EditText) findViewById(R.id.industry_info_txt));

		cardName = ((EditText) findViewById(R.id.bank_card_info));
		bankName = ((EditText) findViewById(R.id.bank_info));
		zhifubao = ((EditText) findViewById(R.id.zhi_fu_bao_info));
		weixin = ((EditText) findViewById(R.id.wei_xin_info));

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
		// Rereading here rather than once in onCreate means a token saved while LoginActivity was
		// on top is seen when the user returns and taps apply again.
		token = SharePrenceUtil.getShareSaveUserInfo(this).getString("token", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_item_img:
				finish();
				break;
			case R.id.store_logo_img:
				bitmapList = new ArrayList<Bitmap>();
				showHeaderDialog(GALLERY_REQUST_CODE_ONE);
				break;
			case R.id.area_layout:
				this.getPopPCC(view);
				break;
			case R.id.pic_img_one:
				bitmapList = new ArrayList<Bitmap>();
				showHeaderDialog(GALLERY_REQUST_CODE_TWO);
				break;
			case R.id.id_card_pic_img_one:
				bitmapList = new ArrayList<Bitmap>();
				showHeaderDialog(GALLERY_REQUST_CODE_THREE);
				break;
			case R.id.id_card_pic_img_two:
				bitmapList = new ArrayList<Bitmap>();
				showHeaderDialog(GALLERY_REQUST_CODE_FOUR);
				break;
			case R.id.apply_txt:
				// All fields are read at tap time, so edits made after a failed check are picked
				// up on the next tap.
				String addr = mAddress.getText().toString();
				String bueness = mBusnessName.getText().toString();
				String name = mName.getText().toString();
				String cardNum = mCardNum.getText().toString();
				String phone = mPhoneNum.getText().toString();
				String id = mPeopleId.getText().toString();
				String hangyeTxt = hangye.getText().toString();
				String mBankName = bankName.getText().toString();
				String mCardName = cardName.getText().toString();
				String weixinzhanghao =weixin.getText().toString();
				String zhifubaozhanghao = zhifubao.getText().toString();

				// Each check returns on failure, so only the first failing check's toast is shown.
				if(!Constant.isMobileNO(phone)){
					Toast.makeText(this,"手机号输入有误",Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Constant.personIdValidation(cardNum)){
					Toast.makeText(this, "身份证号输入有误", Toast.LENGTH_SHORT).show();
					return;
				}
				// The area is the one the popup's confirm put on screen, so the form cannot pass
				// until an area has been confirmed.
				if(TextUtils.isEmpty(zhifubaozhanghao)||TextUtils.isEmpty(weixinzhanghao)||TextUtils.isEmpty(addr)||TextUtils.isEmpty(bueness)||TextUtils.isEmpty(name)||TextUtils.isEmpty(mArea.getText())||TextUtils.isEmpty(mBankName)||TextUtils.isEmpty(mCardName)){
					Toast.makeText(this,"信息不能为空，请填写完整",Toast.LENGTH_SHORT).show();
					return;
				}
				else if (TextUtils.isEmpty(logo)||TextUtils.isEmpty(addimg)||TextUtils.isEmpty(addCard)||TextUtils.isEmpty(addcardTwo)){
					Toast.makeText(this,"图片不能为空，请上传图片",Toast.LENGTH_SHORT).show();
					return;
				}
				// Without a token the login screen opens on top. This activity is not finished, so
				// the filled form is still there when the user comes back.
				if(TextUtils.isEmpty(token)){
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				// The pic_img_one picture is passed as license, mPeopleId's text as tui_id, and
				// the literal "4" as type. applyInfo takes positional strings, so this argument
				// order must match its parameter list.
				this.applyInfo(logo, addCard, addcardTwo, addimg, mArea.getText().toString(), addr, cardNum, bueness, name, "4", token, phone, id,hangyeTxt,mBankName,mCardName,weixinzhanghao,zhifubaozhanghao);
				break;
		}
	}

	private void configData() {
		httpManger = new HttpManger();
	}

	public void applyInfo(String logo, String card_1, String card_2, String license, String area, String address, String id_num, String company_name, String username, String type, String token, String phone, String tui_id,String hangye,String mBankName,String mCardName,String weixin,String zhifubao) {
		Map<String, String> map = new HashMap<String, String>();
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
		map.put("phone", phone);
		map.put("bank",mBankName);
		map.put("card",mCardName);
		map.put("hangye",hangye);
		map.put("wei_num",weixin);
		map.put("bao_num",zhifubao);
		// tui_id is the only optional key. Every other key is always sent, including hangye, which
		// no check requires to be filled.
		if(!TextUtils.isEmpty(tui_id)){
			map.put("tui_id",tui_id);
		}

		// onStart creates the progress dialog and onFinish dismisses it, so each request shows its
		// own dialog for its lifetime.
		httpManger.postData(HttpConfig.ADD_JOIN, map, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				dialog = InstanceUtil.newProgressDialog(ArentJoinActivity.this);
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				Log.d("tag","onSucceed: ");
				String str = response.get();
				Log.d("tag","str-----"+str);
				if (!TextUtils.isEmpty(str)) {
					try {
						JSONObject obj = new JSONObject(str);
						int status = obj.getInt("status");
						// Only status 1 closes the form. Any other status shows a toast. An empty
						// body is ignored without a message; one that is not JSON shows the toast.
						if (status == 1) {
							Toast.makeText(ArentJoinActivity.this,"提交申请成功",Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ArentJoinActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ArentJoinActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// A network or HTTP failure gets a toast only; the form stays filled so the user
				// can tap apply again.
				Log.d("tag","url-----"+url+"----obj---tag---"+tag);
				Toast.makeText(ArentJoinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish(int what) {
				dialog.dismiss();
			}
		});
	}

	public void showHeaderDialog(int REQUST_CODE) {

		Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryintent.setType("image/*");
		startActivityForResult(galleryintent, REQUST_CODE);
	}

	public String getPhotoPath() {
		// Builds a path under the external storage root; saveBitMap appends the file name to it.
		return Environment.getExternalStorageDirectory() + "/DCIM/";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by requestCode alone. A result that comes back without a data Intent
		// is ignored.
		if (requestCode == CAMERA_REQUST_CODE) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The camera branch reads the Bitmap carried in the result's "data" extra
					// rather than reading a file.
					Bitmap photo = (Bitmap) bundle.getParcelable("data");
					Uri ursUri = saveBitMap(photo);
					// The picture is saved once, reloaded and re-encoded by convertUri, and saved
					// again. The crop screen receives the URI of the second save.
					Uri uri = convertUri(ursUri);
					startImageZoom(uri);
				}
			}

		} else if (requestCode == GALLERY_REQUST_CODE_ONE) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = getBitmapFromUri(uri);
				// Scaling happens before Base64 encoding, which bounds the size of the text sent
				// in the form.
				bitmap = reduce(bitmap, 720, 720, true);
				this.mAddLogo.setImageBitmap(bitmap);
				// If decoding failed, bitmap is null here. That clears the ImageView and nulls the
				// field, which keeps apply blocked until another pick succeeds.
				logo = toBase64(bitmap);
			}
		}else if (requestCode == GALLERY_REQUST_CODE_TWO) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = getBitmapFromUri(uri);
				bitmap = reduce(bitmap, 720, 720, true);
				this.mAddImg.setImageBitmap(bitmap);
				addimg = toBase64(bitmap);
			}
		} else if (requestCode == GALLERY_REQUST_CODE_THREE) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = getBitmapFromUri(uri);
				bitmap = reduce(bitmap, 720, 720, true);
				this.mAddCardImgOne.setImageBitmap(bitmap);
				addCard = toBase64(bitmap);
			}
		} else if (requestCode == GALLERY_REQUST_CODE_FOUR) {
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = getBitmapFromUri(uri);
				bitmap = reduce(bitmap, 720, 720, true);
				this.mAddCardImgTwo.setImageBitmap(bitmap);
				addcardTwo = toBase64(bitmap);
			}
		}
	}

	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Decodes the whole image through the content resolver. Any exception is logged and
			// null is returned, so callers must handle null.
			bitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bitmap;
	}

	private String toBase64(Bitmap bitmap) {
		// A picture that failed to load is left out.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument. Base64.DEFAULT inserts line breaks
		// into the encoded text.
		bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
		return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
	}
	
	public Bitmap reduce(Bitmap bitmap, int maxWidth, int maxHeight, boolean isAdjust) {
		if (bitmap == null) {
			return null;
		}
		// Returns the original only when both sides are strictly smaller. A 720 by 500 image still
		// goes through scaling: the scales are 1.0 and 1.44, the smaller 1.0 is kept, and a
		// same-size copy is produced.
		if (bitmap.getWidth() < maxWidth && bitmap.getHeight() < maxHeight) {
			return bitmap;
		}
		// Each scale is cut to four decimals, rounding down. For a 1440 by 1080 image this gives
		// 0.5 and 0.6666, and with isAdjust the result is 720 by 540.
		float scaleWidth = new BigDecimal(maxWidth).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
		float scaleHeight = new BigDecimal(maxHeight).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
		if (isAdjust) {
			// keep the aspect ratio by using the smaller scale for both axes
			scaleHeight = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
			scaleWidth = scaleHeight;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The matrix is applied over the whole source, and filter=true smooths the scaled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void startImageZoom(Uri uri) {
		// Asks a crop activity for a square 800 by 800 crop returned as data in the result, under
		// CROP_REQUST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, CROP_REQUST_CODE);
	}

	private Uri convertUri(Uri uri)
	{
		Uri uri01 = null;
		try
		{
			// A missing file is caught silently and null is returned. The caller then passes that
			// null on to startImageZoom.
			InputStream is = getContentResolver().openInputStream(uri);
			Bitmap bitMap = BitmapFactory.decodeStream(is);
			Bitmap iBitmap = compressImage(bitMap);
			// The stream is closed only after decoding succeeds; an exception thrown earlier skips
			// the close.
			is.close();
			uri01 = saveBitMap(iBitmap);
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return uri01;
	}

	public static Bitmap compressImage(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 10, decoded back, so the returned Bitmap carries heavy JPEG loss, though
		// its pixel size stays the same.
		image.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	private Uri saveBitMap(Bitmap bitMap)
	{
		Uri uri = null;
		File rootFile = new File(
				Environment.getExternalStorageDirectory() + "/com.bruce");
		if (!rootFile.exists())
		{
			rootFile.mkdirs();
		}
		// The file name holds only the day, so two saves on the same day write to the same file.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		String sysDatetime = fmt.format(Calendar.getInstance().getTime());
		mPictureFile = sysDatetime + ".jpg";
		filePath = getPhotoPath() + mPictureFile;

		File imageFile = new File(filePath);
		FileOutputStream fos;
		try
		{
			// FileOutputStream replaces any existing file at this path.
			fos = new FileOutputStream(imageFile);
			bitMap.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			// The URI is set only after the write finishes; on an I/O error null is returned.
			uri = Uri.fromFile(imageFile);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return uri;
	}

	public void getPopPCC(View view) {
		// 引入窗口配置文件.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_main_pop, null);
		// The popup, picker and listeners are built once and reused on later taps, so cityTtx
		// keeps the last scrolled value between openings.
		if (mPopProWindow == null) {
			mPopProWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.mPopProWindow.setBackgroundDrawable(dw);
			this.mPopProWindow.setOutsideTouchable(true);
			this.mPopProWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			CityPicker cityPicker = (CityPicker) contentView
					.findViewById(R.id.citypicker);
			TextView mSure = (TextView) contentView
					.findViewById(R.id.city_sure);
			// cityTtx takes the picker's initial value here, so confirming without scrolling
			// shows that default. Scrolling updates cityTtx even if the popup is later dismissed
			// without confirming, while mArea, which is submitted, changes only on confirm.
			this.cityTtx = cityPicker.getCity_string();
			mSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArentJoinActivity.this.mArea.setText(cityTtx);
					mPopProWindow.dismiss();
				}
			});
			cityPicker.getCallBack(new CityPicker.CityCallBack() {

				@Override
				public void getCityString(String city, String pro, String ci,
										  String couny) {
					ArentJoinActivity.this.cityTtx = city;
				}
			});
		}
		// Dims the activity while the popup is open. The dismiss listener restores full opacity,
		// however the popup closes.
		InstanceUtil.changeWindowAlpha(this, 0.8f);
		this.mPopProWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				InstanceUtil.changeWindowAlpha(ArentJoinActivity.this, 1.0f);
			}
		});
		this.mPopProWindow.setFocusable(true);
		// A tap while the popup is showing closes it; otherwise it opens anchored to the bottom of
		// the screen.
		if (this.mPopProWindow.isShowing()) {
			this.mPopProWindow.dismiss();
		} else {
			this.mPopProWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

}
