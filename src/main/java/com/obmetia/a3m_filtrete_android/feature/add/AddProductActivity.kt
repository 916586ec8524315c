/*
 * Hosts the add-product provisioning flow in a screen that slides up from the bottom and back down
 * on close. The presenter is resolved lazily from Koin; redirectToMyAir clears the dashboard
 * cache, reports RESULT_OK and finishes.
 */
package com.obmetia.a3m_filtrete_android.feature.add

import android.app.Activity
import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.ble.rapProvisioningScope
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.BaseNewDeviceFragment
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import org.koin.android.ext.android.inject

class AddProductActivity :
    BaseActivity<AddProductContract.Presenter>(),
    AddProductContract.View,
    BaseNewDeviceFragment.NewDeviceNavigation {
    override val presenter by inject<AddProductContract.Presenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)

        setContentView(R.layout.activity_add_product_provisioning)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)

        // This runs on every finish, not only after redirectToMyAir, so the provisioning scope is
        // closed however the flow ends; it is skipped when null.
        rapProvisioningScope?.close()
    }

    override fun redirectToMyAir() {
        presenter.clearDevicesCache()

        setResult(Activity.RESULT_OK)

        finish()
    }
}
