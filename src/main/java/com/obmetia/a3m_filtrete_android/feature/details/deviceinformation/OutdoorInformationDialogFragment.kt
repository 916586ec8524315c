/*
 * Outdoor information dialog: besides giving the base dialog its layout and close button id, it
 * fills one paragraph with the current year each time it resumes.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import java.util.Calendar

class OutdoorInformationDialogFragment : DeviceInformationDialogFragment() {

    private val layoutId = R.layout.fragment_outdoor_device_information
    private val closeButtonId = com.mmm.filtrete.R.id.buttonClose

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getCloseButtonId(): Int {
        return closeButtonId
    }

    override fun onResume() {
        super.onResume()
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val text: String = resources.getString(R.string.outdoor_device_air_quality_monitor_first_paragraph_text)
        // The string resource must accept one integer argument; the year is read on every resume,
        // so the text stays current after a year change.
        val formattedText: String = java.lang.String.format(text, currentYear)
        val textView = requireView().findViewById<TextView>(R.id.textViewAirQualityMonitorFirstParagraph)
        textView.text = formattedText
    }
}
