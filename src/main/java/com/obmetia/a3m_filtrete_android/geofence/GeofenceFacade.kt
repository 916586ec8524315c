/*
 * Keeps the device's registered geofences in step with the server's filter list and with the local
 * store in GeofenceRepository. A sync loads the stored coordinates and splits the server filters
 * into new ones, which are saved and built into Geofence objects, and known ones, which are struck
 * from the working list. The ids left over are stale. New geofences are then registered and stale
 * ones removed from both the geofencing client and the store. All registrations share one
 * broadcast PendingIntent, and recreateAllKnownGeofences re-registers everything stored using the
 * radius saved with each entry.
 */
package com.obmetia.a3m_filtrete_android.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.GEOFENCE_BUILD
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.util.log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

object GeofenceFacade {

    /**
     * Used for every geofence created from a server filter, and stored with its coordinates so
     * recreation reuses it.
     */
    const val GEOFENCE_RADIUS_IN_METERS = 50f
    const val BR_LAT = -27.544416
    const val BR_LON = -48.5016
    const val GEOFENCE_TAG = "[GEO]"

    /**
     * Syncs registered geofences with the server's filters. New filter ids are saved locally and
     * registered. Ids known locally but absent from the server list are removed from the
     * geofencing client and from the local store.
     */
    fun fetchGeofenceWithFilters(context: Context, filtersFromServer: List<FilterDevice>) {

        val allKnownGeofences = GeofenceRepository.getAllGeofenceCoordinates()

        // On the GEOFENCE_BUILD build type, new geofences are centred on the device's current
        // location instead of the filter's coordinates.
        val fetchData = if (isGeofenceBuild())
            fetchDataWithDeviceLocation(allKnownGeofences, filtersFromServer, context)
        else
            fetchData(allKnownGeofences, filtersFromServer)

        val geofenceList = fetchData.first
        val remainingGeofencesIds = fetchData.second

        registerGeofences(context, geofenceList)
        removeGeofences(context, remainingGeofencesIds)
    }

    /**
     * This method mutates allKnownGeofences. For example, with stored ids [A,B,C] and server ids
     * [B,D], B is removed and D is saved and built, giving ([geofence D], [A,C]). A known id
     * listed twice by the server is removed on its first pass and treated as new on its second.
     */
    fun fetchData(allKnownGeofences: MutableList<CoordinatesGeofence>, filtersFromServer: List<FilterDevice>): Pair<ArrayList<Geofence>, ArrayList<String>> {
        val geofenceList = arrayListOf<Geofence>()
        filtersFromServer.forEach { filterFromServer ->

            val indexOfGeofence = indexOfGeofence(filterFromServer.filterId, allKnownGeofences)

            // -1 means the filter has no stored geofence yet.
            if (indexOfGeofence == -1) {
                GeofenceRepository.saveGeofenceLocally(
                    filterFromServer.filterId, filterFromServer.latitude.toDouble(),
                    filterFromServer.longitude.toDouble(), GEOFENCE_RADIUS_IN_METERS
                )

                geofenceList.add(
                    createGeofence(
                        filterFromServer.filterId, filterFromServer.latitude.toDouble(),
                        filterFromServer.longitude.toDouble(), GEOFENCE_RADIUS_IN_METERS
                    )
                )
            } else {
                // Striking matched entries leaves only the ids the server no longer reports.
                allKnownGeofences.removeAt(indexOfGeofence)
            }
        }
        val remainingGeofencesIds = toIdsList(allKnownGeofences)

        return Pair(geofenceList, remainingGeofencesIds)
    }


