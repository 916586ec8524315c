/*
 * A wrapper whose only field, dps, holds a Dps object.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class RapDpsResponse(
    val dps: Dps
)
