package com.obmetia.a3m_filtrete_android.feature.main

/**
 * Adds the My Air screen route to the routes inherited from DevicesRouter.
 */
interface MyAirRouter : DevicesRouter {

    fun showMyAirScreen()
}
