/*
 * Shows a bottom sheet that lists retailers, or one of two alert panels when there are no
 * retailers or the UPC is flagged as incorrect. Data comes from the fragment arguments or from
 * loadValues and goes to the injected presenter. The presenter answers through the View methods,
 * which choose the ViewFlipper child to display. The adapter uses the same presenter, so row taps
 * reach it directly. A Listener is told when the view is created and when the sheet is dismissed.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentRetailersBottomSheetBinding
import com.obmetia.a3m_filtrete_android.feature.amazondrs.AmazonFilterLifeActivity
import com.obmetia.a3m_filtrete_android.feature.main.ProductsRouter
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductDetailActivity
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAIL_RETAILER_TAG
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_IS_INCORRECT_UPC
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_LIST
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_PARENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_SMART_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_RETAILERS_LIST_CLOSED
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProductRetailersBottomSheetFragment :
    BottomSheetDialogFragment(),
    ProductRetailersContract.View {

    interface Listener {
        fun onViewCreatedProductRetailersBottomSheet()
        fun onDismissProductRetailersBottomSheet()
    }

    companion object {
        const val FRAGMENT_TAG = "product_retails_bottom_sheet"
    }

    private lateinit var binding: FragmentRetailersBottomSheetBinding
    private var listener: Listener? = null

    /**
     * Parsed from EXTRA_PRODUCT_RETAILERS_PARENT by enum name. A missing argument or an unknown
     * name yields null instead of throwing.
     */
    private val analyticsProperties: AnalyticsBuyReplacementOriginProperties? by lazy {
        arguments?.getString(EXTRA_PRODUCT_RETAILERS_PARENT)
            ?.run {
                try {
                    AnalyticsBuyReplacementOriginProperties.valueOf(this)
                } catch (exception: Exception) {
                    null
                }
            }
    }
    /**
     * Injected lazily with this view and the analytics properties, so the arguments must be set
     * before the presenter is first used.
     */
    private val presenter by inject<ProductRetailersContract.Presenter> {
        parametersOf(this, analyticsProperties)
    }

    private val retailersAdapter by lazy { ProductRetailersAdapter(presenter = presenter) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The target fragment, when set, takes precedence over the host as listener
        listener = (targetFragment ?: context) as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRetailersBottomSheetBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreatedProductRetailersBottomSheet()

        // The adapter is attached before setup() runs, so any showRetailers call from the
        // presenter has a list to fill.
        setupRecyclerView()
        setup()
    }

    override fun onDestroy() {
        // If the presenter was never used, this access creates it and then disposes it.
        presenter.dispose()
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissProductRetailersBottomSheet()
    }

    override fun showRetailers(retailers: List<Retailer>) {
        retailersAdapter.updateRetailers(retailers)
        binding.viewFlipperRetailersBottomSheet.displayedChild = RETAILERS_VIEW
    }

    /**
     * The click listener is attached each time the alert is shown. The ?. call skips it if the
     * flipper has no view with that id.
     */
    override fun showAlertFilterHasBadUpc() {
        binding.viewFlipperRetailersBottomSheet.apply {
            findViewById<Button>(R.id.buttonViewProducts)?.setOnClickListener {
                presenter.onShowProductsAction()
            }
            displayedChild = BAD_UPC_VIEW
        }
    }

    override fun showAlertNoRetailers() {
        binding.viewFlipperRetailersBottomSheet.apply {
            displayedChild = NO_RETAILERS_VIEW
            // Inside ProductDetailActivity the explore button keeps its layout visibility and gets
            // no listener.
            if (activity !is ProductDetailActivity)
                findViewById<Button>(R.id.buttonExploreFilters)?.apply {
                    visible()
                }?.setOnClickListener {
                    presenter.onShowProductsAction()
                }
        }
    }

    override fun showProducts() {
        // Closes the sheet, then casts the host to ProductsRouter to open the products screen.
        dismiss()
        (activity as ProductsRouter).showProductsScreen(true)
    }

    override fun showDeepLink(deepLink: String, smartFilterDevice: SmartFilterDevice?) {
        // By default the link goes to any app that handles ACTION_VIEW. When DRS is supported, an
        // explicit AmazonFilterLifeActivity intent replaces it and carries the device and the link
        // as extras.
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))

        if (presenter.isDRSSupported()) {
            intent = Intent(activity, AmazonFilterLifeActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_RETAILERS_SMART_FILTER, smartFilterDevice)
            intent.putExtra(EXTRA_FILTER_DETAIL_RETAILER_TAG, deepLink)
        }

        // The REQUEST_RETAILERS_LIST_CLOSED result goes to the target fragment when one is set,
        // and otherwise to the host activity.
        targetFragment?.startActivityForResult(
            intent,
            REQUEST_RETAILERS_LIST_CLOSED
        ) ?: activity?.startActivityForResult(intent, REQUEST_RETAILERS_LIST_CLOSED)
    }

    /**
     * Calls setup without a smart filter device, so the default null applies.
     */
    fun loadValues(retailers: List<Retailer>, isIncorrectUpc: Boolean) {
        presenter.setup(retailers, isIncorrectUpc)
    }

    private fun setupRecyclerView() {

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = retailersAdapter
        }
    }

    /**
     * Missing arguments fall back to an empty list, false and null, so setup still runs.
     */
    private fun setup() {
        presenter.setup(
            arguments?.getParcelableArrayList(EXTRA_PRODUCT_RETAILERS_LIST) ?: emptyList(),
            arguments?.getBoolean(EXTRA_PRODUCT_RETAILERS_IS_INCORRECT_UPC) ?: false,
            arguments?.getParcelable<SmartFilterDevice?>(EXTRA_PRODUCT_RETAILERS_SMART_FILTER)
        )
    }
}

/**
 * Indices into the ViewFlipper's children. They must match the child order in the layout.
 */
private const val NO_RETAILERS_VIEW = 0
private const val BAD_UPC_VIEW = 1
private const val RETAILERS_VIEW = 2
