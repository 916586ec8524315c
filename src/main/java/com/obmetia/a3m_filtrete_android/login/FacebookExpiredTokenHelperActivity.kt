package com.obmetia.a3m_filtrete_android.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Started when the Facebook token can't be refreshed: the user is logged out and taken to login.
 */
class FacebookExpiredTokenHelperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(LoginActivity.forcedLogoutIntent(this))
        finish()
    }

    companion object {
        fun intent(context: Context) = Intent(context, FacebookExpiredTokenHelperActivity::class.java)
    }
}
