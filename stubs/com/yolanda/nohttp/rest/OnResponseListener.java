/*
 * Stand-in for NoHttp's OnResponseListener (com.yolanda.nohttp.rest), which no registry serves.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
