package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeThreshold

import io.reactivex.Single

/**
 * Interface that defines methods to call and retrieve filter life data.
 */
interface FilterLifeRepository {

    /**
     * Method to load filter life threshold locally
     *
     * @return A Single emitting the FilterLifeThreshold
     */
    fun loadFilterLifeRangeLocally(): Single<FilterLifeThreshold>

}
