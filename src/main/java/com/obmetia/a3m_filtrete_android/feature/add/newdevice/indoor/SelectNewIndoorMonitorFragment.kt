/*
 * Shows the screen where the user picks which kind of indoor air monitor to add, while the
 * presenter decides the list and the next step. On view creation a saved selection is put back
 * into the presenter, then loadOptions makes the presenter call showIndoorOptions, which builds
 * the list adapter with the presenter as its tap listener. Next asks the presenter to proceed, and
 * it calls one of the navigate methods; an OK result from the Speck path closes the host activity
 * with an added-monitor result. The disclaimer text gets a clickable privacy link.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.speck.IndoorMonitorPromptActivity
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter.ListItem
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_INDOOR_MONITOR_ADDED
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.configClickableString
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.utils.extensions.logError
import kotlinx.android.synthetic.main.fragment_new_indoor_device_select_type.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Key for the selected type's enum name in saved state, written in onSaveInstanceState and read by
 * restoreSelectedItem.
 */
private const val SAVED_INSTANCE_STATE_SELECTED_ITEM_KEY = "SAVED_INSTANCE_STATE_SELECTED_ITEM_KEY"

class SelectNewIndoorMonitorFragment :
    BaseFragment<SelectNewIndoorMonitorContract.Presenter>(),
    SelectNewIndoorMonitorContract.View {

    /**
     * Koin gets this fragment as a parameter, so the presenter receives it as its view.
     */
    override val presenter: SelectNewIndoorMonitorContract.Presenter by inject { parametersOf(this) }
    override val accessibilityScreenTitle by lazy {
        getString(R.string.add_indoor_select_type_title_text)
    }

    private lateinit var adapter: Dv3SelectableItemWithIconAdapter<IndoorDeviceType>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_indoor_device_select_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        //Restore UI state
        restoreSelectedItem(savedInstanceState)?.let { presenter.selected = it }

        // Must run after the restore above: assigning selected marks it as chosen, so loadOptions
        // keeps it instead of preselecting PURPLE_AIR.
        presenter.loadOptions()
        layoutBack.setOnClickListener { findNavController().popBackStack() }
        layoutClose.setOnClickListener { findNavController().popBackStack() }
        buttonNext.setOnClickListener { presenter.handleProceedAction() }
        buttonRequestDevice.setOnClickListener {
            safeNavigate(R.id.action_selectNewIndoorMonitorFragment_to_requestNewIndoorMonitor)
        }
        setDataDisclaimerPrivacyLink()
    }

    /**
     * Only the enum name is stored; restoreSelectedItem turns it back into a type when the view is
     * created again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //Save UI state
        outState.putString(SAVED_INSTANCE_STATE_SELECTED_ITEM_KEY, presenter.selected.name)

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Releases the presenter's disposables before the base class runs its own teardown.
        presenter.dispose()
        super.onDestroy()
    }

    /**
     * Request code 1 must match the check in onActivityResult; with any other value the OK result
     * would go to super and the screen would stay open.
     */
    override fun navigateToNewSpeckDevice() {
        // The request code is checked when the result comes back.
        startActivityForResult(
            IndoorMonitorPromptActivity.intent(
                requireActivity() as AppCompatActivity
            ),
            1
        )
    }

    override fun navigateToNewPurpleAirDevice() {
        safeNavigate(R.id.action_selectNewIndoorMonitorFragment_to_purple_air_graph)
    }

    override fun showIndoorOptions(options: MutableList<ListItem<IndoorDeviceType>>) {
        // The presenter is the adapter's item listener, so each tap updates presenter.selected;
        // the adapter is built anew on every call.
        adapter = Dv3SelectableItemWithIconAdapter(presenter, options)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Highlights whatever the presenter holds, whether the SPECK default, a restored value or
        // the preselected PURPLE_AIR.
        adapter.select(presenter.selected)
    }

    override fun showPrivacyPolicyWebView() {
        Dv3WebViewActivity.startActivity(requireContext(), LinkType.Privacy)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 1 is handled here; cancels and other requests go to the
        // base class.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Closes with an intent carrying RESULT_DATA_INDOOR_MONITOR_ADDED under RESULT_DATA, so
        // the caller can tell a monitor was added.
        finishActivity(true, Intent().also {
            it.putExtra(RESULT_DATA, RESULT_DATA_INDOOR_MONITOR_ADDED)
        })
    }

    /**
     * Returns null when there is no saved state, no stored key, or a name matching no
     * IndoorDeviceType; valueOf throws in that last case, and the exception is logged, not
     * rethrown, so the presenter keeps its default.
     */
    private fun restoreSelectedItem(savedInstanceState: Bundle?): IndoorDeviceType? {
        var item: IndoorDeviceType? = null
        savedInstanceState?.getString(SAVED_INSTANCE_STATE_SELECTED_ITEM_KEY)?.let {
            try {
                item = IndoorDeviceType.valueOf(it)
            } catch (ex: Exception) {
                logError(ex)
            }
        }
        return item
    }

    private fun setDataDisclaimerPrivacyLink() {
        val clickablePrivacyWebLink =
            getString(R.string.add_indoor_select_type_data_disclaimer_link)
        val disclaimerText = getString(
            R.string.add_indoor_select_type_data_disclaimer_cta,
            clickablePrivacyWebLink
        )
        // Gives the position of the link text inside the formatted sentence, or -1 if the sentence
        // does not contain it.
        val linkStartIndex = disclaimerText.indexOf(clickablePrivacyWebLink)
        textViewDataDisclaimer.text = disclaimerText
        // The span is added only when the position is above zero; otherwise the text stays plain,
        // and only the accessibility click below can open the page.
        if (linkStartIndex > 0) {
            val linkClicableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) = presenter.onDataDisclaimerAction()

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            textViewDataDisclaimer.configClickableString(
                clickableSpan = linkClicableSpan,
                startIndex = linkStartIndex,
                endIndex = disclaimerText.length - 1,
                linkColor = ContextCompat.getColor(requireActivity() as AppCompatActivity, R.color.blue_500)
            )
        }
        // With accessibility services on, a tap anywhere on the text view opens the privacy page;
        // otherwise this listener does nothing and only the span responds.
        textViewDataDisclaimer.setOnClickListener {
            if (activity?.isAccessibilityAvailable() == true) {
                presenter.onDataDisclaimerAction()
            }
        }
    }
}
