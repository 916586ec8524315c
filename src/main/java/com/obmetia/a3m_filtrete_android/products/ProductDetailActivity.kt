/*
 * Shows the details of one filter size passed in through intent extras, and offers a bottom sheet
 * that lists retailers selling it. onCreate builds the retailers view and presenter and links them
 * to each other. onResume fills the header, texts and horizontal list from the extras and wires
 * the bottom sheet, so this setup runs again every time the screen comes back. Tapping the buy
 * button from the collapsed state fetches retailers by the filter's UPC list; results and the
 * final step go to the presenter, and errors open a server error screen. Time from onResume to
 * onPause is reported to the analytics manager.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithCenterCropGlide
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_DETAIL_SELECTED
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_SIZE_SELECTED

class ProductDetailActivity : RequiresInternetActivity() {

    private lateinit var presenter: ProductRetailersContract.Presenter
    private lateinit var view: ProductRetailersContract.View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var mixPanelManager: MixpanelManager
    /**
     * Holds the start time in milliseconds from onResume until onPause, where it is replaced by
     * the value milliToSeconds computes from the current time and that start.
     */
    private var durationOnScreen = 0L

    companion object {

        /**
         * The filterType value that shows the smart air label; the match is exact and
         * case-sensitive.
         */
        private const val SMART_FILTER = "sensor"
        /**
         * Overlay alpha at which onSlide hides the overlay; the sheet's slide offset becomes this
         * value when it is collapsed.
         */
        private const val OVERLAY_IS_GONE = 0f

        /**
         * Both extras are read back in initView, and the detail is read again when the buy button
         * is tapped.
         */
        fun intent(context: Context, filterDetail: FilterSizeDetail, familySize: String): Intent {
            return Intent(context, ProductDetailActivity::class.java).apply {
                putExtra(PRODUCT_FAMILY_DETAIL_SELECTED, filterDetail)
                putExtra(PRODUCT_FAMILY_SIZE_SELECTED, familySize)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail_coordinator)
        // The lambda passed here relaunches the products section of MainActivity with the back
        // stack cleared; ProductRetailersList decides when to call it.
        view = ProductRetailersList(
            this,
            { launchActivityClearBackStack(MainActivity.productsSectionIntent(this), true) },
            findViewById(R.id.viewFlipperRetailersBottomSheet),
            findViewById(R.id.retailersList),
            findViewById(R.id.progressBar)
        )

        // createAdapter reads mixPanelManager, which is lateinit and only assigned in initView
        // during onResume, so no adapter may be built before the first resume.
        view.adapterBuilder = object : ProductRetailersContract.View.AdapterBuilder {
            override fun createAdapter(retailers: List<Retailer>): ProductRetailersAdapter {
                return ProductRetailersAdapter(retailers, mixPanelManager, this@ProductDetailActivity)
            }
        }

        // The view must exist before the presenter because the presenter takes it in its
        // constructor, and the view then gets the presenter back.
        presenter = ProductRetailersPresenter(view)
        view.presenter = presenter
    }

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
        // Runs on every resume and assigns mixPanelManager, which onPause needs before it can send
        // the screen-view event.
        initView()
        initRetailersView()
    }

    override fun onPause() {
        durationOnScreen = (System.currentTimeMillis().milliToSeconds(durationOnScreen))
        mixPanelManager.eventScreenView(
            "Product detail",
            durationOnScreen
        )
        super.onPause()
    }

    /**
     * A new ProductFamilyPresenter does the lookup each time; success and finally go to the
     * retailers presenter, while errors go to this activity's onError.
     */
    private fun getRetailers(upcList: List<String>) {
        view.showProgressBar()
        ProductFamilyPresenter().getRetailers(
            upcList = upcList,
            onSuccess = presenter::onSuccess,
            onError = ::onError,
            onFinally = presenter::onFinally
        )
    }

    private fun initView() {
        val detailSelected = intent.extras

        mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.title_activity_product_detail)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }

        // With no extras, the data views keep their layout defaults.
        detailSelected?.run {
            initDataView(getParcelable(PRODUCT_FAMILY_DETAIL_SELECTED), getString(PRODUCT_FAMILY_SIZE_SELECTED))
        }
    }

    private fun initDataView(filterSelected: FilterSizeDetail, filterSize: String = "") {
        val productDetailName: TextView = findViewById(R.id.productDetailName)
        productDetailName.text = filterSelected.nationalName

        val productDetailMpr: TextView = findViewById(R.id.productDetailMpr)
        productDetailMpr.text = filterSelected.mpr

        val productSize: TextView = findViewById(R.id.productDetailSize)
        productSize.text = filterSize

        // An empty URL leaves the thumbnail as set in the layout instead of loading through Glide.
        if (filterSelected.filterImage.url.isNotEmpty()) {
            val filterThumbnail: ImageView = findViewById(R.id.productDetailThumbnail)
            filterThumbnail.loadBitmapWithCenterCropGlide(this, filterSelected.filterImage.url)
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // header colors must be valid color strings.
        val toolbarLayout = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor(filterSelected.headerBackgroundColorStart), Color.parseColor(filterSelected.headerBackgroundColorEnd))
        )
        findViewById<View>(R.id.productDetailContainerTop).background = toolbarLayout

        val smartAirLabel: CardView = findViewById(R.id.productDetailSmartAirLabelCardView)
        smartAirLabel.setVisible(filterSelected.filterType == SMART_FILTER)

        val productDescription: TextView = findViewById(R.id.productDescriptionBottom)
        productDescription.text = filterSelected.keyFeatures

        val productDetails: TextView = findViewById(R.id.productDetailsBottom)
        productDetails.text = filterSelected.detailDescription

        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.horizontalScrollView).run {
            layoutManager = horizontalLayoutManager
            // Declares that item changes do not resize the RecyclerView itself, which lets it skip
            // a full relayout.
            setHasFixedSize(true)
            adapter = ProductDetailHorizontalAdapter(filterSelected, this@ProductDetailActivity)
        }

    }

    /**
     * The Up arrow goes through onBackPressed, so it collapses an expanded sheet before it leaves
     * the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }

    private fun initRetailersView() {

        val buyBottomSheet: View = findViewById(R.id.buyBottomSheet)
        // The adapter is read once, during onResume, and the buy listener keeps this reference, so
        // an adapter set later is only seen after the next resume.
        val buyBottomSheetAdapter: ProductRetailersAdapter? = if (findViewById<RecyclerView>(R.id.retailersList).adapter != null)
            findViewById<RecyclerView>(R.id.retailersList).adapter as ProductRetailersAdapter
         else {
            null
        }

        bottomSheetBehavior = BottomSheetBehavior.from(buyBottomSheet).apply {
            // Tapping the dimmed overlay collapses the sheet.
            this@ProductDetailActivity.findViewById<View>(R.id.overlay).setOnClickListener {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
            this@ProductDetailActivity.findViewById<TextView>(R.id.buyButton).setOnClickListener {
                // Retailers are only requested when the sheet is opened from the collapsed state
                if (state == BottomSheetBehavior.STATE_COLLAPSED) intent.extras?.apply {
                    val filter: FilterSizeDetail = getParcelable(PRODUCT_FAMILY_DETAIL_SELECTED)
                    getRetailers(filter.upcList)
                }

                // The sheet is expanded and the overlay shown on every tap, and retailers are
                // logged from the captured adapter; nothing is logged while that adapter is null.
                state = BottomSheetBehavior.STATE_EXPANDED
                this@ProductDetailActivity.findViewById<View>(R.id.overlay).setVisible(true)
                createListOfRetailersMixPanel(buyBottomSheetAdapter)
            }

            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The slide offset goes from 0 when collapsed to 1 when expanded and is used
                    // directly as alpha; for example, 0.5 gives a half-transparent visible
                    // overlay, and only an offset of exactly 0 hides it.
                    this@ProductDetailActivity.findViewById<View>(R.id.overlay).alpha = slideOffset
                    this@ProductDetailActivity.findViewById<View>(R.id.overlay).setVisible(this@ProductDetailActivity.findViewById<View>(R.id.overlay).alpha != OVERLAY_IS_GONE)
                }
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }
            })
        }
    }

    override fun onBackPressed() {
        // Back collapses an expanded sheet instead of leaving; this needs bottomSheetBehavior,
        // which is only assigned in onResume.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            super.onBackPressed()
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun onError() {
        val intent = Intent(this, ErrorServerActivity::class.java)
        // SINGLE_TOP stops a second copy of the error screen from stacking when it is already on
        // top.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(intent, NO_INTERNET_MESSAGE)
    }

    /**
     * Joins the retailers' string forms with commas, so three retailers a, b and c send "a,b,c"
     * and 3; a null adapter sends nothing.
     */
    private fun createListOfRetailersMixPanel(adapter: ProductRetailersAdapter?) = adapter?.let {
        val retailersForMixPanel = it.retailers.joinToString(",")
        val size = it.retailers.size
        mixPanelManager.eventBuyOnProductDetails(retailersForMixPanel, size)
    }
}
