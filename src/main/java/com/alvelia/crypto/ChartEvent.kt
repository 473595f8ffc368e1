/*
 * Plain holder for a text string and an integer image value.
 */
package com.alvelia.crypto

class ChartEvent {
    var text = stringEmpty
    var image = 0
}
