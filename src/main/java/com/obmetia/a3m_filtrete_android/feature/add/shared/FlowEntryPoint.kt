/*
 * Names the flow that opened a screen, read from an Intent extra or argument Bundle, with UNKNOWN
 * when the key is absent.
 */
package com.obmetia.a3m_filtrete_android.feature.add.shared

import android.content.Intent
import android.os.Bundle

enum class FlowEntryPoint {
    ADD_DEVICE,
    ADD_DEVICE_REPLACEMENT,
    FILTER_DETAILS,
    UNKNOWN;

    companion object {

        fun fromIntent(intent: Intent, key: String): FlowEntryPoint =
            (intent.getSerializableExtra(key) ?: UNKNOWN) as FlowEntryPoint

        /**
         * A null Bundle also gives UNKNOWN, while a value of another type under the key makes the
         * cast throw.
         */
        fun fromArguments(args: Bundle?, key: String): FlowEntryPoint =
            (args?.getSerializable(key) ?: UNKNOWN) as FlowEntryPoint
    }

}
