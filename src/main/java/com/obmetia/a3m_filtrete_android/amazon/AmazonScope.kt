/*
 * Gson-serialized device scope, identified by model and serial number.
 */
package com.obmetia.a3m_filtrete_android.amazon

import com.google.gson.annotations.SerializedName

/**
 * The test-device and include-non-live flags default to true when not passed.
 */
data class AmazonScope(

    @SerializedName("device_model")
    var deviceModel: String,

    @SerializedName("serial")
    var serial: String,

    @SerializedName("is_test_device")
    var isTestDevice: Boolean = true,

    @SerializedName("should_include_non_live")
    var shouldIncludeNonLive: Boolean = true
)
