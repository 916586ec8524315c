/*
 * Screen for searching a city by name and handing the chosen one to the presenter, acting as the
 * view half of an MVP pair. Typing feeds the presenter's search, and the presenter answers through
 * the view methods here: loading state, the result list, error messages, dialogs or closing. A
 * location-permission banner sits above the field; the keyboard listener hides it while the
 * keyboard is open and restores it afterwards until shouldRestoreBanner is cleared. The adapter
 * and listeners are built before searchObservableSetup, and onDestroyView disposes the presenter
 * and detaches the keyboard listener.
 */
package com.obmetia.a3m_filtrete_android.feature.add.outdoor

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.requestLocationPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.showKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogOutdoorDuplicatedError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogOutdoorError
import kotlinx.android.synthetic.main.fragment_add_outdoor.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AddOutdoorFragment : BaseFragment<AddOutdoorContract.Presenter>(), AddOutdoorContract.View,
    DialogOutdoorError.Listener {

    /**
     * Assigned only in setUpRecyclerView; a call to updateCitiesList before onViewCreated would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AddOutdoorAdapter
    private val keyboardManager = KeyboardManager()
    /**
     * Once hideLocationSoftAskBanner sets this to false, nothing here sets it back, so the banner
     * stays hidden for the rest of this fragment instance.
     */
    private var shouldRestoreBanner = true

    /**
     * Koin receives this fragment as a parameter, which lets the presenter call back into the View
     * methods below.
     */
    override val presenter: AddOutdoorContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle get() = getString(R.string.add_outdoor_city_search_field_hint_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_outdoor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        setUpView()
        setUpRecyclerView()
        setupListeners()
        setupActions()
        // Runs last, so the adapter already exists before any presenter result can reach
        // updateCitiesList.
        presenter.searchObservableSetup()
    }

    override fun onDestroyView() {
        // Disposed before super so the presenter stops driving the views while they are torn down.
        presenter.dispose()
        keyboardManager.removeOnKeyboardStateChangedListener()
        super.onDestroyView()
    }

    private fun setUpView() {
        // Sets the mode on the whole activity window, so the keyboard resizes the layout; nothing
        // here restores the previous mode.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Because && binds tighter than ||, this reads as: granted without restrictions, or
        // (permanently denied and already asked). In either case the banner is dropped and the
        // keyboard opened; otherwise the banner stays and the keyboard waits for the user.
        val shouldShowLocationSoftAsk = ((LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(requireContext()))
            || LocationPermissionUtils.isLocationPermissionDeniedPermanently(this)
                && presenter.hasAlreadyRequestedLocationPermission())
        if (shouldShowLocationSoftAsk) {
            hideLocationSoftAskBanner()
            showKeyboard()
        }
    }

    private fun setUpRecyclerView() {
        adapter = AddOutdoorAdapter(presenter = presenter)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun setupListeners() {
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon follows any non-empty text, but a search only starts for
                // non-blank text: "  " shows the icon without searching, and emptying the field
                // sends no query, so the previous results remain.
                if (s != null && s.isNotEmpty()) {
                    fadeInIfNecessary(imageClear)
                } else {
                    fadeOutIfNecessary(imageClear)
                }
                if (s != null && !s.isBlank()) {
                    presenter.searchCityChanged(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        keyboardManager.addOnKeyboardStateChangedListener(requireActivity()) {
            when (it) {
                KeyboardManager.KeyboardState.OPEN -> layoutLocationSoftAskBanner.gone()
                // A closing keyboard fades the banner back only while it has not been dismissed
                // for good.
                KeyboardManager.KeyboardState.CLOSED -> if (shouldRestoreBanner) {
                    fadeInIfNecessary(layoutLocationSoftAskBanner)
                }
                else -> {}
            }
        }
    }

    private fun setupActions() {
        layoutBack.setOnClickListener { presenter.onBackAction() }
        imageClear.setOnClickListener { presenter.onClearAction() }
        // The permission result arrives in onRequestPermissionsResult below.
        buttonShareLocation.setOnClickListener { requestLocationPermission() }
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun clearSearchText() {
        editTextSearch.text?.clear()
    }

    override fun showLoading() {
        lottieProgress.visible()
    }

    override fun hideLoading() {
        lottieProgress.gone()
    }

    override fun enableSearch() {
        imageClear.isEnabled = true
        editTextSearch.isEnabled = true
    }

    override fun disableSearch() {
        imageClear.isEnabled = false
        editTextSearch.isEnabled = false
    }

    override fun hideErrorMessage() {
        layoutError.gone()
    }

    override fun hideKeyboard() {
        (requireActivity() as AppCompatActivity).hideKeyboard(view = editTextSearch)
    }

    override fun updateCitiesList(citiesList: List<String>) {
        adapter.updateList(citiesList)
        // New results also remove a stale no-results message.
        hideErrorMessage()
    }

    override fun closeScreen() {
        finishActivity(status = true)
    }

    override fun showNoResultsErrorMessage() {
        layoutError.visible()
    }

    override fun hideLocationSoftAskBanner() {
        shouldRestoreBanner = false
        layoutLocationSoftAskBanner.gone()
    }

    override fun showDuplicateOutdoorError() {
        showDialogSafely(DialogOutdoorDuplicatedError(), this)
    }

    override fun showGenericError() {
        showDialogSafely(DialogOutdoorError(), this)
    }

    /**
     * Reacts to any outcome, granted or denied, alike on screen: the presenter gets grantResults,
     * the banner is dismissed for good and the keyboard opens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1 is the location permission request code
        if (requestCode == 1) {
            presenter.onRequestedLocationPermission(grantResults)
            hideLocationSoftAskBanner()
            showKeyboard()
        }
    }

    /**
     * Reached from the generic error dialog, which gets this fragment as its listener in
     * showGenericError.
     */
    override fun onDialogOutdoorErrorTryAgainAction() {
        presenter.retryCitySelection()
    }

    private fun showKeyboard() {
        // Posting defers the request until the view's pending work has run, so the field can take
        // focus before the keyboard is asked for.
        requireView().post { requireActivity().showKeyboard(view = editTextSearch) }
    }

    /**
     * The visibility check keeps repeated calls, such as one per keystroke, from restarting the
     * fade animation.
     */
    private fun fadeInIfNecessary(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.fadeIn()
        }
    }

    /**
     * Only a visible view is faded out, so an already hidden icon is not animated again.
     */
    private fun fadeOutIfNecessary(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.fadeOut()
        }
    }
}
