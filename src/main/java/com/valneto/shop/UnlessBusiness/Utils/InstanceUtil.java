/*
 * Builds a cancelable progress dialog that is already showing and sets an activity window's
 * opacity; also holds three shared key strings.
 */
package com.valneto.shop.UnlessBusiness.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.valneto.shop.Business.CustomView.MyDialog;
import com.valneto.shop.R;

public class InstanceUtil
{
	public static String SHOWIMAGE = "SHOWIMAGE";
	public static String CURRENT_POSITION = "CURRENT";
	public static String DISPLAY_GOODS_ID = "DISPLAY_GOODS_ID";

	public static MyDialog newProgressDialog(Context context)
	{
		MyDialog myDialog = new MyDialog(context, 120, 80, R.layout.progress_layout, R.style.MyDialogStyle);
		myDialog.setCancelable(true);
		// The dialog is shown here, so callers keep the returned dialog only to dismiss it.
		myDialog.show();
		return myDialog;
	}

	// 更改窗口透明度
	public static void changeWindowAlpha(Activity activity, float degree)
	{
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes(); //获取窗口当前的参数值
		// Window alpha runs from 0 (transparent) to 1 (opaque), so 0.5 makes the window half
		// transparent.
		lp.alpha = degree;
		activity.getWindow().setAttributes(lp);
	}

}
