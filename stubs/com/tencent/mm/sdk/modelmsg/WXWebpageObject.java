/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not rebuilt: there is no WeChat app here,
 * so nothing is sent and no payment is ever made.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
