/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public Object mediaObject;
    public String title;
    public String description;
    public Bitmap thumb;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
