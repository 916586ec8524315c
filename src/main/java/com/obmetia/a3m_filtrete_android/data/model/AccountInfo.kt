/*
 * Cacheable account profile of household counts and health flags. Every field has a default, and
 * Gson reads hvacProBetaEnabled from the JSON key betaEnabled.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.google.gson.annotations.SerializedName

data class AccountInfo(
    var numFilters: Int = 0,
    var numCats: Int = 0,
    var numDogs: Int = 0,
    var numSmokers: Int = 0,
    var hasAllergies: Boolean = false,
    var hasRespiratoryConditions: Boolean = false,
    @SerializedName("betaEnabled")
    val hvacProBetaEnabled: Boolean = false) : Cacheable
