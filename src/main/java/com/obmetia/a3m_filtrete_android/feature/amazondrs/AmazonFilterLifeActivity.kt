/*
 * Shows a smart filter's replacement options. It reads the filter from the launching intent, asks
 * the presenter for size details, then draws a gradient header, a thumbnail and two purchase
 * buttons. Auto-replenishment goes through the presenter's Amazon authorization, while one-time
 * purchase opens the intent's retailer string as a URI. The presenter calls back into the show
 * methods, which switch between the product, success and error layouts. A flag set only on success
 * decides whether closing the screen returns RESULT_OK.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAIL_RETAILER_TAG
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PRODUCT_RETAILERS_SMART_FILTER
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithCenterCropGlide
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.google.android.material.button.MaterialButton

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_amazon_filter_life.*

import org.json.JSONException
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AmazonFilterLifeActivity : BaseActivity<AmazonDrsContract.Presenter>(),
    AmazonDrsContract.View,
    DialogNoConnection.Listener {
    /**
     * Lazy, so the extras are read on first use; it is null when the intent carries no filter
     * under this key.
     */
    private val selectedFilter: SmartFilterDevice? by lazy {
        intent.extras?.getParcelable<SmartFilterDevice>(
            EXTRA_PRODUCT_RETAILERS_SMART_FILTER
        )
    }

    /**
     * Set true only by showSuccessDrsState and reset by the error state and startAmazon;
     * onBackPressedToFilterDetail reads it to choose the result.
     */
    private var shouldCloseRetailerList = false
    /**
     * Set by startAmazon and cleared by the first onResume that follows, so the delayed hide is
     * scheduled once per purchase attempt.
     */
    private var startedAmazonPurchase = false
    private var amazonDrsRequest: Disposable? = null
    /**
     * onCreate overwrites this with the intent string; when that is null or blank the one-time
     * button gets no click listener.
     */
    private var selectedRetailer: String? = ""

    private val analyticsTrigger: AnalyticsTrigger by inject()


    /**
     * Resolved on first access, which is in onCreate; a missing filter or field is passed as an
     * empty string.
     */
    override val presenter: AmazonDrsContract.Presenter by inject { parametersOf(this, selectedFilter?.deviceId ?: "", selectedFilter?.drsDeviceModel ?: "",selectedFilter?.drsSerialNumber?:"") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amazon_filter_life)

        selectedRetailer = intent.extras?.getString(EXTRA_FILTER_DETAIL_RETAILER_TAG)

        showLoading()
        setSupportActionBar()
        // Joins the dimensions with " X ", so width 20, length 25 and depth 1 give "20 X 25 X 1";
        // with no filter the result is an empty string.
        val size = selectedFilter?.let {
            "${it.width} X ${it.length} X ${it.depth}"
        }.orEmpty()

        presenter.triggerAnalyticsTeaserEvent("DRS buy teaser")
        presenter.getFilterFamilySizeDetails(selectedFilter?.upc!!, selectedFilter?.filterFamily!!, size)
    }

    override fun showLoading() {
        progressIndicator.setVisible(true)
    }

    override fun hideLoading() {
        progressIndicator.visibility = View.INVISIBLE
    }

    @Throws(JSONException::class)
    override fun showSuccessDrsState() {
        shouldCloseRetailerList = true
        analyticsTrigger.eventAmazonConfirmation(selectedFilter?.lifetimePercentage!!, "Filters")
        // A lifetime below 10, such as 8, replaces the success title and description; at 10 or
        // above the layout's own texts stay.
        if (selectedFilter?.lifetimePercentage!! < MIN_FILTER_LIFE_TIME_REMAINING) {
            successLayout.findViewById<TextView>(R.id.textViewTitle).text =
                getString(R.string.drs_success_message_below_10)
            successLayout.findViewById<TextView>(R.id.textViewDescription).text =
                getString(R.string.drs_success_message_description_below_10)
        }
        productDetailContent.setVisible(false)
        errorLayout.setVisible(false)
        successLayout.setVisible(true)
        findViewById<MaterialButton>(R.id.buttonOkThanks).setOnClickListener {
            onBackPressedToFilterDetail()
        }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    @Throws(JSONException::class)
    override fun showErrorDrsState(errorCode: Int) {
        analyticsTrigger.eventAmazonErrorOnDRS(selectedFilter?.lifetimePercentage!!, errorCode.toString())
        shouldCloseRetailerList = false
        productDetailContent.setVisible(false)
        errorLayout.setVisible(true)
        successLayout.setVisible(false)
        findViewById<Button>(R.id.buttonTryAgain).setOnClickListener {
            presenter.onTryAgainAction()
        }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    override fun showNoConnectionDialog() {
        DialogNoConnection().show(supportFragmentManager, null)
    }

    override fun showDefaultState(filterSizeDetail: FilterSizeDetail?) {
        progressIndicator.setVisible(false)
        this.supportActionBar?.setDisplayShowTitleEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_arrow_back)

        val mainButtonColor1 = filterSizeDetail?.headerBackgroundColorStart
        val mainButtonColor2 = filterSizeDetail?.headerBackgroundColorEnd
        // The gradient is applied only when both the start and end colors are non-empty; otherwise
        // the header keeps its layout background.
        if (!mainButtonColor2.isNullOrEmpty()) {
            if (!mainButtonColor1.isNullOrEmpty()) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        Color.parseColor(mainButtonColor1),
                        Color.parseColor(mainButtonColor2)
                    )
                )
                productDetailContainerTop.background = gd
            }
        }

        productDetailThumbnail.loadBitmapWithCenterCropGlide(
            this,
            filterSizeDetail?.filterImage?.url
        )

        autoReplenishmentButton.setOnClickListener {
            analyticsTrigger.eventAmazonAutoOrder("Filters")
            startAmazon()
        }

        // With no retailer string the button stays without a click listener, so tapping it does
        // nothing.
        if (!selectedRetailer.isNullOrBlank()) {
            oneTimeBuyButton.setOnClickListener {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectedRetailer)))
                analyticsTrigger.eventAmazonOneTime()
            }
        }
    }

    /**
     * Unlike the up button path, this always reports RESULT_OK, whatever the flag holds.
     */
    override fun finishScreen() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Shows progress and marks the purchase as started so that onResume can hide the indicator
     * after the Amazon flow returns.
     */
    private fun startAmazon() {
        presenter.amazonAuthorize()
        shouldCloseRetailerList = false
        progressIndicator.setVisible(true)
        startedAmazonPurchase = true
    }

    private fun setSupportActionBar() {
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        setSupportActionBar(toolbar)
    }

    private fun onBackPressedToFilterDetail() {
        // Without a success, no result is set, so the caller gets the activity's default result.
        if (shouldCloseRetailerList) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Only the home item is handled; every other item returns false without reaching the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressedToFilterDetail()
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        presenter.resumeAmazonHandler()

        // After returning from the Amazon purchase flow, hide the loading indicator with a delay
        if (startedAmazonPurchase) {
            // The timer emits off the main thread, so hideLoading is posted back with
            // runOnUiThread after three seconds.
            amazonDrsRequest = Observable.timer(OBSERVABLE_DELAY_SECONDS, TimeUnit.SECONDS)
                .subscribe { runOnUiThread { hideLoading() } }

            startedAmazonPurchase = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposing here cancels a pending hide when the screen pauses within the three seconds,
        // leaving the indicator visible.
        amazonDrsRequest?.dispose()
    }

    override fun onDestroy() {
        // The presenter is released before the superclass tears the activity down.
        presenter.dispose()
        super.onDestroy()
    }

    /**
     * The no-connection dialog's retry is forwarded to the presenter.
     */
    override fun onNoConnectionDialogTryAgainAction() {
        presenter.onNoConnectionTryAgain()
    }
}

private const val OBSERVABLE_DELAY_SECONDS = 3L
/**
 * Compared against the filter's lifetimePercentage in showSuccessDrsState to pick the low-life
 * success texts.
 */
private const val MIN_FILTER_LIFE_TIME_REMAINING = 10
