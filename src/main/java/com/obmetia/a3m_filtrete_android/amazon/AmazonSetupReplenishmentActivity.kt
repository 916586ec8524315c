/*
 * Shows a screen that offers to set up automatic filter reordering through Amazon for the one
 * filter passed in the launching intent. onCreate turns that filter into a view model and wires
 * the buttons. Get Started logs an analytics event, asks the presenter to authorize and shows a
 * loading overlay. The presenter reports back through the success, error and finally callbacks,
 * which swap the result layouts and hide the overlay.
 */
package com.obmetia.a3m_filtrete_android.amazon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.ProgressBar

import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.main.filter.SmartFilterViewModel
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithFitCenterGlide
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_amazon_setup_replenishment.*

import java.util.concurrent.TimeUnit

class AmazonSetupReplenishmentActivity : AppCompatActivity() {

  private lateinit var filter: SmartFilterViewModel
  private lateinit var mixPanelManager: MixpanelManager

  /**
   * Built on first access, so filter must already be assigned; the first access comes in onResume
   * or a click, and both happen after onCreate sets it.
   */
  private val amazonPresenter: AmazonPresenter by lazy {
    AmazonPresenter(
      requestContext = RequestContext.create(this),
      filter = filter,
      onSuccessDRSLink = this::onSuccessDRSLayout,
      onErrorDRSLink = this::onErrorDRSLayout,
      onFinallyDRSLink = this::onFinallyDRS
    )
  }

  /**
   * True from the start of authorization until the next onResume, so onResume can tell a return
   * from the Amazon flow apart from an ordinary resume.
   */
  private var startedAmazonPurchase = false

  companion object {
    /**
     * Sent as the filter level in both the confirmation and the error analytics events.
     */
    private const val FILTER_PERCENTAGE_AFTER_PAIRING = 100
    /**
     * Launch the screen through this, because onCreate casts the extra to FilterResponse and fails
     * if it is missing.
     */
    fun intent(context: Context, filterResponse: FilterResponse) =
      Intent(context, AmazonSetupReplenishmentActivity::class.java).apply {
        putExtra(EXTRA_FILTER_RESPONSE, filterResponse)
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_amazon_setup_replenishment)
    mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager
    filter = (intent.getParcelableExtra(EXTRA_FILTER_RESPONSE) as FilterResponse).toPercentageFilterViewModel()
    initViews()
  }

  private fun initViews() {
    buttonGetStarted.setOnClickListener {
      mixPanelManager.eventAmazonAutoOrder("Pairing")
      startAmazon()
    }
    buttonSkipReplenishment.setOnClickListener {
      onBackPressed()
    }
    layoutProgressBar.findViewById<ProgressBar>(R.id.loadingProgressBar).setColor(R.color.default_blue)
    progressBar.setColor(R.color.default_blue)
    progressBar.setVisible(true)

    // Both callbacks passed to the loader hide the small spinner, so it goes away whether the
    // image load succeeds or fails.
    filter.filterImage.let { filterImage ->
      imageViewFilterImage.loadBitmapWithFitCenterGlide(
        this,
        filterImage?.url,
        { progressBar.setVisible(false) },
        { progressBar.setVisible(false) }
      )
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, not only after the Amazon flow.
    amazonPresenter.resumeAmazonHandler()
    if (startedAmazonPurchase) {
      // Back from the Amazon flow: hide the loading overlay after a short delay
      Observable
        .timer(3, TimeUnit.SECONDS)
        .subscribe { onFinallyDRS() }
      // Reset so that later resumes do not schedule another hide.
      startedAmazonPurchase = false
    }
  }

  private fun startAmazon() {
    amazonPresenter.amazonAuthorize()
    // The overlay stays visible until onFinallyDRS runs, either from the presenter or from the
    // timer in onResume.
    layoutProgressBar.setVisible(true)
    startedAmazonPurchase = true
  }

  fun onSuccessDRSLayout() {
    mixPanelManager.eventAmazonConfirmation(FILTER_PERCENTAGE_AFTER_PAIRING, "Pairing")
    layoutError.setVisible(false)
    layoutSuccess.setVisible(true)
    // OK leaves the screen with the same result as Skip.
    okThanksButton.setOnClickListener { onBackPressed() }
  }

  fun onErrorDRSLayout(errorCode: Int) {
    mixPanelManager.eventAmazonErrorOnDRS(FILTER_PERCENTAGE_AFTER_PAIRING, errorCode.toString())
    layoutError.setVisible(true)
    layoutSuccess.setVisible(false)
    // Try Again does not retry here; it leaves the screen the same way as Skip.
    tryAgainButton.setOnClickListener { onBackPressed() }
  }

  fun onFinallyDRS() {
    layoutProgressBar.setVisible(false)
  }

  /**
   * Skip, OK and Try Again all route through here, so the caller gets RESULT_DATA set to 1
   * whichever button was used.
   */
  override fun onBackPressed() = finishWithSlideTransitionAndResultData("RESULT_DATA", 1)

  override fun onDestroy() {
    // The presenter is released before the activity finishes tearing down.
    amazonPresenter.destroy()
    super.onDestroy()
  }
}
