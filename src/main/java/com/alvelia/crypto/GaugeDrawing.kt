package com.alvelia.crypto

/**
 * Shared ARGB gauge colours; each buy or sell shade is its strong colour at 0x80 alpha.
 */
const val COLOR_NEUTRAL = 0xffcccccc.toInt()
const val COLOR_STRONG_BUY = 0xff247414.toInt()
const val COLOR_BUY = 0x80247414.toInt()
const val COLOR_SELL = 0x80b20000.toInt()
const val COLOR_STRONG_SELL = 0xffb20000.toInt()
