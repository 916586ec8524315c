/*
 * Maps four entry-point constants to their readable screen name strings.
 */
package com.obmetia.a3m_filtrete_android.analytic

enum class MixpanelEventEntryPoint(
    val screenName: String
) {
    ADD_FILTER("Add Filter"),
    ONBOARDING("Onboarding"),
    REPLACEMENT("Replacement"),
    MY_AIR("My Air"),
}
