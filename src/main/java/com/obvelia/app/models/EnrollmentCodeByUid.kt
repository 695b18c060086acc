/*
 * Gson maps the JSON key code onto the property named key.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class EnrollmentCodeByUid(
    @SerializedName("code")
    val key: String
)
