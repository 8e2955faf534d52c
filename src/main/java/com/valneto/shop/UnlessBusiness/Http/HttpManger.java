/*
 * Wraps a NoHttp request queue to send string GET and POST requests, and hands each response to
 * the OnResponseListener that the caller passes in. Each instance builds its own queue in the
 * constructor. Both methods log the URL and enqueue with the same what value of 1, so a listener
 * shared between requests cannot tell them apart by what.
 */
package com.valneto.shop.UnlessBusiness.Http;

import android.util.Log;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

public class HttpManger {
    private int DEFAULT_WHAT = 1;
    private RequestQueue requestQueue;

    public HttpManger() {
        // requestQueue is still null here in a new instance, so each HttpManger creates a new
        // queue.
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
    }

    /**
     * get
     */

    public void getUrlData(String url, OnResponseListener<String> listener) {
        Log.d("get", "url---" + url);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        requestQueue.add(DEFAULT_WHAT, stringRequest, listener);
    }

    /**
     * 只处理返回结果的监听
     */
    public abstract static class SucceedListener implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }

        @Override
        public void onFinish(int what) {
        }
    }

    /**
     * post
     */
    public void postData(String url, Map<String, String> map, OnResponseListener<String> listener) {
        Log.d("post", "url---" + url);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Adds each map entry as a request parameter.
        stringRequest.add(map);
        requestQueue.add(DEFAULT_WHAT, stringRequest, listener);
    }
}
