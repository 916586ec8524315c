/*
 * Declares the in-app rating dialog by filling in the Dv3Dialog template with three string
 * resources and a listener type; neither button action does anything here.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.Dv3Dialog

/**
 * Dialog shown for in-app rating, with a single positive button and no actions.
 */

class InAppUserRatingTestIndicatorDialog : Dv3Dialog<InAppUserRatingTestIndicatorDialog.Listener>() {
    override val headerText: Int = R.string.in_app_rating_title
    override val messageText: Int = R.string.in_app_rating_message
    override val positiveButtonText: Int = R.string.in_app_rating_positive_button
    /**
     * A null negative label paired with the empty actions below leaves this class with no button
     * behaviour of its own.
     */
    override val negativeButtonText: Int? = null

    override fun positiveButtonAction() { }

    override fun negativeButtonAction() { }

    interface Listener : DialogListener
}
