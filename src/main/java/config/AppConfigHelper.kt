/*
 * Caches the backend configuration list as JSON in the AppConfig preferences. fetchConfig replaces
 * the cache, while getConfig and getValue read it without any network call.
 */
package config

import android.content.Context
import app.devicepolicy.ApiClient
import com.google.gson.Gson
import com.obvelia.app.interfaces.ConfiguracionInterface
import com.obvelia.app.models.Configuracion

/** The backend's configuration of this enrollment, kept as "configuracion" in the AppConfig preferences. */
class AppConfigHelper(private val context: Context) {
    private val prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)

    suspend fun fetchConfig(enrollmentCode: String) {
        val api = ApiClient().retrofit.create(ConfiguracionInterface::class.java)
        val list = api.getData(enrollmentCode, "${prefs.getString("fbUuid", null)}", "none")
        prefs.edit().putString("configuracion", Gson().toJson(list)).apply()
    }

    /**
     * A missing cache is parsed as "[]", so callers get an empty list rather than null.
     */
    fun getConfig(): ArrayList<Configuracion> =
        ArrayList(Gson().fromJson(prefs.getString("configuracion", null) ?: "[]", Array<Configuracion>::class.java).toList())

    /**
     * Returns the value of the first entry whose key matches, or null when none does.
     */
    fun getValue(key: String): String? = getConfig().find { it.key == key }?.value
}
