/*
 * Suspending Retrofit call that loads one Credito record, addressed by id, from a coroutine.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Credito

import retrofit2.http.GET
import retrofit2.http.Path

interface CreditoInterface {

    @GET("credito/{id}")
    suspend fun getData(@Path("id") id: String): Credito
}
