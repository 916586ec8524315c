/*
 * Shows networks in a RecyclerView followed by one extra trailing row that is either a loading or
 * a connecting indicator. setNetworkList replaces the backing list, diffs it through
 * NetworkDiffCallback and records the connecting flag, which both the trailing row's type and the
 * tap handling of network rows read. Tapping an enabled row passes the whole list and the chosen
 * network to the presenter unless a connection is under way.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure.ConfigureNetworkContract
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import kotlinx.android.synthetic.main.layout_wifi_loading_list_item.view.spaceTop
import kotlinx.android.synthetic.main.layout_wifi_network_list_item.view.*

private const val DISABLED_ALPHA = 0.5F
private const val ENABLED_ALPHA = 1F

class NetworkAdapter(private val presenter: ConfigureNetworkContract.AdapterPresenter) :
    RecyclerView.Adapter<NetworkAdapter.BaseNetworkHolder>() {
    private val list = mutableListOf<Network>()
    private var isConnecting = false

    /**
     * One row per network plus the trailing indicator, so an empty list still shows one row.
     */
    private val viewListSize: Int
        get() = list.size + 1

    private val viewListLastPosition: Int
        get() = list.size

    override fun getItemCount() = viewListSize

    enum class ViewType {
        CONTENT, LOADING, CONNECTING
    }

    /**
     * The trailing position equals list.size, e.g. 3 networks give rows 0 to 2 as content and row
     * 3 as loading or connecting; the enum ordinal serves as the view type int.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            viewListLastPosition -> {
                if (isConnecting) {
                    ViewType.CONNECTING
                } else {
                    ViewType.LOADING
                }
            }
            else -> ViewType.CONTENT
        }.ordinal

    /**
     * Maps the ordinal back to the enum, so it must stay in step with the values getItemViewType
     * returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNetworkHolder =
        when (ViewType.values()[viewType]) {
            ViewType.CONTENT ->
                NetworkHolder(parent.inflate(R.layout.layout_wifi_network_list_item))

            ViewType.CONNECTING ->
                ConnectingHolder(parent.inflate(R.layout.layout_connecting))

            ViewType.LOADING ->
                LoadingHolder(parent.inflate(R.layout.layout_wifi_loading_list_item))
        }

    override fun onBindViewHolder(holder: BaseNetworkHolder, position: Int) {
        holder.bind(position)
    }

    fun setNetworkList(newList: List<Network>, isConnecting: Boolean = false) {
        // The trailing row changes when the list switches between empty and non-empty, while connecting, or when connecting ends
        val notifyLastItem = list.isEmpty() && newList.isNotEmpty() ||
                list.isNotEmpty() && newList.isEmpty() || isConnecting || this.isConnecting

        // The diff is computed before the list is cleared because the callback reads the old list;
        // the dispatched updates only cover the network rows.
        val result = DiffUtil.calculateDiff(NetworkDiffCallback(list, newList))
        list.clear()
        list.addAll(newList)
        result.dispatchUpdatesTo(this)
        // The flag is stored before notifyItemChanged so the rebound trailing row picks CONNECTING
        // or LOADING from the new state.
        this.isConnecting = isConnecting
        if (notifyLastItem) {
            notifyItemChanged(viewListLastPosition)
        }
    }

    abstract inner class BaseNetworkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class NetworkHolder(itemView: View) : BaseNetworkHolder(itemView) {
        override fun bind(position: Int) {
            val network = list[position]

            itemView.run {
                if (network.isEnabled) {
                    setAlphaToContent(this, ENABLED_ALPHA)
                    setOnClickListener {
                        // The flag is read at tap time, so rows bound before connecting began also
                        // ignore taps.
                        if (!isConnecting) {
                            presenter.onNetworkSelected(list, network)
                        }
                    }
                } else {
                    // Holders are reused, so a listener left from an enabled network must be
                    // cleared.
                    setOnClickListener(null)
                    setAlphaToContent(this, DISABLED_ALPHA)
                }

                textViewNetworkName.text = network.name
                imageWifiSecure.setVisible(network.hasSecurity)
            }
        }

        private fun setAlphaToContent(itemView: View, alpha: Float) {
            itemView.run {
                textViewNetworkName.alpha = alpha
                imageWifi.alpha = alpha
                imageWifiSecure.alpha = alpha
                viewSeparator.alpha = alpha
            }
        }
    }

    inner class LoadingHolder(itemView: View) : BaseNetworkHolder(itemView) {
        override fun bind(position: Int) {
            itemView.run {
                // The top spacer shows only when network rows sit above the indicator.
                spaceTop.setVisible(list.isNotEmpty())
            }
        }
    }

    inner class ConnectingHolder(itemView: View) : BaseNetworkHolder(itemView) {
        override fun bind(position: Int) {
            itemView.run {
                spaceTop.visible()
            }
        }
    }
}
