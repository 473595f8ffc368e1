/*
 * Numbers the drawing shape kinds from 1 to 14 so they can be stored as integers.
 */
package com.alvelia.crypto

enum class ShapeType(val value: Int) {
    Text(1),
    CalloutText(2),
    ValueText(3),
    Sketch(4),
    Line(5),
    Arrow(6),
    FibonacciRetracement(7),
    FibonacciFan(8),
    Triangle(9),
    Rectangle(10),
    ParallelChannel(11),
    DisjoinAngle(12),
    RegressionTrend(13),
    Ellipse(14);

    companion object {
        /**
         * Any number without a match, such as 0 or 15, maps to Text.
         */
        fun fromInt(value: Int) = ShapeType.values().firstOrNull { it.value == value } ?: Text
    }
}
