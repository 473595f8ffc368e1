/*
 * Grid modes read by ChartDrawing.drawChart: GridOnly stops after the grid, Hidden skips it, and
 * unknown codes map to Normal.
 */
package com.alvelia.crypto

enum class ChartGridType(val value: Int) {
    Normal(1),
    Hidden(2),
    GridOnly(3);

    companion object {
        fun fromInt(value: Int): ChartGridType {
            return values().find { it.value == value } ?: Normal
        }
    }
}
