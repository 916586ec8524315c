/*
 * Shows the screen where the user names a property. Name submissions from the keyboard's Next
 * action or the submit button, and close taps, go to an injected presenter, which answers through
 * the view callbacks by showing existing names as helper text, flagging a duplicate, or asking to
 * navigate onward. On view creation the fragment reads its arguments, wires the input and buttons,
 * and then asks the presenter to load properties. Between onResume and onPause a KeyboardManager
 * listener swaps the title between toolbar and body and re-anchors the scroll view through a
 * ConstraintSet.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import com.obmetia.a3m_filtrete_android.feature.add.property.BACK_ENABLED_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_NAME_KEY
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.hideInputTextError
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.showInputTextError
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.InputLengthFilter
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_add_property.*

/**
 * Fragment to display the add property screen
 * */
internal class AddPropertyFragment :
    BasePropertyFragment<AddPropertyContract.Presenter>(), AddPropertyContract.View,
    DialogExitConfirmation.Listener {

    /**
     *  Presenter that manipulate the data passed to presentation layer
     * */
    override val presenter: AddPropertyContract.Presenter by inject {
        // Resolved on first access of presenter; Koin hands these values over by position, so the
        // order (view, device type, MAC address) matters. This device type is passed unchecked and
        // may be null, unlike the copy read in initializeExtras.
        parametersOf(
            /*view = */this,
            /*deviceType = */arguments?.getParcelable<DeviceType>(EXTRA_DEVICE_TYPE),
            /*smartFilterMacAddress = */smartFilterMacAddress,
        )
    }

    /**
     * New filter mac address
     */
    private val smartFilterMacAddress: String? by lazy {
        // Any missing link (no arguments, no NewFilter, no sensor) yields null through the
        // safe-call chain instead of throwing.
        arguments?.getParcelable<NewFilter>(EXTRA_NEW_FILTER)?.sensor?.macAddress
    }

    /**
     * Tracks keyboard open/close state changes
     */
    private var keyboardManager: KeyboardManager? = null

    /**
     * Property argument
     */
    private var isReturnEnabled: Boolean = false

    /**
     * Property argument
     */
    private var deviceType: DeviceType? = null

    /**
     * @see BaseFragment.accessibilityScreenTitle
     */
    override val accessibilityScreenTitle: String
        get() = getString(R.string.add_property_title)

    /**
     * @see BaseFragment.onCreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): android.view.View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_property, container, false)
    }

    /**
     * @see BaseFragment.onViewCreated
     */
    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: Bundle?,
        context: Context,
    ) {
        // The window resizes instead of panning when the keyboard appears, so the layout shifts
        // that moveScrollView applies stay visible above the keyboard.
        requireActivity().window.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // Extras must be read first, since initializeView checks isReturnEnabled to decide how
        // back navigation behaves.
        initializeExtras()
        initializeView()
        // Called last so presenter callbacks such as showPreviousProperties find the input layout
        // already inflated and configured.
        presenter.loadProperties()
    }

    /**
     * @see Fragment.onResume
     */
    override fun onResume() {
        super.onResume()
        // A fresh manager is created on every resume, and onPause removes its listener, so at most
        // one keyboard listener is active while the fragment is resumed.
        keyboardManager = KeyboardManager()
        setupKeyboardState()
    }

    /**
     * Start tracking keyboard state changes
     */
    private fun setupKeyboardState() {
        keyboardManager?.let {
            it.addOnKeyboardStateChangedListener(requireActivity()) { keyboardState ->
                if (view == null) return@addOnKeyboardStateChangedListener
                // On CLOSED the scroll view drops back under the body title, the toolbar title
                // fades out and the body title fades in. On OPEN the order reverses and the body
                // title is set gone so it takes no space. Any other state changes nothing.
                when (keyboardState) {
                    KeyboardManager.KeyboardState.CLOSED -> {
                        moveScrollView(false)
                        requireView().findViewById<TextView>(R.id.textViewPropertyTitleToolbar)
                            .fadeOut(ANIMATION_FADE_TIME)
                        requireView().findViewById<TextView>(R.id.textViewPropertyTitle)
                            .fadeIn(ANIMATION_FADE_TIME)
                    }
                    KeyboardManager.KeyboardState.OPEN -> {
                        requireView().findViewById<TextView>(R.id.textViewPropertyTitleToolbar)
                            .fadeIn(ANIMATION_FADE_TIME)
                        requireView().findViewById<TextView>(R.id.textViewPropertyTitle).gone()
                        moveScrollView(true)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Stop tracking keyboard state changes and hide the keyboard
     */
    override fun onPause() {
        // The listener is detached before the keyboard is hidden, so hiding it does not trigger a
        // CLOSED layout change. The keyboard is hidden only while a view still exists.
        keyboardManager?.removeOnKeyboardStateChangedListener()
        view?.let {
            (requireActivity() as AppCompatActivity).hideKeyboard(it)
        }
        super.onPause()
    }

    /**
     * Move the scroll view vertically by moving it
     * @param movingUp - when true, scrollview is going up and when false, scrollview is going down
     */
    private fun moveScrollView(movingUp: Boolean) {
        // Cloning the container's current constraints means only the scroll view's top edge
        // changes. applyTo then writes the whole set back to the same container.
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.container))
        // With the keyboard up, the scroll view hangs from the toolbar barrier with the
        // keyboard-shown margin. Otherwise it hangs from the body title with the keyboard-hidden
        // margin.
        if (movingUp) {
            constraintSet.connect(
                requireView().findViewById<ScrollView>(R.id.scrollView).id,
                ConstraintSet.TOP,
                requireView().findViewById<Barrier>(R.id.barrierToolbar).id,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_shown)
            )
        } else {
            constraintSet.connect(
                requireView().findViewById<ScrollView>(R.id.scrollView).id,
                ConstraintSet.TOP,
                requireView().findViewById<TextView>(R.id.textViewPropertyTitle).id,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_hidden)
            )
        }
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.container))
    }

    // region AddPropertyInterface

    /**
     * Show previously entered properties in the helper text area
     * @see AddPropertyContract.View.showPreviousProperties
     */
    override fun showPreviousProperties(properties: String) {
        // The presenter's string is placed into the formatted resource text, which replaces any
        // earlier helper text.
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPropertyName)
            .helperText = getString(R.string.add_property_previous_properties, properties)
    }

    /**
     * Show property already exists (duplicated) error
     * @see AddPropertyContract.View.showPropertyAlreadyExistsError
     */
    override fun showPropertyAlreadyExistsError() {
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPropertyName)
            .showInputTextError(R.string.add_property_already_exists)
    }

    /**
     * Navigate to add property location screen
     * @see AddPropertyContract.View.showPropertyLocationScreen
     */
    override fun showPropertyLocationScreen(propertyName: String) {
        // The navigation runs inside the base class's debounced wrapper, which supplies the nav
        // controller.
        debouncedNavigationAction { navController ->
            disableError()
            // The name is merged into this fragment's own arguments, so the next screen gets the
            // device type, filter, back flag and name in one bundle.
            arguments?.putAll(bundleOf(PROPERTY_NAME_KEY to propertyName))
            // Both location mode and permission are needed for the location-on screen; if either
            // is missing the user goes to zip-code entry.
            if (requireActivity().isLocationModeOn() && requireActivity().hasLocationPermission()) {
                navController.navigate(
                    R.id.action_addPropertyFragment_to_propertyLocationOnFragment,
                    arguments
                )
            } else {
                navController.navigate(
                    R.id.action_addPropertyFragment_to_propertyZipLocationFragment,
                    arguments
                )
            }
        }
    }
    // endregion

    /**
     * Configure property name edit text
     */
    private fun initializeView() {
        // Limits the name to MAX_PROPERTY_NAME_LENGTH characters.
        propertyNameInput.filters = arrayOf(InputLengthFilter(MAX_PROPERTY_NAME_LENGTH, true))
        propertyNameInput.requestFocus()
        propertyNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Only a fully cleared field resets the error. Editing non-empty text leaves a
            // duplicate error showing until the next submission.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    resetToEmptyState()
                    presenter.onErrorResetAction()
                }
            }
        })
        // The keyboard's Next key submits the same way as the button. Returning true consumes the
        // action, so focus does not move on. Any other action is left to default handling.
        propertyNameInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.onPropertySubmitted(propertyNameInput.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        buttonSubmit.setOnClickListener {
            presenter.onPropertySubmitted(propertyNameInput.text.toString())
        }
        closeLayout.setOnClickListener {
            presenter.onCloseAction()
        }
        // The empty callback is tied to viewLifecycleOwner, so it eats back presses only while
        // this view exists. INVISIBLE hides the back arrow but keeps its space in the layout.
        if (!isReturnEnabled) {
            // Swallow back presses while returning is disabled
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                onBackPressed = {}
            )
            backLayout.visibility = android.view.View.INVISIBLE
        } else {
            backLayout.setOnClickListener {
                // Routed through the activity so the normal back stack is used; no swallowing
                // callback is registered in this branch.
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Handle property argument
     */
    private fun initializeExtras() {
        // Defaults to false when there are no arguments or the key is absent.
        isReturnEnabled = arguments?.getBoolean(BACK_ENABLED_KEY, false) ?: false
        // The parcelable is cast to a nullable DeviceType and then passed to require with a
        // message naming the missing value.
        deviceType = (arguments?.getParcelable(EXTRA_DEVICE_TYPE) as DeviceType?).require("Device type should not be null")
    }

    /**
     * Reset user view to default state
     */
    private fun resetToEmptyState() {
        // Only hides the error; the helper-text setting is left as it is, unlike disableError.
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPropertyName).hideInputTextError()
    }

    /**
     * Remove error from textfield
     */
    private fun disableError() {
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPropertyName).apply {
            // The error is turned off and helper text turned back on, so the previous-properties
            // hint can show again after a duplicate error.
            isErrorEnabled = false
            isHelperTextEnabled = true
        }
    }
}

/**
 * Passed to InputLengthFilter as the character cap for property names.
 */
private const val MAX_PROPERTY_NAME_LENGTH = 20

/**
 * Fade duration in milliseconds, used for both title fades when the keyboard opens or closes.
 */
private const val ANIMATION_FADE_TIME = 200L
