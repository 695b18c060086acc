/*
 * Single key/value string pair that Gson fills from the key and value JSON fields.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class Configuracion(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
)
