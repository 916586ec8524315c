/*
 * Creates a new HVAC pro details fragment each time it is asked.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.details

class HVACProDetailsViewFactory {
    fun createView(): HVACProDetailsFragment = HVACProDetailsFragment()
}
