/*
 * Holds one string that Gson reads from the JSON key checksum.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("checksum")
    val checksum: String
)
