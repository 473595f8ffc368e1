package com.alvelia.crypto

/**
 * Ratio constants are fractions of the chart size, not pixels.
 */
const val AXIS_LABEL_WIDTH_RATIO_MIN: Double = 0.018
const val ASSET_IMAGE_WIDTH_RATIO: Double = 0.0158
const val FIXED_ITEM_WIDTH_COUNT: Int = 158
const val LINE_WIDTH_RATIO_DEFAULT: Double = 0.00418
const val LINE_WIDTH_RATIO_PATTERN: Double = 0.58
const val LINE_WIDTH_RATIO_BASE: Double = 0.00058
const val FONT_SIZE_RATIO_DEFAULT: Double = 0.0148
const val CHART_ITEM_MAX_WIDTH_RATIO: Double = 0.021
const val CHART_ITEM_SPACING_RATIO_DEFAULT: Double = 0.12
const val VERTICAL_GRID_MAX_COUNT_DEFAULT: Int = 15
const val VERTICAL_LEFT_MARGIN_RATIO_DEFAULT: Double = 0.011
const val HORIZONTAL_OFFSET_TOP_RATIO_DEFAULT: Double = 0.058
const val HORIZONTAL_OFFSET_BOTTOM_RATIO_DEFAULT: Double = 0.058
const val HORIZONTAL_GRID_COUNT_DEFAULT: Int = 5
/**
 * Vertical gap in points added between stacked drawings in ChartDrawingView.
 */
const val CHART_PADDING: Double = 2.0
const val LEGEND_MARGIN_TOP_RATIO: Double = 0.0078
const val LEGEND_MARGIN_LEFT_RATIO: Double = 0.008

const val CHART_BACKGROUND_COLOR: Int = 0

/**
 * Colors stored as Long are ARGB with the top byte at 0xFF and need toInt() before use as an
 * Android color int.
 */
const val CHART_FONT_COLOR: Long = 0xFF555555
const val CHART_GRID_COLOR: Long = 0xFFD7E2EB

const val CHART_FONT_DARK_COLOR: Long = 0xFFDADADA
const val CHART_GRID_DARK_COLOR: Long = 0xFFD7E2EB

const val CHART_UP_COLOR: Long = 0xFF247414
const val CHART_DOWN_COLOR: Long = 0xFFB20000

const val CHART_UP_DARK_COLOR: Long = 0xFF5BC439
const val CHART_DOWN_DARK_COLOR: Long = 0xFFEB5D2B

/**
 * Clip colors are Int and carry partial alpha so the fill stays translucent.
 */
const val CHART_CLIP_COLOR: Int = 0x4C9ED3FF
const val CHART_CLIP_UP_COLOR: Int = 0x2664FF6C
const val CHART_CLIP_DOWN_COLOR: Int = 0x26FF7373

const val IPAD_CHART_FONT_SIZE: Double = 11.8
const val IPAD_CHART_LINE_WIDTH: Double = 1.3
const val IPAD_CHART_ASSET_IMAGE_WIDTH: Double = 11.8
