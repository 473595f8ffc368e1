/*
 * Builds android.graphics.Matrix transforms for rotating about a point, rotating and scaling about
 * a center, and translating, and then applies them to points and rects. CGPoint and CGRect values
 * are narrowed to Float at each step, because Matrix works in floats.
 */
package com.alvelia.crypto

import android.graphics.Matrix

class AffineTransformUitl {
    companion object {
        fun affineTransformMakeAtCenter(center: CGPoint, angle: Double): Matrix {

            val matrix = Matrix()

            matrix.postRotate(RADIANS_TO_DEGREES(angle).toFloat(), center.x.toFloat(), center.y.toFloat())

            return matrix
        }


        fun affineTransformMakeAtCenter(center: CGPoint,
                                        startPoint: CGPoint,
                                        endPoint: CGPoint): Matrix {

            val matrix = Matrix()

            val startHypotenuse = getHypotenuse(center, startPoint)
            val startAngle = getPointAngle(center, startPoint)
            val endHypotenuse = getHypotenuse(center, endPoint)
            val endAngle = getPointAngle(center, endPoint)

            // rotate around center, then scale about center
			matrix.postRotate(RADIANS_TO_DEGREES(endAngle - startAngle).toFloat(), center.x.toFloat(), center.y.toFloat())
			// postScale without a pivot scales about the origin, so the center is moved to the
			// origin first and moved back afterwards. The post calls apply in the order they are
			// made. A start point 10 units from the center and an end point 20 units away give a
			// scale of 2. startPoint must not sit on the center.
			matrix.postTranslate(-center.x.toFloat(), -center.y.toFloat())
			var scale = (endHypotenuse / startHypotenuse).toFloat()
			matrix.postScale(scale, scale)
            matrix.postTranslate(center.x.toFloat(), center.y.toFloat())

            return matrix

        }


        fun affineTransformMakeTranslation(translationX: Double, translationY: Double): Matrix {

            val matrix = Matrix()

            matrix.postTranslate(translationX.toFloat(), translationY.toFloat())

            return matrix
        }

        fun pointApplyAffineTransform(point: CGPoint,
                                      transform: Matrix): CGPoint {

            val pointArray = floatArrayOf(point.x.toFloat(), point.y.toFloat())

            // mapPoints overwrites the array in place.
            transform.mapPoints(pointArray)

            return CGPointFromArrayPoint(pointArray)

        }

        fun rectApplyAffineTransform(rect: CGRect,
                                     transform: Matrix): CGRect {

            // Only the origin is mapped, and width and height are copied unchanged, so a rotation
            // or scale moves the rect without resizing it.
            val origin = pointApplyAffineTransform(rect.origin, transform)

            return CGRectMake(origin.x,
                    origin.y,
                    rect.size.width,
                    rect.size.height)

        }
    }
}
