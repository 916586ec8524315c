/*
 * Fetches fresh widget data in the background, optionally for a given location, and hands it to a
 * second job for display. enqueueWork stores latitude and longitude as string extras. onHandleWork
 * parses them, builds a view over the ids from BaseWidgetProvider.widgetIds, and asks the
 * presenter for data only when the user is logged in. Success queues MyAirAppWidgetUpdateService
 * with the result, while a failure or a missing login flips the widgets to the error message.
 */
package com.obmetia.a3m_filtrete_android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferencesImpl
import com.obmetia.a3m_filtrete_android.shared.constants.JOB_ID_WIDGET_REQUEST_UPDATE

class MyAirAppWidgetUpdateRequestService : JobIntentService() {

    /**
     * Built on first use inside onHandleWork, when the service already has its context; reading
     * applicationContext while the service is being constructed would be too early.
     */
    private val userPreferences: UserPreferences by lazy { UserPreferencesImpl(
        applicationContext
    ) }

    private val presenter =
        MyAirAppWidgetPresenter()

    override fun onHandleWork(intent: Intent) {
        val widgetIds = BaseWidgetProvider.widgetIds(this)
        val widgetManager = AppWidgetManager.getInstance(this)
        // A missing extra or text that does not parse, such as "abc", becomes null instead of
        // throwing, and the null goes to the presenter unchanged.
        val lat = intent.getStringExtra(FORCE_UPDATE_LAT)?.toDoubleOrNull()
        val long = intent.getStringExtra(FORCE_UPDATE_LON)?.toDoubleOrNull()
        val view = MyAirAppWidgetView(this, BaseWidgetProvider.initialLayout, widgetIds, widgetManager)

        if (userPreferences.isLoggedIn) {
            // Rendering is not done here: the result is passed on as a parcelable to another job.
            presenter.requestUpdate(
                latitude = lat,
                longitude = long,
                displayLoadingState = { view.showLoadingState() },
                onSuccess = { data -> MyAirAppWidgetUpdateService.enqueueWork(this, data) },
                onError = {
                    it.printStackTrace()
                    view.informError()
                }
            )
        }
        else
            view.informError()
    }

    companion object {

        private const val FORCE_UPDATE_LAT = "FORCE_UPDATE_LAT"
        private const val FORCE_UPDATE_LON = "FORCE_UPDATE_LON"

        /**
         * Either value may be null, and it is only parsed as a number when the job runs.
         */
        fun enqueueWork(context: Context, latitude: String?, longitude: String?) {
            val intent = Intent().apply {
                putExtra(FORCE_UPDATE_LAT, latitude)
                putExtra(FORCE_UPDATE_LON, longitude)
            }
            enqueueWork(context, MyAirAppWidgetUpdateRequestService::class.java, JOB_ID_WIDGET_REQUEST_UPDATE, intent)
        }
    }
}
