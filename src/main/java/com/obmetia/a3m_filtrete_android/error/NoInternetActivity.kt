/*
 * Shows the no-internet screen, and its inherited receiver closes it with RESULT_OK once
 * connected.
 */
package com.obmetia.a3m_filtrete_android.error

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.obmetia.a3m_filtrete_android.R

class NoInternetActivity : RequiresInternetActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
    }

    /**
     * Returns RESULT_OK without checking the network.
     */
    fun tryAgainPressed(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
