package apps

/** An installed app as EMManegerProvider lists it. */
data class AppInfo(
    val name: String,
    val packageName: String,
    val vendor: String,
    val version: String?
)
