/*
 * Lazily creates one ApiServer, which holds a Retrofit-generated ApiService built from the shared
 * RetrofitX instance, and exposes that service through service().
 */
package com.valmelor.globalsdk.plugin.center.internal;

import com.valmelor.globalsdk.internal.api.RetrofitX;

public class ApiServer {

    private volatile static ApiServer sInstance;
    private final ApiService apiService;

    private ApiServer() {
        apiService = RetrofitX.getInstance().create(ApiService.class);
    }

    private static ApiServer getInstance() {
        if (sInstance == null) {
            sInstance = new ApiServer();
        }
        return sInstance;
    }

    public static ApiService service() {
        return getInstance().apiService;
    }

}
