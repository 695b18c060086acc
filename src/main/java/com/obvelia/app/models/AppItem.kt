/*
 * Gson-mapped marketplace entry; SerializedName ties each property to its JSON key, and
 * Serializable lets it pass through Java serialization.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppItem(
    @SerializedName("icon") val icon: String,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("link") val link: String,
    @SerializedName("nombre_package") val nombrePackage: String
) : Serializable
