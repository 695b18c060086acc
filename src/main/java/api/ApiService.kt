/*
 * Retrofit call for registration: it POSTs the request as the body to register and suspends until
 * the decoded response arrives.
 */
package api

import com.obvelia.app.models.RegisterUserRequest
import com.obvelia.app.models.RegisterUserResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's device registration: answers the enrollment code of the registered device. */
interface ApiService {
    @POST("register")
    suspend fun registerUser(@Body request: RegisterUserRequest): RegisterUserResponse
}
