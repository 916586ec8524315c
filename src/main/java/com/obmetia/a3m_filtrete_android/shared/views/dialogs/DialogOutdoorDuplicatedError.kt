/*
 * Informational dialog for a duplicated outdoor entry with a single OK label. It is typed on the
 * base DialogListener, does not override registerListener, and neither button action calls any
 * listener.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

class DialogOutdoorDuplicatedError : Dv3Dialog<Dv3Dialog.DialogListener>() {
    override val headerText: Int = R.string.add_outdoor_error_header
    override val messageText: Int = R.string.add_outdoor_error_duplicated_message
    override val positiveButtonText: Int = R.string.default_ok
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() = Unit
    override fun negativeButtonAction() = Unit
}
