/*
 * Retrofit service for IP lookup, location search and weather calls. Each method returns an RxJava
 * Observable and takes its target through @Url, so the caller supplies the path or full address on
 * every call. The Domain-Name header marks each request as either ip or accu.
 */
package com.elmetra.services.general.core.data.api

import com.elmetra.services.general.bean.CurrentCondition
import com.elmetra.services.general.bean.Forecast
import com.elmetra.services.general.bean.Ip
import com.elmetra.services.general.bean.Location
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface AccuApi {
    @Headers("Domain-Name: ip")
    @GET
    fun getIp(@Url url: String): Observable<Ip>

    /**
     * translate and autocomplete share the same query parameters and result type, a list of
     * Location; only the URL the caller passes tells them apart.
     */
    @Headers("Domain-Name: accu")
    @GET
    fun translate(
            @Url url: String,
            @Query("q") keyword: String,
            @Query("requestDate") requestDate: String
    ): Observable<List<Location>>

    @Headers("Domain-Name: accu")
    @GET
    fun autocomplete(
            @Url url: String,
            @Query("q") keyword: String,
            @Query("requestDate") requestDate: String
    ): Observable<List<Location>>

    /**
     * Here q carries an IP address rather than a search keyword, and the answer is a single
     * Location, not a list.
     */
    @Headers("Domain-Name: accu")
    @GET
    fun getLocation(
            @Url url: String,
            @Query("q") ip: String,
            @Query("requestDate") requestDate: String
    ): Observable<Location>

    /**
     * metric and details go out as true or false query values, and the answer is a list of
     * conditions even when one place is asked for.
     */
    @Headers("Domain-Name: accu")
    @GET
    fun getCurrentCondition(
            @Url url: String,
            @Query("requestDate") requestDate: String,
            @Query("metric") metric: Boolean,
            @Query("details") details: Boolean
    ): Observable<List<CurrentCondition>>

    /**
     * Takes the same parameters as getCurrentCondition, but the response is one Forecast object.
     */
    @Headers("Domain-Name: accu")
    @GET
    fun getForecast(
            @Url url: String,
            @Query("requestDate") requestDate: String,
            @Query("metric") metric: Boolean,
            @Query("details") details: Boolean
    ): Observable<Forecast>

}
