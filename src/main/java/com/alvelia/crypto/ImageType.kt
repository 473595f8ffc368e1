/*
 * Image format codes; fromInt returns Jpg for any unknown code, such as 3.
 */
package com.alvelia.crypto

enum class ImageType(val value: Int) {
    Jpg(1),
    Png(2),
    ;
        
    companion object {
                
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: ImageType.Jpg        
    }
}
