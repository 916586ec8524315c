/*
 * Widget provider that passes the white header and body drawables to BaseWidgetProvider and
 * reports its own class.
 */
package com.obmetia.a3m_filtrete_android.widget

import com.obmetia.a3m_filtrete_android.R

class MyAirAppWidgetProviderWhiteLarge: BaseWidgetProvider(
    R.drawable.shape_widget_header_white,
    R.drawable.shape_widget_white
){
    override fun getWidgetClass() = this::class.java
}
