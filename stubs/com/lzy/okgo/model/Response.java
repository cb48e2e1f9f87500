// Stand-in for OkGo's Response (see com.lzy.okgo.OkGo): the status code and body of one request,
// or the exception that stopped it.
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }
}
