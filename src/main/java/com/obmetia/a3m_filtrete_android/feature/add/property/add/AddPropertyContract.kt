package com.obmetia.a3m_filtrete_android.feature.add.property.add

import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyContract

/**
 *  Interface to communicate between view and presenter
 * */
internal interface AddPropertyContract {
    /**
     * Implemented by the fragment; adds the duplicate-name error, the previous-properties hint and
     * navigation to the location step on top of the shared property view.
     */
    interface View : BasePropertyContract.View {
        /**
         * Failure state. Show that the property already exists.
         */
        fun showPropertyAlreadyExistsError()

        /**
         * Navigate to add property location screen
         */
        fun showPropertyLocationScreen(propertyName: String)

        /**
         * Display a list of existing properties to help user easily identify the wrong entry
         * @param properties existing property names to display
         */
        fun showPreviousProperties(properties: String)
    }

    /**
     * The fragment calls onPropertySubmitted from both the submit button and the keyboard Next
     * action, so one name can be submitted more than once.
     */
    interface Presenter : BasePropertyContract.Presenter {
        /**
         * Method to load properties and manage them according to what view is requesting
         */
        fun loadProperties()

        /**
         * User decided to proceed with the given property name
         */
        fun onPropertySubmitted(propertyName: String)

        /**
         * Called when the user clears the property name input
         */
        fun onErrorResetAction()
    }
}
