/*
 * Gson fills this record from a JSON object whose keys match the field names; imei and imei2 are
 * separate strings.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("id")
    val id: Int,
    @SerializedName("marca")
    val marca: String,
    @SerializedName("imei")
    val imei: String,
    @SerializedName("imei2")
    val imei2: String,
    @SerializedName("modelo")
    val modelo: String
)
