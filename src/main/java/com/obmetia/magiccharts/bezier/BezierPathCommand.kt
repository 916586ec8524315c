package com.obmetia.magiccharts.bezier

import android.graphics.PointF

/**
 * Represents a bezier curve definition. This stores all necessary information to generate the
 * complete bezier curve.
 */
internal data class BezierPathCommand(
    val type: Type,
    val point: PointF,
    val controlPoints: List<PointF>
) {

    /**
     * Control points stored: none for MOVE_TO and LINE_TO, one for QUAD_CURVE, two for
     * CUBIC_CURVE.
     */
    enum class Type {
        MOVE_TO,
        LINE_TO,
        QUAD_CURVE,
        CUBIC_CURVE
    }

}
