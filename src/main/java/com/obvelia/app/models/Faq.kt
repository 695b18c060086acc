package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

// FAQs Models
data class Faq(
    @SerializedName("titulo")
    val titulo: String,
    @SerializedName("descripcion")
    val descripcion: String
)
