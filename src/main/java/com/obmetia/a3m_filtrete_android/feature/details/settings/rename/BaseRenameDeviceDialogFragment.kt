/*
 * Builds the rename dialog for a device: the static show helpers or a subclass's creator fill the
 * arguments Bundle and set a target fragment, and onCreate casts that target to
 * OnDeviceRenamedListener. onCreateDialog reads the Bundle flags and asks the subclass for a
 * normal, invalid-name or network-error AlertDialog. Subclasses then pass their dialog and
 * EditText to configureDialog and configureEditText, which pre-fill the saved name, cap its length
 * and keep the positive button enabled only while the text is not blank. Pressing Done dismisses
 * the dialog and hands the text to the subclass's rename.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.rename

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.shared.utils.InputLengthFilter
import com.obmetia.lib.utils.extensions.logError

abstract class BaseRenameDeviceDialogFragment : DialogFragment() {
    
    /**
     * Read once, on first use. It is empty when there are no arguments or no name key, which
     * leaves the positive button disabled at first.
     */
    protected val newName by lazy { arguments?.getString(ARGUMENT_KEY_NEW_NAME) ?: "" }
    protected lateinit var deviceRenameListener: OnDeviceRenamedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        try {
            // The target fragment must be set before the dialog is created, which is why both show
            // helpers call setTargetFragment before show.
            deviceRenameListener = targetFragment as OnDeviceRenamedListener
        } catch (e: ClassCastException) {
            logError(e)
            throw ClassCastException("$context must implement ${OnDeviceRenamedListener::class}")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        val arguments = arguments

        // Flags are tested in order, so if both are true the invalid-name dialog wins. Without an
        // activity or arguments, the platform's default dialog is returned.
        return if (activity != null && arguments != null) {
            val isInvalidNameError = arguments.getBoolean(ARGUMENT_KEY_INVALID_NAME_ERROR)
            val isNetworkError = arguments.getBoolean(ARGUMENT_KEY_NETWORK_ERROR)
            when {
                isInvalidNameError -> createInvalidNameDialog(activity)
                isNetworkError -> createErrorDialog(activity)
                else -> createDialog(activity)
            }
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }
    
    protected fun configureDialog(dialog: AlertDialog) {
        // AlertDialog buttons only exist once the dialog is shown, so the first enable check runs
        // here. A name such as "   " counts as blank and disables the button.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            configureButton(button, !newName.isBlank())
        }
    }

    protected fun configureEditText(view: EditText, dialog: AlertDialog) {
        view.setText(newName, TextView.BufferType.EDITABLE)
        // Puts the cursor after the pre-filled text, e.g. at index 7 for "Kitchen".
        view.setSelection(newName.length)
        // The dialog is dismissed before rename runs, and rename gets the text exactly as typed.
        view.setOnActionDoneListener { 
            dialog.dismiss()
            rename(it) 
        }
        view.addOnTextChangedListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            configureButton(button, !it.isBlank())
        }
        // Typed input is limited to 20 characters.
        view.filters = arrayOf(InputLengthFilter(MAX_ROOM_NAME_LENGTH, true))
    }
    
    private fun configureButton(button: Button, isEnabled: Boolean) {
        button.isEnabled = isEnabled
        // A disabled button is drawn at half opacity, so it also looks disabled.
        button.alpha = if (isEnabled) BUTTON_ENABLED_ALPHA else BUTTON_DISABLED_ALPHA
    }

    private fun EditText.setOnActionDoneListener(onDone: (String) -> Unit) {
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDone(text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor still does its default
            // handling after onDone.
            false
        }
    }

    private fun EditText.addOnTextChangedListener(onChanged: (String) -> Unit) {
        addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Passes the whole current text after each edit, not only the changed range.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = onChanged(s.toString())
                override fun afterTextChanged(s: Editable) {}
            }
        )
    }
    
    abstract fun createDialog(activity: Activity): AlertDialog
    abstract fun createErrorDialog(activity: Activity): AlertDialog
    abstract fun createInvalidNameDialog(activity: Activity): AlertDialog
    abstract fun rename(newName: String)
    
    /**
     * The target fragment implements this to be told of a rename or a cancel.
     */
    interface OnDeviceRenamedListener {

        fun onDeviceRenamed(newName: String)
        fun onDeviceRenameCancelled()
    }
    
    companion object {
        const val FRAGMENT_TAG = "rename_device"
        const val ARGUMENT_KEY_NEW_NAME = "ARGUMENT_KEY_NEW_NAME"
        const val ARGUMENT_KEY_INVALID_NAME_ERROR = "ARGUMENT_KEY_INVALID_NAME_ERROR"
        const val ARGUMENT_KEY_NETWORK_ERROR = "ARGUMENT_KEY_NETWORK_ERROR"

        private const val MAX_ROOM_NAME_LENGTH = 20
        private const val BUTTON_ENABLED_ALPHA = 1.0f
        private const val BUTTON_DISABLED_ALPHA = 0.5f

        /**
         * Opens a fresh dialog in the caller's parent fragment manager under FRAGMENT_TAG. The
         * name defaults to empty, and request code 0 is used.
         */
        fun show(
            renameDialog: BaseRenameDeviceDialogFragment,
            fragment: Fragment,
            name: String = ""
        ) {
            val bundle = Bundle().apply {
                putString(ARGUMENT_KEY_NEW_NAME, name)
            }
            renameDialog.arguments = bundle
            renameDialog.setTargetFragment(fragment, 0)
            renameDialog.show(fragment.parentFragmentManager, FRAGMENT_TAG)
        }

        /**
         * Same as show, but the invalid-name flag makes onCreateDialog pick
         * createInvalidNameDialog.
         */
        fun showInvalidNameError(
            renameDialog: BaseRenameDeviceDialogFragment,
            fragment: Fragment,
            name: String
        ) {
            val bundle = Bundle().apply {
                putString(ARGUMENT_KEY_NEW_NAME, name)
                putBoolean(ARGUMENT_KEY_INVALID_NAME_ERROR, true)
            }
            renameDialog.arguments = bundle
            renameDialog.setTargetFragment(fragment, 0)
            renameDialog.show(fragment.parentFragmentManager, FRAGMENT_TAG)
        }
    }
}
