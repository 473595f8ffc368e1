/*
 * Holds a color as four Double channels, all 0.0 on construction, with no range enforced.
 */
package com.alvelia.crypto

class CGColor {
    var red: Double
    var green: Double
    var blue: Double
    var alpha: Double

    init {
        red = 0.0
        green = 0.0
        blue = 0.0
        alpha = 0.0
    }

}
