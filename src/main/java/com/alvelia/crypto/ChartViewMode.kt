/*
 * Integer codes for a compact chart view or a full one.
 */
package com.alvelia.crypto

enum class ChartViewMode(val value: Int) {
    Compact(1),
    Full(2),
}
