/*
 * Shows a yes/no prompt about smart filters and sends each of its three buttons, and the back key,
 * to a FilterPromptPresenter. onCreate inflates the subclass layout and builds the presenter from
 * the analytics manager, the subclass entry point and four method references. It then wires the
 * buttons, so clicks and back presses reach this activity again only through those references.
 * Subclasses decide which pairing and barcode screens open.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.main.filter.WhatIsASmartFilterModal
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack

/**
 * Base Activity for the filter prompt screens. Subclasses provide the layout, the analytics
 * entry point and the pairing and barcode scanning screens to launch.
 */
abstract class BaseFilterPromptActivity constructor(@LayoutRes private val layout: Int) :
        AppCompatActivity() {

    /**
     * Assigned in onCreate, so the click listeners and onBackPressed must not run before it.
     */
    protected lateinit var presenter: FilterPromptPresenter

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initViews, whose findViewById lookups need the inflated layout; each
        // subclass layout must contain yesButton, noButton and whatIsASmartFilterButton.
        setContentView(layout)

        // The cast requires the application class to be FiltreteApplication.
        val mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager
        val entryPoint = getEntryPoint()

        presenter = FilterPromptPresenter(
                ::launchPairingFlowActivity,
                ::launchScanBarcodeActivity,
                ::showExplanationModal,
                ::goBack,
                mixpanelManager = mixPanelManager,
                entryPoint = entryPoint
        )

        initViews()
    }

    /**
     * Sets up UI views by setting listeners.
     */
    private fun initViews() {
        findViewById<Button>(R.id.yesButton).setOnClickListener { presenter.onYesClicked() }
        findViewById<Button>(R.id.noButton).setOnClickListener { presenter.onNoClicked() }
        findViewById<Button>(R.id.whatIsASmartFilterButton).setOnClickListener {
            presenter.onWhatIsASmartFilterClicked()
        }
    }

    protected open fun launchMainActivityClearlyThenFinish() {
        launchActivityClearBackStack(MainActivity.intent(this), true)
        finishWithSlideTransition()
    }

    protected open fun showExplanationModal() {
        WhatIsASmartFilterModal().run { show(supportFragmentManager, tag) }
    }

    protected open fun goBack() {
        // Going back leads to MainActivity rather than to the previous screen; subclasses can
        // override this.
        launchMainActivityClearlyThenFinish()
    }

    override fun onBackPressed() {
        // Replaces the default back handling: the presenter decides what happens and may call
        // goBack.
        presenter.onBackPressed()
    }

    protected abstract fun getEntryPoint(): MixpanelEventEntryPoint

    protected abstract fun launchPairingFlowActivity()

    protected abstract fun launchScanBarcodeActivity()
}
