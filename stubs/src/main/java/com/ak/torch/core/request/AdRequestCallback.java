// Stand-in for the SDK core's AdRequestCallback (the core cannot be had here): how a request answers the core.
package com.ak.torch.core.request;

public interface AdRequestCallback<T> {
    void onSuccess(Result<T> result);

    void onFail(int code, String msg);

    class Result<T> {
        public final T data;

        public Result(T data) {
            this.data = data;
        }
    }
}
