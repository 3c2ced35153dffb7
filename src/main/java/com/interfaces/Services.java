package com.interfaces;

import com.ralvivik.gcm.GcmRegistration;
import com.ralvivik.home.DashboardData;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The shop API.
 */
public interface Services {
    @GET("dashboard")
    Call<DashboardData> getDashboardData(@Query("MemberId") int memberId);

    @POST("gcm/register")
    Call<String> updateGcm(@Body GcmRegistration gcmRegistration);
}
