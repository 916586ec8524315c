/*
 * Lists the sizes available for one product family and passes the chosen size on to the detail
 * screen. Each onResume rebuilds the list and toolbar setup, then asks the shared
 * ProductFamilyPresenter to load sizes for the family name taken from the launching intent. The
 * adapter reads its rows straight from that presenter, so the success callback only has to set the
 * title and refresh the adapter. A tap on a row returns through
 * onProductFamilySizeContainerSelected, which logs an analytics event and starts
 * ProductFamilyDetailActivity with both the size and the family name. Time between onResume and
 * onPause is reported as a screen-view event.
 */
package com.obmetia.a3m_filtrete_android.feature.products.familysize

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.nointernet.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyPresenter
import com.obmetia.a3m_filtrete_android.feature.products.familydetail.ProductFamilyDetailActivity
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_SIZE_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_PRODUCT_SIZE_SELECTED
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import kotlinx.android.synthetic.main.activity_product_family_size.*
import org.koin.android.ext.android.inject

class ProductFamilySizeActivity : RequiresInternetActivity(), ProductFamilySizeAdapter.OnProductFamilySizeContainerSelected {

    /**
     * Holds the onResume timestamp in milliseconds until onPause overwrites it with the converted
     * session length, so it means the start time only while the screen is resumed.
     */
    private var durationOnScreen = 0L
    /**
     * A single presenter instance is shared with the adapter, which reads its size list from it;
     * it is released in onDestroy.
     */
    private val presenter: ProductFamilyPresenter by lazy { ProductFamilyPresenter(connectivityProvider = connectivityProvider) }

    private val adapter: ProductFamilySizeAdapter by lazy {
        ProductFamilySizeAdapter(presenter, this)
    }

    private val analyticsTrigger: AnalyticsTrigger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_family_size)
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold)
    }

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
        // Runs on every resume, so coming back from the detail or error screen reloads the sizes
        // and reapplies the list and toolbar setup.
        initView()
    }

    override fun onPause() {
        // The timestamp stored in onResume is passed to milliToSeconds together with the current
        // time, and the result is reported below as the page session length.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(
            durationOnScreen
        )

        analyticsTrigger.eventScreenView(
            pageName = ScreenNamePropertyValues.SIZE,
            pageSessionLength = durationOnScreen
        )

        super.onPause()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
    }

    private fun initView() {
        // Hidden only by the presenter's onFinally callback, after the request either succeeds or
        // fails.
        progressIndicator.setVisible(true)

        recyclerViewProductFamilyListSizes.layoutManager = LinearLayoutManager(this)
        recyclerViewProductFamilyListSizes.adapter = this.adapter

        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.size)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }

        // Without extras no request is made; a missing family name falls back to an empty string.
        intent.extras?.let { extras ->
            val familyNameSelected = extras.getString(PRODUCT_FAMILY_NAME_SELECTED, "")
            getFilterFamilySizes(familyNameSelected)
        }
    }

    private fun getFilterFamilySizes(familyNameSelected: String) {
        presenter.getFilterFamilySizes(
            familyNameSelected,
            ::successOnRetrieveProductFamilySizes,
            ::onError,
            onFinally = {
                progressIndicator.setVisible(false)
            }
        )
    }

    /**
     * Rows are not passed in here, because the adapter reads the presenter's size list directly,
     * so this refresh is what makes the loaded sizes appear.
     */
    private fun successOnRetrieveProductFamilySizes(familyNameSelected: String) {
        productFamilyName.text = familyNameSelected
        this.adapter.notifyDataSetChanged()
    }

    override fun onProductFamilySizeContainerSelected(familySize: String) {
        // Reads the family name from the launching intent again, so the detail screen and the
        // analytics event receive the same value, or an empty string when it is absent.
        val previousScreen = intent.extras?.getString(PRODUCT_FAMILY_NAME_SELECTED, "") ?: ""

        val intentNextActivity = Intent(this, ProductFamilyDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(PRODUCT_FAMILY_SIZE_SELECTED, familySize)
        bundle.putString(PRODUCT_FAMILY_NAME_SELECTED, previousScreen)
        intentNextActivity.putExtras(bundle)
        analyticsTrigger.eventSizeSelected(familySize, previousScreen)

        launchActivityForResult(intentNextActivity, REQUEST_PRODUCT_SIZE_SELECTED)
    }

    override fun onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.destroy()
        super.onDestroy()
    }

    private fun onError() {
        with(Intent(this, ErrorServerActivity::class.java)) {
            // With SINGLE_TOP, no second error screen is created when one is already at the top of
            // the stack.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivityForResult(this, 99)
        }
    }
}
