/*
 * Enumerates three alignment options, each carrying a fixed integer value from 1 to 3.
 */
package com.alvelia.crypto

enum class LeftRightAlignment(val value: Int) {

    Even(1),
    LongLeft(2),
    LongRight(3),

}
