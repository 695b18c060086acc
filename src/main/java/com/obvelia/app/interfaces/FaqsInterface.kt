/*
 * Suspending Retrofit GET that returns the list of Faq entries for the given id.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Faq

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path

interface FaqsInterface {

    @GET("faqs/{id}")
    suspend fun getData(@Path(value = "id") id: String): ArrayList<Faq>
}
