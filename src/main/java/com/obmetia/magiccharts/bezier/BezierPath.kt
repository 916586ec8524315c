/*
 * Subclasses the platform Path so that each moveTo, lineTo, quadTo and cubicTo call draws as usual
 * and also appends a BezierPathCommand holding its end point and control points.
 * generateLookupTable replays that command list in call order. It evaluates the line, quadratic or
 * cubic formula from the previous command's end to each command's own end, producing a flat list
 * of sampled points. findClosestPointOnPath scans such a list, either passed in or freshly
 * generated, for the sample nearest in x to a given point.
 */
package com.obmetia.magiccharts.bezier

import android.graphics.Path
import android.graphics.PointF
import kotlin.math.abs

/**
 * Custom [Path], which stores additional inforamtion about bezier curves.
 */
internal class BezierPath : Path() {
    /*
        Private fields
     */
    private val commandPoints = ArrayList<BezierPathCommand>()

    /*
        Public methods
     */
    override fun lineTo(x: Float, y: Float) {
        super.lineTo(x, y)
        // A line needs no control points; when sampling, its start is the previous command's end
        // point.
        commandPoints.add(
            BezierPathCommand(
                type = BezierPathCommand.Type.LINE_TO,
                point = PointF(x, y),
                controlPoints = emptyList()
            )
        )
    }

    override fun moveTo(x: Float, y: Float) {
        super.moveTo(x, y)
        // A move adds no samples, but its point becomes the start of the next segment.
        commandPoints.add(
            BezierPathCommand(
                type = BezierPathCommand.Type.MOVE_TO,
                point = PointF(x, y),
                controlPoints = emptyList()
            )
        )
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        super.quadTo(x1, y1, x2, y2)
        commandPoints.add(
            BezierPathCommand(
                type = BezierPathCommand.Type.QUAD_CURVE,
                point = PointF(x2, y2),
                controlPoints = listOf(
                    PointF(x1, y1)
                )
            )
        )
    }

