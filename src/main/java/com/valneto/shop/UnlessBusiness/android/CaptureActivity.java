/*
 * Opens the camera in onResume and feeds each preview frame to a zxing QR reader. The first frame
 * that decodes opens WebViewOtherActivity with the decoded text as the url extra, then finishes.
 * onPause releases the camera, and surfaceCreated attaches the preview surface once the camera is
 * open.
 */
package com.valneto.shop.UnlessBusiness.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valneto.shop.Business.Activity.Basic.BasicActivity;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.R;

import java.io.IOException;

/**
 * 扫码：从相机预览帧中识别二维码，用网页打开识别出的地址
 */
public class CaptureActivity extends BasicActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView mPreview = (SurfaceView) findViewById(R.id.capture_preview);
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() takes the first back-facing camera and runs on every resume, matching the
        // release in onPause.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the first width*height bytes, the luminance plane of the default NV21 preview
        // format, are read for decoding.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws ReaderException on frames with no readable code, so most frames end in
            // the catch and the preview keeps running.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent(this, WebViewOtherActivity.class);
            intent.putExtra("url", result.getText());
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等待下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
