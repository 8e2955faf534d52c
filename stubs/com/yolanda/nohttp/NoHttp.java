/*
 * Stand-in for the NoHttp client library (com.yolanda.nohttp), which no registry serves.
 * Only the members the app calls: a real HTTP client on HttpURLConnection.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }
}
