/*
 * Three kinds of noteworthy chart condition, keyed by int code; fromInt maps unknown codes to
 * Above.
 */
package com.alvelia.crypto

enum class ChartNoteworthyType(val value: Int) {
    Above(1),
    Below(2),
    Crossover(3);
    
    companion object {
        
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Above
        
    } // companion object
    
}
