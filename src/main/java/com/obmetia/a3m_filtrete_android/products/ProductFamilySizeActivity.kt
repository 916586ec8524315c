/*
 * Shows the sizes available for one product family and opens the detail screen for the size the
 * user taps. On every resume it records a start time, reads the family name from the launching
 * intent and asks the presenter for that family's sizes. The presenter's success callback sets the
 * heading and refreshes the adapter, which reads the size list straight from the same presenter.
 * Pausing turns the start time into a duration and reports it as a screen view, and a failed fetch
 * opens the server error screen.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_SIZE_SELECTED
import com.obmetia.a3m_filtrete_android.core.REQUEST_PRODUCT_SIZE_SELECTED

import kotlinx.android.synthetic.main.activity_product_family_size.*

class ProductFamilySizeActivity : RequiresInternetActivity(),
    ProductFamilySizeAdapter.OnProductFamilySizeContainerSelected {

  // Shared with the adapter, which reads its size list from this instance, so both must hold the
  // same presenter.
  private val presenter: ProductFamilyPresenter = ProductFamilyPresenter()
  // Assigned in initView during onResume, which runs before onPause reads it.
  private lateinit var mixPanelManager: MixpanelManager
  private val adapter: ProductFamilySizeAdapter by lazy { ProductFamilySizeAdapter(presenter, this) }
  // Holds the resume timestamp in milliseconds while the screen is shown, then is overwritten on
  // pause with the value milliToSeconds derives from that timestamp.
  private var durationOnScreen: Long = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_product_family_size)
  }

  override fun onResume() {
    super.onResume()
    durationOnScreen = System.currentTimeMillis()
    // Runs on every resume, so coming back from the detail screen sets up the list again and
    // fetches the sizes again.
    initView()
  }

  override fun onPause() {
    durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
    mixPanelManager.eventScreenView("Size", durationOnScreen)
    super.onPause()
  }

  private fun initView() {
    mixPanelManager = (applicationContext as FiltreteApplication).mixPanelManager

    // Shown on each load; the last lambda passed to the presenter hides it.
    progressIndicator.setVisible(true)
    recyclerViewProductFamilyListSizes.run {
      this.layoutManager = LinearLayoutManager(this@ProductFamilySizeActivity)
      this.adapter = this@ProductFamilySizeActivity.adapter
    }
    toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
    setTitle(getString(R.string.size))
    setSupportActionBar(toolbar)
    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(R.drawable.icon_arrow_back)
    }
    // Without extras no fetch starts and the progress indicator stays visible.
    intent.extras?.let {
      getFilterFamilySizes(it.getString(PRODUCT_FAMILY_NAME_SELECTED))
    }
  }

  private fun getFilterFamilySizes(familyName: String) {
    presenter.getFilterFamilySizes(
        familyName,
        ::successOnRetrieveProductFamilySizes,
        ::onError,
        { progressIndicator.setVisible(false) })
  }

  // The name shown here comes from the presenter callback, not from the intent.
  private fun successOnRetrieveProductFamilySizes(familyName: String) {
    productFamilyName.text = familyName
    // The adapter has no list of its own and reads both the count and the items from the
    // presenter, so a full refresh is needed.
    adapter.notifyDataSetChanged()
  }

  override fun onProductFamilySizeContainerSelected(familySize: String) {
    // Falls back to an empty name when the extras or the key are missing, so the detail screen and
    // the analytics event always get a non-null string.
    val productFamilyName = intent.extras?.getString(PRODUCT_FAMILY_NAME_SELECTED, "") ?: ""
    val intent = Intent(this, ProductFamilyDetailActivity::class.java)
      .also {
        it.putExtras(Bundle().apply {
          putString(PRODUCT_FAMILY_SIZE_SELECTED, familySize)
          putString(PRODUCT_FAMILY_NAME_SELECTED, productFamilyName)
        })
      }
    // Recorded before the detail screen is launched.
    mixPanelManager.eventSizeSelected(familySize, productFamilyName)
    launchActivityForResult(intent, REQUEST_PRODUCT_SIZE_SELECTED)
  }

  override fun onDestroy() {
    presenter.destroy()
    super.onDestroy()
  }

  private fun onError() {
    val intent = Intent(this, ErrorServerActivity::class.java).apply {
      // If the error screen is already on top, that instance receives the intent instead of a
      // second one being stacked.
      flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    startActivityForResult(intent, NO_INTERNET_MESSAGE)
  }
}
