package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

/**
 * Request body for updating a filter.
 *
 * @property filterId The unique filter identifier
 * @property filterLabel New label for the filter
 * @property replacementDate New replacement date
 */
data class UpdateFilterRequest(
    @SerializedName("filterID")
    val filterId: String,
    val filterLabel: String? = null,
    val replacementDate: String? = null
) {
    /**
     * Each factory fills exactly one optional field and leaves the other null, so a request built
     * this way changes either the label or the replacement date, never both. Call the constructor
     * directly to set both at once.
     */
    companion object {
        /**
         * Create a request to rename a filter.
         *
         * @param filterId The filter's unique identifier
         * @param newLabel The new label for the filter
         */
        fun renameFilter(filterId: String, newLabel: String) =
            UpdateFilterRequest(
                filterId = filterId,
                filterLabel = newLabel
            )

        /**
         * Create a request to update the replacement date.
         *
         * @param filterId The filter's unique identifier
         * @param replacementDate The new replacement date
         */
        fun changeReplacementDate(filterId: String, replacementDate: String) =
            UpdateFilterRequest(
                filterId = filterId,
                replacementDate = replacementDate
            )
    }
}
