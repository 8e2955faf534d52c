/*
 * Stand-in for ShareSDK (cn.sharesdk), not rebuilt: the share sheet is the system's.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }
}
