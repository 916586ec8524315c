/*
 * Builds the explicit intent that starts VerifyEmailActivity, carrying the email, password and
 * sign-up flag under the activity's extra keys.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

import android.content.Context
import android.content.Intent

class VerifyEmailViewFactory {

    /**
     * The defaults give an empty password and a non-sign-up flow, which the activity ends with
     * RESULT_OK instead of logging in.
     */
    fun intent(
        context: Context,
        email: String,
        password: String = "",
        isSignUp:
        Boolean = false
    ): Intent {

        val intent = Intent(context, VerifyEmailActivity::class.java)
        intent.putExtra(VerifyEmailActivity.EMAIL_EXTRA, email)
        intent.putExtra(VerifyEmailActivity.PASSWORD_EXTRA, password)
        intent.putExtra(VerifyEmailActivity.IS_SIGN_UP_EXTRA, isSignUp)

        return intent
    }
}
