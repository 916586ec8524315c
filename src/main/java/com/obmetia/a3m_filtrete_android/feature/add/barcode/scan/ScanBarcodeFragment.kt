package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan

/**
 * Request code; it must not clash with other request codes this fragment handles.
 */
private const val GOOGLE_PLAY_SERVICES_REQUEST = 1
