/*
 * Declares a suspending Retrofit GET that fills the enrolamiento path segment from uid and returns
 * a list of AppItem.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.AppItem

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface AppItemInterface {

    @GET("v1/emm/marketplace/{enrolamiento}")
    suspend fun getData(@Path(value = "enrolamiento") uid : String) : ArrayList<AppItem>
}
