/*
 * Parcelable content of one help carousel page: an image and a description, which may carry link
 * text and an action to run when the link is used.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OfflineHelperCarouselPage(
    @DrawableRes val imageResource: Int,
    val description: OfflineHelperCarouselPage.Description
) : Parcelable {

    /**
     * Builds a page whose description has no link and no action.
     */
    constructor(@DrawableRes imageResource: Int, @StringRes descriptionResource: Int) :
            this(imageResource, Description(descriptionResource))

    @Parcelize
    data class Description(
        @StringRes val resource: Int,
        @StringRes val linkResource: Int? = null,
        val action: LinkAction? = null
    ) : Parcelable {

        // Checks only the link text, so it is true even when no action is set.
        val hasLink: Boolean
            get() {
                return linkResource != null
            }

        sealed class LinkAction : Parcelable {

            @Parcelize
            class ChangeWifi(
                val deviceUid: String,
                val deviceName: String
            ): LinkAction()
        }

    }
}
