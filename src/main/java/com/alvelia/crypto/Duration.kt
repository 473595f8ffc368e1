package com.alvelia.crypto

/**
 * Calendar difference between two dates (Util.duration).
 */
data class Duration(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int, val second: Int)
