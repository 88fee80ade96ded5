package com.melmeren.hometv.remote;

import android.os.Handler;
import android.os.Looper;

import helpers.PrefUtils;
import helpers.UrlBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the server-address setting; callbacks run on the main thread. */
public class RetroConfection {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String server = PrefUtils.getString(UrlBuilder.SERVER);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(server)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(server)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
