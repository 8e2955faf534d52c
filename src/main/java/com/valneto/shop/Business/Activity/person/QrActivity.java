/*
 * Builds the user's invite QR code. The saved uid is appended to the invite address, encoded as a
 * 400 by 400 QR matrix, and drawn pixel by pixel into a bitmap. The uid is also shown as the
 * invite code.
 */
package com.valneto.shop.Business.Activity.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Model.SharePrenceUtil;
import com.valneto.shop.R;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;

/**
 * 我的邀请二维码：邀请注册地址加上自己的 uid
 */
public class QrActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ImageView mQr = (ImageView) findViewById(R.id.qr_img);
        TextView mCode = (TextView) findViewById(R.id.qr_code_txt);
        // With no saved uid this is empty, so the label shows no code and the QR encodes the
        // invite address alone.
        String uid = SharePrenceUtil.getShareSaveUserInfo(this).getString("uid", "");
        mCode.setText("邀请码：" + uid);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(HttpConfig.INIVT_CODE + uid, BarcodeFormat.QR_CODE, 400, 400);
            // Size is taken from the matrix rather than the 400 requested, so the bitmap matches
            // whatever size the writer returns.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Set modules are opaque black and all others opaque white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            mQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the failure message replaces the invite code label and no image
            // is set.
            mCode.setText("二维码生成失败");
        }
    }
}
