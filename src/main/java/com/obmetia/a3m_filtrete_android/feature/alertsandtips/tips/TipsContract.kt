/*
 * Splits the tips screen into a presenter that loads tips, follows resume and pause, and receives
 * the selected tip, and a view that shows the list, loading, empty and error states or a tip's
 * in-app web page.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

interface TipsContract {

    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<Tip> {

        fun loadTipsList()

        fun onScreenResumed()

        fun onScreenPaused()
    }

    interface View : DisposableContract.View {

        fun showInAppWebViewForTip(tip: Tip)

        fun showListOfTips(tips: ArrayList<Tip>)

        fun showLoadingState()

        fun hideLoadingState()

        fun showEmptyState()

        fun hideEmptyState()

        fun onError()
    }
}
