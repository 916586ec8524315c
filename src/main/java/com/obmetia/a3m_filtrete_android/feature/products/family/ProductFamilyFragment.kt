/*
 * Shows the list of product families. When the view is created, it shows a spinner, attaches an
 * adapter built from the presenter, and asks the presenter for the families. On success the list
 * is refreshed, the spinner is hidden in every case, and a failure opens an error screen. A
 * RESULT_OK from that error screen repeats the whole load. The time between resume and pause goes
 * to analytics as the screen duration, and picking a family opens the size screen through the host
 * activity.
 */
package com.obmetia.a3m_filtrete_android.feature.products.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.nointernet.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductFamilyResponse
import com.obmetia.a3m_filtrete_android.feature.products.familysize.ProductFamilySizeActivity
import com.obmetia.a3m_filtrete_android.shared.constants.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_PRODUCT_FAMILY_SELECTED
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.requestAccessibilityFocusOn
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import kotlinx.android.synthetic.main.fragment_products_family.view.*
import org.koin.android.ext.android.inject

class ProductFamilyFragment : MainFragment<ProductFamilyPresenter>(), ProductFamilyAdapter.OnProductFamilyContainerSelected {

    private val connectivityProvider: ConnectivityProvider by inject()

    override val presenter: ProductFamilyPresenter by lazy {
        ProductFamilyPresenter(connectivityProvider = connectivityProvider)
    }

    /**
     * Backs isUpNavigatable and starts false, so the screen reports itself as not up-navigable.
     */
    private var upNavigatable: Boolean = false
    /**
     * Built on first use, which happens in initView after the view exists; if the context were
     * missing at that moment, lazy would keep the null for every later access.
     */
    private val adapter: ProductFamilyAdapter? by lazy {
        ProductFamilyAdapter(presenter, context ?: return@lazy null, this)
    }

    override val isUpNavigatable: Boolean get() = upNavigatable

    override val accessibilityScreenTitle: String get() {
        return this.getString(R.string.bottom_bar_rap_smart_item_products)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates into the given container; with no container it returns null and the fragment
        // gets no view.
        return container?.inflate(R.layout.fragment_products_family)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        initView()
    }


    /**
     * Also runs again for a retry from the error screen, so each step here must be safe to repeat:
     * it shows the spinner again, installs a new layout manager and issues a new request.
     */
    private fun initView() {
        requireView().progressIndicator.setVisible(true)
        requireView().recyclerViewProductFamily.layoutManager = LinearLayoutManager(context)
        requireView().recyclerViewProductFamily.adapter = adapter
        getProductFamily()
    }

    private val analyticsTrigger: AnalyticsTrigger by inject()
    /**
     * Holds the resume time in milliseconds while the screen is visible and the computed duration
     * after onPause; onResume overwrites it each time.
     */
    private var durationOnScreen: Long = 0L

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
    }

    override fun onPause() {
        // milliToSeconds gets the current time as receiver and the resume time as argument; its
        // result replaces the field and is sent as the duration before super.onPause runs.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        analyticsTrigger.eventScreenView(ScreenNamePropertyValues.PRODUCTS, durationOnScreen)
        super.onPause()
    }

    override fun announceScreenTitle() {
        (requireActivity() as AppCompatActivity).requestAccessibilityFocusOn(requireView().toolbar)
    }

    /**
     * Each callback maps to one step: success refreshes the whole list, failure opens the error
     * screen, and the finally callback hides the spinner in both cases.
     */
    private fun getProductFamily() {
        presenter.getFilterFamilyList(
            onComplete = {
                updateAdapter()
            },
            onError = {
                onError()
            },
            onFinally = {
                onFinally()
            }
        )
    }

    private fun updateAdapter() {
        adapter?.notifyDataSetChanged()
    }

    private fun onFinally() {
        requireView().progressIndicator.setVisible(false)
    }

    private fun onError() {
        // SINGLE_TOP keeps a repeated failure from stacking a second error screen when one is
        // already on top; request code 99 is what onActivityResult matches for the retry.
        val intent = Intent(context, ErrorServerActivity::class.java).run {
            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return@run this
        }
        startActivityForResult(intent, 99)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Try again on the error screen loads the families once more.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            initView()
        }
    }

    override fun onDetach() {
        // Ends the presenter's work before the fragment leaves its activity.
        presenter.destroy()
        super.onDetach()
    }

    override fun onProductFamilyContainerSelected(familyName: String) {
        // The size screen is started through the host activity with
        // REQUEST_PRODUCT_FAMILY_SELECTED, and the chosen name travels in the
        // PRODUCT_FAMILY_NAME_SELECTED extra.
        val activity = requireActivity() as AppCompatActivity
        val intent = Intent(activity, ProductFamilySizeActivity::class.java).apply {
            val bundle = Bundle().apply {
                putString(PRODUCT_FAMILY_NAME_SELECTED, familyName)
            }
            putExtras(bundle)
        }
        analyticsTrigger.eventProductFamily(familyName)
        activity.launchActivityForResult(intent, REQUEST_PRODUCT_FAMILY_SELECTED)
    }

    /**
     * Runs when a family image fails to load; only the family name is logged.
     */
    override fun errorLoadingImage(productFamilyResponse: ProductFamilyResponse) {
        analyticsTrigger.eventProductImageError(productFamilyResponse.familyName)
    }
}
