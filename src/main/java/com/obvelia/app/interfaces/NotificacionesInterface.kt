/*
 * Suspending Retrofit GET that returns the Notificacion list for an id, resolved against the base
 * URL of the Retrofit instance that creates it.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Notificacion

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface NotificacionesInterface {

    @GET("notificaciones/{id}")
    suspend fun getData(@Path(value = "id") id: String): ArrayList<Notificacion>
}
