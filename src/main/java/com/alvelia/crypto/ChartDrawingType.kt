/*
 * Series renderers that ChartDrawing.drawChart dispatches on, each with a fixed integer code;
 * fromInt maps a code back and gives Line for unknown codes.
 */
package com.alvelia.crypto

enum class ChartDrawingType(val value: Int) {
    Line(1),
    Candle(2),
    Ohlc(3),
    HeikinAshi(4),
    Bar(5),
    Volume(6),
    Dot(7),
    Ellipse(8),
    Triangle(9),
    Histogram(10),
    Image(11),
    CandlestickPattern(12),
    CircledChar(13),
    Chevron(14),
    BarRange(15),
    Span(16),
    Circle(17),
    ZigZag(18),
    PivotPoint(19);

    companion object {
        fun fromInt(value: Int): ChartDrawingType {
            return values().find { it.value == value } ?: Line
        }
    }
}
