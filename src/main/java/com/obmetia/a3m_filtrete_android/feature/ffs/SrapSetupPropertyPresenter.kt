package com.obmetia.a3m_filtrete_android.feature.ffs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.lib.analytics.events.FrustrationFreeSetup
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

/**
 * Starts the property flow for a purifier that already exists on the account (set up by Amazon FFS or
 * missing its property). Observes the view's lifecycle so it lets go of the view when it is destroyed.
 */
class SrapSetupPropertyPresenter(
    private val view: SrapSetupPropertyContract.View,
    private val analyticsTrigger: AnalyticsTrigger
) : SrapSetupPropertyContract.Presenter {

    private var isFfs = false

    override fun setup(isFfs: Boolean) {
        this.isFfs = isFfs
        if (isFfs) view.showFfsState()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> if (isFfs) analyticsTrigger.triggerEvent(FrustrationFreeSetup.Started())
            Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
            else -> Unit
        }
    }

    override fun onChoosePropertyAction(deviceId: String?) {
        // Without a device there is nothing to assign, so the screen closes.
        deviceId?.let { view.showPropertyFlow(IndoorInfo(it, isFfs), IndoorDeviceType.RAP) } ?: view.close()
    }

    override fun onCancelAction() {
        if (isFfs) analyticsTrigger.triggerEvent(FrustrationFreeSetup.Canceled())
        view.close()
    }
}
