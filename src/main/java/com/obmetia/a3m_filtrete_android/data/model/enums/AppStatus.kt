/*
 * Open and closed app states, each carrying its lowercase string value.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

enum class AppStatus(val value: String) {
    OPEN("open"),
    CLOSED("closed")
}