    override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        super.cubicTo(x1, y1, x2, y2, x3, y3)
        // Control points are kept in call order, so controlPoints[0] and controlPoints[1] feed the
        // first and second cubic control points in calculateCubic.
        commandPoints.add(
            BezierPathCommand(
                type = BezierPathCommand.Type.CUBIC_CURVE,
                point = PointF(x3, y3),
                controlPoints = listOf(
                    PointF(x1, y1),
                    PointF(x2, y2)
                )
            )
        )
    }

    /**
     * Generates a lookup table for this path (e.g. a full static list of [PointF] that belong to
     * this path).
     */
    fun generateLookupTable(lookupTableCapacity: Int = 100): List<PointF> {
        // Holds the previous command's end, which is the current segment's start. It is null only
        // for the first command, so that command adds no samples whatever its type.
        var previousPoint: PointF? = null
        val partitionNumber = commandPoints.size
        val lookupTable = ArrayList<PointF>()

        if (commandPoints.isEmpty()) {
            return emptyList()
        }

        // Integer division spreads the capacity over all commands, with a floor of 1. Example:
        // capacity 100 and 4 commands give 25, so each drawing segment yields 26 samples (i from 0
        // through 25). A move followed by three lines therefore gives 78 points, and each join
        // point appears twice.
        val partitionWidth = (lookupTableCapacity / partitionNumber).coerceAtLeast(1)

        for (commandPoint in commandPoints) {
            val currentPoint = commandPoint.point

            if (previousPoint != null) {
                when (commandPoint.type) {
                    BezierPathCommand.Type.MOVE_TO -> {}

                    BezierPathCommand.Type.LINE_TO -> {
                        for (i in 0..partitionWidth) {
                            // position runs from 0 to 1 inclusive, so both ends of every segment
                            // are sampled.
                            val position = i.toFloat() / partitionWidth
                            lookupTable.add(
                                calculateLinear(
                                    position,
                                    previousPoint,
                                    currentPoint
                                )
                            )
                        }
                    }

                    BezierPathCommand.Type.QUAD_CURVE -> {
                        for (i in 0..partitionWidth) {
                            val position = i.toFloat() / partitionWidth
                            lookupTable.add(
                                calculateQuad(
                                    position,
                                    previousPoint,
                                    commandPoint.controlPoints[0],
                                    currentPoint
                                )
                            )
                        }
                    }

                    BezierPathCommand.Type.CUBIC_CURVE -> {
                        for (i in 0..partitionWidth) {
                            val position = i.toFloat() / partitionWidth
                            lookupTable.add(
                                calculateCubic(
                                    position,
                                    previousPoint,
                                    commandPoint.controlPoints[0],
                                    commandPoint.controlPoints[1],
                                    currentPoint
                                )
                            )
                        }
                    }
                }
            }

            // Updated for every command type, moves included, so each segment starts where the
            // previous command ended.
            previousPoint = currentPoint
        }

        return lookupTable
    }

    /**
     * @param fromPoint the origin of the distance from this point to the path.
     * @param cachedPoints (optional) a previous calculation of all points in this path
     *
     * @return the closest point in the path from the one specified.
     */
    fun findClosestPointOnPath(fromPoint: PointF, cachedPoints: List<PointF>?): PointF {
        // Without a cached list, every call pays for a full sampling pass at the default capacity.
        val points = cachedPoints ?: run { generateLookupTable() }

        if (points.isEmpty()) {
            // With no samples, the origin is returned.
            return PointF()
        }

        var closestPoint = points.first()
        // Only horizontal distance counts, so a sample far above or below can still win if its x
        // is nearest.
        var shortestDistance = distanceInX(fromPoint, closestPoint)

        points.forEachIndexed { _, point ->
            val newDistance = distanceInX(fromPoint, point)
            // Strict less-than keeps the earliest sample on ties, such as the doubled point at a
            // segment join.
            if (newDistance < shortestDistance) {
                closestPoint = point
                shortestDistance = newDistance
            }
        }

        return closestPoint
    }

    private fun distanceInX(fromPoint: PointF, toPoint: PointF): Double {
        return abs((toPoint.x - fromPoint.x).toDouble())
    }

    /*
        Private methods
     */
    private fun calculateLinear(progress: Float, startPoint: PointF, endPoint: PointF): PointF {
        val oneMinusT = 1 - progress

        // Linear formula
        val x = (oneMinusT * startPoint.x) + (progress * endPoint.x)
        val y = (oneMinusT * startPoint.y) + (progress * endPoint.y)

        return PointF(x, y)
    }

    private fun calculateCubic(
        progress: Float,
        startPoint: PointF,
        controlPoint1: PointF,
        controlPoint2: PointF,
        endPoint: PointF
    ): PointF {
        val oneMinusT = 1 - progress
        val progressSquared = progress * progress
        val oneMinusTSquared = oneMinusT * oneMinusT

        // Cubic bezier curve formula
        val a = oneMinusTSquared * oneMinusT
        // Cubic Bernstein weights sum to 1; at progress 0.5 they are 1/8, 3/8, 3/8 and 1/8.
        val b = 3 * oneMinusTSquared * progress
        val c = 3 * oneMinusT * progressSquared
        val d = progressSquared * progress
        val x = (a * startPoint.x) + (b * controlPoint1.x) + (c * controlPoint2.x) + (d * endPoint.x)
        val y = (a * startPoint.y) + (b * controlPoint1.y) + (c * controlPoint2.y) + (d * endPoint.y)

        return PointF(x, y)
    }

    private fun calculateQuad(
        progress: Float,
        startPoint: PointF,
        controlPoint: PointF,
        endPoint: PointF
    ): PointF {
        val oneMinusT = 1 - progress

        // Quad formula
        val a = oneMinusT * oneMinusT
        // Quadratic Bernstein weights; at progress 0.5 they are 0.25, 0.5 and 0.25.
        val b = 2 * oneMinusT * progress
        val c = progress * progress
        val x = a * startPoint.x + b * controlPoint.x + c * endPoint.x
        val y = a * startPoint.y + b * controlPoint.y + c * endPoint.y

        return PointF(x, y)
    }
}
