/*
 * Two suspending Retrofit GETs under the device path: one returns the Device for an id, the other
 * an EnrollCode from device/code.
 */
package com.obvelia.app.interfaces

import com.obvelia.app.models.Device
import com.obvelia.app.models.EnrollCode

import retrofit2.http.GET
import retrofit2.http.Path

interface DeviceInterface {

    @GET("device/{id}")
    suspend fun getData(@Path("id") id: String): Device

    @GET("device/code/{id}")
    suspend fun getEnrollCode(@Path("id") id: String): EnrollCode
}
