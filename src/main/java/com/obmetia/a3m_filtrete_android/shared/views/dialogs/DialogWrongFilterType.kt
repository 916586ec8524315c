/*
 * Warns that a filter of a different type from the current one was found, and lets the user
 * continue with the new type or try again. The secondary constructor stores both FilterType values
 * as Serializable arguments. Private getters read them back on every access and feed both the
 * formatted message and the continue callback. The message is built at runtime from a template
 * rather than taken from a fixed resource.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogWrongFilterType() : Dv3Dialog<DialogWrongFilterType.Listener>() {

    // Both types are kept in the arguments, so a dialog the fragment manager recreates has them too.
    constructor(newFilterType: FilterType, currentFilterType: FilterType) : this() {
        arguments = Bundle().apply {
            putSerializable(ARGUMENT_KEY_NEW_FILTER_TYPE, newFilterType)
            putSerializable(ARGUMENT_KEY_CURRENT_FILTER_TYPE, currentFilterType)
        }
    }

    /**
     * requireArguments throws IllegalStateException if no arguments exist, and the cast throws if
     * the key is absent, since null cannot become a non-null FilterType.
     */
    private val newFilterType: FilterType
        get() = requireArguments().getSerializable(ARGUMENT_KEY_NEW_FILTER_TYPE) as FilterType
    private val currentFilterType: FilterType
        get() = requireArguments().getSerializable(ARGUMENT_KEY_CURRENT_FILTER_TYPE) as FilterType

    /**
     * Each constant's value is the string resource id of that type's display name, which is
     * inserted into the message.
     */
    enum class FilterType constructor(val value: Int) {
        SMART_FILTER(R.string.replacement_wrong_filter_type_message_smart_hvac_filter),
        HVAC_FILTER(R.string.replacement_wrong_filter_type_message_hvac_filter),
        AIR_PURIFIER_FILTER(R.string.replacement_wrong_filter_type_message_ap_filter)
    }

    // Never set; the message comes from getMessageTextString instead
    override val messageText: Int = 0

    override val headerText: Int get() = R.string.replacement_wrong_filter_type_header
    /**
     * Fills the template with the new type's name first and the current type's name second. For
     * example, new HVAC_FILTER with current SMART_FILTER inserts the hvac_filter text, then the
     * smart_hvac_filter text.
     */
    override val messageTextString: String get() {
        return getString(R.string.replacement_wrong_filter_type_message, getString(newFilterType.value), getString(currentFilterType.value))
    }
    override val positiveButtonText: Int get() = R.string.indoor_monitor_found_continue_text
    override val negativeButtonText: Int? get() = R.string.indoor_monitor_error_try_again_text
    override fun registerListener(parent: Any) = parent as Listener
    override fun positiveButtonAction() {
        // Hands the stored new type to the host along with the continue choice.
        listener?.onWrongFilterTypeContinue(newFilterType)
    }

    override fun negativeButtonAction() {
        // The try-again choice carries no type.
        listener?.onWrongFilterTypeTryAgain()
    }

    interface Listener : DialogListener {
        fun onWrongFilterTypeContinue(newFilterType: FilterType)
        fun onWrongFilterTypeTryAgain()
    }

    companion object {
        private const val ARGUMENT_KEY_NEW_FILTER_TYPE = "ARGUMENT_KEY_NEW_FILTER_TYPE"
        private const val ARGUMENT_KEY_CURRENT_FILTER_TYPE = "ARGUMENT_KEY_CURRENT_FILTER_TYPE"
    }
}
