/*
 * Sends the pair-filter analytics event through the onboarding-specific MixpanelManager method.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import com.obmetia.a3m_filtrete_android.addfilter.BasePairingIntroPresenter
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager

class OnboardingPairingIntroPresenter(mixpanelManager: MixpanelManager) : BasePairingIntroPresenter(mixpanelManager) {

    override fun mixpanelPairFilterEvent(startPairing: Boolean, isBluetoothOn: Boolean) {
        mixpanelManager.eventPairFilterOnboarding(startPairing, isBluetoothOn)
    }
}
