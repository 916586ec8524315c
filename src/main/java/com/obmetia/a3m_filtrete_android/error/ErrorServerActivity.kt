/*
 * Shows a server error screen that its caller starts and waits on for a result.
 */
package com.obmetia.a3m_filtrete_android.error

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.obmetia.a3m_filtrete_android.R

class ErrorServerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_error)
    }

    /**
     * Takes a View so a layout click can call it; returns RESULT_OK and closes.
     */
    fun tryAgainPressed(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
