/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
