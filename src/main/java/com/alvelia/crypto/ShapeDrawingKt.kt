/*
 * Default colors, a font name and a font size for drawn shapes, held as compile-time constants
 * that are inlined wherever they are used. JvmName makes Java callers see them as static members
 * of ShapeDrawingKt.
 */
@file:JvmName("ShapeDrawingKt")

package com.alvelia.crypto

/**
 * Several constants share this same value, but each is separate, so editing one leaves the others
 * unchanged.
 */
const val ADJUST_NODE_COLOR = -0x1276c9

const val TRANSFORM_NODE_COLOR = -0x1276c9

const val FILL_COLOR_DEFAULT = 0x7f247414

/**
 * Kotlin writes a hex value above Int.MAX_VALUE as this negative signed Int literal.
 */
const val STROKE_COLOR_DEFAULT = -0xdb8bec

const val TEXT_COLOR_DEFAULT = -0xaaaaab

const val FONT_NAME_DEFAULT = "Helvetica"

/**
 * This is a Double, so callers that need a Float must convert it.
 */
const val FONT_SIZE_DEFAULT = 12.8

const val PATH_WRAP_COLOR = -0xff0100

const val disjoinAngleShapeFillColorDefault = 0x33d0c7d0

const val disjoinAngleShapeStrokeColorDefault = -0x1276c9

const val rectangleShapeFillColorDefault = 0x33768abc

const val rectangleShapeStrokeColorDefault = -0x66c5bb3a

const val ellipseShapeFillColorDefault = 0x33d0c7d0

const val ellipseShapeStrokeColorDefault = -0x1276c9

/**
 * Both Fibonacci shapes use one value for fill and stroke alike.
 */
const val fibonacciFanShapeFilleColorDefault = -0x66db8bec

const val fibonacciFanShapeStrokeColorDefault = -0x66db8bec

const val fibonacciRetracementShapeFillColorDefault = -0x66db8bec

const val fibonacciRetracementShapeStrokeColorDefault = -0x66db8bec

const val lineShapeStrokeColorDefault = -0x66db8bec

const val regressionTrendShapeFillColorDefault = 0x33d0c7d0

const val regressionTrendShapeStrokeColorDefault = -0x1276c9

const val regressionTrendShapeUpperColorDefault = 0x33247414

const val regressionTrendShapeLowerColorDefault = 0x33b20000

const val arrowShapeStrokeColorDefault = -0x1276c9

const val calloutTextShapeFillColorDefault = 0x33bc7676

const val calloutTextShapeStrokeColorDefault = -0x6643898a

const val textShapeStrokeColorDefault = -0x66847b80

const val parallelChannelShapeFillColorDefault = 0x33d0c7d0

const val parallelChannelShapeStrokeColorDefault = -0x1276c9

const val triangleShapeFillColorDefault = 0x33247414

const val triangleShapeStrokeColorDefault = -0x66db8bec

const val valueTextShapeFillColorDefault = 0x2d247414

const val valueTextShapeStrokeColorDefault = -0x66db8bec

const val sketchShapeStrokeColorDefault = -0x1276c9
