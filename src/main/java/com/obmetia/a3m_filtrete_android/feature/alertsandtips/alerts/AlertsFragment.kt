package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Alert
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.ffs.SrapUpdateActivity
import com.obmetia.a3m_filtrete_android.feature.main.DevicesRouter
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

class AlertsFragment : BaseFragment<AlertsContract.Presenter>(), AlertsContract.View {

    /**
     * Resolved lazily and without locking, so it must first be read on one thread. Koin receives
     * this fragment as the view parameter.
     */
    override val presenter: AlertsContract.Presenter by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AlertsContract.Presenter> { parametersOf(this) } }
    override val accessibilityScreenTitle: String? = null
    /**
     * Both adapters are assigned in onViewCreated. A show call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newAlertsAdapter: AlertsAdapter
    private lateinit var alertsAdapter: AlertsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alerts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        newAlertsAdapter = AlertsAdapter(presenter = presenter)
        alertsAdapter = AlertsAdapter(presenter = presenter)

        setUpRecyclerView(requireView().findViewById(R.id.recyclerViewNewAlerts), newAlertsAdapter)
        setUpRecyclerView(requireView().findViewById(R.id.recyclerViewAlerts), alertsAdapter)
    }

    /**
     * Badge counting stays off while the screen is resumed and is turned back on in onPause. Keep
     * the two calls paired.
     */
    override fun onResume() {
        super.onResume()
        presenter.disableBadgeCount()
        presenter.handleAlertNotifications()
        presenter.loadAlertsList()
        presenter.onScreenResumed()
    }

    override fun onPause() {
        super.onPause()
        presenter.enableBadgeCount()
        presenter.onScreenPaused()
    }

    /**
     * The presenter is disposed before the view is destroyed. Any view callback after this would
     * fail in requireView.
     */
    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showListOfNewAlerts(alerts: List<Alert>) {
        requireView().findViewById<TextView>(R.id.textViewNewSectionTitle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNewAlerts).visibility = View.VISIBLE
        // Screen readers announce the section with its item count, for example three new alerts.
        requireView().findViewById<TextView>(R.id.textViewNewSectionTitle).contentDescription =
                getString(R.string.announce_new_alert_count, alerts.size)
        newAlertsAdapter.updateAlerts(alerts)
    }

    override fun showListOfAlerts(alerts: List<Alert>) {
        requireView().findViewById<TextView>(R.id.textViewRecentSectionTitle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAlerts).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textViewRecentSectionTitle).contentDescription =
                getString(R.string.announce_recent_alert_count, alerts.size)
        alertsAdapter.updateAlerts(alerts)
    }

    override fun hideNewAlerts() {
        requireView().findViewById<TextView>(R.id.textViewNewSectionTitle).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNewAlerts).visibility = View.GONE
    }

    override fun hideRecentAlerts() {
        requireView().findViewById<TextView>(R.id.textViewRecentSectionTitle).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAlerts).visibility = View.GONE
    }

    override fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.textViewEmptyText).visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        requireView().findViewById<TextView>(R.id.textViewEmptyText).visibility = View.GONE
    }

    /**
     * Showing the loader hides the empty text. hideLoadingState does not bring the empty text
     * back.
     */
    override fun showLoadingState() {
        requireView().findViewById<View>(R.id.includeLoadingStateContainer).visibility = View.VISIBLE
        hideEmptyState()
    }

    override fun hideLoadingState() {
        requireView().findViewById<View>(R.id.includeLoadingStateContainer).visibility = View.GONE
    }

    /**
     * The host activity must implement DevicesRouter, or this cast throws ClassCastException. The
     * same applies to the other navigation methods.
     */
    override fun showFilterDetail(deviceId: String, deviceType: DeviceType) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        (appCompatActivity as DevicesRouter).showFilterDetailsScreen(deviceId, deviceType)
    }

    override fun showIndoorDetail(deviceId: String, deviceType: DeviceType) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        (appCompatActivity as DevicesRouter).showIndoorDetailsScreen(deviceId, deviceType)
    }

    override fun showRapLearnMore(highlightQuestionIndex: Int) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        (appCompatActivity as DevicesRouter).showLearnMore(FaqOwner.Rap(highlightQuestionIndex))
    }

    override fun showFrustrationFreeSetup(deviceId: String) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        val context = requireContext()
        // Started from the activity, so request code 30 arrives in the activity's
        // onActivityResult, not this fragment's.
        appCompatActivity.startActivityForResult(SrapUpdateActivity.createIntent(context, deviceId, true), 30)
    }

    override fun showRapFilterLife(deviceId: String, filterLifePercentage: Int) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        (appCompatActivity as DevicesRouter).showRapFilterLife(deviceId, filterLifePercentage)
    }

    override fun showRapDetails(deviceId: String, serialNumber: String) {
        val appCompatActivity = requireActivity() as AppCompatActivity
        (appCompatActivity as DevicesRouter).showRapDetailsScreen(deviceId, serialNumber)
    }

    /**
     * On error, both lists are hidden and only the empty text is shown.
     */
    override fun onError() {
        showEmptyState()
        hideNewAlerts()
        hideRecentAlerts()
    }

    private fun setUpRecyclerView(recyclerView: RecyclerView, adapter: AlertsAdapter) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        applyItemDivider(recyclerView)
    }

    private fun applyItemDivider(recyclerView: RecyclerView) {
        val itemDecorator = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, no divider is added at all, not even the default one.
        ContextCompat.getDrawable(recyclerView.context, R.drawable.shape_gray_separator)?.let {
            itemDecorator.setDrawable(it)
            recyclerView.addItemDecoration(itemDecorator)
        }
    }
}
