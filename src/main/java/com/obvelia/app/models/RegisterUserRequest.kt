/*
 * Builds a request body that Gson serializes as an object with a single user key, carrying uuid,
 * meta_data, empty first and last names and a device object.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

class RegisterUserRequest(uuid:String?,metadata: HashMap<String,String>?) {
    @SerializedName("user")
    var user: User

    init {
        this.user = User()
        this.user.uuid = uuid
        this.user.metadata = metadata
        this.user.firstName = ""
        this.user.lastName = ""
        // Device resolves to the inner class below, not the models data class, so it serializes as
        // just its type.
        this.user.device = Device()
    }

    inner class User {
        @SerializedName("uuid")
        var uuid: String? = null

        @SerializedName("first_name")
        var firstName: String = ""

        @SerializedName("last_name")
        var lastName: String = ""

        @SerializedName("meta_data")
        var metadata: HashMap<String,String>? = null

        @SerializedName("device")
        var device: Device? = null
    }

    inner class Device {
        @SerializedName("type")
        var type: String = "AndroidDevice"
    }
}
