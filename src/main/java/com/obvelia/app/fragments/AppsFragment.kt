/*
 * Shows a searchable grid of apps fetched from a backend and lets the user install or uninstall
 * each one. On view creation it asks the API for the app list tied to the stored enrollment code,
 * then checks each package against the local package manager to mark it installed or not. Tapping
 * an item runs a silent install or uninstall on the IO dispatcher and updates that row's flags
 * when it finishes. Typing in the search box rebuilds the adapter from the full list, so rows keep
 * their live install state across searches.
 */
package com.obvelia.app.fragments

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelia.app.R
import app.devicepolicy.ApiClient
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.interfaces.AppItemInterface
import com.obvelia.app.models.AppInstallState
import com.obvelia.app.providers.PackageManagerProvider
import app.ui.list.AppListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Apps Fragment
 *
 * Fragmento para la gestión de aplicaciones del dispositivo.
 *
 * Responsabilidades:
 * - Visualizar aplicaciones disponibles desde el backend
 * - Mostrar estado de instalación por aplicación
 * - Gestionar instalación y desinstalación de aplicaciones
 * - Filtrar aplicaciones por búsqueda
 */

class AppsFragment : Fragment() {

    private lateinit var apiRest: ApiClient
    private lateinit var preferences: SharedPreferences
    private lateinit var adapter: AppListAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Unfiltered list from the last API response; it is assigned only after a successful fetch,
     * and search always filters from it.
     */
    private lateinit var fullAppList: List<AppInstallState>

    /**
     * Infla el layout principal del fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        preferences =
            requireContext().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)

        apiRest = ApiClient()

        // Placeholder with no items and a no-op click handler, so the field is set before the
        // fetch replaces it.
        adapter = AppListAdapter(
            emptyList()
        ) { _ -> }

        return inflater.inflate(R.layout.fragment_apps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerViewApps)

        // Landscape gives 3 columns and any other orientation gives 2, so eight apps take three
        // rows in landscape and four in portrait.
        val spanCount =
            if (resources.configuration.orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE
            ) 3 else 2

        recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)

        val autoCompleteSearch: AutoCompleteTextView =
            view.findViewById(R.id.autoCompleteSearch)

        /**
         * Maneja el toggle principal de instalación/desinstalación
         */
        fun handleInstallToggle(app: AppInstallState) {
            // Ignores taps while an install or uninstall for this item is still running, so one
            // app never has two operations at once.
            if (app.isInstalling) return
            val packageProvider = PackageManagerProvider()

            if (app.isInstalled) {
                app.isInstalling = true
                // The row is looked up by identity in the adapter's current items, so a search
                // that rebuilds the adapter still finds the same shared object.
                adapter.notifyItemChanged(adapter.items.indexOf(app))

                Toast.makeText(
                    requireContext(),
                    "Desinstalando ${app.app.nombre}",
                    Toast.LENGTH_SHORT
                ).show()

                lifecycleScope.launch {
                    val uninstalled = withContext(Dispatchers.IO) {
                        // The package call runs off the main thread; the coroutine resumes on the
                        // main thread to touch the adapter.
                        packageProvider.uninstallSilently(requireContext(), app.app.nombrePackage)
                    }

                    app.isInstalling = false
                    // A failed uninstall leaves the app marked installed, and a successful one
                    // marks it not installed.
                    app.isInstalled = !uninstalled

                    adapter.notifyItemChanged(adapter.items.indexOf(app))

                    // The notification is shown only on success; a failed uninstall updates the
                    // row without telling the user.
                    if (uninstalled) DeviceAdminHelper.showUninstallNotification(
                        requireContext(),
                        "${app.app.nombre} ha sido desinstalado."
                    )
                }
            } else {
                app.isInstalling = true
                adapter.notifyItemChanged(adapter.items.indexOf(app))

                Toast.makeText(
                    requireContext(),
                    "Instalando ${app.app.nombre}",
                    Toast.LENGTH_SHORT
                ).show()

                lifecycleScope.launch {
                    val installed = withContext(Dispatchers.IO) {
                        packageProvider.installFromUri(requireContext(), app.app.link)
                    }

                    app.isInstalling = false
                    // The install result is used as-is, so a failed install leaves the row not
                    // installed and ready to be tapped again.
                    app.isInstalled = installed
                    adapter.notifyItemChanged(adapter.items.indexOf(app))
                }
            }
        }

        /**
         * Verifica conectividad y consulta API
         */
        if (DeviceAdminHelper.isNetworkAvailable(requireContext())) {

            val appItemApi =
                apiRest.retrofit.create(AppItemInterface::class.java)


            lifecycleScope.launch {
                try {

                    // Reads the enrollment code saved under "enrolamiento", which scopes the app
                    // list the backend returns.
                    val enrollmentCode =
                        preferences.getString("enrolamiento", null).toString()

                    val appList =
                        appItemApi.getData(enrollmentCode)

                    fullAppList = appList.map { appItem ->

                        val isInstalled =
                            try {
                                // The call's only job is its lookup: any return means the package
                                // exists, and NameNotFoundException means it does not.
                                requireContext()
                                    .packageManager
                                    .getPackageInfo(appItem.nombrePackage, 0)
                                true
                            } catch (e: PackageManager.NameNotFoundException) {
                                e.printStackTrace()
                                false
                            }

                        // Each entry starts with no operation running and with the installed flag
                        // from the probe above.
                        AppInstallState(appItem, false, isInstalled)
                    }

                    // The real adapter replaces the placeholder, and taps are routed to the toggle
                    // handler.
                    adapter = AppListAdapter(fullAppList) { handleInstallToggle(it) }
                    recyclerView.adapter = adapter

                    /**
                     * Búsqueda en tiempo real
                     */
                    autoCompleteSearch.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(
                            s: CharSequence?, start: Int, count: Int, after: Int
                        ) {}

                        override fun onTextChanged(
                            s: CharSequence?, start: Int, before: Int, count: Int
                        ) {
                            // Blank input restores the full list; otherwise the match ignores
                            // case, so "cam" keeps an app named "Camera".
                            val filtered =
                                if (s.isNullOrBlank()) fullAppList
                                else fullAppList.filter {
                                    it.app.nombre.contains(s, ignoreCase = true)
                                }

                            // A new adapter is built on every keystroke, but its items are the
                            // same state objects, so install flags survive filtering.
                            adapter = AppListAdapter(filtered) { handleInstallToggle(it) }
                            recyclerView.adapter = adapter
                        }
                    })

                } catch (e: Exception) {
                    // Any failure in the fetch or in building the list is only logged, and the
                    // grid stays without an adapter and shows nothing.
                    e.printStackTrace()
                }
            }
        }
    }
}
