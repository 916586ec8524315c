/*
 * Contract for changing a background to a color gradient or removing it.
 */
package com.obmetia.a3m_filtrete_android.feature.details

interface BackgroundController {
    fun changeBackgroundGradient(startColor: Int = 0, endColor: Int = 0, hideWavesBackground: Boolean = false)
    fun removeBackground()
}
