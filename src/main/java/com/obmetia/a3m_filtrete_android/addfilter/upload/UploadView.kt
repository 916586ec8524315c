/*
 * Declares the callback a view implements to replace an existing filter device with a new filter.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.NewFilter

interface UploadView {

    fun replaceSensor(oldFilter: FilterDevice, newFilter: NewFilter)

}
