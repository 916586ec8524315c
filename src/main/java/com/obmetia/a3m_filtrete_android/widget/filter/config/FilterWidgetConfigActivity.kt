/*
 * Hosts the widget filter picker by showing FilterWidgetConfigFragment with showNow.
 */
package com.obmetia.a3m_filtrete_android.widget.filter.config

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity

class FilterWidgetConfigActivity : AnalyticsLifeCycleBaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Skipped on recreation, when the fragment manager restores the existing fragment; showing it
    // again would duplicate it.
    if (savedInstanceState == null) {
      val fragment = FilterWidgetConfigFragment()
      fragment.showNow(supportFragmentManager, "filter-picker")
    }
  }
}
