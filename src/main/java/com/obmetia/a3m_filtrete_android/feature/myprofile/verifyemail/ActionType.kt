package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

/**
 * Define the available actions on Email Verify Action.
 */
enum class ActionType {
    /**
     * Passed to showNoInternetScreen so the view knows which action was blocked.
     */
    RESEND,
    SEND_CODE,
    CODE_SUBMIT
}
