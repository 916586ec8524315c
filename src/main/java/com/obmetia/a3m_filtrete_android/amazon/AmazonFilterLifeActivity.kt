/*
 * Shows the Amazon purchase screen for one filter and switches between the product view, a success
 * view and an error view according to how an Amazon authorization ends. `onCreate` reads the
 * filter and retailer link from the intent, then asks `AmazonPresenter` for the filter's size
 * details, which come back through `initViews`. The auto-order button calls `startAmazon`, and the
 * presenter answers through `onSuccessDRSLayout`, `onErrorDRSLayout` and `onFinallyDRS`.
 * `shouldCloseRetailerList` carries the outcome to `onBackPressedToFilterDetail`, which reports
 * `RESULT_OK` only after a success.
 */
package com.obmetia.a3m_filtrete_android.amazon

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_DETAIL_RETAILER_TAG
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_DETAIL_TAG
import com.obmetia.a3m_filtrete_android.main.filter.SmartFilterViewModel
import com.obmetia.a3m_filtrete_android.products.GetFilterFamilySizeDetailsResponse
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithCenterCropGlide
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_amazon_filter_life.*

class AmazonFilterLifeActivity : AppCompatActivity() {

    // Stays null until `onCreate` reads the extra, and later reads use `!!`, so a missing extra
    // throws instead of showing the screen.
    private var selectedFilter: SmartFilterViewModel? = null
    // When this is null or blank, the one-time buy button never gets a click listener.
    private var selectedRetailer: String? = ""
    // Only a success callback sets this to true, while starting or failing clears it, so only a
    // successful order finishes with `RESULT_OK`.
    private var shouldCloseRetailerList = false
    // Marks that authorization has started, so the next `onResume` (returning from the Amazon
    // flow) schedules hiding the progress overlay once and then clears the mark.
    private var startedAmazonPurchase = false
    private lateinit var mixPanelManager: MixpanelManager
    // Disposed before it is replaced and in `onDestroy`, so at most one pending hide is live.
    private var finallyTimer: Disposable? = null

    // Lazy because it needs `selectedFilter`, and its first use comes after the extra is read in
    // `onCreate`.
    private val amazonPresenter: AmazonPresenter by lazy {
        AmazonPresenter(
            requestContext = RequestContext.create(this),
            filter = selectedFilter!!,
            onSuccessDRSLink = this::onSuccessDRSLayout,
            onErrorDRSLink = this::onErrorDRSLayout,
            onFinallyDRSLink = this::onFinallyDRS
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amazon_filter_life)
        selectedFilter = intent.extras?.getParcelable(EXTRA_FILTER_DETAIL_TAG)
        selectedRetailer = intent.extras?.getString(EXTRA_FILTER_DETAIL_RETAILER_TAG)
        progressAmazon.findViewById<ProgressBar>(R.id.loadingProgressBar).setColor(colorRes = R.color.default_blue)
        progressAmazon.setBackgroundColor(getColorCompat(colorId = R.color.default_white))
        mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager
        // Family and size are forced with `!!`, so a filter without them ends the activity with an
        // exception.
        amazonPresenter.getFilterFamilySizeDetails(
            familyName = selectedFilter?.filterFamily!!,
            size = selectedFilter?.filterSize!!,
            onComplete = this::initViews
        )
    }

    private fun initViews(productDetail: GetFilterFamilySizeDetailsResponse) {
        // First size detail whose UPC list contains the selected filter's UPC
        val details = productDetail.mprList.firstOrNull {
            it.upcList.any { upc ->
                upc == selectedFilter?.UPC
            }
        }
        // When no size detail matches the UPC, `details` is null, so the gradient is skipped and
        // the image gets a null URL.
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        progressAmazon.setVisible(false)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        val startColor = details?.headerBackgroundColorStart
        val endColor = details?.headerBackgroundColorEnd
        // The gradient is built only when both colours are present, and `Color.parseColor` throws
        // on a string it cannot parse.
        if (!(endColor.isNullOrEmpty() || startColor.isNullOrEmpty())) {
            val background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
            )
            productDetailContainerTop.background = background
        }
        productDetailThumbnail.loadBitmapWithCenterCropGlide(
            this,
            details?.filterImage?.url
        )

