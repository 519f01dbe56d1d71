/*
 * Builds a Retrofit client for the spreadsheet web app, with Gson parsing and callbacks delivered
 * on the main thread.
 */
package com.peldario.gateapp.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    // The spreadsheet web app's address; the setting "gateapp.sheets.url" points it elsewhere.
    public static final String BASE_URL = "https://script.google.com/macros/s/YOUR_WEB_APP_ID/";

    /**
     * Makes a new Retrofit instance on every call; the base URL has to end in "/" or Retrofit's
     * builder rejects it.
     */
    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("gateapp.sheets.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
