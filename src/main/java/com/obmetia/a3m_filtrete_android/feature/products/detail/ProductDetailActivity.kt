/*
 * Shows the details of one filter size, with a bottom sheet of retailers that sell it, and acts as
 * the View side of ProductDetailContract. The Intent built by intent() carries the filter, the
 * family name and the size. onCreate reads them to fill the header and the horizontal list, then
 * asks the presenter for retailers, which come back through showRetailersSheet into the retailers
 * fragment. A server error opens ErrorServerActivity, and coming back from it with RESULT_OK
 * repeats the retailer request. The time between onResume and onPause is reported as a screen-view
 * event.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersViewFactory
import com.obmetia.a3m_filtrete_android.feature.nointernet.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_DETAIL_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_SIZE_SELECTED
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithPlaceholder
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProductDetailActivity : RequiresInternetActivity(), ProductDetailContract.View {

    companion object {
        /**
         * Overlay alpha at which the dimming overlay counts as gone; onSlide compares the current
         * alpha against it to decide visibility.
         */
        private const val OVERLAY_IS_GONE = 0F
        /**
         * The filterType value that makes the Bluetooth icon visible; the match is exact, case
         * included.
         */
        private const val SMART_FILTER = "sensor"

        /**
         * Builds the launch Intent. The three extras use the same keys that initView and
         * loadRetailers read back, so the keys must stay in step, and filterDetail travels as a
         * Parcelable.
         */
        fun intent(
                context: Context,
                filterDetail: FilterSizeDetail,
                familyName: String,
                familySize: String): Intent {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra(PRODUCT_FAMILY_DETAIL_SELECTED, filterDetail)
            intent.putExtra(PRODUCT_FAMILY_NAME_SELECTED, familyName)
            intent.putExtra(PRODUCT_FAMILY_SIZE_SELECTED, familySize)
            return intent
        }
    }

    /**
     * Set once in initRetailersView from the factory. If the factory returns null it stays null,
     * and showRetailersSheet then does nothing.
     */
    private var productRetailersBottomSheetFragment: ProductRetailersBottomSheetFragment? = null
    /**
     * Koin creates the presenter lazily on first use and passes this activity as a parameter, so
     * the presenter can call back into the View methods.
     */
    private val presenter: ProductDetailContract.Presenter by inject() { parametersOf(this) }
    private val analyticsTrigger: AnalyticsTrigger by inject()
    /**
     * While the screen is visible this holds the resume timestamp in milliseconds; onPause
     * overwrites it with the value milliToSeconds derives, so it only means a duration right after
     * onPause.
     */
    private var durationOnScreen = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail_coordinator)
        initView()
        initRetailersView()
    }

    override fun onResume() {
        super.onResume()
        // Timing restarts on every resume, so each visible stretch is reported on its own.
        durationOnScreen = System.currentTimeMillis()
    }

    override fun onPause() {
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        analyticsTrigger.eventScreenView(ScreenNamePropertyValues.PRODUCT_DETAILS, durationOnScreen)
        super.onPause()
    }

    private fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.title_activity_product_detail)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        // Header data is filled only when both the FilterSizeDetail extra and the size string are
        // present; if either is missing, the views keep their layout defaults. The family name is
        // not needed here.
        intent?.extras?.let { bundle ->
            (bundle.getParcelable(PRODUCT_FAMILY_DETAIL_SELECTED) as FilterSizeDetail?)
                    ?.let { filterSelected ->
                        bundle.getString(PRODUCT_FAMILY_SIZE_SELECTED)?.let { familySize ->
                            initDataView(filterSelected, familySize)
                        }
                    }
        }
    }

    private fun initDataView(
            filterSelected: FilterSizeDetail,
            filterSize: String = "") {

        findViewById<TextView>(R.id.productDetailName).text = filterSelected.nationalName
        findViewById<TextView>(R.id.productDetailMpr).text = filterSelected.mpr
        findViewById<TextView>(R.id.productDetailSize).text = filterSize

        // The family name may be null and is read only for the image-error event, where orEmpty
        // turns null into an empty string. The lambda runs when the image load fails and joins the
        // UPCs with a comma, so ["123", "456"] becomes "123, 456".
        intent.getStringExtra(PRODUCT_FAMILY_NAME_SELECTED).also { familyName ->
            findViewById<ImageView>(R.id.productDetailThumbnail).loadBitmapWithPlaceholder(
                applicationContext,
                filterSelected.filterImage.url,
                R.drawable.ic_product_placeholder_dark) {
                analyticsTrigger.eventProductImageError(familyName.orEmpty(),
                    filterSelected.mpr,
                    filterSelected.upcList.joinToString (", "),
                    filterSize,
                    filterSelected.nationalName)
            }
        }

        // Builds a left-to-right gradient from the two header colors. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse (a valid one looks like
        // "#1A73E8"), and that exception would abort onCreate.
        val productDetailTopColors = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf (
                Color.parseColor(filterSelected.headerBackgroundColorStart),
                Color.parseColor(filterSelected.headerBackgroundColorEnd)
            )
        )

        findViewById<View>(R.id.productDetailContainerTop).background = productDetailTopColors
        findViewById<ImageView>(R.id.imageViewBluetooth).setVisible(filterSelected.filterType == SMART_FILTER)
        findViewById<TextView>(R.id.productDescriptionBottom).text = filterSelected.keyFeatures
        findViewById<TextView>(R.id.productDetailsBottom).text = filterSelected.detailDescription

        // A horizontal list built by ProductDetailHorizontalAdapter from the same
        // FilterSizeDetail. setHasFixedSize tells the RecyclerView that its own size does not
        // depend on the adapter's contents.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.horizontalScrollView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.horizontalScrollView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.horizontalScrollView).adapter = ProductDetailHorizontalAdapter(filterSelected, this)
    }

    /**
     * Handles only the toolbar up arrow, which it treats as back; any other item returns false
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else false

    private fun initRetailersView() {
        // Starts the retailer request from the intent extras; the result reaches the fragment
        // through showRetailersSheet.
        loadRetailers()

        // init bottom sheet
        findViewById<FragmentContainerView>(R.id.container).run bottomSheet@{
            // BottomSheetBehavior.from reads the behavior from the layout params, so the container
            // must be a child of a CoordinatorLayout with a bottom sheet behavior, or this call
            // throws.
            val behavior = BottomSheetBehavior.from(this@bottomSheet)

            // collapse bottom sheet if overlay is clicked
            this@ProductDetailActivity.findViewById<View>(R.id.overlay).setOnClickListener {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            // expand bottom sheet when it is clicked
            this@bottomSheet.setOnClickListener {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            // update overlay alpha when the bottom sheet slides up and down
            // make overlay visible if alpha isn't zero
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // slideOffset is 0 when the sheet is collapsed and 1 when it is expanded.
                    // Halfway up gives alpha 0.5 and a visible overlay, while a fully collapsed
                    // sheet gives 0 and the overlay is hidden.
                    this@ProductDetailActivity.findViewById<View>(R.id.overlay).alpha = slideOffset
                    this@ProductDetailActivity.findViewById<View>(R.id.overlay).apply {
                        setVisible(this.alpha != OVERLAY_IS_GONE)
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Buy-replacement analytics fire each time the sheet reaches the expanded
                        // state, whether by tap or by drag; other states are ignored.
                        BottomSheetBehavior.STATE_EXPANDED -> presenter.triggerBuyReplacementAnalytics()
                    }
                }
            })
        }

        // create retailers fragment
        val createView = ProductRetailersViewFactory().createView(AnalyticsBuyReplacementOriginProperties.CATALOG)
        // Kept so that showRetailersSheet can forward the presenter's results to this fragment.
        productRetailersBottomSheetFragment = createView

        createView?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                // Adds the fragment into the bottom sheet container. commit is asynchronous, so
                // the fragment attaches on a later pass of the main thread.
                add(com.mmm.filtrete.R.id.container, fragment)
                commit()
            }
        }
    }

    override fun showRetailersSheet(retailers: List<Retailer>, isIncorrectUpc: Boolean) {
        // Passes the retailers and the incorrect-UPC flag straight through; nothing happens if no
        // fragment was created.
        productRetailersBottomSheetFragment?.loadValues(retailers, isIncorrectUpc)
    }

    override fun showGenericError() {
        val intent = Intent(this, ErrorServerActivity::class.java)
        // SINGLE_TOP reuses an error screen that is already on top instead of stacking a second
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 99 links this launch to the check in onActivityResult.
        startActivityForResult(intent, 99)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the error screen retries the request; any other result leaves the
        // sheet as it was.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            loadRetailers()
        }
    }

    private fun loadRetailers() {
        intent?.extras?.let { bundle ->
            (bundle.getParcelable(PRODUCT_FAMILY_DETAIL_SELECTED) as FilterSizeDetail?)?.let { filterSelected ->
                val filterModel = bundle.getString(PRODUCT_FAMILY_NAME_SELECTED) ?: ""
                val familySize = bundle.getString(PRODUCT_FAMILY_SIZE_SELECTED) ?: ""
                // Arguments are matched by position: nationalName fills the contract's filterModel
                // parameter, and the local filterModel, which holds the family name, fills
                // familyName.
                presenter.loadRetailers(filterSelected.upcList,
                                        filterSelected.nationalName,
                                        filterSelected.mpr,
                                        filterModel,
                                        familySize)
            }
        }
    }
}
