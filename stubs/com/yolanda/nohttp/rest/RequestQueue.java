/*
 * Stand-in for NoHttp's RequestQueue (com.yolanda.nohttp.rest), which no registry serves.
 * Each request runs on a worker thread over HttpURLConnection (POST sends its map as a form);
 * the listener is called on the main looper.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp");
        t.setDaemon(true);
        return t;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        handler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            long start = System.currentTimeMillis();
            int code = -1;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod(request.method.name());
                // Only POST sends the params in this stub; a GET request goes out with its URL
                // alone, unlike NoHttp, which appends the params as a query string.
                if (request.method == RequestMethod.POST) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                }
                code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                conn.disconnect();
                if (code >= 400) throw new java.io.IOException("HTTP " + code);
                @SuppressWarnings("unchecked")
                final Response<T> response = new Response<>((T) body.toString("UTF-8"));
                handler.post(() -> {
                    listener.onSucceed(what, response);
                    listener.onFinish(what);
                });
            } catch (final Exception e) {
                final int responseCode = code;
                final long millis = System.currentTimeMillis() - start;
                handler.post(() -> {
                    // The tag argument is always null in this stub, unlike NoHttp, which passes
                    // the request's tag.
                    listener.onFailed(what, request.url, null, e, responseCode, millis);
                    listener.onFinish(what);
                });
            }
        });
    }
}
