/*
 * Builds the Intent that opens EditRoomActivity, carrying the device serial as an extra for the
 * screen.
 */
package com.obmetia.a3m_filtrete_android.feature.room

import android.content.Context
import android.content.Intent

class EditRoomViewFactory {
    fun createView(serial: String, context: Context): Intent {
        return Intent(context, EditRoomActivity::class.java).apply {
            putExtra("ARGUMENT_KEY_RAP_SERIAL", serial)
        }
    }
}
