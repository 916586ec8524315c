/*
 * Abstract dialog that shows a fixed layout with a header, a message and up to three buttons,
 * where subclasses supply string resource ids and the action for each button. onAttach resolves
 * the listener from the target fragment or else the host context, applies a frameless style and
 * blocks cancelling. onViewCreated then fills the texts, wires the buttons and, last, restacks the
 * buttons when a helper button exists. Each wired button runs its action and then dismisses the
 * dialog.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.google.android.material.button.MaterialButton

const val DV3_DIALOG_TAG = "Dv3Dialog"

abstract class Dv3Dialog<L : Dv3Dialog.DialogListener> : DialogFragment() {
    abstract val headerText: Int
    abstract val messageText: Int
    abstract val positiveButtonText: Int
    abstract val negativeButtonText: Int?
    open val helperButtonText: Int? = null
    /**
     * Set in onAttach from registerListener and stays null unless a subclass overrides that
     * method.
     */
    protected var listener: L? = null
    /**
     * A null negativeButtonText is what hides the negative button in setupButtons.
     */
    private val hasNegativeButton: Boolean get() = negativeButtonText != null
    private val hasHelperButton: Boolean get() = helperButtonText != null
    open val messageParameters: List<String> = emptyList()
    /**
     * Read only when messageText is 0 and messageParameters is empty.
     */
    open val messageTextString: String? = null
    abstract fun positiveButtonAction()
    abstract fun negativeButtonAction()
    open fun helperButtonAction() {}

    /**
     * The default returns null. parent is the target fragment if one is set, otherwise the hosting
     * context, so an override can cast whichever fits to L.
     */
    open fun registerListener(parent: Any) = null as L?
    interface DialogListener {}

    /**
     * Final so subclasses cannot skip listener registration, the style or the non-cancelable
     * setting.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = registerListener(targetFragment ?: context)
        // Runs in onAttach, before the dialog is created, so the style takes effect.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Dv3)
        // Back press and outside touches do nothing, so only the buttons close the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_dv3, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTexts(view)
        setupButtons(view)
        // Runs after the views exist, because it reads them through requireView().
        setupType()
    }

    // With a helper button, the buttons are stacked vertically and aligned to the end.
    private fun setupType() {
        if (hasHelperButton) {
            // Falls back to a margin of 0 when the fragment has no context.
            val horizontalMargin = context?.resources?.getDimensionPixelSize(R.dimen.rap_provisioning_dialog_buttons_margin_end_bottom) ?: 0
            val constraintSet = ConstraintSet().apply {
                // Cloning keeps the existing layout constraints, so only the edges cleared and
                // connected below change.
                clone(requireView().findViewById<ConstraintLayout>(R.id.container))
                clear(requireView().findViewById<MaterialButton>(R.id.positiveButton).id, ConstraintSet.BOTTOM)
                clear(requireView().findViewById<MaterialButton>(R.id.negativeButton).id, ConstraintSet.TOP)
                clear(requireView().findViewById<MaterialButton>(R.id.negativeButton).id, ConstraintSet.BOTTOM)
                clear(requireView().findViewById<MaterialButton>(R.id.helperButton).id, ConstraintSet.TOP)
                // The chain puts the negative button under the positive one and the helper button
                // under the negative one, each pinned to the parent's end edge.
                connect(requireView().findViewById<MaterialButton>(R.id.negativeButton).id, ConstraintSet.TOP, requireView().findViewById<MaterialButton>(R.id.positiveButton).id, ConstraintSet.BOTTOM)
                connect(requireView().findViewById<MaterialButton>(R.id.negativeButton).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, horizontalMargin)
                connect(requireView().findViewById<MaterialButton>(R.id.helperButton).id, ConstraintSet.TOP, requireView().findViewById<MaterialButton>(R.id.negativeButton).id, ConstraintSet.BOTTOM)
                connect(requireView().findViewById<MaterialButton>(R.id.helperButton).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, horizontalMargin)
            }
            // The ConstraintSet is only a description, and nothing moves until it is applied to
            // the container.
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.container))
        }
    }

    private fun setupTexts(view: View) {
        view.findViewById<TextView>(R.id.headerTextView).text = view.context.getString(headerText)
        view.findViewById<TextView>(R.id.messageTextView).text = getMessageString(view.context)
        view.findViewById<MaterialButton>(R.id.positiveButton).text =
            view.context.getString(positiveButtonText)
        // When negativeButtonText is null, the button's text is left untouched, and setupButtons
        // hides the button.
        negativeButtonText?.run {
            view.findViewById<MaterialButton>(R.id.negativeButton).text =
                view.context.getString(this)
        }
        helperButtonText?.run {
            view.findViewById<MaterialButton>(R.id.helperButton).text =
                view.context.getString(this)
        }
    }

    /**
     * With no parameters and messageText 0, it uses messageTextString, or an empty message if that
     * is null. With no parameters and a non-zero id, it is a plain lookup. Otherwise the
     * parameters are format arguments, so ["3"] fills a %1$s placeholder with 3.
     */
    private fun getMessageString(context: Context): String =
        if (messageParameters.isEmpty())
            if (messageText == 0) messageTextString ?: "" else context.getString(messageText)
        else
            context.getString(messageText, *messageParameters.toTypedArray())

    private fun setupButtons(view: View) {
        // The action runs before dismiss(), so it still executes while the fragment is attached.
        view.findViewById<MaterialButton>(R.id.positiveButton).setOnClickListener {
            positiveButtonAction()
            dismiss()
        }
        if (hasNegativeButton) {
            view.findViewById<MaterialButton>(R.id.negativeButton).setOnClickListener {
                negativeButtonAction()
                dismiss()
            }
        } else {
            view.findViewById<MaterialButton>(R.id.negativeButton).gone()
        }
        if (hasHelperButton) {
            view.findViewById<MaterialButton>(R.id.helperButton).setOnClickListener {
                helperButtonAction()
                dismiss()
            }
            // The helper button is made visible only here, and only when helperButtonText is set.
            view.findViewById<MaterialButton>(R.id.helperButton).visible()
        }
    }
}
