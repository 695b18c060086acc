/*
 * Suspending Retrofit GET that fills the uid path segment from id and returns one UnlockCode.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.UnlockCode

import retrofit2.http.GET
import retrofit2.http.Path

interface UnlockCodeInterface {

    @GET("device/unlock/code/{uid}")
    suspend fun getData(@Path("uid") id : String) : UnlockCode
}
