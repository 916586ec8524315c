/*
 * Pairs a view with no extra members and a presenter whose single action turns on remote
 * troubleshooting.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface RemoteTroubleshootingSoftAskContract {
    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter {
        fun activateRemoteTroubleshooting()
    }
}
