package com.belvinex.mobmatrixappwall.rest;

import android.os.Handler;
import android.os.Looper;

import com.belvinex.mobmatrixappwall.urls.MyUrls;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Builds the service on the base URL in force at the time of the call, so a changed
     * MyUrls.BASE_URL applies to the next request. Replies are handed to the main thread, which
     * the wall's callbacks need to fill its views.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Each call builds a new Retrofit and Handler.
        return retrofit.create(serviceClass);
    }
}
