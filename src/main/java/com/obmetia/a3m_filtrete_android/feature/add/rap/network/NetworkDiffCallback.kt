/*
 * Tells DiffUtil how two network lists differ, matching rows by name alone and treating a row as
 * changed when any stored field differs.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network

import androidx.recyclerview.widget.DiffUtil

class NetworkDiffCallback(val oldList: List<Network>, val newList: List<Network>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Unlike Network.equals, this ignores type and security, so a renamed network counts as
        // removed and re-added.
        return oldList[oldItemPosition].name == newList[newItemPosition].name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldNetwork = oldList[oldItemPosition]
        val newNetwork = newList[newItemPosition]

        // A change in isEnabled or password alone is enough to make DiffUtil rebind the row.
        return (oldNetwork.name == newNetwork.name &&
                oldNetwork.hasSecurity == newNetwork.hasSecurity &&
                oldNetwork.channel == newNetwork.channel &&
                oldNetwork.password == newNetwork.password &&
                oldNetwork.type == newNetwork.type &&
                oldNetwork.security == newNetwork.security &&
                oldNetwork.isEnabled == newNetwork.isEnabled)
    }
}
