package com.valmelor.globalsdk.internal.api;

import com.valmelor.globalsdk.util.ThreadExecutor;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's one Retrofit. The account server's address is the system property
 * "globalsdk.api.url" where one is set, else the vendor's.
 */
public class RetrofitX {

    public static final String KEY_BASE_URL = "globalsdk.api.url";
    private static final String BASE_URL = "https://www.sdk-vendor.example/";

    private static Retrofit sInstance;

    /**
     * The property is read only when the first instance is built, so set it before that. Retrofit
     * requires the address to end with "/".
     */
    public static synchronized Retrofit getInstance() {
        if (sInstance == null) {
            // No client is given, so Retrofit makes a default OkHttpClient; the tests read its
            // dispatcher through callFactory().
            sInstance = new Retrofit.Builder()
                    .baseUrl(System.getProperty(KEY_BASE_URL, BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main looper.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            ThreadExecutor.runOnUiThread(command);
                        }
                    })
                    .build();
        }
        return sInstance;
    }
}
