/*
 * Reasons for leaving the code-entry step, each paired with the analytics page name of its error
 * screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing

import com.obmetia.lib.analytics.events.PageName

enum class ExitCause(val analyticsPageName: PageName) {
    INVALID_CODE(PageName.ADD_AP_CODE_ERROR_INVALID_CODE),
    DEVICE_ALREADY_IN_THIS_ACCOUNT(PageName.ADD_AP_CODE_ERROR_ALREADY_REGISTERED_THIS_ACCOUNT),
    DEVICE_ALREADY_IN_OTHER_ACCOUNT(PageName.ADD_AP_CODE_ERROR_ALREADY_REGISTERED_ANOTHER_ACCOUNT)
}
