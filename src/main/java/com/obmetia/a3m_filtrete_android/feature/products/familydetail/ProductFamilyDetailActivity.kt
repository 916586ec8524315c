/*
 * Shows the details of one filter family size, using the family name and size from the launch
 * intent extras. On every resume it sets up the list and toolbar and asks ProductFamilyPresenter
 * for the size details. The success callback fills the name and size labels and redraws the
 * adapter, which shares that presenter. The error callback opens ErrorServerActivity, and the
 * final callback hides the progress indicator. Tapping a row logs an analytics event and opens
 * ProductDetailActivity with the same name and size. Time on screen runs from onResume to onPause
 * and is reported as a screen view.
 */
package com.obmetia.a3m_filtrete_android.feature.products.familydetail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.nointernet.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductDetailActivity
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyPresenter
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_SIZE_SELECTED
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import kotlinx.android.synthetic.main.activity_product_family_detail.*
import org.koin.android.ext.android.inject

class ProductFamilyDetailActivity : RequiresInternetActivity(),
    ProductFamilyDetailAdapter.OnProductDetailContainerSelected {

    /**
     * Holds the resume timestamp in milliseconds until onPause replaces it with the milliToSeconds
     * result that goes to analytics.
     */
    private var durationOnScreen = 0L

    /**
     * Built on first use, which is the adapter creation in initView during the first onResume.
     */
    private val presenter by lazy {
        ProductFamilyPresenter(connectivityProvider = connectivityProvider)
    }

    private val adapter by lazy { ProductFamilyDetailAdapter(presenter, this, this) }

    private val analyticsTrigger by inject<AnalyticsTrigger>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_family_detail)
    }

    /**
     * initView runs on every resume, so coming back from another screen reloads the details and
     * reattaches the layout manager and adapter.
     */
    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
        initView()
    }

    override fun onPause() {
        durationOnScreen =
            System.currentTimeMillis().milliToSeconds(durationOnScreen)

        analyticsTrigger.eventScreenView(ScreenNamePropertyValues.FILTER_LIST, durationOnScreen) 
        super.onPause()
    }

    private fun initView() {
        progressIndicator.setVisible(true)
        recyclerViewProductFilter.layoutManager = LinearLayoutManager(this)
        recyclerViewProductFilter.adapter = adapter
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.title_activity_product_filter)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        // With no extras no request is made, so the progress indicator shown above stays visible.
        intent.extras?.let {
            // A missing key becomes an empty string, and that empty string is still sent to the
            // presenter.
            val productFamilyName = it.getString(PRODUCT_FAMILY_NAME_SELECTED) ?: ""
            val productFamilySize = it.getString(PRODUCT_FAMILY_SIZE_SELECTED) ?: ""
            getFilterDetails(productFamilyName, productFamilySize)
        }
    }

    private fun getFilterDetails(
        productFamilyName: String,
        productFamilySize: String
    ) {
        // The trailing lambda is the onFinally callback, so the indicator is hidden after success
        // and after failure.
        presenter.getFilterFamilySizeDetails(
            productFamilyName,
            productFamilySize,
            ::successOnRetrieveProductFamilyDetailSizes,
            ::onError
        ) {
            progressIndicator.setVisible(false)
        }

    }

    private fun successOnRetrieveProductFamilyDetailSizes(
        familyName: String,
        familySize: String
    ) {
        familyName.also { productFamilyName.text = it }
        familySize.also { productFamilySize.text = it }
        // Redraws every row of the adapter, which was constructed with this same presenter.
        adapter.notifyDataSetChanged()
    }

    override fun onProductDetailContainerSelected(
        filterDetail: FilterSizeDetail
    ) {
        // The extras are read again at tap time, and the value falls back to an empty string
        // whether the extras or the key are missing.
        val productFamilySize = intent.extras?.let {
            it.getString(PRODUCT_FAMILY_SIZE_SELECTED) ?: ""
        } ?: ""

        val productFamilyName = intent.extras?.let {
            it.getString(PRODUCT_FAMILY_NAME_SELECTED) ?: ""
        } ?: ""

        // smart is true only when filterType equals SMART_FILTER exactly, case included.
        analyticsTrigger.eventFilterSelected(
            smart = filterDetail.filterType == SMART_FILTER,
            familyType = productFamilyName,
            mpr = filterDetail.mpr
        )

        launchActivity(ProductDetailActivity.intent(
            this@ProductFamilyDetailActivity,
            filterDetail,
            productFamilyName,
            productFamilySize)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The toolbar's up arrow acts like the back button, and every other item is reported
            // as not handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        // Reading the lazy presenter here creates it if no resume ever did, before it is
        // destroyed.
        presenter.destroy()
        super.onDestroy()
    }

    private fun onError() {
        val intent = Intent(this, ErrorServerActivity::class.java)
        // SINGLE_TOP reuses an ErrorServerActivity already on top instead of stacking another
        // copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(intent, 99)

    }

    /**
     * The adapter calls this when a product image fails to load. The filter's UPCs are joined with
     * a comma and space, so ["1","2"] is sent as "1, 2", and its nationalName goes out as the
     * model.
     */
    override fun errorLoadingImage(
        productFamilyResponse: FilterSizeDetail,
        size: String,
        family: String,
    ) {
        productFamilyResponse.run {
            analyticsTrigger.eventProductImageError(
                family = family,
                mpr = mpr,
                upc = upcList.joinToString(", "),
                size = size,
                model = nationalName
            )
        }

    }
}

/**
 * Matched against FilterSizeDetail.filterType to set the smart flag of the filter-selected event.
 */
private const val SMART_FILTER = "sensor"
