/*
 * Pollutants shown in the app, each with a short label and a full-name string resource.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import android.content.Context
import com.obmetia.a3m_filtrete_android.R

enum class Pollutant (val shortName: String, val fullName:Int) {
    AQ("AQ", R.string.pollutants_aqi_name),
    PM2_5("PM2.5", R.string.pollutants_pm2_5_name),
    PM1("PM1", R.string.pollutants_pm1_name),
    PM10("PM10", R.string.pollutants_pm10_name);

    /**
     * AQ shows a separate short-name resource; every other pollutant shows its full name.
     */
    fun getScreenName(context: Context): String {
        return context.getString(when (this){
            AQ -> R.string.pollutants_aqi_name_short
            else -> fullName
        })
    }
}
