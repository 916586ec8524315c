/*
 * Shows the Play in-app review prompt in two stages: it asks the ReviewManager for a ReviewInfo,
 * then launches the review flow with it once the given activity is resumed. The requestReviewTask
 * field decides whether a new request may start, so calls made while a request is pending or after
 * one succeeded do nothing. If the activity is not yet resumed, a lifecycle observer holds the
 * launch until ON_RESUME. A successful launch is reported to the event tracker, and a failed
 * launch is logged and clears the task so a later call starts over.
 */
package com.obmetia.lib.user_rating.presentation

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.user_rating.domain.event.InternalUserRatingEvent
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task

// Class responsible for launching the In App Rating and Review API call
class InAppUserRating(
    private val reviewManager: ReviewManager,
    private val userRatingEventTracker: UserRatingEventTracker
) {

    private var requestReviewTask: Task<ReviewInfo>? = null

    fun showInAppRatingPrompt(activity: AppCompatActivity) {
        val currentTask = requestReviewTask
        // A new request starts only when there is no task or the previous one finished
        // unsuccessfully; a pending or successful task blocks it.
        if (currentTask == null || (currentTask.isComplete && !currentTask.isSuccessful)) {
            requestReviewTask = reviewManager.requestReviewFlow()
                .addOnSuccessListener { reviewInfo: ReviewInfo ->
                    launchReviewInfo(activity, reviewInfo)
                }.addOnFailureListener { logTerribleError(it) }
        }
    }

    private fun launchReviewInfo(activity: AppCompatActivity, reviewInfo: ReviewInfo) {
        //  Requests a launch of the review flow from Google if the app is in foreground
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            showPrompt(activity, reviewInfo)
        } else {
            // Otherwise waits until the activity is resumed
            launchWhenResumed(activity, reviewInfo)
        }
    }

    private fun showPrompt(activity: AppCompatActivity, reviewInfo: ReviewInfo) {
        reviewManager.launchReviewFlow(activity, reviewInfo)
            .addOnSuccessListener {
                userRatingEventTracker.track(
                    InternalUserRatingEvent.UserRatingFlowRequested
                )
            }
            .addOnFailureListener {
                logTerribleError(it)
                // Clearing the task lets the next showInAppRatingPrompt call request a fresh
                // ReviewInfo.
                requestReviewTask = null
            }
    }

    private fun launchWhenResumed(activity: AppCompatActivity, reviewInfo: ReviewInfo) {
        activity.lifecycle.addObserver(OnResumeLauncher(activity, reviewInfo))
    }

    private inner class OnResumeLauncher(
        private val activity: AppCompatActivity,
        private val reviewInfo: ReviewInfo
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                launchReviewInfo(activity, reviewInfo)
                // The observer removes itself after the first ON_RESUME, so it acts on only one
                // resume.
                source.lifecycle.removeObserver(this)
            }
        }
    }
}
