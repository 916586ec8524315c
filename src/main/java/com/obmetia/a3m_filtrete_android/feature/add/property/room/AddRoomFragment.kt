/*
 * Shows the room-naming step of adding a property. Device type, optional sensor MAC address and
 * property data are read from the fragment's arguments; the first two build the injected
 * presenter, and all three then reach it through the load call. Text edits, the keyboard Done
 * action and the submit button feed the presenter, which calls back to show errors, earlier rooms
 * or the upload screen. While resumed, a keyboard listener swaps the large title for a toolbar
 * title and re-anchors the scroll view.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.room

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.hideInputTextError
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.showInputTextError
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Duration passed to every fadeIn and fadeOut in the keyboard handler.
 */
private const val ANIMATION_FADE_TIME = 200L

class AddRoomFragment : BasePropertyFragment<AddRoomContract.Presenter>(),
    AddRoomContract.View,
    DialogExitConfirmation.Listener {

    /**
     * Read lazily on first use; a missing argument fails through require with this message.
     */
    private val deviceType: DeviceType by lazy {
        arguments?.getParcelable<DeviceType>(EXTRA_DEVICE_TYPE)
            .require("DeviceType should not be null")
    }
    /**
     * Null when the filter extra or its sensor is absent, and passed to the presenter as is.
     */
    private val smartFilterMacAddress: String? by lazy {
        arguments?.getParcelable<NewFilter>(EXTRA_NEW_FILTER)?.sensor?.macAddress
    }
    /**
     * Koin resolves the presenter with this fragment as its view, so first access also forces
     * deviceType and needs EXTRA_DEVICE_TYPE in the arguments.
     */
    override val presenter by inject<AddRoomContract.Presenter> {
        parametersOf(this, deviceType, smartFilterMacAddress)
    }

    /**
     * A getter, so the string is looked up on each access rather than stored.
     */
    override val accessibilityScreenTitle get() = getString(R.string.add_room_title)

    private var keyboardManager: KeyboardManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View = inflater.inflate(R.layout.fragment_add_room, container, false)

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: Bundle?,
        context: Context
    ) {
        super.onViewCreated(view, savedInstanceState, context)
        // Resize mode makes the layout shrink instead of being covered when the keyboard opens,
        // which is the layout moveScrollView then re-anchors.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        initView()
        // Runs after initView, so the input already has focus and listeners when the presenter
        // starts loading rooms.
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        // A fresh manager on each resume pairs with the listener removal in onPause, so no
        // listener stays registered while paused.
        keyboardManager = KeyboardManager()
        setupKeyboardState()
    }

    override fun onPause() {
        keyboardManager?.removeOnKeyboardStateChangedListener()
        // The view can already be null here, in which case hiding the keyboard is skipped.
        view?.let((requireActivity() as AppCompatActivity)::hideKeyboard)
        super.onPause()
    }

    override fun showRoomAlreadyExistsError() {
        val textInputLayoutRoomName =
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutRoomName)
        textInputLayoutRoomName.showInputTextError(R.string.add_room_already_exists)
    }

    override fun showUploadScreen(propertyData: PropertyData) {
        // Writes into the fragment's own arguments bundle and forwards that same bundle, so the
        // device type and filter extras go along with the property data.
        arguments?.putParcelable(PROPERTY_DATA_KEY, propertyData)
        safeNavigate(R.id.action_addRoomFragment_to_propertyUploadGraph, arguments)
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun showPreviousRooms(rooms: String) {
        val roomInputLayout =
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutRoomName)
        // The rooms string is used as given, inserted into the helper text below the input.
        roomInputLayout.helperText = getString(R.string.add_room_previous_rooms, rooms)
    }

    override fun showExitConfirmationDialog() {
        DialogExitConfirmation.show(this, parentFragmentManager)
    }

    private fun initView() {
        requireView().findViewById<TextInputEditText>(R.id.roomNameInput).requestFocus()
        requireView().findViewById<TextInputEditText>(R.id.roomNameInput)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }

                override fun afterTextChanged(s: Editable?) {
                    // Only a fully cleared field resets, so a duplicate-name error stays visible
                    // while the user edits until the text is emptied.
                    if (s.toString().isEmpty()) {
                        resetToEmptyState()
                    }
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.roomNameInput)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionCode: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes Done; any other action returns false and keeps its
                    // default handling.
                    if (actionCode == EditorInfo.IME_ACTION_DONE) {
                        presenter.onRoomSubmitted(requireView().findViewById<TextInputEditText>(R.id.roomNameInput).text.toString())
                        return true
                    }
                    return false
                }
            })

        requireView().findViewById<MaterialButton>(R.id.buttonSubmit).setOnClickListener {
            // Same submit path as the keyboard Done action, sending the raw field text.
            presenter.onRoomSubmitted(requireView().findViewById<TextInputEditText>(R.id.roomNameInput).text.toString())
        }

        requireView().findViewById<android.view.View>(R.id.backLayout).setOnClickListener {
            presenter.onBackAction()
        }

        requireView().findViewById<android.view.View>(R.id.closeLayout).setOnClickListener {
            presenter.onCloseAction()
        }
    }

    /**
     * Clears the error both in the layout and in the presenter, so both sides agree the field is
     * back to normal.
     */
    private fun resetToEmptyState() {
        val textInputLayoutRoomName =
            requireView().findViewById<TextInputLayout>(R.id.textInputLayoutRoomName)
        textInputLayoutRoomName.hideInputTextError()
        presenter.onErrorResetAction()
    }

    private fun initPresenter() {
        // Fails with this message when the property data is missing.
        val data = arguments?.getParcelable<PropertyData>(PROPERTY_DATA_KEY)
            .require("Property data should not be null")
        presenter.loadRooms(data, deviceType)
    }

    private fun setupKeyboardState() {
        keyboardManager?.addOnKeyboardStateChangedListener(requireActivity()) {
            // The listener can fire after the view is destroyed, where requireView would throw, so
            // it returns early.
            view ?: return@addOnKeyboardStateChangedListener
            when (it) {
                // Keyboard hidden: the scroll view goes back under the large title, the toolbar
                // title fades out and the large title fades in.
                KeyboardManager.KeyboardState.CLOSED -> {
                    moveScrollView(false)
                    requireView().findViewById<TextView>(R.id.textViewRoomTitleToolbar)
                        .fadeOut(ANIMATION_FADE_TIME)
                    requireView().findViewById<TextView>(R.id.textViewRoomTitle)
                        .fadeIn(ANIMATION_FADE_TIME)
                }
                // Keyboard shown: the toolbar title fades in and the large title is removed
                // without animation before the scroll view is moved up under the toolbar.
                KeyboardManager.KeyboardState.OPEN -> {
                    requireView().findViewById<TextView>(R.id.textViewRoomTitleToolbar)
                        .fadeIn(ANIMATION_FADE_TIME)
                    requireView().findViewById<TextView>(R.id.textViewRoomTitle).gone()
                    moveScrollView(true)
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    private fun moveScrollView(moveUp: Boolean) {
        // Clones the container's current constraints, rewires only the scroll view's top edge and
        // applies the result back, leaving every other constraint as it was.
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.container))
        if (moveUp) {
            // moveUp true pins the scroll view's top below the toolbar barrier, using the
            // keyboard-shown margin.
            constraintSet.connect(
                requireView().findViewById<ScrollView>(R.id.scrollView).id,
                ConstraintSet.TOP,
                requireView().findViewById<Barrier>(R.id.barrierToolbar).id,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_shown)
            )
        } else {
            // moveUp false pins the scroll view's top below the large title, using the
            // keyboard-hidden margin.
            constraintSet.connect(
                requireView().findViewById<ScrollView>(R.id.scrollView).id,
                ConstraintSet.TOP,
                requireView().findViewById<TextView>(R.id.textViewRoomTitle).id,
                ConstraintSet.BOTTOM,
                resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_hidden)
            )
        }
        // The layout does not change until applyTo runs.
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.container))
    }
}
