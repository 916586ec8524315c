/*
 * Widget provider that passes the blue header and body drawables to BaseWidgetProvider and reports
 * its own class.
 */
package com.obmetia.a3m_filtrete_android.widget

import com.obmetia.a3m_filtrete_android.R

class MyAirAppWidgetProviderBlueLarge : BaseWidgetProvider(
    R.drawable.shape_widget_header_blue,
    R.drawable.shape_widget_blue
) {
    override fun getWidgetClass() = this::class.java
}
