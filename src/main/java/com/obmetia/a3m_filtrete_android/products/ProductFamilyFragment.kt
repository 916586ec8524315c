/*
 * Shows the list of product families and reloads it from the presenter every time the screen
 * resumes. `onResume` records a start time and sets up the list and progress indicator. It then
 * asks the presenter for data with success, error and finally callbacks. `onPause` turns the start
 * time into an on-screen duration for analytics, and `onDetach` releases the presenter. Choosing a
 * family opens the size screen with the family name in the extras.
 */
package com.obmetia.a3m_filtrete_android.products

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.core.PRODUCT_FAMILY_NAME_SELECTED
import com.obmetia.a3m_filtrete_android.core.REQUEST_PRODUCT_FAMILY_SELECTED

class ProductFamilyFragment : BaseHomeFragment(), ProductFamilyAdapter.OnProductFamilyContainerSelected {

    /**
     * Holds the resume timestamp in milliseconds until `onPause` overwrites it with the derived
     * duration.
     */
    private var durationOnScreen: Long = 0L
    private lateinit var mixPanelManager: MixpanelManager

    private val presenter: ProductFamilyPresenter = ProductFamilyPresenter()
    /**
     * `lazy` caches its first result, so if the context is null on first access the adapter stays
     * null for this fragment's lifetime.
     */
    private val adapter: ProductFamilyAdapter? by lazy {
        this.context?.let { ProductFamilyAdapter(presenter, it, this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_products_family)
    }

    private fun initView() {
        // `mixPanelManager` is only set when a context exists. Otherwise the later `onPause` and
        // selection calls would hit an uninitialized `lateinit`.
        context?.let {
            mixPanelManager = it.applicationContext.let { appContext ->
                (appContext as FiltreteApplication).mixPanelManager
            }
        }
        requireView().findViewById<FrameLayout>(R.id.progressIndicator).setVisible(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProductFamily).layoutManager =
                LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProductFamily).adapter = adapter
        updateToolbar(R.string.products, true)
        // Runs on every resume, so data is refetched each time the screen returns to the
        // foreground.
        getProductFamily()
    }

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()
        initView()
    }

    override fun onPause() {
        // Replaces the start timestamp with the value `milliToSeconds` derives from the current
        // time and that start. This duration is what gets reported.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        mixPanelManager.eventScreenView("Products", durationOnScreen)
        super.onPause()
    }

    private fun getProductFamily() {
        presenter.getFilterFamilyList(
                this::updateAdapter,
                this::onError,
                this::onFinally
        )
    }

    /**
     * Only redraws. The adapter reads the presenter's list directly, so no data is handed over
     * here.
     */
    private fun updateAdapter() {
        adapter?.notifyDataSetChanged()
    }

    private fun onFinally() {
        // Calls `requireView`, which throws if the view has been destroyed before the presenter
        // calls back.
        requireView().findViewById<FrameLayout>(R.id.progressIndicator).setVisible(false)
    }

    private fun onError() {
        val intent = Intent(context, ErrorServerActivity::class.java).apply {
            // `FLAG_ACTIVITY_SINGLE_TOP` reuses the error screen if it is already at the top
            // instead of stacking a second copy on repeated failures.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivityForResult(intent, RequiresInternetActivity.NO_INTERNET_MESSAGE)
    }

    override fun onDetach() {
        // Releases the presenter before the fragment loses its host, after any last callbacks it
        // may have triggered.
        presenter.destroy()
        super.onDetach()
    }

    override fun onProductFamilyContainerSelected(familyName: String) {
        activity?.let {
            val intent = Intent(it, ProductFamilySizeActivity::class.java)
            val bundle = Bundle()
            bundle.putString(PRODUCT_FAMILY_NAME_SELECTED, familyName)
            intent.putExtras(bundle)
            // Logs the chosen family before launching, so the event is recorded even if the launch
            // result never comes back.
            mixPanelManager.eventProductFamily(familyName)
            it.launchActivityForResult(intent, REQUEST_PRODUCT_FAMILY_SELECTED)
        }
    }
}
