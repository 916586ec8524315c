/*
 * Lets the user rename a room. The presenter is built through Koin from this view and a serial
 * read from the launching intent. The screen asks it for the previous room names on create, then
 * forwards submit, back and dialog actions to it, and the presenter drives the UI back through the
 * View callbacks. While loadingProgressBar is visible, it serves as the "request in flight" flag:
 * back presses are ignored and focus is cleared on pause. A fresh KeyboardManager is created on
 * each resume, and its listener is removed on pause.
 */
package com.obmetia.a3m_filtrete_android.feature.room

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivityRequireInternet
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.hideInputTextError
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.showInputTextError
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogChangeRoomNameConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.lib.utils.extensions.require
import kotlinx.android.synthetic.main.fragment_edit_room.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Duration passed to every fadeIn and fadeOut call in this screen.
 */
private const val ANIMATION_FADE_TIME = 200L

class EditRoomActivity : BaseActivityRequireInternet<EditRoomContract.Presenter>(), EditRoomContract.View, DialogSystemError.Listener, DialogChangeRoomNameConfirmation.Listener {

    private var keyboardManager: KeyboardManager? = null

    /**
     * `by inject` is lazy, so this lambda first runs when onCreate calls loadRooms. The intent
     * must carry the ARGUMENT_KEY_RAP_SERIAL extra.
     */
    override val presenter: EditRoomContract.Presenter by inject {
        parametersOf(
            this,
            intent.getStringExtra("ARGUMENT_KEY_RAP_SERIAL")
                .require("Indoor id should not be null")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_edit_room)
        initView()

        // The presenter answers through showPreviousRooms, which fills the helper text below the
        // input.
        presenter.loadRooms()
    }

    override fun onResume() {
        super.onResume()

        keyboardManager = KeyboardManager()
        setupKeyboardState()
    }

    override fun onPause() {
        // Clear the focus from the room name input while a change room name request is in progress
        if (loadingProgressBar.visibility == View.VISIBLE) {
            roomNameInput.clearFocus()
        }
        // This pairs with the listener added in onResume. The safe call is needed because
        // keyboardManager stays null until the first onResume.
        keyboardManager?.removeOnKeyboardStateChangedListener()
        hideKeyboard(this.window.decorView)
        super.onPause()
    }

    override fun onDestroy() {
        // The presenter is disposed before the activity's own teardown runs.
        presenter.dispose()
        super.onDestroy()
    }

    private fun initView() {
        roomNameInput.requestFocus()

        roomNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // no-op
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // no-op
            }

            override fun afterTextChanged(editable: Editable?) {
                // The error is cleared only when the field is emptied while an error is showing.
                // For example, deleting all text after the "already exists" error hides it, but
                // typing a different name leaves it until the presenter calls
                // hideRoomAlreadyExistsError.
                if (editable.toString().isEmpty() && !textInputLayoutRoomName.error.isNullOrBlank()) {
                    resetToEmptyState()
                }
            }
        })

        // The keyboard's Done key submits exactly like buttonSubmit. Returning true consumes the
        // action, so the default IME handling does not run.
        roomNameInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    presenter.onRoomSubmitted()
                    true
                }
                else -> false
            }
        }

        buttonSubmit.setOnClickListener {
            presenter.onRoomSubmitted()
        }

        backLayout.setOnClickListener {
            presenter.onReturnAction()
        }
    }

    /**
     * Adds the custom exit transition
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
    }

    override fun showRoomAlreadyExistsError() {
        textInputLayoutRoomName.showInputTextError(R.string.add_room_already_exists)
    }

    override fun hideRoomAlreadyExistsError() {
        textInputLayoutRoomName.hideInputTextError()
    }

    override fun showPreviousRooms(rooms: String) {
        // The presenter passes the previous names as one preformatted string, which is inserted
        // into the edit_room_previous_rooms resource.
        textInputLayoutRoomName.helperText = getString(R.string.edit_room_previous_rooms, rooms)
    }

    override fun showLoading() {
        // Hide keyboard when the request is triggered
        hideKeyboard(this.window.decorView)

        loadingProgressBar.fadeIn(ANIMATION_FADE_TIME)
    }

    override fun showApiError() {
        // The CANCEL negative option maps to onSystemErrorDialogNegativeAction, which fades the
        // progress bar out. The positive action retries the request.
        DialogSystemError.show(null, this.supportFragmentManager, DialogSystemError.NegativeOption.CANCEL)
    }

    override fun closeScreen() {
        // The progress bar is hidden first because onBackPressed ignores the press while it is
        // visible; without this, the screen would not close.
        loadingProgressBar.gone()
        onBackPressed()
    }

    override fun showConfirmDialog() {
        DialogChangeRoomNameConfirmation.show(this.supportFragmentManager)
    }

    override fun onSystemErrorDialogNegativeAction() {
        loadingProgressBar.fadeOut(ANIMATION_FADE_TIME)
    }

    override fun onSystemErrorDialogPositiveAction() {
        // A retry resubmits whatever the input holds now, without showing the confirmation dialog
        // again.
        presenter.onChangeRoomNameConfirmed(roomNameInput.text.toString())
    }

    override fun onConfirmationDialogConfirmAction() {
        presenter.onChangeRoomNameConfirmed(roomNameInput.text.toString())

    }

    override fun onBackPressed() {
        // This blocks leaving the screen while a rename request is running.
        if (loadingProgressBar.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    private fun resetToEmptyState() {
        textInputLayoutRoomName.hideInputTextError()
    }

    private fun setupKeyboardState() {
        // OPEN moves the title into the toolbar and anchors the scroll view under the toolbar
        // barrier. CLOSED restores the title below and anchors the scroll view under it. Any other
        // state changes nothing.
        keyboardManager?.addOnKeyboardStateChangedListener(this) {
            when (it) {

                KeyboardManager.KeyboardState.OPEN -> {
                    textViewRoomTitleToolbar.fadeIn(ANIMATION_FADE_TIME)
                    textViewRoomTitle.gone()
                    moveScrollView(true)
                }

                KeyboardManager.KeyboardState.CLOSED -> {
                    moveScrollView(false)
                    textViewRoomTitleToolbar.fadeOut(ANIMATION_FADE_TIME)
                    textViewRoomTitle.fadeIn(ANIMATION_FADE_TIME)
                }

                else -> {}
            }
        }
    }

    private fun moveScrollView(moveUp: Boolean) {
        // The current constraints are cloned and only the scroll view's top anchor is replaced.
        // Because connect on TOP overwrites the previous top connection, repeated calls just
        // alternate between the two anchors and margins.
        ConstraintSet().run {
            clone(container)
            if (moveUp) {
                connect(
                    scrollView.id,
                    ConstraintSet.TOP,
                    barrierToolbar.id,
                    ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_shown)
                )
            } else {
                connect(
                    scrollView.id,
                    ConstraintSet.TOP,
                    textViewRoomTitle.id,
                    ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(R.dimen.add_room_scrollview_top_keyboard_hidden)
                )
            }
            applyTo(container)
        }
    }
}
