package com.alvelia.crypto

/**
 * Shared by the floating views: 0.78 opacity, and a height of 3.16% of the chart.
 */
const val FLOATING_VIEW_BACKGROUND_ALPHA = 0.78f
const val FLOATING_VIEW_HEIGHT_RATIO = 0.0316
