/*
 * Builds a ManageRapFragment whose arguments carry the device serial under the key that the
 * fragment reads lazily.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL

class ManageRapViewFactory {

    fun createView(serial: String): ManageRapFragment = ManageRapFragment().apply {
        arguments = Bundle().apply {
            putString(ARGUMENT_KEY_INDOOR_SERIAL, serial)
        }
    }
}
