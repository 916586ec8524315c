/*
 * Shows geocoder Address results as a tappable list. The adapter keeps its own copy of the
 * addresses and diffs each new list against it with PropertyZipLocationDiffCallback. Each row
 * shows the first address line and reports a tap to the presenter's onLocationSelected.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

import android.location.Address
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class PropertyZipLocationAdapter(
  private val presenter: PropertyZipLocationContract.Presenter
) : RecyclerView.Adapter<PropertyZipLocationAdapter.ViewHolder>() {
  /**
   * The rows currently shown. Only updateList replaces them, so they always match what the
   * dispatched notifications told RecyclerView.
   */
  private val list: ArrayList<Address> = ArrayList()

  override fun getItemCount() = list.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(parent.inflate(R.layout.layout_item_location), presenter)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.onBind(list[position])
  }

  fun updateList(newList: List<Address>) {
    // The callback holds a reference to list itself, not a copy, so calculateDiff must finish
    // before the clear below.
    val callback = PropertyZipLocationDiffCallback(list, newList)
    val result = DiffUtil.calculateDiff(callback)

    list.clear()
    list.addAll(newList)

    result.dispatchUpdatesTo(this)
  }

  class ViewHolder(
    itemView: View,
    private val presenter: PropertyZipLocationContract.Presenter
  ) : RecyclerView.ViewHolder(itemView) {

    fun onBind(address: Address) {
      itemView.findViewById<TextView>(R.id.textViewPlace).text =
        address.getAddressLine(0)
      // Each bind sets a new listener over the old one, so a recycled row always reports the
      // address it now shows.
      itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
        presenter.onLocationSelected(address)
      }
    }
  }

}
