/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app with WeChat; false when it is not installed. */
    boolean registerApp(String appId);

    /** Hands WeChat's reply carried by the intent to the handler; false when the intent has none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to the WeChat app; false when it is not installed. */
    boolean sendReq(BaseReq req);
}
