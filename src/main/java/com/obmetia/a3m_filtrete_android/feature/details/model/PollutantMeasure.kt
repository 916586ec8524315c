/*
 * Holds one pollutant reading with its units; only the value can be changed after construction.
 */
package com.obmetia.a3m_filtrete_android.feature.details.model

import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant

data class PollutantMeasure(
        val pollutant: Pollutant,
        var value: Int,
        val measureUnits: String
)
