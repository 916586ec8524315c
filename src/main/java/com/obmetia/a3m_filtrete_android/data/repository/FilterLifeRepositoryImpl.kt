/*
 * Loads filter life percent thresholds from a bundled raw JSON resource, parses them with Gson and
 * keeps the result in memory so later calls reuse it instead of rereading the file.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import android.content.res.Resources
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLifeThreshold
import com.google.gson.Gson
import io.reactivex.Single
import java.io.InputStreamReader

class FilterLifeRepositoryImpl(private val resources: Resources) : FilterLifeRepository {

    /**
     * Stays null until a load succeeds, so a failed read or parse is retried on the next call.
     */
    private var filterLifeThreshold: FilterLifeThreshold? = null

    /**
     * Load and parse filter life percent thresholds JSON
     */
    override fun loadFilterLifeRangeLocally(): Single<FilterLifeThreshold> =
        filterLifeThreshold?.let { Single.just(it) } ?: Single
            .fromCallable {
                resources.openRawResource(R.raw.filter_life_thresholds).use {
                    // use closes both the reader and the raw stream, even when parsing throws.
                    val inputString = it.reader().buffered().use { reader -> reader.readText() }
                    Gson().fromJson<FilterLifeThreshold>(
                        inputString,
                        FilterLifeThreshold::class.java
                    )
                }
            }
            .doOnSuccess { filterLifeThreshold = it }
}
