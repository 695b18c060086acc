/*
 * Holds one string that Gson reads from the JSON key code.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class EnrollCode(
    @SerializedName("code")
    val code: String
)
