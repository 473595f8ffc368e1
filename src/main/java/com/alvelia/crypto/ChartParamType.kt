/*
 * Integer or Float parameter kind, keyed by int code; fromInt maps unknown codes to Integer.
 */
package com.alvelia.crypto

enum class ChartParamType(val value: Int) {
    Integer(1),
    Float(2);
    
    companion object {
        
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Integer
        
    } // companion object
    
}
