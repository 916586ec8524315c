package com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two lists whose items are data classes, so equality decides both identity and contents.
 */
class GenericDiffCallback<T>(private val oldList: List<T>, private val newList: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
}
