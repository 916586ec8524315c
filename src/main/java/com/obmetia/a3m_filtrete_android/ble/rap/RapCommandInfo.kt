package com.obmetia.a3m_filtrete_android.ble.rap

/**
 * The RAP BLE commands: frame type (0 sends nothing), GATT service and characteristic, the frame type of
 * the expected response (null: none, the write completes it) and its time limit in milliseconds.
 */
enum class RapCommandInfo(
    val type: Int,
    val service: String = RAP_SERVICE,
    val characteristic: String = WRITE_CHARACTERISTIC,
    val responseType: Int? = type,
    val responseTimeOut: Long? = 30_000L
) {
    GET_DEVICE_MODEL(0, RAP_PUBLIC_SERVICE, READ_CHARACTERISTIC, null, null),
    GET_DEVICE_INFORMATION(1),
    START_WLAN_SCAN(2, responseTimeOut = 60_000L),
    SELECT_USER_NETWORK(3, responseTimeOut = 60_000L),
    CONNECT_DPS(4, responseTimeOut = 120_000L),
    PROVISIONING_COMPLETE(5, responseType = null, responseTimeOut = null),
    UPDATE_WIFI(6, responseType = null, responseTimeOut = null),
    ABORT_PROVISIONING(7, responseTimeOut = 10_000L);

    /** Public characteristics are read directly, without the subscription. */
    val isPublic: Boolean
        get() = service == RAP_PUBLIC_SERVICE
}
