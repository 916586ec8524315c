package com.obmetia.a3m_filtrete_android.shared.views

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.require

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * View emulating a dial of an arc shape that fills up (similar to
 * a speedometer/awareness gauge on a car) and changes color based
 * on certain predefined quality ranges. To set up the different
 * quality ranges, use the [setupRanges] function.
 */
class AirQualityIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var currentAirQualityValue: Int = 0
    private var newestAirQualityValue: Int = 0
    private var currentArcAngle: Int = 0
    var currentColor: Int = 0
        private set
    private var maxValue: Float = 0f
    private var listener: OnColorChangedListener? = null
    private var currentQualityRange: QualityRange? = null
    private var halfWidth: Float = 0f
    private var halfHeight: Float = 0f
    private var initiated = false
    /**
     * Zero until the first state text is drawn.
     */
    private var stateTextHeight = 0

    var isOnlineState: Boolean = true
        private set

    private val startGradientColor = ContextCompat.getColor(context, R.color.white_20_percent)
    private val endGradientColor = ContextCompat.getColor(context, R.color.black_20_percent)
    private val mainOfflineColor = ContextCompat.getColor(context, R.color.gray_400)
    private val arcOfflineColor = ContextCompat.getColor(context, R.color.gray_500)

    //Arc
    private val arcMargin = getDimensionPixelSize(R.dimen.rap_aqi_view_arc_margin).toFloat()
    private val arcCenter = PointF()
    private val arcPt0 = PointF()
    private val arcPt1 = PointF()
    private val arcGradientPaint = Paint()
    private val arcPaint = Paint()
    private val arcRect = RectF()
    private var arcRadius: Float = 0f

    //Dot
    private var dotRadius = getDimensionPixelSize(R.dimen.rap_aqi_view_dot_size).toFloat() / 2
    private val dotPoint = PointF()
    private val dotPaint = Paint()
    private val dotStrokePaint = Paint()
    private val animator = ValueAnimator()

    //Main circle
    private val circleMargin = getDimensionPixelSize(R.dimen.rap_aqi_view_circle_margin).toFloat()
    private val mainCirclePaint = Paint()
    private val mainCircleShadow = Paint()
    private val mainCircleStrokePaint = Paint()
    private val mainCircleRect = RectF()

    //Background
    private val roundedBackgroundPaint = Paint()
    private val roundedBackgroundRect = RectF()

    //Texts
    private val headerTextPaint = Paint()
    private val headerTextBounds = Rect()
    private val headerText = getString(R.string.rap_aqi_view_header_text)

    private val stateTextPaint = Paint()
    private val stateTextBounds = Rect()
    private var stateTextSize: Float = 0f
    private val stateOfflineText = getString(R.string.rap_aqi_view_state_offline_text)

    private val bottomOfflineText = getString(R.string.rap_aqi_view_bottom_offline_text)
    private val aqiText = getString(
        R.string.air_quality_text_with_colon, getString(R.string.pollutants_aqi_name)
    )

    private val aqiTextPaint = Paint()
    private val aqiValueTextPaint = Paint()
    /**
     * Half the spacing goes on each side of the gap.
     */
    private val textHorizontalSpace = getDimensionPixelSize(R.dimen.rap_aqi_view_aqi_value_text_space) / 2

    //fonts
    private val extraBoldFont = ResourcesCompat.getFont(context, R.font.proxima_nova_extrabold)
        .require("Failed to load font proxima_nova_extrabold")
    private val boldFont = ResourcesCompat.getFont(context, R.font.proxima_nova_bold)
        .require("Failed to load font proxima_nova_bold")
    private val regularFont = ResourcesCompat.getFont(context, R.font.proxima_nova_regular)
        .require("Failed to load font proxima_nova_regular")

    private var qualityRanges: List<QualityRange> = emptyList()
    /**
     * Keyed by QualityRange value equality, in insertion order.
     */
    private val arcGradientColors = linkedMapOf<QualityRange, ArcColor>()

    /**
     * Define the set of value ranges and their corresponding color gradient and text
     * label, that will be used to change the arc, needle and text colors as the
     * external value changes.
     *
     * @param ranges [List] of [QualityRange] that represent the quality
     * range you wish your arc to support.
     */
    fun setupRanges(ranges: List<QualityRange>) {
        // Later steps call first() and divide by maxValue, so at least one range is required.
        if (ranges.isEmpty()) throw InvalidRangesException()
        log("Ranges: $ranges", "AirQualityIndexView")
        qualityRanges = ranges
        maxValue = ranges.maxByOrNull { it.maxValue }?.maxValue ?: 0f
        currentAirQualityValue = 0
        // 180 degrees is the angle for value 0, the left end of the arc.
        currentArcAngle = 180
        currentQualityRange = qualityRanges.first()

        // The gradient colors must be filled before initArcPosition builds the arc shader from
        // them.
        setupArcGradientColors()
        initArcPosition()
        initPaints()
    }

    /**
     * Set value to build dial with.
     *
     *  @param value The value to be used for the dial.
     */
    fun setAqiValue(value: Int) {
        log("Set new AQI value: $value", "AirQualityIndexView")
        log("Online state: $isOnlineState", "AirQualityIndexView")
        newestAirQualityValue = value
        // Records the range the dot starts from, using the value before the change, so findColor
        // blends away from it.
        currentQualityRange = findQualityRange(currentAirQualityValue)

        // While offline the value is only stored; setOnline(true) replays it.
        if (isOnlineState) moveToQuality(value)
    }

    /**
     * If false sets the state to offline
     * If true or not passed sets to online in the last state.
     *
     * If setOnline = true, then the view will be set to online state with the last value sent.
     *
     * @param isOnline boolean to change the online state.
     */
    fun setOnline(isOnline: Boolean = true) {
        log("Set new online state: $isOnline", "AirQualityIndexView")
        if (isOnline) {
            isOnlineState = true
            moveToQuality(newestAirQualityValue)
        } else updateToOfflineState()
    }

    /**
     * Register a callback to be invoked when the dot color changes.
     *
     * @param colorChangedListener The callback that will run
     */
    fun setOnColorChangedListener(colorChangedListener: OnColorChangedListener?) {
        listener = colorChangedListener
    }

    /**
     * Override to adjust position after new size is known.
     *
     * @param w    Current width of the view
     * @param h    Current height of the view
     * @param oldw Old width of the view
     * @param oldh Old height of the view
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initPositions()
    }

    /**
     * Draws the background, arc, main circle, dot and texts.
     *
     * @param canvas Canvas to be used for drawing the dial.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        drawRoundedBackground(canvas)
        drawArc(canvas)
        drawMainCircle(canvas)
        drawDot(canvas)
        drawContent(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val scaleAnchors = when (event?.action) {
            MotionEvent.ACTION_DOWN -> 1f to 1.01f
            // Release calls callOnClick and scales back down. Cancel only scales back down.
            MotionEvent.ACTION_UP -> {
                callOnClick()
                1.01f to 1f
            }
            MotionEvent.ACTION_CANCEL -> 1.01f to 1f

            else -> null
        }
        scaleAnchors?.let { (from, to) ->
            ScaleAnimation(
                from,
                to,
                from,
                to,
                Animation.RELATIVE_TO_SELF,
                .5f,
                Animation.RELATIVE_TO_SELF,
                .5f
            ).apply { fillAfter = true }.also { startAnimation(it) }
            // Consumes DOWN, UP and CANCEL. Other actions return false.
            return true
        }
        return false
    }

    /**
     * Initializes the paints with minimum data for them to be drawn.
     */
    private fun initPaints() {
        setupDot()
        setupGradientArc()
        setupArc()
        setupMainCircle()
        setupRoundedBackground()
        setupTexts()
    }

    /**
     * Initializes the position data for the different visual
     * elements and the animation.
     */
    private fun initPositions() {
        halfWidth = width / 2f
        // Uses width for both halves, so the dial is laid out as a width-by-width square whatever
        // the height.
        halfHeight = width / 2f

        // Rerun here because setupRanges may run before the view has a size.
        initArcPosition()
        initMainCirclePosition()
        initRoundedBackgroundPosition()
    }

    //Dot

    /**
     * Initializes the different paints for the dot.
     */
    private fun setupDot() {
        dotPaint.apply {
            color = Color.WHITE
        }
        setupDotStroke()
    }

    private fun setupDotStroke() {
        dotStrokePaint.apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = getDimensionPixelSize(R.dimen.rap_aqi_view_dot_stroke).toFloat()
            isAntiAlias = true
        }
    }

    /**
     * Draws the dot with the current position and colors to the canvas
     *
     * @param canvas The [Canvas] to draw the dot.
     */
    private fun drawDot(canvas: Canvas) {
        canvas.drawCircle(dotPoint.x, dotPoint.y, dotRadius, dotPaint)
        canvas.drawCircle(dotPoint.x, dotPoint.y, dotRadius, dotStrokePaint)
    }

    //Background

    private fun setupRoundedBackground() {
        roundedBackgroundPaint.apply {
            color = Color.WHITE
            // An alpha of 20 out of 255.
            alpha = 20
        }
    }

    private fun drawRoundedBackground(canvas: Canvas) {
        canvas.drawOval(roundedBackgroundRect, roundedBackgroundPaint)
    }

    private fun initRoundedBackgroundPosition() {
        roundedBackgroundRect.set(0f, 0f, width.toFloat(), width.toFloat())
    }

    //Arc

    /**
     * Initializes the different paints for the arc.
     */
    private fun setupGradientArc() {
        arcGradientPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = getDimensionPixelSize(R.dimen.rap_aqi_view_arc_stroke).toFloat()
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    private fun setupArc() {
        arcPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = getDimensionPixelSize(R.dimen.rap_aqi_view_arc_stroke).toFloat()
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            color = arcOfflineColor
        }
    }

    /**
     * Draws the arc with the current gradient to the canvas.
     *
     * @param canvas The [Canvas] to draw the arc.
     */
    private fun drawArc(canvas: Canvas) {
        // Starting at 9 o'clock and sweeping 180 degrees clockwise draws the upper half.
        val startAngle = 180f
        val sweepAngle = 180f
        val paint = if (isOnlineState) arcGradientPaint else arcPaint
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint)
    }

    /**
     * Calculates the position data for the arc.
     */
    private fun initArcPosition() {
        arcPt0.set(PointF(arcMargin, halfHeight))
        arcPt1.set(PointF(width - arcMargin, halfHeight))
        val arcWidth = arcPt1.x - arcPt0.x

        arcRadius = arcWidth / 2f
        arcCenter.set(halfWidth, halfHeight)

        // With a width of 400 and arcMargin 20, the radius is 180 and the rect is (20, 20, 380,
        // 370), slightly shorter than it is wide.
        arcRect.set(
            arcPt0.x, arcPt0.y - arcRadius, arcPt1.x, arcPt1.y + arcRadius - arcMargin / 2
        )

        arcGradientPaint.shader = createGradient(arcWidth)
    }

    //Main circle

    private fun setupMainCircle() {
        mainCirclePaint.isAntiAlias = true
        mainCircleShadow.isAntiAlias = true
        setupMainCircleStroke()
    }

    private fun setupMainCircleStroke() {
        mainCircleStrokePaint.apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            isAntiAlias = true
            strokeWidth = getDimensionPixelSize(R.dimen.rap_aqi_view_main_circle_stroke).toFloat()
        }
    }

    /**
     * Draws the main circle with the current color to the canvas.
     *
     * @param canvas The [Canvas] to draw the main circle.
     */
    private fun drawMainCircle(canvas: Canvas) {
        // Color fill first, then the shadow gradient over it, then the white stroke.
        canvas.drawOval(mainCircleRect, mainCirclePaint)
        canvas.drawOval(mainCircleRect, mainCircleShadow)
        canvas.drawOval(mainCircleRect, mainCircleStrokePaint)
    }

    /**
     * Initializes the position and gradient data for the main circle.
     */
    private fun initMainCirclePosition() {
        // Lightens toward the upper-left and darkens toward the lower-right. CLAMP holds the end
        // colors beyond the line.
        mainCircleShadow.shader = LinearGradient(
            width / 3f,
            width / 3f,
            width.toFloat(),
            width.toFloat(),
            startGradientColor,
            endGradientColor,
            Shader.TileMode.CLAMP
        )

        mainCircleRect.set(
            circleMargin, circleMargin, width - circleMargin, width - circleMargin
        )

        // Places the dot once, after the first size pass. Later resizes only recompute geometry.
        if (!initiated && isOnlineState) {
            moveToQuality(currentAirQualityValue)
            initiated = true
        }
    }

    private fun setupTexts() {
        setupTextHeader()
        setupTextState()
        setupTextAqiValue()
    }

    private fun setupTextHeader() {
        headerTextPaint.apply {
            color = Color.WHITE
            textSize = getDimensionPixelSize(R.dimen.rap_aqi_view_header_text_size).toFloat()
            typeface = boldFont
            isAntiAlias = true
        }
    }

    private fun setupTextState() {
        stateTextPaint.apply {
            color = Color.WHITE
            stateTextSize =
                getDimensionPixelSize(R.dimen.rap_aqi_view_state_text_size).toFloat()
            typeface = extraBoldFont
            isAntiAlias = true
        }
    }

    private fun setupTextAqiValue() {
        aqiTextPaint.apply {
            color = Color.WHITE
            textSize = getDimensionPixelSize(R.dimen.rap_aqi_view_aqi_value_text_size).toFloat()
            typeface = boldFont
            isAntiAlias = true
        }

        aqiValueTextPaint.apply {
            color = Color.WHITE
            textSize = getDimensionPixelSize(R.dimen.rap_aqi_view_aqi_value_text_size).toFloat()
            typeface = regularFont
            isAntiAlias = true
        }
    }

    private fun drawContent(canvas: Canvas) {
        val textVerticalSpace = getDimensionPixelSize(R.dimen.rap_aqi_view_text_vertical_space)
        if (isOnlineState) {
            // A value outside every range shows an empty state text.
            val stateText = findQualityRange(currentAirQualityValue)?.rangeName ?: ""
            drawStateText(canvas, stateText)
            drawHeaderText(canvas, textVerticalSpace)
            drawAqiValueText(canvas, textVerticalSpace)
        } else {
            drawStateText(canvas, stateOfflineText)
            drawHeaderImage(canvas)
            drawBottomText(canvas, textVerticalSpace)
        }
    }

    private fun drawStateText(
        canvas: Canvas, stateText: String
    ) {
        // Restores the base size before measuring, so a shrink applied to an earlier, longer text
        // does not carry over.
        stateTextPaint.textSize = stateTextSize
        var textSize = stateTextPaint.measureText(stateText, 0, stateText.length)
        stateTextPaint.getTextBounds(stateText, 0, stateText.length, stateTextBounds)

        val mainCircleStrokeWidth = mainCircleStrokePaint.strokeWidth
        val availableWidth = mainCircleRect.width() - 2 * mainCircleStrokeWidth
        val cantFit = stateTextBounds.width() - availableWidth > 0

        if (cantFit) {
            // Shrinks the text so that its bounds fit inside the main circle
            val currentTextSize = stateTextPaint.textSize
            val boundsWidth: Float = stateTextBounds.width() / 2f
            val boundsHeight: Float = stateTextBounds.height() / 2f
            val circleRadius = (availableWidth / 2f).toDouble()
            // Shrinks the text so the half-diagonal of its bounds equals the usable circle radius,
            // letting the box corners touch the circle. For example, a radius of 100 and bounds of
            // 300x80 give a half-diagonal of about 155.2, so a size of 40 becomes about 25.8.
            val pointDistanceToCircle = circleRadius / sqrt(
                boundsWidth.pow(2) + boundsHeight.pow(2)
            ).toDouble()
            val newTextSize = (pointDistanceToCircle * currentTextSize).toFloat()

            stateTextPaint.textSize = newTextSize
            textSize = stateTextPaint.measureText(stateText, 0, stateText.length)
            stateTextPaint.getTextBounds(stateText, 0, stateText.length, stateTextBounds)
        }

        // Captured from the first drawn state text and never reset, so the header and AQI lines
        // keep their positions when the state text changes.
        if (stateTextHeight == 0) {
            stateTextHeight = stateTextBounds.height()
        }

        // Horizontal centering uses the advance width. The baseline is half the bounds height
        // below center.
        canvas.drawText(
            stateText,
            halfWidth - textSize / 2f,
            halfHeight + stateTextBounds.height() / 2,
            stateTextPaint
        )
    }

    private fun drawHeaderText(canvas: Canvas, textSpace: Int) {
        val headerTextSize =
            headerTextPaint.measureText(headerText, 0, headerText.length)
        headerTextPaint.getTextBounds(headerText, 0, headerText.length, headerTextBounds)

        canvas.drawText(
            headerText,
            halfWidth - headerTextSize / 2f,
            halfHeight - stateTextHeight / 2 - textSpace,
            headerTextPaint
        )
    }

    private fun drawHeaderImage(canvas: Canvas) {
        AppCompatResources.getDrawable(context, R.drawable.ic_no_wi_fi)?.let { drawable ->
            val offline = 0.25f
            val imgWidth = drawable.intrinsicWidth / 2f
            val imgHeight = drawable.intrinsicHeight / 2f
            // The offline icon is centered a quarter of the way down the main circle, at its
            // intrinsic size.
            val valueVerticalPosition = mainCircleRect.height() * offline
            val finalVerticalPosition = mainCircleRect.top + valueVerticalPosition

            drawable.setBounds(
                (halfWidth - imgWidth).toInt(),
                (finalVerticalPosition - imgHeight).toInt(),
                (halfWidth + imgWidth).toInt(),
                (finalVerticalPosition + imgHeight).toInt()
            )

            drawable.draw(canvas)
        }
    }

    private fun drawAqiValueText(canvas: Canvas, textVerticalSpace: Int) {
        val aqiTextSize =
            aqiTextPaint.measureText(aqiText, 0, aqiText.length)

        val aqiValueText = currentAirQualityValue.toString()
        val aqiValueTextSize =
            aqiTextPaint.measureText(aqiValueText, 0, aqiValueText.length)

        // Centers label and value together, with a gap of twice textHorizontalSpace between them.
        val finalHorizontalTextPosition =
            halfWidth - aqiTextSize / 2f - aqiValueTextSize / 2 - textHorizontalSpace
        val finalVerticalTextPosition = halfHeight + stateTextHeight + textVerticalSpace

        canvas.drawText(
            aqiText, finalHorizontalTextPosition, finalVerticalTextPosition, aqiTextPaint
        )
        canvas.drawText(
            aqiValueText,
            halfWidth + aqiTextSize / 2f - aqiValueTextSize / 2 + textHorizontalSpace,
            halfHeight + stateTextHeight + textVerticalSpace,
            aqiValueTextPaint
        )
    }

    private fun drawBottomText(canvas: Canvas, textVerticalSpace: Int) {
        val bottomTextSize =
            aqiTextPaint.measureText(bottomOfflineText, 0, bottomOfflineText.length)

        canvas.drawText(
            bottomOfflineText,
            halfWidth - bottomTextSize / 2f,
            halfHeight + stateTextHeight + textVerticalSpace,
            aqiValueTextPaint
        )
    }

    private fun updateToOfflineState() {
        val isZero = currentAirQualityValue == 0

        // The offline flag flips only when the dot reaches 0, so the arc keeps its gradient while
        // the dot drops.
        if (!isZero) {
            animateDot(0, calculateAnimationDurationTo(0), AirQualityColor.Value(mainOfflineColor)) {
                contentDescription = getString(R.string.aqi_offline_aqi_component_accessibility)
                isOnlineState = false
            }
        } else {
            isOnlineState = false
            // The reset runs later on the UI thread. update with false forces the value to 0, and
            // 180 degrees is the left end of the arc.
            post {
                update(0, mainOfflineColor, 180f, false)
                contentDescription = getString(R.string.aqi_offline_aqi_component_accessibility)
                invalidate()
            }
        }
    }

    private fun moveToQuality(value: Int) {
        val animationDuration = calculateAnimationDurationTo(value)
        val qualityRange =
            qualityRanges.firstOrNull { value.toFloat() in it.minValue..it.maxValue } ?: return

        animateDot(value, animationDuration, AirQualityColor.Range(qualityRange)) {
            val currentColorRange = findQualityRange(currentAirQualityValue)
            contentDescription = getString(
                R.string.aqi_animation_ended_accessibility,
                currentColorRange?.rangeName ?: "",
                currentAirQualityValue,
            )
        }
    }

    private fun calculateAnimationDurationTo(value: Int): Long {
        val animationTotalDuration = 3000L // Total animation duration
        val animationMultiplier = abs(value - currentAirQualityValue)
        // Full scale takes 3000 ms, scaled by distance. With a maxValue of 300, moving from 0 to
        // 150 takes 1500 ms.
        return (animationTotalDuration * animationMultiplier / maxValue).toLong()
    }

    private sealed class AirQualityColor {
        data class Range(val qualityRange: QualityRange) : AirQualityColor()
        data class Value(val color: Int) : AirQualityColor()
    }

    /**
     * Animates the dot moving to [targetValue] while changing its color.
     *
     * @param targetValue The value the dot moves to.
     * @param onAnimationEnd Action to be run when the animation finishes.
     */
    private fun animateDot(
        targetValue: Int,
        animationDuration: Long,
        airQualityColor: AirQualityColor,
        onAnimationEnd: () -> Unit
    ) {
        val propertyValuesHolder = PropertyValuesHolder.ofInt("Value", currentAirQualityValue, targetValue)
        animator.apply {
            setValues(propertyValuesHolder)
            interpolator = DecelerateInterpolator(2f)
            duration = animationDuration
            // The animator is shared, so the listeners of an earlier or interrupted run are dropped
            // first.
            removeAllUpdateListeners()
            removeAllListeners()
            addUpdateListener { animation ->
                val animatedValue: Int = animation.getAnimatedValue("Value") as Int
                // Maps a value onto 180..360 degrees. With a maxValue of 300, a value of 150 gives
                // 270, the top of the arc.
                val newAngle: Float = (animatedValue * 180 / maxValue) + 180
                // Throws when no starting range is known, for example before setupRanges or when
                // the current value lies outside every range.
                val currentColorRange = currentQualityRange.require("Current color range is null")

                val newColor = when (airQualityColor) {
                    is AirQualityColor.Range -> findColor(animation, currentColorRange, airQualityColor.qualityRange)
                    is AirQualityColor.Value -> airQualityColor.color
                }

                update(animatedValue, newColor, newAngle)
                invalidate()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.invoke()
                    // Removes the end listener from the shared animator, so each end callback runs
                    // once.
                    removeAllListeners()
                }
            })

            start()
        }
    }

    /**
     * Moves the dot to a new position based on parameters and updates
     * the colors and the current value.
     *
     * @param newValue Value to be used for the text.
     * @param newColor Color to be used for the dot and main circle.
     * @param newAngle Angle in which we find our dot.
     * @param updateValues If the value needs to be updated or not.
     */
    private fun update(
        newValue: Int,
        newColor: Int,
        newAngle: Float,
        updateValues: Boolean = true,
    ) {
        val angle = Math.toRadians(newAngle.toDouble())
        // Canvas y grows downward, so angles from 180 to 360 place the dot above the center. At
        // 270 the dot is at (cx, cy - r).
        dotPoint.x = (arcRadius * cos(angle) + arcCenter.x).toFloat()
        dotPoint.y = (arcRadius * sin(angle) + arcCenter.y).toFloat()

        dotStrokePaint.color = newColor
        mainCirclePaint.color = newColor

        // When updateValues is false, the stored value becomes 0 rather than newValue.
        currentAirQualityValue = if (updateValues) newValue else 0
        currentArcAngle = newAngle.toInt()
        currentColor = newColor
        // Called on every animation frame, not only when the range changes.
        listener?.onColorChanged(newColor)
    }

    /**
     * Returns the first color range that an [externalValue] belongs to.
     *
     * @param externalValue The value to be checked by the predefined
     * ranges to get the correct range.
     */
    private fun findQualityRange(externalValue: Int): QualityRange? {
        // The first match wins, so a value on a shared boundary belongs to the earlier range in
        // the list.
        return qualityRanges.firstOrNull { externalValue.toFloat() in it.minValue..it.maxValue }
    }

    /**
     * Calculates the correct color to be set in the different elements
     * using the current and target color ranges.
     *
     * @param animation Animation used to check the fraction to be used.
     * @param currentColorRange The current color range that the animated value is in.
     * @param targetColorRange The target color range to split the final color.
     */
    private fun findColor(
        animation: ValueAnimator,
        currentColorRange: QualityRange,
        targetColorRange: QualityRange
    ): Int {
        val (isDecreasing, colorsBetween) = getBetweenRanges(
            currentColorRange, targetColorRange
        )
        val colors = mutableListOf<QualityRange>().apply {
            add(currentColorRange)
            addAll(colorsBetween)
            add(targetColorRange)
        }
        val fraction = animation.animatedFraction

        // Only the current and target ranges are involved, so their start colors are blended
        // directly over the whole animation.
        if (colors.size == 2) {
            return ArgbEvaluator().evaluate(
                fraction,
                arcGradientColors[currentQualityRange]?.startColor,
                arcGradientColors[targetColorRange]?.startColor
            ) as Int
        } else {
            // The fraction is split evenly across the ranges passed through. With 4 ranges and a
            // fraction of 0.6, each segment is 0.25 wide, segment 2 is used, and the local
            // fraction is 0.4. A fraction of 1.0 gives segment 4, which is past the end, so the
            // last range is used.
            val segmentSize = 1f / colors.size
            val segmentToBeUsed = floor(fraction / segmentSize).toInt()
            val fractionToBeUsed = (fraction % segmentSize) / segmentSize
            val isExceedingMax = segmentToBeUsed > colors.size - 1
            val lastElement = colors.last()

            return when {
                isExceedingMax && isDecreasing -> arcGradientColors[lastElement]?.startColor ?: 0
                else -> {
                    val rangeToBeUsed = if (isExceedingMax) lastElement else colors[segmentToBeUsed]
                    val colorAux = arcGradientColors[rangeToBeUsed]
                    // Going down, each range blends from its end color to its start color. Going
                    // up, it blends from start to end, except the last range, which stays at its
                    // start color.
                    if (isDecreasing) {
                        ArgbEvaluator().evaluate(fractionToBeUsed, colorAux?.endColor, colorAux?.startColor) as Int
                    } else {
                        ArgbEvaluator().evaluate(
                            fractionToBeUsed,
                            colorAux?.startColor,
                            (if (rangeToBeUsed == lastElement) colorAux?.startColor else colorAux?.endColor)
                        ) as Int
                    }
                }
            }
        }
    }

    /**
     * Return if an animation is going up or down and what values
     * are in between the current color range and the target range.
     *
     * @param currentColorRange The initial color range to start the animation.
     * @param targetColorRange The final color range to end the animation.
     */
    private fun getBetweenRanges(
        currentColorRange: QualityRange,
        targetColorRange: QualityRange
    ): Pair<Boolean, List<QualityRange>> {
        val currentRangeValue = currentColorRange.maxValue
        val targetRangeValue = targetColorRange.maxValue

        return when {
            // Ranges are ordered by maxValue. Only ranges strictly between the current and target
            // ranges count, and equal ranges give none.
            currentRangeValue > targetRangeValue -> true to qualityRanges
                .filter { currentRangeValue > it.maxValue && it.maxValue > targetRangeValue }
            currentRangeValue < targetRangeValue -> false to qualityRanges
                .filter { currentRangeValue < it.maxValue && it.maxValue < targetRangeValue }
            else -> false to emptyList()
        }.sortColors()
    }

    private fun Pair<Boolean, List<QualityRange>>.sortColors(): Pair<Boolean, List<QualityRange>> {
        val (isDecreasing, pairs) = this
        // Sorted in the direction of travel, so the list runs from the current range toward the
        // target.
        val sortedRanges = if (isDecreasing) pairs.sortedByDescending { it.minValue } else pairs.sortedBy { it.minValue }

        return isDecreasing to sortedRanges
    }

    private fun setupArcGradientColors() {
        // Every range gets an entry, so lookups find each one; ranges from an earlier setup are
        // dropped first.
        arcGradientColors.clear()
        for (range in qualityRanges) {
            val startColor = Color.parseColor(range.startColor)
            val endColor = Color.parseColor(range.endColor)
            arcGradientColors[range] = ArcColor(startColor, endColor)
        }
    }

    private fun createGradient(arcWidth: Float): SweepGradient? {
        // A range whose color pair already appeared is left out of the gradient.
        val sortedMap = arcGradientColors.toList().distinctBy { it.second }.sortedBy { it.first.minValue }
        val startColors = sortedMap.mapIndexed { index, _ ->
            if (index == 0) 1f else sortedMap[index].first.minValue * .755f
        }.map { (.5f * it) / maxValue + .5f }.toFloatArray()
        val colors = sortedMap.map { it.second.startColor }.toIntArray()

        // SweepGradient needs at least two colors, so with fewer the arc has no shader.
        return if (colors.size >= 2) {
            SweepGradient(arcPt0.x + arcWidth / 2f, halfHeight, colors, startColors)
        } else null
    }

    interface OnColorChangedListener {
        /**
         * Called when the dot color has changed.
         *
         * @param color [Int] representing the new color of the dot.
         */
        fun onColorChanged(color: Int)
    }

    /**
     * The color strings go through Color.parseColor, which throws IllegalArgumentException on
     * unknown formats.
     */
    data class QualityRange(
        val rangeName: String,
        val minValue: Float,
        val maxValue: Float,
        val startColor: String,
        val endColor: String
    )

    private data class ArcColor(val startColor: Int, val endColor: Int)

    class InvalidRangesException : Exception()

    private fun View.getString(string: Int): String = context.getString(string)

    private fun View.getString(string: Int, vararg arg: Any): String =
        context.getString(string, *arg)

    private fun View.getDimensionPixelSize(dimen: Int): Int =
        context.resources.getDimensionPixelSize(dimen)
}
