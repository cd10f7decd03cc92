/*
 * Retrofit service that posts the device's identity and locale as form fields to service/list,
 * relative to the base URL. It gets back a BaseResponse wrapping the list of configured services.
 */
package com.elmetra.services.general.core.data.api

import com.elmetra.services.general.bean.BaseResponse
import com.elmetra.services.general.bean.Services
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DpApi {
    /**
     * 获取本地配置服务
     */
    @FormUrlEncoded
    @POST("service/list")
    fun getServices(
        @Field("brandId") brandId: String,
        @Field("deviceType") deviceType: String,
        @Field("mac") macStr: String,
        @Field("sn") snStr: String,
        @Field("tags") tags: String,
        @Field("country") country: String,
        @Field("language") language: String,
        @Field("bcn") bcn: String
    ): Observable<BaseResponse<List<Services>>>
}
