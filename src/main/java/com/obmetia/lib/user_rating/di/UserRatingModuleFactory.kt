/*
 * Builds a Koin module that wires up the in-app rating feature. It registers a Realm-backed record
 * repository that is also bound as ClearOnLogout, and a review manager that is either the Play one
 * or a fake wrapped around a test dialog. An event tracker runs on one shared single-thread
 * scheduler, and a display manager receives the given rule lists. InAppUserRating is a singleton
 * built from two injected dependencies.
 */
package com.obmetia.lib.user_rating.di

import androidx.fragment.app.DialogFragment
import com.obmetia.lib.user_rating.data.UserRatingRecordRealmRepository
import com.obmetia.lib.user_rating.domain.UserRatingDisplayManager
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.user_rating.domain.UserRatingRecordRepository
import com.obmetia.lib.user_rating.domain.implementation.UserRatingDisplayManagerImpl
import com.obmetia.lib.user_rating.domain.implementation.UserRatingEventTrackerImpl
import com.obmetia.lib.user_rating.presentation.InAppUserRating
import com.obmetia.lib.user_rating.presentation.test.FakeReviewManagerWrapper
import com.obmetia.lib.utils.ClearOnLogout
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import javax.inject.Provider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class UserRatingModuleFactory(
    private val testDialogProvider: Provider<DialogFragment>? = null,
    private val allOf: List<UserRatingDisplayRule> = listOf(),
    private val anyOf: List<UserRatingDisplayRule> = listOf()
) {

    fun create(): Module {
        return module {
            // The lazy delegate makes every tracker from one create() call share one executor
            // thread, and calling create() twice yields two separate threads.
            val singleThreadScheduler by lazy {
                Schedulers.from(Executors.newSingleThreadExecutor())
            }
            // As a factory, each injection gets a new repository, and bind also makes it
            // resolvable as ClearOnLogout.
            factory<UserRatingRecordRepository> {
                UserRatingRecordRealmRepository()
            } bind ClearOnLogout::class
            // This is always registered but only resolved when testDialogProvider is non-null.
            factory { FakeReviewManager(androidContext()) }
            // A test dialog provider swaps the Play review flow for a fake one
            single<ReviewManager> {
                testDialogProvider?.let { FakeReviewManagerWrapper(get<FakeReviewManager>(), it) }
                    ?: ReviewManagerFactory.create(androidContext())
            }
            factory<UserRatingEventTracker> { UserRatingEventTrackerImpl(singleThreadScheduler, get()) }
            factory<UserRatingDisplayManager> { UserRatingDisplayManagerImpl(allOf, anyOf, get()) }
            single { InAppUserRating(get(), get()) }
        }
    }
}