        autoReplenishmentButton.setOnClickListener {
            mixPanelManager.eventAmazonAutoOrder("Filters")
            startAmazon()
        }

        // The retailer string is parsed as a URI and opened by whatever app handles `ACTION_VIEW`.
        if (selectedRetailer.isNullOrBlank().not()) {
            oneTimeBuyButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectedRetailer)))
                mixPanelManager.eventAmazonOneTime()
            }
        }
    }

    // Authorization is requested first, then the overlay is shown, and the purchase is marked for
    // the resume handler.
    private fun startAmazon() {
        amazonPresenter.amazonAuthorize()
        shouldCloseRetailerList = false
        progressAmazon.setVisible(true)
        startedAmazonPurchase = true
    }

    fun onSuccessDRSLayout() {
        shouldCloseRetailerList = true
        val replacementPercentage = selectedFilter?.percentage!!
        mixPanelManager.eventAmazonConfirmation(
            filterPercentage = replacementPercentage, startScreen = "Filters"
        )
        // A filter at 8 percent gets the below-10 header and description, while one at 10 or more
        // keeps the layout's default texts.
        if (replacementPercentage < 10) {
            successLayout.findViewById<TextView>(R.id.drsSuccessHeader).text =
                    getString(R.string.drs_success_message_below_10)
            successLayout.findViewById<TextView>(R.id.drsSuccessDescription).text =
                    getString(R.string.drs_success_message_description_below_10)
        }
        productDetailContent.setVisible(false)
        errorLayout.setVisible(false)
        successLayout.setVisible(true)
        // Leaving with `shouldCloseRetailerList` still true makes the caller receive `RESULT_OK`.
        okThanksButton.setOnClickListener {
            onBackPressedToFilterDetail()
        }
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
            setDisplayShowTitleEnabled(false)
        }
    }

    fun onErrorDRSLayout(errorCode: Int) {
        val replacementPercentage = selectedFilter?.percentage!!
        mixPanelManager.eventAmazonErrorOnDRS(
            filterPercentage = replacementPercentage,
            errorCode = errorCode.toString()
        )
        // An error keeps the result unset, so the caller receives the default `RESULT_CANCELED`.
        shouldCloseRetailerList = false
        productDetailContent.setVisible(false)
        errorLayout.setVisible(true)
        successLayout.setVisible(false)
        tryAgainButton.setOnClickListener {
            onBackPressedToFilterDetail()
        }
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close)
            setDisplayShowTitleEnabled(false)
        }
    }

    // Restores the arrow and title before finishing, then sets the result from the flag.
    private fun onBackPressedToFilterDetail() {
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            setDisplayShowTitleEnabled(true)
        }

        if (shouldCloseRetailerList) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    fun onFinallyDRS() {
        // This is reached both from the presenter and from the delayed timer in `onResume`.
        progressAmazon.visibility = View.INVISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The toolbar's up or close icon takes the same exit path as the success and error
            // buttons.
            android.R.id.home -> {
                onBackPressedToFilterDetail()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter's handler is resumed on every resume, whether or not a purchase is in
        // progress.
        amazonPresenter.resumeAmazonHandler()
        if (startedAmazonPurchase) {
            finallyTimer?.dispose()
            // `Observable.timer` emits on RxJava's computation scheduler, so the view update is
            // posted to the UI thread and skipped once the activity is destroyed.
            finallyTimer = Observable.timer(3L, TimeUnit.SECONDS)
                .subscribe {
                    runOnUiThread { if (!isDestroyed) onFinallyDRS() }
                }
            startedAmazonPurchase = false
        }
    }

    override fun onDestroy() {
        // The pending timer is cancelled before the presenter is released, so no hide runs against
        // a torn-down screen.
        finallyTimer?.dispose()
        amazonPresenter.destroy()
        super.onDestroy()
    }
}
