/*
 * Shows a fan speed as four dots, or replaces the dots with an auto label, and keeps the view's
 * content description in step with the level. setSpeedAndMode first checks the speed against the
 * five SpeedLevel entries, then calls either showAutoMode or setSpeedLevel. Those two switch the
 * dots and the label in opposite directions. Each acts only when the label is not already in the
 * state it targets.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.lib.utils.extensions.logError

class FanSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Ordered from lowest to highest speed; setSpeedLevel relies on each list index matching the
     * dot's position.
     */
    private val dotViews: List<ImageView>

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_fan_speed_dots, this, true)
        orientation = HORIZONTAL

        dotViews =
            listOf(
                findViewById(R.id.imageViewSpeedOne),
                findViewById(R.id.imageViewSpeedTwo),
                findViewById(R.id.imageViewSpeedThree),
                findViewById(R.id.imageViewSpeedFour)
            )

        // The description reports level 0 until a speed is set.
        updateContentDescription(SpeedLevel.ZERO)
    }

    fun setSpeedAndMode(speed: Int, isAuto: Boolean) {
        try {
            // The index is checked before isAuto is looked at, so an out-of-range speed such as 5
            // or -1 is logged and changes nothing, even in auto mode.
            val speedLevel = SpeedLevel.values()[speed]
            if (isAuto) {
                showAutoMode()
            } else {
                setSpeedLevel(speedLevel)
            }
        } catch (error: ArrayIndexOutOfBoundsException) {
            logError(
                error,
                "Invalid fan speed, the supported values are 0 to 4"
            )
        }
    }

    /**
     * A level's ordinal equals the number of dark dots it shows.
     */
    enum class SpeedLevel {
        ZERO, ONE, TWO, THREE, FOUR
    }

    private fun setSpeedLevel(speedLevel: SpeedLevel) {
        hideAutoMode()
        dotViews.forEachIndexed { index, imageView ->
            if (speedLevel.ordinal - 1 >= index) {
                imageView.setImageResource(R.drawable.shape_circle_dark_grey)
            } else {
                imageView.setImageResource(R.drawable.shape_circle_light_grey)
            }
        }
        updateContentDescription(speedLevel)
    }

    private fun showAutoMode() {
        // The dots are hidden and the label shown only when the label is GONE, so repeated auto
        // calls leave the view as it is.
        if (findViewById<TextView>(R.id.textAuto).visibility == View.GONE) {
            dotViews.forEach { imageView ->
                imageView.hide()
            }
            findViewById<TextView>(R.id.textAuto).visible()
        }
    }

    private fun hideAutoMode() {
        // Restores the dots only when the label is currently visible; otherwise the view is left
        // as it is.
        if (findViewById<TextView>(R.id.textAuto).visible) {
            dotViews.forEach { imageView ->
                imageView.visible()
            }
            findViewById<TextView>(R.id.textAuto).hide()
        }
    }

    /**
     * The string is formatted with the level number, for example 3 for THREE.
     */
    private fun updateContentDescription(speedLevel: SpeedLevel) {
        contentDescription =
            resources.getString(
                R.string.air_purifier_fan_speed_description_text,
                speedLevel.ordinal
            )
    }
}
