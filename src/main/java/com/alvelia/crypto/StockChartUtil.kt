package com.alvelia.crypto

/**
 * The text form of the numeric -9.99999999999E11 used as the not-available marker, that is
 * -999999999999.
 */
const val FLOAT_MIN_ALTERNATIVE_TEXT = "-999999999999"
