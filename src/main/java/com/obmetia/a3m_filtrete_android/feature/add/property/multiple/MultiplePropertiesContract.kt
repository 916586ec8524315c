/*
 * Splits the multiple-properties screen into a view that lists known properties and navigates, a
 * presenter that loads them and acts on Next, and callbacks raised by list rows.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.multiple

import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyContract
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation

interface MultiplePropertiesContract {
    interface View : BasePropertyContract.View {
        fun updateKnowProperties(propertyList: List<PropertyLocation>)
        fun showNewPropertyScreen()
        fun showAddRoomScreen(propertyData: PropertyData)
    }

    interface Presenter : BasePropertyContract.Presenter {
        fun onNextAction()
        fun setupKnowProperties()
    }

    /**
     * The fragment casts its presenter to this interface to build the list adapter, so one
     * presenter object must implement it.
     */
    interface Adapter {
        fun addNewButtonSelected()
        fun propertySelected(property: PropertyLocation)
    }
}
