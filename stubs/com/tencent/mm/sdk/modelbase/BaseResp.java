/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
