package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.os.HandlerCompat

/**
 * Two-Finger Hold detector. Used to detect when 2 fingers are on the
 * screen and start a Scheduled Callback.
 *
 * This helper class is not failsafe for multi-touch events. It has its limitations such handling a
 * long press beyond the examination period by a third finger. If this is an issue, this class could be
 * modified to restrict when the callback should be cancelled beyond moving a finger more than touchSlop.
 */

// Number of fingers on the screen to trigger the callbacks
private const val EXPECTED_FINGER_COUNT: Int = 2

// Time User must hold two fingers for to trigger the callback
private const val HOLD_TIME_MS: Long = 5000L

/**
 * Tags the posted runnable so cancellation can remove it by token; every instance shares this same
 * token.
 */
private const val SCHEDULE_TOKEN: String = "TwoFingerHoldGestureDetector.schedule.token"

class TwoFingerHoldGestureDetector(
    context: Context,
    private val handler: Handler = Handler(),
    private val callback: (() -> Unit)? = null
) : View.OnTouchListener {

    private var callbackScheduled: Boolean = false
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var fingersDown: Int = 0

    // (x,y) coordinate of each finger, mapped by the pointer ID
    private val fingerStartingPoint: MutableMap<Int, Pair<Float, Float>> = mutableMapOf()

    override fun onTouch(
        v: View?,
        event: MotionEvent?
    ): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> handleFingerDown(event)
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> handleFingerUp(event)
            MotionEvent.ACTION_MOVE -> handleMove(event)
            MotionEvent.ACTION_CANCEL -> {
                fingersDown = 0
                scheduleOrCancelCallback(event)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    private fun handleFingerDown(event: MotionEvent) {
        fingersDown = event.pointerCount
        scheduleOrCancelCallback(event)
    }

    private fun handleFingerUp(event: MotionEvent) {
        // On an up event pointerCount still counts the lifting finger, so one is subtracted: with
        // two down and one lifting, this gives 1 and cancels.
        fingersDown = event.pointerCount.dec()
        scheduleOrCancelCallback(event)
    }

    private fun handleMove(event: MotionEvent) {
        // Only cancel callback on move if it is scheduled
        if (callbackScheduled) {
            repeat(event.pointerCount) { fingerIndex ->
                val fingerId = event.getPointerId(fingerIndex)
                // Cancel the scheduled callback if finger has moved more than touchSlop
                val startCoordinates: Pair<Float, Float>? = fingerStartingPoint[fingerId]
                // Fingers that joined after scheduling have no recorded start and are ignored.
                if (startCoordinates != null) {
                    val deltaX: Float = Math.abs(event.getX(fingerIndex) - startCoordinates.first)
                    val deltaY: Float = Math.abs(event.getY(fingerIndex) - startCoordinates.second)

                    // Each axis is compared to the slop separately, not the diagonal distance.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        cancelScheduledCallback()
                    }
                }
            }
        }
    }

    private fun scheduleOrCancelCallback(event: MotionEvent) {
        if (fingersDown == EXPECTED_FINGER_COUNT && !callbackScheduled) {
            scheduleCallback(event)
        } else if (callbackScheduled && fingersDown != EXPECTED_FINGER_COUNT) {
            cancelScheduledCallback()
        }
    }

    private fun scheduleCallback(event: MotionEvent) {
        initFingersStartingPoint(event)
        // postDelayed returns false when the runnable could not be queued, leaving the flag false
        // so a later touch can retry.
        callbackScheduled = HandlerCompat.postDelayed(
            handler,
            {
                if (fingersDown == EXPECTED_FINGER_COUNT) {
                    callback?.invoke()
                }
                callbackScheduled = false
            },
            SCHEDULE_TOKEN,
            HOLD_TIME_MS
        )
    }

    private fun cancelScheduledCallback() {
        fingerStartingPoint.clear()
        callbackScheduled = false
        handler.removeCallbacksAndMessages(SCHEDULE_TOKEN)
    }

    /**
     * Keyed by pointer ID because a finger's index can change between events while its ID stays
     * fixed for the gesture.
     */
    private fun initFingersStartingPoint(event: MotionEvent) = with(event) {
        repeat(pointerCount) { index ->
            fingerStartingPoint[getPointerId(index)] = Pair(getX(index), getY(index))
        }
    }
}
