/*
 * Parcelable launch arguments for provisioning. A non-empty name marks an update of an existing
 * device, and that flag is rebuilt from the name on unparcelling rather than stored.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class RapProvisioningModel(var deviceSerial: String = "",
                                var deviceName: String = ""): Parcelable {
    // Evaluated once, from the name given at construction
    @IgnoredOnParcel
    val isUpdateFlow: Boolean = deviceName.isNotEmpty()
}
