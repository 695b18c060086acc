/*
 * Suspending Retrofit GET that returns the list of Cuota rows under the amortizacion path for an
 * id.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Cuota

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface CuotasInterface {

    @GET("amortizacion/{id}")
    suspend fun getData(@Path(value = "id") id: String): ArrayList<Cuota>
}
