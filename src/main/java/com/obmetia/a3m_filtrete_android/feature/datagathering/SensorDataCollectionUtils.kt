/*
 * Decides whether sensor collection may start: at least one sensor, a logged-in user and Bluetooth
 * turned on.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.content.Context

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManagerFactory
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled

object SensorDataCollectionUtils {
    /**
     * The checks run left to right and stop at the first false one, so login is not checked when
     * there are no sensors.
     */
    fun isReadyToCollect(context: Context, hasSensors: Boolean): Boolean =
        hasSensors && isUserLoggedIn(context) && isBluetoothEnabled

    private fun isUserLoggedIn(context: Context): Boolean =
        CredentialsManagerFactory().create(context).isUserLoggedIn
}
