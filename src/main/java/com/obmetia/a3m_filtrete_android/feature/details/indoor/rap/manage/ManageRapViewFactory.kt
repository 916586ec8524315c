package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage

import android.os.Bundle

class ManageRapViewFactory {

    fun createView(serial: String): ManageRapFragment = ManageRapFragment().apply {
        arguments = Bundle().apply {
            // Key must match the one ManageRapFragment reads.
            putString("ARGUMENT_KEY_RAP_SERIAL", serial)
        }
    }
}
