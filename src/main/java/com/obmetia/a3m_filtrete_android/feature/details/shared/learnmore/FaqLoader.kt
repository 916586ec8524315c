/*
 * Reads a list of Faq entries from the raw resource named by the owner, parsing the JSON with Gson
 * inside a Single so that the work runs only on subscription. When at least one parsed answer
 * names a table, app properties are loaded once and each such answer gets its tableUrl filled from
 * the air quality ranges. Otherwise the parsed list is emitted as it is.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import android.content.res.Resources

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

/**
 * A loader that loads faq data
 */
class FaqLoader(private val resources: Resources,
        private val appPropertiesRepository: AppPropertiesRepository) {

    /**
     * A failure in reading, parsing or loading the properties reaches the subscriber as a Single
     * error.
     */
    fun loadQuestions(owner: FaqOwner): Single<List<Faq>> {
        return Single.fromCallable {
            resources
                    .openRawResource(owner.faqFile)
                    .bufferedReader()
                    .use {
                        Gson().fromJson<List<Faq>>(
                                it.readText(), object : TypeToken<List<Faq>>() {}.type)
                    }
        }
                .flatMap { faqs ->
                    if (faqs.any { it.answer.table != null }) {
                        appPropertiesRepository
                                .loadAppProperties()
                                .map { appProperties ->
                                    faqs.map {
                                        // An entry stays unchanged when it has no table or the
                                        // ranges are null; copy builds a new Faq instead of
                                        // changing the parsed one.
                                        it.answer.table?.let { table ->
                                            appProperties.airQualityRanges?.let { ranges ->
                                                it.copy(
                                                        answer = it.answer.copy(
                                                                tableUrl =
                                                                getTableImageUrlFor(table, ranges)))
                                            } ?: it
                                        } ?: it
                                    }
                                }
                    } else {
                        // Without any table, the properties load is skipped.
                        Single.just(faqs)
                    }
                }
    }

    private fun getTableImageUrlFor(table: FaqTable, ranges: AirQualityRanges): String? =
            when (table) {
                FaqTable.AQI -> {
                    // Gives null when the range info or its image is missing, which leaves
                    // tableUrl null.
                    ranges.airQualityIndexRangeInfo?.rangeImage?.url
                }
            }
}
