/*
 * Implementations expose the path string that identifies a deep link target.
 */
package com.obmetia.a3m_filtrete_android.data.model

interface DeepLink {
    val path: String
}
