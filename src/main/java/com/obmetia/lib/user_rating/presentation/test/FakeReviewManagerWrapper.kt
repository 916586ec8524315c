/*
 * Adapts a FakeReviewManager to the ReviewManager interface: requestReviewFlow passes straight
 * through, and launchReviewFlow adds a listener so that a fresh dialog from the provider is shown
 * when the fake launch completes, whether it succeeded or failed.
 */
package com.obmetia.lib.user_rating.presentation.test

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.android.play.core.tasks.Task
import javax.inject.Provider

// Wraps "FakeReviewManager" and shows a dialog once the fake review flow completes.
class FakeReviewManagerWrapper(
    private val fakeReviewManager: FakeReviewManager,
    private val dialogFactory: Provider<DialogFragment>
) : ReviewManager {

    override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> =
        fakeReviewManager.launchReviewFlow(activity, reviewInfo)
            .addOnCompleteListener {
                // The cast requires the launching activity to be an AppCompatActivity, or it
                // throws; the dialog is shown with a null tag.
                dialogFactory.get().show((activity as AppCompatActivity).supportFragmentManager, null)
            }

    override fun requestReviewFlow(): Task<ReviewInfo> = fakeReviewManager.requestReviewFlow()
}
