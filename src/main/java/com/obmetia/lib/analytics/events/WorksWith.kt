/*
 * Models works-with integration events. Opened, Started and Finished each pass the integration
 * type to Event. Started also passes the linking route. Finished also passes a completion flag and
 * an optional error. The nested enums supply the string values that these classes pair with
 * AnalyticsProperties keys.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class WorksWith {
    enum class Type(val value: String) {
            AMAZON_ALEXA("Amazon alexa"),
            /**
             * GOOGLE_HOME reports as "Google assistant", so the constant name and the reported
             * string differ.
             */
            GOOGLE_HOME("Google assistant"),
            IFTTT("IFTTT")
    }

    enum class LinkingType(val value: String) {
        WEBVIEW("Webview"),
        APP("App")
    }

    enum class ErrorType(val value: String) {
        UNABLE_TO_CONNECT("Unable to connect"),
        USER_CANCELED("User canceled"),
        LINKING_FAILED("Linking failed")
    }


    class Opened(val type: Type) : Event(AnalyticsEventTypes.WORKS_WITH_OPENED,
            AnalyticsProperties.WORKS_WITH_TYPE to type.value)

    class Started(val type: Type, linkingType: LinkingType) : Event(AnalyticsEventTypes.WORKS_WITH_STARTED,
            AnalyticsProperties.WORKS_WITH_TYPE to type.value,
            AnalyticsProperties.LINKING_PROCESS to linkingType.value)

    /**
     * errorType defaults to null, but the ERROR_TYPE pair is still passed to Event, with a null
     * value. The completed flag and errorType are not checked against each other.
     */
    class Finished(val type: Type, completed: Boolean, errorType: ErrorType? = null) : Event(AnalyticsEventTypes.WORKS_WITH_FINISHED,
            AnalyticsProperties.WORKS_WITH_TYPE to type.value,
            AnalyticsProperties.COMPLETED to completed,
            AnalyticsProperties.ERROR_TYPE to errorType?.value)
}
