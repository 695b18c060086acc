package app.devicepolicy

/** One active SIM as DeviceAdminHelper.getSimInfoList reads it. */
data class PendingAction(
    val simSlotIndex: Int,
    val carrierName: String?,
    val networkOperatorName: String?,
    val nativeSimOperator: String?,
    val simOperator: String?,
    val simSerialNumber: String?,
    val simMcc: String?,
    val simMnc: String?
)
