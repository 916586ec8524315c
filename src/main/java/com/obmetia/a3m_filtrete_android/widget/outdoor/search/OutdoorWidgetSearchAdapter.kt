package com.obmetia.a3m_filtrete_android.widget.outdoor.search

import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetLocationAdapter

/**
 * The city and ZIP search results.
 */
class OutdoorWidgetSearchAdapter(listener: OnItemSelectedListener<OutdoorWidgetSearchItem>) :
    OutdoorWidgetLocationAdapter<OutdoorWidgetSearchItem>(listener, { it.locationName })
