/*
 * Shows the tips and alerts list and reports how long the screen was visible. On every resume the
 * start time is stored and TipPresenter is asked to load tips. Its success, error and finally
 * callbacks refresh the adapter, show a toast or hide the progress spinner. On pause the elapsed
 * time is sent to Mixpanel as a "Tips" screen view. The presenter lives as long as the fragment,
 * not the view, and is destroyed in onDestroy.
 */
package com.obmetia.a3m_filtrete_android.tips

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.showToast

class TipsAndAlertsFragment : BaseHomeFragment() {

    /**
     * Holds the resume time in milliseconds until onPause replaces it with the elapsed value sent
     * to analytics, so one field serves as both start time and duration.
     */
    private var durationOnScreen: Long = 0


    private val presenter = TipPresenter()
    /**
     * Lazy, so it is first built when initView reads it; it is null if the fragment has no context
     * at that moment. It gets the same presenter instance that loads the tips.
     */
    private val adapter by lazy { context?.let { TipAdapter(presenter, it) } }

    private val mixpanelManager by lazy { activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        updateToolbar(R.string.bottom_bar_alerts, true)
        return inflater.inflate(R.layout.fragment_tips_and_alerts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
        // Loading runs again on every resume, so returning to the screen refreshes the list and
        // shows no stale data.
        presenter.getTipsAndAlerts(::onSuccessDisplayTips, ::onError, ::onFinally)
    }

    override fun onPause() {
        // Replaces the stored start time with the elapsed time that milliToSeconds derives from
        // it.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        mixpanelManager?.eventScreenView("Tips", durationOnScreen)
        super.onPause()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    private fun initView() {
        // The non-null assertion holds because initView is only called from onViewCreated, after
        // onCreateView has returned the inflated layout.
        view!!.findViewById<RecyclerView>(R.id.tipsRecyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.tipsRecyclerView).adapter = adapter
        // The spinner stays visible until onFinally hides it after the load ends.
        view!!.findViewById<FrameLayout>(R.id.progressIndicator).setVisible(true)
    }

    private fun onSuccessDisplayTips() {
        adapter?.notifyDataSetChanged()
    }

    private fun onFinally() {
        // A safe call is used because the load can finish after the view has been destroyed.
        view?.findViewById<FrameLayout>(R.id.progressIndicator)?.setVisible(false)
    }

    private fun onError() {
        activity?.showToast("Error on loading tips")
    }
}
