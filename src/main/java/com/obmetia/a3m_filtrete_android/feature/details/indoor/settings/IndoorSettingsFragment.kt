/*
 * Abstract base for an indoor device's settings screen. Taps on FAQs and More go to the injected
 * presenter, which answers through this fragment's View methods. Those methods open the FAQ web
 * page, show a more-options bottom sheet, or navigate through the host activity's RapRouter.
 * Choosing rename in the bottom sheet comes back here and is passed to presenter.onRoomAction. The
 * host activity must implement RapRouter, because it is captured in onAttach before any navigation
 * call.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.main.RapRouter
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.analytics.events.PageName

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class IndoorSettingsFragment :
    MainFragment<IndoorSettingsContract.Presenter>(true),
    IndoorSettingsContract.View,
    DeviceSettingsBottomSheetFragment.OnDeviceSettingsItemSelectListener {

    companion object {
        const val FRAGMENT_TAG = "air_purifier_settings"
    }

    // region properties

    private lateinit var rapRouter: RapRouter

    override val isUpNavigatable = true

    // endregion

    // region injection

    override val presenter: IndoorSettingsContract.Presenter by inject {
        // The fragment itself is the presenter's view parameter, so the presenter's callbacks land
        // in this fragment's View methods.
        parametersOf(this@IndoorSettingsFragment)
    }

    private val deviceSettingsViewFactory: DeviceSettingsViewFactory by inject { parametersOf() }

    // endregion

    // region lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement RapRouter. Navigating before
        // attach throws UninitializedPropertyAccessException, since rapRouter is lateinit.
        rapRouter = context as RapRouter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Runs after super so the view exists for the findViewById lookups in initViewsActions.
        initViewsActions()
    }

    // endregion

    // region IndoorSettingsContract.View

    override fun updatePropertyName(propertyName: String) {
        // view!! throws if this is called before the view is created or after it is destroyed.
        view!!.findViewById<TextView>(R.id.textViewPropertyName).text = propertyName
    }

    override fun updateRoomName(roomName: String) {
        view!!.findViewById<TextView>(R.id.textViewRoomName).text = roomName
    }

    override fun showRoomView(serial: String) {
        rapRouter.showRapRoomEdit(serial)
    }

    override fun showManageDeviceView(serial: String) {
        rapRouter.showRapManagerScreen(serial)
    }

    override fun showFaqsView() {
        Dv3WebViewActivity.startActivity(
            requireContext(),
            LinkType.Faq(LinkType.Faq.DeepLinks.SMART_AIR_PURIFIER, PageName.RAP_FAQ)
        )
    }

    override fun showMoreOptions() {
        // This fragment implements the bottom sheet's item listener and is handed to the factory,
        // so a rename choice returns through onDeviceSettingsRenameSelected.
        deviceSettingsViewFactory.createMoreOptionsView(this)
            .show((requireActivity() as AppCompatActivity).supportFragmentManager, DeviceSettingsBottomSheetFragment.FRAGMENT_TAG)
    }

    // endregion

    // region DeviceSettingsBottomSheetFragment.OnDeviceSettingsItemSelectListener

    override fun onDeviceSettingsRenameSelected() {
        // Goes through the presenter rather than the router, so the presenter supplies the device
        // id passed to showRoomView.
        presenter.onRoomAction()
    }

    // endregion

    // region functions

    private fun initViewsActions() {
        // The clicks do not act directly. Each one only notifies the presenter, which decides what
        // to show.
        view!!.findViewById<TextView>(R.id.textViewFaqs).setOnClickListener {
            presenter.onFaqsAction()
        }

        view!!.findViewById<ImageView>(R.id.imageViewMore).setOnClickListener {
            presenter.onMoreAction()
        }
    }

    // endregion
}
