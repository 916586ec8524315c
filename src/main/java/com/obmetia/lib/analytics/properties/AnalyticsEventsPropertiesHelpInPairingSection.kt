/*
 * Maps each pairing help section to its label; SEARCH carries Searching.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsEventsPropertiesHelpInPairingSection(val sectionId: String) {
    PAIRING("Pairing"),
    SEARCH("Searching"),
}
