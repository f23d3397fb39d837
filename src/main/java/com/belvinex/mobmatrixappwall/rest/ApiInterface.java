/*
 * Retrofit declaration of three form-encoded POST calls, two to appwall returning AllAppResponse
 * and one to clicks returning CheckSuccess; each returns a Call the caller must execute or
 * enqueue.
 */
package com.belvinex.mobmatrixappwall.rest;

import com.belvinex.mobmatrixappwall.model.AllAppResponse;
import com.belvinex.mobmatrixappwall.model.CheckSuccess;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("appwall")
    Call<AllAppResponse> GetApps(@Field("startexit") String startexit,
                                 @Field("packagename") String packagename);

    /**
     * Posts to the same appwall path as GetApps, but sends appwallname in place of startexit.
     */
    @FormUrlEncoded
    @POST("appwall")
    Call<AllAppResponse> GetBannerApps( @Field("appwallname") String appwallname,
                                        @Field("packagename") String packagename);

    /**
     * Sends app_id along with the same startexit and packagename fields that GetApps sends.
     */
    @FormUrlEncoded
    @POST("clicks")
    Call<CheckSuccess> Clicks(@Field("app_id") String appId,
                                 @Field("startexit") String startexit,
                                 @Field("packagename") String packagename);
}
