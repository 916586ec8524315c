/*
 * Hosts a swipeable, one-card-at-a-time device list and hands its lifecycle to the presenter.
 * onStart triggers a device load, onResume and onPause start and stop the screen timer, and
 * onDestroyView disposes the presenter. The presenter drives the screen back through the View
 * methods here, which update the card counter, scroll, loading state and closing. Subclasses must
 * assign textViewCardCount and recyclerViewDevices before the presenter calls back. They should
 * also call setUp, so that snapped scroll positions reach presenter.onDeviceListScrolled.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.isSamsungDevice
import com.obmetia.a3m_filtrete_android.shared.utils.SnappingLinearRecyclerViewScrollListenerFactory

abstract class DetailsFragment<T : Device, P : DetailsContract.Presenter> : MainFragment<P>(),
    DetailsContract.View<T>, RetryRequestListener {

    protected lateinit var textViewCardCount: TextView
    protected lateinit var recyclerViewDevices: RecyclerView

    final override val isUpNavigatable = true

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen reloads the list and re-applies the
        // selection.
        presenter.loadDevices()
    }

    override fun onResume() {
        super.onResume()
        presenter.startScreenTimer()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Subclass state is collected into a separate Bundle and merged in first.
        outState.putAll(Bundle().apply {
            saveInstanceStateTo(this)
        })
        // Written after the merge, so this key wins over any subclass entry that uses the same
        // name.
        outState.putInt(ARGUMENT_KEY_SELECTED_DEVICE_POSITION, presenter.selectedDevicePosition)
    }

    override fun onPause() {
        super.onPause()
        presenter.stopScreenTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
    }

    override fun onRetryAction() {
        presenter.loadDevices()
    }

    protected open fun saveInstanceStateTo(bundle: Bundle) {
        // To be implemented by inheritors
    }

    protected fun setUp(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
        // Also skips remeasuring the RecyclerView when its items change.
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Makes each fling settle on exactly one card, so the visible index is a single position.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        // The factory is told whether accessibility is active. The callback drops null indices and
        // forwards every other index to the presenter.
        val snappingLinearRecyclerViewScrollListener =
            SnappingLinearRecyclerViewScrollListenerFactory((requireActivity() as AppCompatActivity).isAccessibilityAvailable()).createListener(
                { it?.let(presenter::onDeviceListScrolled) }
            )
        recyclerView.addOnScrollListener(snappingLinearRecyclerViewScrollListener)
    }

    final override fun updateCardCount(currentCard: Int, totalCards: Int) {
        // Only on Samsung devices, and only once the user is past the first card, the list gets an
        // announcement text as its content description.
        if (isSamsungDevice() && currentCard > 1) {
            recyclerViewDevices.contentDescription =
                getString(R.string.device_details_announce_for_list_accessibility)
        }
        // The presenter passes a 1-based current card, so the second of five devices formats with
        // 2 and 5.
        textViewCardCount.text = getString(R.string.card_count_text).format(
            currentCard,
            totalCards
        )
    }
    final override fun showCardCount() {
        textViewCardCount.visibility = View.VISIBLE
    }

    final override fun hideCardCount() {
        // INVISIBLE rather than GONE keeps the counter's layout space, so the list does not shift.
        textViewCardCount.visibility = View.INVISIBLE
    }

    final override fun scrollListTo(position: Int) {
        recyclerViewDevices.scrollToPosition(position)
    }

    final override fun showLoadingState() {
        loadingStateListener?.showLoadingState()
    }

    final override fun hideLoadingState() {
        loadingStateListener?.hideLoadingState()
    }

    final override fun close() {
        // The presenter calls this when a load returns no devices.
        goBack()
    }

    override fun cancelDataCollection() {
        // Stops the sensor data collection service, using the host activity.
        SensorDataCollection.cancelService(requireActivity() as AppCompatActivity)
    }

    companion object {
        /**
         * Key under which onSaveInstanceState stores the presenter's selected position.
         */
        const val ARGUMENT_KEY_SELECTED_DEVICE_POSITION = "ARGUMENT_KEY_SELECTED_DEVICE_POSITION"
        const val ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID = "ARGUMENT_KEY_EXTRA_DEEP_LINK_DEVICE_ID"
        const val ARGUMENT_KEY_EXTRA_LOCATION_COORDINATE = "ARGUMENT_KEY_EXTRA_LOCATION_COORDINATE"
    }
}
