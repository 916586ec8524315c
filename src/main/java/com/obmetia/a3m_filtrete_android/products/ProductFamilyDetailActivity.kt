package com.obmetia.a3m_filtrete_android.products

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.MenuItem
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_SIZE_SELECTED
import kotlinx.android.synthetic.main.activity_product_family_detail.*

class ProductFamilyDetailActivity: RequiresInternetActivity(), ProductFamilyDetailAdapter.OnProductDetailContainerSelected {

    companion object {
        /**
         * A filterType equal to this marks the selection as a smart filter in analytics.
         */
        private const val SMART_FILTER = "sensor"
    }

    private val presenter = ProductFamilyPresenter()

    private lateinit var mixPanelManager: MixpanelManager

    private val adapter by lazy { ProductFamilyDetailAdapter(presenter, this, this) }

    private var durationOnScreen: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_family_detail)
    }

    override fun onResume() {
        super.onResume()
        // Restarted on every resume, so each visible stretch is reported separately in onPause.
        durationOnScreen = System.currentTimeMillis()
        // Runs on every resume, so the details are fetched again and the progress indicator shown
        // each time the screen returns.
        initView()
    }

    override fun onPause() {
        // Until this line durationOnScreen holds the resume timestamp; it is then overwritten with
        // the value sent to analytics.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        mixPanelManager.eventScreenView("Filter list", durationOnScreen)
        super.onPause()
    }

    /**
     * Initialize view for filter list, toolbar and data to show
     */
    private fun initView() {
        // Assigned here because onResume always runs before onPause and before any row can be
        // tapped, the two places that use it.
        mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager

        progressIndicator.setVisible(true)
        recyclerViewProductFilter.layoutManager = LinearLayoutManager(this)
        recyclerViewProductFilter.adapter = adapter

        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))

        title = getString(R.string.title_activity_product_filter)

        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }


        // Without extras no request is made and the progress indicator stays visible.
        intent.extras?.apply {
            val familyName = getString(PRODUCT_FAMILY_NAME_SELECTED)
            val familySize = getString(PRODUCT_FAMILY_SIZE_SELECTED)
            getFilterDetails(familyName, familySize)
        }
    }

    /**
     * Get detail of filter family specified from the previous screen
     * @param familyName filter family name
     * @param familySize size of filter
     */
    private fun getFilterDetails(familyName: String, familySize: String) {
        // The trailing lambda hides the progress indicator.
        presenter.getFilterFamilySizeDetails(familyName, familySize, ::successOnRetrieveProductFamilyDetailSizes, ::onError) {
            progressIndicator.setVisible(false)
        }
    }

    /**
     * Function called on success when getting list of filter details
     */
    private fun successOnRetrieveProductFamilyDetailSizes(familyName: String, familySize: String) {
        productFamilyName.text = familyName
        productFamilySize.text = familySize
        // The adapter reads the presenter's list, so the presenter must be updated before this
        // refresh.
        adapter.notifyDataSetChanged()
    }

    /**
     * Function called from the adapter to allow user to select a detail from the list
     * @param filterDetail contain the details of the filter the user is looking for
     */
    override fun onProductDetailContainerSelected(filterDetail: FilterSizeDetail) {
        // These stay empty if the activity was started without extras.
        var familySize=""
        var familyName=""
        intent.extras?.let {
            familySize = it.getString(PRODUCT_FAMILY_SIZE_SELECTED)
            familyName = it.getString(PRODUCT_FAMILY_NAME_SELECTED)
        }

        mixPanelManager.eventFilterSelected(filterDetail.filterType == SMART_FILTER, familyName, filterDetail.mpr)

        launchActivity(ProductDetailActivity.intent(this, filterDetail, familySize))
    }

    /**
     * Function called when a toolbar item is selected to allow user go back to the previous activity
     * @param   item  holds the item that was touched on the nav bar
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        // Other menu items are left unhandled here.
        return false
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    private fun onError() {
        val intent = Intent(this, ErrorServerActivity::class.java).apply{
            // If ErrorServerActivity is already on top, that instance is reused instead of
            // stacking another.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // The result comes back to onActivityResult under the NO_INTERNET_MESSAGE request code.
        startActivityForResult(intent, NO_INTERNET_MESSAGE)
    }
}
