package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

/* Response body */
class RegisterUserResponse(
    @SerializedName("enrollment_code")
    val enrollmentKey: String
)
