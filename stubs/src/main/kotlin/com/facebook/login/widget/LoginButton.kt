// Stands in for Facebook's login button: a press opens the login stand-in (LoginManager) with the read permissions set.
package com.facebook.login.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.Button
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    private var permissions: List<String> = emptyList()

    init {
        // A press always starts a login here, while Facebook's button, when a user is already
        // logged in, offers to log out instead.
        setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(activity(), permissions) }
    }

    fun setReadPermissions(permissions: List<String>) { this.permissions = permissions }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) =
        LoginManager.getInstance().registerCallback(callbackManager, callback)

    private fun activity(): Activity {
        var context = context
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        return context
    }
}
