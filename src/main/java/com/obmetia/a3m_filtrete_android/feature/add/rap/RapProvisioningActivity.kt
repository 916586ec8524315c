/*
 * Hosts the provisioning navigation graph and ties the presenter to the activity's lifetime.
 * onCreate stops background sensor data collection. onStart attaches the graph once, handing the
 * launch extras, including the parcelled model, to the start destination as arguments. finish
 * releases BLE resources through the presenter before closing the shared provisioning scope.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.ble.rapProvisioningScope
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

const val RAP_PROVISIONING_MODEL_KEY = "RAP_PROVISIONING_MODEL_KEY"

class RapProvisioningActivity: BaseActivity<RapProvisioningContract.Presenter>(), RapProvisioningContract.View {

    /**
     * Resolved lazily on first use, with the activity itself passed as an injection parameter.
     */
    override val presenter: RapProvisioningContract.Presenter by inject { parametersOf(this@RapProvisioningActivity) }

    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rap_provisioning)

        // Make sure this service is stopped
        SensorDataCollection.cancelService(applicationContext)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and this check keeps the graph and its
        // back stack from being reset.
        if (navController == null) {
            navController = findNavController(R.id.navHostFragment).also {
                it.setGraph(R.navigation.rap_graph, intent.extras)
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
        presenter.releaseResources()
        rapProvisioningScope?.close()
    }
}
