/*
 * Suspending Retrofit GET that returns the list of Pago records for the given id.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Pago

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface PagosInterface {

    @GET("pagos/{id}")
    suspend fun getData(@Path(value = "id") id: String): ArrayList<Pago>
}
