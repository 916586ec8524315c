/*
 * Base fragment for a device details screen that shows an air quality index view and a pollutant
 * list, with subclasses supplying the root, content, header and index views. The presenter is
 * injected with this fragment as its parameter, initialised in onViewCreated and disposed in
 * onDestroyView. The presenter drives the screen through the View methods here, and this fragment
 * forwards settings, info and index taps back to it. The index view's colour listener is attached
 * only while resumed, and its colour tints the background only when the content is visible.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.device

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.LayoutDeviceDetailsHeaderBinding
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorItemDecoration
import com.obmetia.a3m_filtrete_android.feature.details.indoor.PollutantsAdapter
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.show
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Delay in milliseconds before a new index value is applied to the index view.
 */
private const val AIR_QUALITY_ANIMATION_DELAY = 350L

abstract class DetailFragment :
    MainFragment<DetailsContract.Presenter>(),
    DetailsContract.View,
    AirQualityIndexView.OnColorChangedListener {

    override val presenter: DetailsContract.Presenter by inject { parametersOf(this) }

    /**
     * onViewCreated reads aqiView through setupClicks, so subclasses need these available by the
     * time super.onViewCreated runs.
     */
    abstract var layoutRoot: View
    abstract var layoutContent: View
    abstract var layoutHeader: LayoutDeviceDetailsHeaderBinding
    abstract var aqiView: AirQualityIndexView

    /**
     * This is replaced on every pollutant update and is null until the first one, so earlier
     * online or offline changes update only the index view.
     */
    private var adapter: PollutantsAdapter? = null

    override val isUpNavigatable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        setupToolbar()
        // Network availability is sampled once at this point and handed to the presenter.
        presenter.initPresenter(requireContext().isNetworkAvailable())
        setupClicks()
    }

    // region Lifecycle

    override fun onResume() {
        super.onResume()
        setupAqiListener()
    }

    override fun onPause() {
        super.onPause()
        // Detaching the listener while paused stops colour changes from repainting the background
        // until onResume attaches it again.
        aqiView.setOnColorChangedListener(null)
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    // endregion

    override fun showOnlineState() {
        aqiView.setOnline(true)
        adapter?.notifyDataSetChanged()
    }

    override fun showOfflineState() {
        aqiView.setOnline(false)
        adapter?.notifyDataSetChanged()
    }

    protected fun showContent() {
        layoutContent.show(true) {
            layoutContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            layoutContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    fun setupToolbarErrorState() {
        view ?: return

        // The error state drops the coloured background for white, so header icons and text switch
        // to dark tints and styles to stay visible.
        layoutRoot.setBackgroundColor(Color.WHITE)

        layoutHeader.run {
            toolbar.navigationIcon?.setTint(resources.getColor(R.color.gray_500, null))
            textViewTitle.setTextAppearance(R.style.H4_Dark_Center)
            textViewRoomName.setTextAppearance(R.style.T3_Dark_Center_Spacing)
            imageViewInfo.setColorFilter(resources.getColor(R.color.gray_500, null))
            imageViewSettings.setColorFilter(resources.getColor(R.color.gray_500, null))
        }
    }

    // region Device Details Interaction

    override fun updatePollutants(list: List<PollutantMeasure>) {
        adapter = PollutantsAdapter(
            presenter,
            list
        )

        // Each update installs a fresh adapter and layout manager, but a divider is added only
        // when the list has no decorations, so repeated updates don't stack separators.
        view!!.findViewById<RecyclerView>(R.id.pollutantsRecycle).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.pollutantsRecycle).layoutManager = LinearLayoutManager(context)
        if (view!!.findViewById<RecyclerView>(R.id.pollutantsRecycle).itemDecorationCount == 0) {
            view!!.findViewById<RecyclerView>(R.id.pollutantsRecycle).addItemDivider()
        }
    }

    override fun hideContent() {
        layoutContent.invisible()
    }

    override fun finish() {
        (requireActivity() as AppCompatActivity).onBackPressed()
    }

    override fun setupAirQualityRanges(ranges: List<AirQualityIndexView.QualityRange>) {
        aqiView.setupRanges(ranges)
    }

    override fun updateAirQualityValue(value: Int) {
        // The value is posted to run after the delay, so several quick updates each apply in turn
        // once their own delay passes.
        aqiView.postDelayed({ aqiView.setAqiValue(value) }, AIR_QUALITY_ANIMATION_DELAY)
    }

    override fun onColorChanged(color: Int) {
        // Colour changes are dropped while the content is hidden, so a hidden or error screen
        // keeps its current background.
        if (layoutContent.visibility == View.VISIBLE) {
            layoutRoot.setBackgroundColor(color)
        }
    }

    // endregion

    // region Private

    private fun setupClicks() {
        view!!.findViewById<ImageView>(R.id.imageViewSettings).setOnClickListener { presenter.onSettingsAction() }
        view!!.findViewById<ImageView>(R.id.imageViewInfo).setOnClickListener { presenter.onInfoAction() }
        aqiView.setOnClickListener { presenter.onTapAirQualityAction() }
    }

    private fun setupAqiListener() {
        aqiView.setOnColorChangedListener(this)
    }

    private fun setupToolbar() {
        view ?: return

        (requireActivity() as AppCompatActivity).setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun RecyclerView.addItemDivider() {
        // If the separator drawable cannot be loaded, no divider is added.
        ContextCompat.getDrawable(requireActivity() as AppCompatActivity, R.drawable.shape_gray_separator)?.let {
            addItemDecoration(IndoorItemDecoration(it))
        }
    }

    // endregion
}
