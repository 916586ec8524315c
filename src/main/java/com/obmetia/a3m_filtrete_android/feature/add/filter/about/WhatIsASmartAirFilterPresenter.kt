/*
 * Forwards the back action straight to the view and holds no state of its own.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter.about

class WhatIsASmartAirFilterPresenter(private val view: WhatIsASmartAirFilterContract.View) :

    WhatIsASmartAirFilterContract.Presenter {

    override fun onBackAction() {
        view.popBackStack()
    }
}
