/*
 * Holds one string that Gson reads from the JSON key code.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class UnlockCode(
    @SerializedName("code")
    val code: String
)
