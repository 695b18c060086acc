/*
 * Declares one suspending Retrofit GET that returns Configuracion key/value rows for the id, uid
 * and fcm path segments.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Configuracion

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface ConfiguracionInterface {

    @GET("configuracion/{id}/{uid}/{fcm}")
    suspend fun getData(@Path(value = "id") id : String, @Path(value = "uid") uid: String, @Path(value = "fcm") fcm : String?) : ArrayList<Configuracion>
}
