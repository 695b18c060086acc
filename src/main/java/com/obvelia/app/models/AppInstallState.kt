/*
 * Pairs an AppItem with mutable installing and installed flags, both starting false.
 */
package com.obvelia.app.models

data class AppInstallState(
    val app: AppItem,
    var isInstalling: Boolean = false,
    var isInstalled: Boolean = false
)
