/*
 * Tells DiffUtil how two Address lists differ. Rows count as the same item when their highest
 * address line index and first address line match. Their contents are unchanged when a fixed set
 * of street, area, country, feature and longitude fields are all equal.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

import android.location.Address
import androidx.recyclerview.widget.DiffUtil

internal class PropertyZipLocationDiffCallback(
  val oldList: List<Address>,
  val newList: List<Address>
) : DiffUtil.Callback() {
  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldAddress = oldList[oldItemPosition]
    val newAddress = newList[newItemPosition]

    // Requires at least one address line (max index 0 or above), so lineless
    // addresses never match and are redrawn as a remove plus an insert.
    return oldAddress.maxAddressLineIndex == newAddress.maxAddressLineIndex
      && oldAddress.maxAddressLineIndex >= 0
      && oldAddress.getAddressLine(0) == newAddress.getAddressLine(0)
  }

  /**
   * Latitude, postal code and address lines after the first are not compared, so a change only
   * there sends no update and the row is not rebound. Kotlin == is null-safe, so two null fields
   * count as equal.
   */
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldAddress = oldList[oldItemPosition]
    val newAddress = newList[newItemPosition]

    return oldAddress.thoroughfare == newAddress.thoroughfare
      && oldAddress.subThoroughfare == newAddress.subThoroughfare
      && oldAddress.adminArea == newAddress.adminArea
      && oldAddress.subAdminArea == newAddress.subAdminArea
      && oldAddress.locality == newAddress.locality
      && oldAddress.subLocality == newAddress.subLocality
      && oldAddress.countryCode == newAddress.countryCode
      && oldAddress.countryName == newAddress.countryName
      && oldAddress.featureName == newAddress.featureName
      && oldAddress.longitude == newAddress.longitude
  }

}
