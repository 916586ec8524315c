/*
 * Passes the white header and body drawables to BaseSmallWidgetProvider and returns its own class
 * from getWidgetClass.
 */
package com.obmetia.a3m_filtrete_android.widget

import com.obmetia.a3m_filtrete_android.R

class MyAirAppWidgetProviderWhiteSmall : BaseSmallWidgetProvider(
    R.drawable.shape_widget_header_white,
    R.drawable.shape_widget_white
){
    override fun getWidgetClass() = this::class.java
}
