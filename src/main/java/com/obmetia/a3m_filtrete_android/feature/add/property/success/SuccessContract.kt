/*
 * Pairs a success screen view that shows a state, moves on or finishes, with a presenter that
 * resolves that state, handles the proceed action and forwards filter analytics. The parameters of
 * triggerFilterAnalyticsEvents match the properties and arguments of FilterAnalyticsHandler.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

interface SuccessContract {
    interface View : BaseContract.View, DisposableContract.View {
        fun showSuccessState(state: SuccessViewState)
        fun goToAmazonDrs()
        fun finishScreen()
    }

    interface Presenter : BaseContract.Presenter, DisposableContract.Presenter {
        /**
         * Default values in an interface apply to callers, and overriding implementations cannot
         * declare their own, so the flags here are false unless passed.
         */
        fun onProceedAction(deviceType: DeviceType?, hasInactiveDrs: Boolean = false)
        fun resolveState(deviceType: DeviceType?, isRapFilter: Boolean = false, isReplacement: Boolean = false)
        fun triggerFilterAnalyticsEvents(
            newFilter: NewFilter,
            entryPoint: FlowEntryPoint,
            oldPercentage: Int,
            oldData: SensorOldData?,
            filterResponse: FilterResponse,
            isReplacement: Boolean,
            isProblematicSensor: Boolean
        )
    }
}
