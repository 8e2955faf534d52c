/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
