/*
 * Callback run when its carousel page becomes the selected page.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

interface CarouselPageListener {
    fun onPageSelected()
}
