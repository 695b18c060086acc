/*
 * Suspending Retrofit GET on the check-version path that fills enrolamiento from uid and returns
 * one Version.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Version

import retrofit2.http.GET
import retrofit2.http.Path

interface VersionInterface {

    @GET("v1/emm/check-version/{enrolamiento}")
    suspend fun getData(@Path(value = "enrolamiento") uid : String) : Version
}
