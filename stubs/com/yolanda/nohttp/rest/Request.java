/*
 * Stand-in for NoHttp's Request (com.yolanda.nohttp.rest), which no registry serves:
 * a URL, a method and the form parameters added to it.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {

    final String url;
    final RequestMethod method;
    final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(Map<String, String> map) {
        params.putAll(map);
    }
}
