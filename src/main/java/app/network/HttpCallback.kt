/*
 * An OkHttp Callback whose behaviour depends on kind. For kind 0, a successful response body is
 * parsed as UnlockCode JSON and its code is saved under imeiCode in the AppConfig preferences.
 * Every other kind, and every unsuccessful response, is ignored; a failure is only printed.
 */
package app.network

import android.content.Context
import com.google.gson.Gson
import com.obvelia.app.models.UnlockCode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/** OkHttp callbacks; kind 0 keeps the code the MDM answers for this phone's IMEI as "imeiCode". */
class HttpCallback(private val context: Context, private val kind: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the early return.
        response.use {
            if (kind != 0 || !it.isSuccessful) return
            val code = Gson().fromJson(it.body?.string(), UnlockCode::class.java).code
            context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("imeiCode", code).apply()
        }
    }
}
