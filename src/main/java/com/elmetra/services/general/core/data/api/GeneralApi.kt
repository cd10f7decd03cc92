/*
 * Retrofit service for city search and weather, both POSTs to a caller-given @Url and both wrapped
 * in BaseResponse. City search sends keyword and utcTime as form fields. Weather sends a prebuilt
 * RequestBody, so the caller chooses its content and media type.
 */
package com.elmetra.services.general.core.data.api

import com.elmetra.services.general.bean.BaseResponse
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.bean.GeneralWeather
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface GeneralApi {
    /**
     * 搜索城市
     */
    @FormUrlEncoded
    @POST
    fun getGeneralLocation(
        @Url url: String,
        @Field("keyword") keyword: String,
        @Field("utcTime") utcTime: String
    ): Observable<BaseResponse<List<GeneralLocation>>>

    /**
     * 获取天气
     */
    @POST
    fun getGeneralWeather(
        @Url url: String,
        @Body requestBody: RequestBody
    ): Observable<BaseResponse<List<GeneralWeather>>>
}
