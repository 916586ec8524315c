/*
 * Builds the intent that launches the provisioning activity, packing serial and name into one
 * parcelable model; an empty name starts new-device setup rather than an update.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import android.content.Context
import android.content.Intent

class RapProvisioningViewFactory {

    fun intent(context: Context, serial: String, name: String): Intent {
        val intent = Intent(context, RapProvisioningActivity::class.java)
        val model = RapProvisioningModel(deviceSerial = serial, deviceName = name)
        intent.putExtra(RAP_PROVISIONING_MODEL_KEY, model)
        return intent
    }
}
