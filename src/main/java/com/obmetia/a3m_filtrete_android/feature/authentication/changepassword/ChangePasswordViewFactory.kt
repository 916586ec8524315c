/*
 * Builds the Intent that opens ChangePasswordActivity, carrying the cancellable flag and a
 * password under fixed string keys that any reader must use.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.changepassword

import android.content.Context
import android.content.Intent

class ChangePasswordViewFactory {

    fun intent(context: Context, isCancellable: Boolean, password: String = ""): Intent {
        val intent = Intent(context, ChangePasswordActivity::class.java)
        intent.putExtra("ChangePasswordActivity.CANCELLABLE", isCancellable)
        intent.putExtra("ChangePasswordActivity.PASSWORD", password)
        return intent
    }
}
