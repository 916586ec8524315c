/*
 * Contract for screens that handle back presses; bottom-sheet hiding defaults off.
 */
package com.obmetia.a3m_filtrete_android.main

interface Backable {
    fun onBack()
    fun shouldHideBottomSheet() = false
}
