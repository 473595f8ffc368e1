/*
 * Plain holder for a text string and an integer image value, laid out like ChartEvent.
 */
package com.alvelia.crypto

class ChartEventItem {
    var text = stringEmpty
    var image = 0
}
