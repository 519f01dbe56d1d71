package com.peldario.gateapp.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReceiveDataInterface {

    // The spreadsheet web app answers {"<sheet>": [ {header: cell, ...}, ... ]}, one object per row.
    @GET("exec")
    Call<JsonObject> getData(@Query("id") String spreadsheetId, @Query("sheet") String sheetName);
}
