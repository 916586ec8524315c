/*
 * Pairing states, adding FAILED and UNKNOWN to the platform's three bond states.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

enum class BondState {
    BONDED,
    BONDING,
    NONE,
    FAILED,
    UNKNOWN
}
