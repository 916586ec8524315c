/*
 * Pairs each success-screen variant with its subtitle, message and image resources. The presenter
 * picks one constant and the fragment renders its three fields.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obmetia.a3m_filtrete_android.R

enum class SuccessViewState(
    @StringRes val subtitleResource: Int,
    @StringRes val messageResource: Int,
    @DrawableRes val imageResource: Int
) {
    /**
     * HVAC and SMART use the same image and differ only in their text.
     */
    HVAC(
        R.string.add_regularfilter_success_subtitle,
        R.string.add_regularfilter_success_message,
        R.drawable.ic_success_smart_fan
    ),
    REGULAR_AIR_PURIFIER(
        R.string.add_apfilter_success_subtitle,
        R.string.add_apfilter_success_message,
        R.drawable.ic_success_barcode
    ),
    SMART(
        R.string.success_subtitle,
        R.string.success_explanation,
        R.drawable.ic_success_smart_fan
    ),
    RAP(
        R.string.add_ap_success_subtitle,
        R.string.add_ap_success_message,
        R.drawable.ic_success_air_purifier
    ),
    PURPLE_AIR(
        R.string.add_purple_air_success_subtitle,
        R.string.add_purple_air_success_message,
        R.drawable.ic_success_purple_air
    )
}
