/*
 * Counts of filters, cats, dogs and smokers plus two health flags, carried as one immutable value.
 */
package com.obmetia.a3m_filtrete_android.profile

data class AccountInfo(
        val numFilters: Int,
        val numCats: Int,
        val numDogs: Int,
        val numSmokers: Int,
        val hasAllergies: Boolean,
        val hasRespiratoryConditions: Boolean
)
