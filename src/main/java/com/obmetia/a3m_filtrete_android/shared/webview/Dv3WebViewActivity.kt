/*
 * Opens a web page in its own screen: the two startActivity overloads put either a LinkType or a
 * raw URL into the launch intent, and onCreate hands those extras to the navigation graph as start
 * arguments. Closing slides the screen out to the right.
 */
package com.obmetia.a3m_filtrete_android.shared.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity

class Dv3WebViewActivity : RequiresInternetActivity() {

    companion object {
        fun startActivity(context: Context, linkType: LinkType) {
            val intent = Intent(context, Dv3WebViewActivity::class.java)
            intent.putExtras(Dv3WebViewFragment.createBundle(linkType))
            context.startActivity(intent)
        }

        fun startActivity(context: Context, url: String) {
            val data = Dv3WebViewFragment.createBundle(url)
            val intent = Intent(context, Dv3WebViewActivity::class.java)
            intent.putExtras(data)
            context.startActivity(intent)
        }
    }

    /**
     * Called after super.finish() so the exit animation replaces the default transition for this
     * close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dv3_webview)

        // Passing intent.extras as the start arguments is what delivers the LinkType or URL put
        // there by startActivity to the graph's first destination.
        findNavController(R.id.navHostFragment).setGraph(R.navigation.webview_graph, intent.extras)
    }
}
