@file:JvmName("Dv3DialogKt")

package com.obmetia.a3m_filtrete_android.shared.base

/**
 * Fixed fragment tag for Dv3Dialog, matching its class name.
 */
const val DV3_DIALOG_TAG = "Dv3Dialog"
