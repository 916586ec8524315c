/*
 * Models the outcomes of recovering a problematic UPC as a sealed, Parcelable hierarchy, so a
 * result can be passed through an Android Bundle or Intent and handled with an exhaustive when.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.error

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import kotlinx.android.parcel.Parcelize

sealed class ProblematicUPCRecoveryResult : Parcelable {
    @Parcelize
    object Cancelled : ProblematicUPCRecoveryResult()

    /**
     * Only this outcome carries data, and both fields are nullable, so a Success may hold neither
     * sensor.
     */
    @Parcelize
    data class Success(val problematicSensorData: SensorRawData?, val oldSensorData: SensorOldData?) :
        ProblematicUPCRecoveryResult()

    @Parcelize
    object FailAndCallSupport : ProblematicUPCRecoveryResult()

    @Parcelize
    object FailAndExit : ProblematicUPCRecoveryResult()
}
