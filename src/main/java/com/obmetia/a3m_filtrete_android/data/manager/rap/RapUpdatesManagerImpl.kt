/*
 * Turns messages read from an Azure topic into RAP device updates, publishes them to observers and
 * merges each one into a per-device cache. startHandlingDeviceUpdates checks preferences and
 * connectivity, then loads subscription info, first from memory, then from the local repository,
 * then remotely. Loading also stores the SAS token, which initToken then hands to the topic
 * service before reading starts. The topic is read in a loop until a network error or
 * NoRapBusInfoException ends it. clearCache deletes the cached entries this instance wrote and
 * resets the token and subscription info, so the next start loads them again.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.api.AzureTopicMessageService
import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.model.AzureSubscriptionInfo
import com.obmetia.a3m_filtrete_android.data.model.Properties
import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData
import com.obmetia.a3m_filtrete_android.data.model.network.TopicResponse
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.provider.TimestampProvider
import com.obmetia.lib.utils.extensions.isNetworkException
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.require

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.net.ConnectException

import retrofit2.Response

class RapUpdatesManagerImpl(
    private val topicMessageService: AzureTopicMessageService,
    internal val rapBusInfoRepository: RapBusInfoRepository,
    private val devicePreferences: DevicePreferences,
    private val appPreferences: AppPreferences,
    private val activateTimestampCache: RapUpdatesActivateTimestampCache,
    private val updatedDeviceDataCache: UpdatedDeviceDataCache,
    private val connectivityProvider: ConnectivityProvider,
    private val timestampProvider: TimestampProvider
) : RapUpdatesManager, RapUpdatesObserver {

    /**
     * Filled by toSubscriptionInfoNamed and reused by later starts until clearCache sets it back
     * to null.
     */
    private var subscriptionInfo: AzureSubscriptionInfo? = null
    /**
     * Null until bus info is loaded. It holds an empty string when the bus info carries no SAS
     * token.
     */
    private var updateToken: String? = null
    private val onReceiveDeviceUpdates = PublishSubject.create<UpdatedDeviceData>()
    /**
     * Ids this instance wrote to the cache, so clearCache deletes only those entries and leaves
     * other cached devices alone.
     */
    private val updatedRapDeviceIds = hashSetOf<String>()

    /**
     * Because this is a PublishSubject, a subscriber receives only updates emitted after it
     * subscribes, and hide() stops callers from pushing items into it.
     */
    override fun observeUpdates(): Observable<UpdatedDeviceData> = onReceiveDeviceUpdates.hide()

    override fun startHandlingDeviceUpdates(): Completable {
        // These checks fail before any repository or network call is made.
        if (!devicePreferences.hasRap) return Completable.error(NoRapException())
        if (!appPreferences.hasRapSubscription) return Completable.error(NoSubscriptionException())

        log("Start to receive RAP updates", LOG_TAG)

        return if (connectivityProvider.isConnected()) {
            // initToken must run after loading, because loading is what sets updateToken through
            // toSubscriptionInfoNamed.
            loadSubscriptionInfo()
                .doOnSuccess { initToken() }
                .flatMapObservable {
                    // repeat() starts a new read each time one completes, which gives continuous
                    // polling. retry() restarts the loop on any other error but lets
                    // NoRapBusInfoException and network exceptions end the stream.
                    topicMessageService.readFromTopic(it, DEFAULT_TIMEOUT_MS)
                        .repeat()
                        .retry { error -> (error !is NoRapBusInfoException) && !error.isNetworkException() }
                        .toObservable()
                }
                .filter { it.code() != NO_CONTENT_CODE }
                .map(::treatResponse)
                .doOnNext {
                    log("New RAP ${it.type.typeName} received for id ${it.id}", LOG_TAG)
                    // With no cached activation timestamp, the message is not emitted and the
                    // timestamp cache is updated instead. With one, an update is emitted only if
                    // its creation time is not earlier than the fixed timestamp. For example, with
                    // a fixed time of 1000, an update created at 1000 passes and one created at
                    // 999 is dropped.
                    activateTimestampCache.getDefault()?.timestamp
                        ?.let { timestamp ->
                            val rapTimestamp = it.createdTimestampDate.time
                            val fixedTimestamp = timestampProvider.fixTimestamp(timestamp)

                            log("Compare timestamps: App $fixedTimestamp - SRAP $rapTimestamp", LOG_TAG)
                            if (rapTimestamp >= fixedTimestamp) {
                                log("${it.type.typeName} timestamp is newer than the cached one", LOG_TAG)
                                onReceiveDeviceUpdates.onNext(it)
                                updateCache(it)
                            }
                        }
                        ?: activateTimestampCache.updateTimestamp()
                }
                .doOnError { error -> logError(error) }
                .ignoreElements()
        } else {
            Completable.error(ConnectException())
        }
    }

    /**
     * The spread turns the id set into varargs, so one delete call removes every tracked entry.
     */
    override fun clearCache() {
        log("Clearing all updates from RAP cache with ids $updatedRapDeviceIds", LOG_TAG)
        updatedDeviceDataCache.delete(*updatedRapDeviceIds.toTypedArray())
        updatedRapDeviceIds.clear()
        updateToken = null
        subscriptionInfo = null
    }

    private fun initToken() {
        topicMessageService.token = updateToken.require("Token is required to init RAP updates")
    }

    /**
     * Any failure of the local load, mapped to NoRapBusInfoException, falls through to a remote
     * load. A remote failure reaches the caller as an error.
     */
    private fun loadSubscriptionInfo() =
            subscriptionInfo?.let { Single.just(it) }
            ?: loadSubscriptionInfoFromDatabase()
                    .onErrorResumeNext { _: Throwable ->
                        rapBusInfoRepository.loadRapBusInfoRemotely(true)
                                .map { it.toSubscriptionInfoNamed() }
                    }

    /**
     * Any repository error is replaced with NoRapBusInfoException before mapping, so the original
     * cause is not kept.
     */
    private fun loadSubscriptionInfoFromDatabase() =
        rapBusInfoRepository.loadRapBusInfoLocally()
            .onErrorResumeNext(Single.error(NoRapBusInfoException()))
            .map { it.toSubscriptionInfoNamed() }

    /**
     * An unsuccessful response or an empty body does not throw. It yields a default
     * UpdatedDeviceData, which still goes through the timestamp check.
     */
    private fun treatResponse(response: Response<TopicResponse>) =
            if (response.isSuccessful) {
                response.body()?.toUpdatedDeviceData() ?: UpdatedDeviceData()
            } else UpdatedDeviceData()

    private fun updateCache(updatedDeviceData: UpdatedDeviceData) {
        updatedDeviceData.log("Updating RAP cache", LOG_TAG)

        // The id is recorded before writing, so clearCache also removes entries that were merged
        // into existing cached data.
        updatedRapDeviceIds.add(updatedDeviceData.id)

        val cachedData = updatedDeviceDataCache.getFromId(updatedDeviceData.id)

        // If the update has no properties, the cached ones are kept. Otherwise
        // its null fields are filled from the cache. Telemetry is kept or replaced as a whole.
        val properties = updatedDeviceData.properties
                ?.update(cachedData?.properties)
                ?: cachedData?.properties
        val telemetryData = updatedDeviceData.telemetryData
                ?: cachedData?.telemetryData
        // copy keeps the update's id, type and creation time and replaces only the merged fields.
        val deviceDataToCache = updatedDeviceData.copy(
            properties = properties,
            telemetryData = telemetryData
        )

        updatedDeviceDataCache.setWithId(updatedDeviceData.id, deviceDataToCache)
    }

    /**
     * Update the properties with existing available property data, if any property is null.
     */
    private fun Properties.update(existingProperties: Properties?) =
            copy(
                    fanSpeed = fanSpeed ?: existingProperties?.fanSpeed,
                    lightMode = lightMode ?: existingProperties?.lightMode,
                    autoMode = autoMode ?: existingProperties?.autoMode,
                    powerMode = powerMode ?: existingProperties?.powerMode,
                    timer = timer ?: existingProperties?.timer,
                    filterLife = filterLife ?: existingProperties?.filterLife,
                    onlineStatus = onlineStatus ?: existingProperties?.onlineStatus
            )

    /**
     * Fill the [subscriptionInfo] property with the result of [toSubscriptionInfo]
     * and the [updateToken] property with the SAS token.
     */
    private fun RapBusInfo.toSubscriptionInfoNamed(): AzureSubscriptionInfo {
        val subscriptionName = appPreferences.rapSubscriptionName
        // This runs as a side effect on both the local and remote load paths, so the token always
        // matches the bus info last loaded.
        updateToken = sasToken?.token ?: ""

        return toSubscriptionInfo(subscriptionName).also {
            subscriptionInfo = it
        }
    }

    /**
     * The first two are returned by startHandlingDeviceUpdates before any loading starts.
     */
    class NoRapException : RuntimeException("No RAP device in account")
    class NoSubscriptionException : RuntimeException("No RAP subscription found")
    class NoRapBusInfoException : RuntimeException("No RAP bus info found")
}
