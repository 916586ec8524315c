/*
 * Hosts the zip-code search screen and acts as the passive view for the presenter injected through
 * Koin. Text edits and the keyboard search action go to presenter.onSearchChanged. The presenter
 * answers through updateList, showNoResultsFound, resetViewState and the loading and error calls.
 * Row taps go from the adapter straight to the presenter. A use-current-location panel slides in
 * and out with a constraint animation as the keyboard and lifecycle change. disableUseLocation and
 * useLocationViewShowing gate that animation. A location broadcast receiver is registered when the
 * presenter asks for it and unregistered on pause or before opening the map screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

import android.content.BroadcastReceiver
import android.content.Context
import android.location.Address
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnticipateOvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.receiver.LocationChangedReceiver
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_NAME_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsScreen
import com.obmetia.a3m_filtrete_android.shared.extensions.goToLocationSettings
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogLocationError
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Length in milliseconds of the ChangeBounds slide of the use-location panel.
 */
private const val CHANGE_BOUNDS_ANIMATION_DURATION = 600L
/**
 * Tension passed to AnticipateOvershootInterpolator; smaller values give a shallower pull-back and
 * overshoot.
 */
private const val CHANGE_BOUNDS_ANIMATION_INTERPOLATION_TENSION = 0.7f

class PropertyZipLocationFragment :
    BaseFragment<PropertyZipLocationContract.Presenter>(),
    PropertyZipLocationContract.View,
    DialogLocationError.Listener,
    LocationChangedReceiver.Listener {

    /**
     * Resolved on first access, which is the initialSetup call in onViewCreated. A missing
     * argument is handed to require together with its message.
     */
    private val propertyName: String by lazy {
        arguments?.getString(
            PROPERTY_NAME_KEY
        ).require("Property name should not be null")
    }

    // region Fields
    private var adapter: PropertyZipLocationAdapter? = null

    /**
     * Written by this view and by the presenter. While it is true, showOrHideUseLocationView
     * returns at once, so the panel stays where it is during searches, results and the error
     * dialog.
     */
    override var disableUseLocation = false

    /**
     * Non-null only between setupLocationBroadcast and tearDownLocationBroadcast.
     */
    private var locationBroadcast: BroadcastReceiver? = null
    /**
     * Created anew in each onResume; its listener is removed in onPause.
     */
    private var keyboardManager: KeyboardManager? = null
    /**
     * The panel's last requested state, so a repeated show or hide for the same state is skipped.
     */
    private var useLocationViewShowing = false

    /**
     * Koin receives this fragment as the parameter for building the presenter.
     */
    override val presenter by inject<PropertyZipLocationContract.Presenter>(parameters = { parametersOf(this) })
    private fun isLocationOn(): Boolean = requireActivity().isLocationModeOn()
    private fun isLocationPermissionGranted(): Boolean = requireActivity().isLocationPermissionGranted()
    override val accessibilityScreenTitle: String
        get() = getString(R.string.add_property_zip_location_search_field_hint)
    // endregion

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Keeps the keyboard hidden when the screen opens. When the keyboard does appear, the
        // window pans instead of resizing.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_property_zip_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        setupInputListener()
        setupList()
        setupActions()
        // Hands over the property name read from the arguments, after the input listeners and the
        // list are ready.
        presenter.initialSetup(propertyName)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Location state is checked again on every resume. The user may come back from the app or
        // location settings that the settings button opens.
        presenter.checkLocationMode(isLocationOn(), isLocationPermissionGranted())
        // A fresh KeyboardManager on each resume pairs with the listener removal in onPause.
        keyboardManager = KeyboardManager()
        setupKeyboardState()

        // Posted rather than run at once, so the panel slides in after layout. It is skipped when
        // disableUseLocation is set or the panel is already showing.
        showOrHideUseLocationView(true)
    }

    override fun onPause() {
        // The receiver is unregistered while paused. The checkLocationMode call in onResume can
        // ask for it to be registered again.
        tearDownLocationBroadcast()
        keyboardManager?.removeOnKeyboardStateChangedListener()
        view?.let { requireActivity().hideKeyboard(it) }
        // forceNow skips view.post, so the panel is hidden within onPause itself.
        showOrHideUseLocationView(show = false, forceNow = true)
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the presenter's disposables before the fragment is destroyed.
        presenter.dispose()
        super.onDestroy()
    }
    // endregion

    // region PropertyZipLocationContract.View
    override fun updateList(list: List<Address>) {
        requireView().findViewById<Group>(R.id.groupNotFound).gone()

        // With the flag set, the showOrHideUseLocationView call below returns at once.
        disableUseLocation = true

        adapter?.updateList(list)
        showOrHideUseLocationView(false)
    }

    override fun showNoResultsFound() {
        // Clearing the flag lets keyboard changes move the panel again while the not-found group
        // is shown.
        disableUseLocation = false
        requireView().findViewById<Group>(R.id.groupNotFound).visible()
        // An empty list makes the diff remove every row.
        adapter?.updateList(listOf())
    }

    override fun showLocationError() {
        // Stops panel moves while the error dialog is open; the dialog's OK comes back through
        // onLocationErrorDialogOk.
        disableUseLocation = true
        DialogLocationError.show(this, parentFragmentManager, R.string.error_location_zip_error_message)
    }

    override fun showPropertyMapLocation() {
        // Dialogs and the receiver are cleared first, so neither outlives this screen.
        dismissAllDialogs()
        tearDownLocationBroadcast()
        // The fragment's own arguments bundle is extended and forwarded, so the map screen gets
        // the incoming arguments plus the property name.
        arguments?.putAll(bundleOf(PROPERTY_NAME_KEY to propertyName))
        safeNavigate(R.id.action_propertyZipLocationFragment_to_propertyMapLocationFragment, arguments)
    }

    override fun showAddRoomScreen(propertyData: PropertyData) {
        // The same bundle is forwarded with the PropertyData added under PROPERTY_DATA_KEY.
        arguments?.putAll(bundleOf(PROPERTY_DATA_KEY to propertyData))
        safeNavigate(R.id.action_propertyZipLocationFragment_to_addRoomFragment, arguments)
    }

    override fun resetViewState() {
        disableUseLocation = false
        requireView().findViewById<Group>(R.id.groupNotFound).gone()
        adapter?.updateList(listOf())
        // The panel returns only when the keyboard is known to be closed. With a null
        // keyboardManager the comparison is null == false, which is false, so nothing is shown.
        if(keyboardManager?.isKeyboardShowing == false) {
            showOrHideUseLocationView(true)
        }
    }
    // endregion

    // region PropertyZipLocationContract.VIew - location
    override fun onLocationErrorDialogOk() = presenter.onLocationErrorDialogOkSelected()

    override fun setupLocationPermissionOff() {
        // Only the message text changes here. What the settings button opens is decided at tap
        // time from the live permission and location state.
        requireView().findViewById<TextView>(R.id.textViewLocationMessage).text = getString(R.string.add_property_zip_location_use_current_location_permission_message)
    }

    override fun setupLocationTurnedOff() {
        requireView().findViewById<TextView>(R.id.textViewLocationMessage).text = getString(R.string.add_property_zip_location_use_current_location_off_message)
    }

    override fun openAppSettings() = requireActivity().goToAppSettingsScreen()

    override fun openLocationSettings() = requireActivity().goToLocationSettings()

    override fun onLocationChanged(isEnabled: Boolean) {
        // The broadcast reports only whether location is enabled, so permission is read again
        // here.
        presenter.checkLocationMode(isEnabled, isLocationPermissionGranted())
    }
    // endregion

    // region PropertyZipLocationContract.View - Navigation

    override fun popBackStack() {
        findNavController().popBackStack()
    }

    override fun onClearQuery() {
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("")
    }
    // endregion

    // region PropertyZipLocationContract.View - Loading

    override fun showLoading() {
        requireView().findViewById<LottieAnimationView>(R.id.lottieProgress).visible()
    }

    override fun hideLoading() {
        requireView().findViewById<LottieAnimationView>(R.id.lottieProgress).gone()
    }
    // endregion

    // region PropertyZipLocationContract.View - Location change
    override fun setupLocationBroadcast() {
        // The returned receiver is kept so that tearDownLocationBroadcast can unregister it from
        // the same context.
        locationBroadcast = LocationChangedReceiver.createAndRegisterLocationReceiver(requireContext(), this)
    }

    // endregion

    // region Private
    private fun setupInputListener() {
        // Update search on input change
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if(s?.isNotEmpty() == true) {
                    // The clear icon fades in with the first character and fades out when the
                    // field is emptied. The helpers skip fades that would not change visibility.
                    requireView().findViewById<ImageView>(R.id.imageClear).fadeInIfNecessary()
                } else {
                    requireView().findViewById<ImageView>(R.id.imageClear).fadeOutIfNecessary()
                }
                // Every edit goes to the presenter, including clearing the field; a null Editable
                // passes null through.
                presenter.onSearchChanged(s?.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Handle search action on Ime
        requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard's search action sends the current text again right away. Returning
                // true consumes the action, and any other action returns false so the IME handles
                // it.
                presenter.onSearchChanged(view?.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter gets the presenter directly, so row taps reach onLocationSelected without
        // passing through the fragment.
        adapter = PropertyZipLocationAdapter(presenter)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupActions() {
        requireView().findViewById<MaterialButton>(R.id.buttonSettings).setOnClickListener {
            presenter.onTapSettingsButton(isLocationOn(), isLocationPermissionGranted())
        }

        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener { presenter.onBackAction() }
        requireView().findViewById<ImageView>(R.id.imageClear).setOnClickListener { presenter.onClearQueryAction() }
    }

    /**
     * Moves the use-location panel only when disableUseLocation is clear and the requested state
     * differs from useLocationViewShowing. Example: the keyboard opens while the panel is shown
     * and the flag is clear; show=false differs from true, so a hide is posted.
     */
    private fun showOrHideUseLocationView(show: Boolean, forceNow: Boolean = false) {
        if (disableUseLocation) {return}
        if (useLocationViewShowing != show) {
            if (forceNow) {
                animUseLocationView(show)
            } else {
                // view?.post drops the request when there is no view; otherwise the animation runs
                // later on the UI thread.
                view?.post {
                    animUseLocationView(show)
                }
            }
        }
    }

    /**
     * Slides the panel by rewiring constraints. When shown, the panel's bottom sits on the
     * parent's bottom and the grey background ends at the panel's top. When hidden, the panel's
     * top sits on the parent's bottom, placing it just below the container, and the grey
     * background reaches the parent's bottom.
     */
    private fun animUseLocationView(show: Boolean) {
        if (requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation) == null) {
            return
        }

        // The panel is made visible in both directions; hiding moves it below the parent instead
        // of setting it gone.
        requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).visible()

        val constraintSet = ConstraintSet()
        // Cloning the container's current constraints keeps every other view as it is, so only the
        // changed anchors animate.
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.container))
        if (show) {
            constraintSet.connect(requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            constraintSet.clear(requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).id, ConstraintSet.TOP)
            constraintSet.clear(requireView().findViewById<View>(R.id.viewGreyBackground).id, ConstraintSet.BOTTOM)
            constraintSet.connect(requireView().findViewById<View>(R.id.viewGreyBackground).id, ConstraintSet.BOTTOM, requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).id, ConstraintSet.TOP, 0)
            // The state is recorded when the animation starts, so a later request compares against
            // the target state.
            useLocationViewShowing = true
        } else {
            constraintSet.connect(requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            constraintSet.clear(requireView().findViewById<ConstraintLayout>(R.id.layoutUseCurrentLocation).id, ConstraintSet.BOTTOM)
            constraintSet.clear(requireView().findViewById<View>(R.id.viewGreyBackground).id, ConstraintSet.BOTTOM)
            constraintSet.connect(requireView().findViewById<View>(R.id.viewGreyBackground).id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            useLocationViewShowing = false
        }

        val transition: Transition = ChangeBounds()
        transition.interpolator = AnticipateOvershootInterpolator(CHANGE_BOUNDS_ANIMATION_INTERPOLATION_TENSION)
        transition.duration = CHANGE_BOUNDS_ANIMATION_DURATION

        // beginDelayedTransition must run before applyTo, so ChangeBounds captures the old bounds
        // and animates to the new ones.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.container), transition)
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.container))
    }

    private fun setupKeyboardState() {
        // The listener can fire when the fragment has no view, and then it returns without
        // touching the panel.
        keyboardManager?.addOnKeyboardStateChangedListener(requireActivity()) {
            keyboardState ->
            view ?: return@addOnKeyboardStateChangedListener
            when (keyboardState) {
                KeyboardManager.KeyboardState.OPEN -> {
                    // An open keyboard hides the panel and a closed one shows it again, both
                    // subject to the disable check.
                    showOrHideUseLocationView(false)
                }
                KeyboardManager.KeyboardState.CLOSED -> {
                    showOrHideUseLocationView(true, false)
                }
            }
        }
    }

    private fun tearDownLocationBroadcast() {
        // The field is cleared before unregistering, so a second call finds null and does nothing.
        locationBroadcast?.let {
            locationBroadcast = null
            requireContext().unregisterReceiver(it)
        }
    }

    private fun View.fadeInIfNecessary() {
        // Fades only a view that is not already visible, so later keystrokes do not restart the
        // fade.
        if (visibility != View.VISIBLE) {
            fadeIn()
        }
    }

    private fun View.fadeOutIfNecessary() {
        // Fades out only a visible view, so repeated empty edits do nothing.
        if (visibility == View.VISIBLE) {
            fadeOut()
        }
    }
    // endregion
}
