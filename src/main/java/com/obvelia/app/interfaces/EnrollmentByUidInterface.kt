/*
 * Suspending Retrofit GET on the device/uid path whose response body is parsed as a Credito.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Credito

import retrofit2.http.GET
import retrofit2.http.Path

interface EnrollmentByUidInterface {

    @GET("device/uid/{uid}")
    suspend fun getData(@Path("uid") uid : String) : Credito
}
