/*
 * Stand-in for NoHttp's Response (com.yolanda.nohttp.rest), which no registry serves: the body of an answer.
 */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;

    Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
