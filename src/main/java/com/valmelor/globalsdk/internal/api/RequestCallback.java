package com.valmelor.globalsdk.internal.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits an answer of the account server into success and failure. A call that was cancelled
 * reports nothing, since the screen that made it may be gone.
 */
public abstract class RequestCallback<T> implements Callback<ApiResponse<T>> {

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        if (call.isCanceled()) {
            return;
        }
        ApiResponse<T> body = response.body();
        // Retrofit gives no body for a non-2xx HTTP answer, so the HTTP reason phrase is reported
        // instead.
        if (body == null) {
            onFailed(response.message());
        } else if (body.getCode() == ApiResponse.CODE_SUCCESS) {
            // Data may still be null on success if the server sent none.
            onSucceed(body.getData());
        } else {
            onFailed(body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        if (!call.isCanceled()) {
            onFailed(t.getMessage());
        }
    }

    protected abstract void onSucceed(T data);

    protected abstract void onFailed(String message);
}
