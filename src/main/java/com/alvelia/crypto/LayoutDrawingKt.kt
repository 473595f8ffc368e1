/*
 * Top-level constants: chart heights and a flag for debug table lines.
 */
@file:JvmName("LayoutDrawingKt")

package com.alvelia.crypto

const val BAR_CHART_HEIGHT = 150.0
const val PIE_CHART_HEIGHT = 150.0
const val DEBUG_PRINT_TABLE_LINES = false