    /**
     * Works like fetchData, except that every new geofence in a pass reads its position from one
     * LocationGeofenceHandler created at the start.
     */
    fun fetchDataWithDeviceLocation(allKnownGeofences: MutableList<CoordinatesGeofence>, filtersFromServer: List<FilterDevice>, context: Context): Pair<ArrayList<Geofence>, ArrayList<String>> {
        val geofenceList = arrayListOf<Geofence>()
        val localization = LocationGeofenceHandler(context)
        filtersFromServer.forEach { filterFromServer ->

            val indexOfGeofence = indexOfGeofence(filterFromServer.filterId, allKnownGeofences)

            if (indexOfGeofence == -1) {
                GeofenceRepository.saveGeofenceLocally(
                    filterFromServer.filterId, localization.latitude,
                    localization.longitude, GEOFENCE_RADIUS_IN_METERS
                )

                geofenceList.add(
                    createGeofence(
                        filterFromServer.filterId, localization.latitude,
                        localization.longitude, GEOFENCE_RADIUS_IN_METERS
                    )
                )
            } else {
                allKnownGeofences.removeAt(indexOfGeofence)
            }
        }
        val remainingGeofencesIds = toIdsList(allKnownGeofences)

        return Pair(geofenceList, remainingGeofencesIds)
    }

    private fun isGeofenceBuild() = BuildConfig.BUILD_TYPE == GEOFENCE_BUILD

    private fun removeGeofences(context: Context, geofencesIds: List<String>) {
        // With nothing stale, the client and the store are left untouched.
        if (geofencesIds.isEmpty()) return

        // Removal from the client is not awaited, and the local entries are deleted whatever its
        // outcome.
        LocationServices.getGeofencingClient(context).removeGeofences(geofencesIds)
        geofencesIds.forEach { GeofenceRepository.removeGeofence(it) }
    }

    /**
     * The location-permission lint check is suppressed; addGeofences needs fine location access
     * when it runs.
     */
    @SuppressLint("MissingPermission")
    private fun registerGeofences(context: Context, geofenceList: List<Geofence>) {
        if (geofenceList.isEmpty()) return

        val geofencingRequest = createGeofenceRequest(geofenceList)
        val pendingIntent = createGeofencePendingIntent(context)

        LocationServices.getGeofencingClient(context)
            .addGeofences(geofencingRequest, pendingIntent)
            .addOnSuccessListener {
                // This needs the application context to be a FiltreteApplication, because
                // getMixPanel casts to it.
                context.getMixPanel().geofenceCreated()

                log("geofenceCreated", GEOFENCE_TAG)
            }.addOnFailureListener {
                log("geofenceFailed", GEOFENCE_TAG)
            }
    }

    private fun createGeofenceRequest(geofenceList: List<Geofence>): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // An enter event fires at once if the device is already inside a geofence when it is
        // added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofences(geofenceList)
        return builder.build()
    }

    private fun createGeofencePendingIntent(context: Context): PendingIntent {
        val intent = GeofenceTransitionBroadcast.intent(context)
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // every geofence reports to one broadcast.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Stored entries are rebuilt with their own saved radius; a request id that is already
     * registered is replaced.
     */
    fun recreateAllKnownGeofences(context: Context) {
        val geofenceList = GeofenceRepository.getAllGeofenceCoordinates()
        if (geofenceList.isEmpty()) return

        val listGeofences = arrayListOf<Geofence>()
        geofenceList.forEach {
            listGeofences.add(createGeofence(it.keyLocation, it.latitude, it.longitude, it.radius))
        }
        registerGeofences(context, listGeofences)
    }

    private fun createGeofence(key: String, latitude: Double, longitude: Double, radiusInMeters: Float): Geofence {
        val builder = Geofence.Builder()
        builder.setRequestId(key)
            .setCircularRegion(latitude, longitude, radiusInMeters)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)

        return builder.build()
    }

    private fun Context.getMixPanel(): MixpanelManager {
        return (this.applicationContext as FiltreteApplication).mixPanelManager
    }

    private fun toIdsList(remainingGeofences: List<CoordinatesGeofence>) = arrayListOf<String>().apply {
        remainingGeofences.forEach { this.add(it.keyLocation) }
    }

    /**
     * Returns the position of the stored entry whose key equals filterId, or -1 when there is
     * none.
     */
    private fun indexOfGeofence(filterId: String, localGeofences: List<CoordinatesGeofence>): Int {
        localGeofences.find { it.keyLocation == filterId }?.let { return localGeofences.indexOf(it) }

        return -1
    }
}
