/*
 * Shows the screen that appears when a sensor search fails, letting the user retry, cancel or open
 * help, and reports each choice back to the caller through a numeric result code. onCreate builds
 * the help presenter and then configures the view. The layout depends on a stored failure count:
 * below three, a looping arrow animation and a plain retry button appear; at three or more, an
 * error icon, an over-limit retry button and the help button replace them. The running animation
 * is kept in a field so onDestroy can stop the loop.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.links.HelpButtonPresenter
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA

class SensorSearchErrorActivity : AppCompatActivity() {
    /**
     * Resolved on first use from the application object, which must be a FiltreteApplication or
     * the cast fails.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    /**
     * Set in onCreate before initializeView attaches the help listener that uses it.
     */
    private lateinit var helpButtonPresenter: HelpButtonPresenter

    // The arrow animation currently running, if any
    private var currentArrowsAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_search_error)

        helpButtonPresenter = HelpButtonPresenter(
            RepositoryManager.linkRepository,
            SupportedLocales.retrieveUserLanguage(),
            SupportedLocales.retrieveUserRegion()
        )

        initializeView()
    }

    override fun onDestroy() {
        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd, which would otherwise start a fresh loop on a destroyed activity.
        currentArrowsAnimator?.removeAllListeners()
        currentArrowsAnimator?.cancel()
        currentArrowsAnimator = null
        super.onDestroy()
    }

    /**
     * Behaves exactly like the cancel button: it sends the same analytics event and result code 3.
     */
    override fun onBackPressed() {
        mixpanelManager.eventFilterPairingCanceled("Searching Error")
        finishWithSlideTransitionAndResultData(
            RESULT_DATA,
            3
        )
    }

    private fun initializeView() {
        findViewById<Button>(R.id.helpButton).setOnClickListener {
            mixpanelManager.eventHelpInPairing("Searching")
            // loadHelpLink receives the link the presenter resolves, and the second callback is
            // left empty.
            helpButtonPresenter.onClick(::loadHelpLink, {})
        }

        findViewById<Button>(R.id.tryAgain).setOnClickListener {
            finishToTryToSearchAgain()
        }

        findViewById<Button>(R.id.tryAgainOverLimit).setOnClickListener {
            finishToTryToSearchAgain()
        }

        findViewById<Button>(R.id.cancelAction).setOnClickListener {
            mixpanelManager.eventFilterPairingCanceled("Searching Error")
            finishWithSlideTransitionAndResultData(
                RESULT_DATA,
                3
            )
        }

        // After three failed searches the over-limit variant of the screen is shown
        val isOverLimit = RepositoryManager.counterRepository?.searchSensorErrorCount ?: 0 >= 3
        // isOverLimit compares (count ?: 0) with 3 because the elvis binds tighter than >=. A
        // missing repository counts as zero, so a count of 2 keeps the arrows and retry button,
        // while 3 shows the icon and the over-limit button.
        findViewById<RelativeLayout>(R.id.arrows)
            .setVisible(!isOverLimit)
        findViewById<Button>(R.id.tryAgain)
            .setVisible(!isOverLimit)
        findViewById<ImageView>(R.id.errorIcon)
            .setVisible(isOverLimit)
        findViewById<Button>(R.id.tryAgainOverLimit)
            .setVisible(isOverLimit)

        if (isOverLimit) {
            findViewById<TextView>(R.id.searchErrorInstruction)
                .text = getString(R.string.searching_error_instruction_over_limit)
            findViewById<Button>(R.id.helpButton)
                .visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.searchErrorInstruction)
                .text = getString(R.string.searching_error_instruction)
            // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
            findViewById<Button>(R.id.helpButton)
                .visibility = View.INVISIBLE

            // The arrows animate only in the normal variant; in the over-limit variant their
            // container is hidden and no animator is created.
            startArrowAnimation()
        }
    }

    private fun startArrowAnimation() {
        // Each call inflates fresh animators, so every loop pass builds a new set instead of
        // restarting the old one.
        val leftArrowAnimator = AnimatorInflater.loadAnimator(
            this,
            R.animator.big_left_arrow_animation
        )
        leftArrowAnimator.setTarget(
            findViewById<ImageView>(R.id.leftArrow)
        )

        val rightArrowAnimator = AnimatorInflater.loadAnimator(
            this,
            R.animator.big_right_arrow_animation
        )
        rightArrowAnimator.setTarget(
            findViewById<ImageView>(R.id.rightArrow)
        )

        val arrowsAnimator = AnimatorSet()
        arrowsAnimator.playTogether(leftArrowAnimator, rightArrowAnimator)
        arrowsAnimator.addListener(object : AnimatorListenerAdapter() {
            // Restart when finished so the arrows keep looping
            override fun onAnimationEnd(animation: Animator?) {
                startArrowAnimation()
            }
        })

        // Overwritten on each pass so onDestroy always reaches the set that is currently running.
        currentArrowsAnimator = arrowsAnimator
        arrowsAnimator.start()
    }

    private fun finishToTryToSearchAgain() {
        // Result code 2 is shared by both retry buttons and differs from the 3 sent on cancel or
        // back.
        finishWithSlideTransitionAndResultData(
            RESULT_DATA,
            2
        )
    }

    private fun loadHelpLink(url: Uri) {
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, url))
    }
}
