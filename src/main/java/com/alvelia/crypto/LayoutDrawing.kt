/*
 * Static helpers that draw table-cell content (plain text, spanned text, images, filled
 * rectangles) on a Canvas and return the height it takes up. The cell functions narrow the rect by
 * the insets, hand it to drawMultilineText, drawMultilineAttributedText or drawImage, and add the
 * top and bottom insets back onto the height they get. The calculateOnly flag is passed through
 * unchanged; drawImage uses it to skip drawing and still return a height, which allows a measuring
 * pass to come before a drawing pass. Column positions and widths come from fractions of the total
 * width.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.TextPaint
import android.view.View

class LayoutDrawing {
    companion object {
        fun drawCellText(text: String, font: Font, color: Int, alignment: Int, rect: CGRect, spacing: UIEdgeInsets, calculateOnly: Boolean, paint: TextPaint, canvas: Canvas): Double {
            // For example, a rect at x=10 with width 100 and insets of 5 left and 5 right becomes
            // x=15, width 90. Its height is not reduced by the insets, unlike the image case.
            val h : Double = drawMultilineText(text, font, color, alignment, CGRectMake(rect.origin.x + spacing.left, rect.origin.y + spacing.top, rect.size.width - spacing.left - spacing.right, rect.size.height), calculateOnly, paint, canvas)
            return (h + spacing.top + spacing.bottom)
        }
        fun drawCellAttributedText(attributedText: SpannableString, alignment: Int, rect: CGRect, spacing: UIEdgeInsets, calculateOnly: Boolean, paint: TextPaint, canvas: Canvas): Double {
            val h : Double = drawMultilineAttributedText(attributedText, alignment, CGRectMake(rect.origin.x + spacing.left, rect.origin.y + spacing.top, rect.size.width - spacing.left - spacing.right, rect.size.height), calculateOnly, paint, canvas)
            return (h + spacing.top + spacing.bottom)
        }
        fun drawCellImage(image: Bitmap, alignment: Int, rect: CGRect, spacing: UIEdgeInsets, calculateOnly: Boolean, paint: Paint, canvas: Canvas): Double {
            // Image cells shrink the height by the top and bottom insets too, so the image fits
            // inside the padded box.
            val h : Double = drawImage(image, alignment, CGRectMake(rect.origin.x + spacing.left, rect.origin.y + spacing.top, rect.size.width - spacing.left - spacing.right, rect.size.height - spacing.top - spacing.bottom), calculateOnly, paint, canvas)
            return (h + spacing.top + spacing.bottom)
        }
        fun drawImage(image: Bitmap, alignment: Int, rect: CGRect, calculateOnly: Boolean, paint: Paint, canvas: Canvas): Double {
            val size = this.imageFitSize(rect.size, image)
            val drawRect : CGRect
            when (alignment) {
                // Any other alignment draws left; the image is always centered vertically.
                View.TEXT_ALIGNMENT_TEXT_START -> { drawRect = CGRectMake(rect.origin.x, rect.origin.y + (rect.size.height - size.height)/2, size.width, size.height) } // left
                // Right-aligned: the image's right edge touches the rect's right edge.
                View.TEXT_ALIGNMENT_TEXT_END -> { drawRect = CGRectMake(rect.origin.x + rect.size.width - size.width, rect.origin.y + (rect.size.height - size.height)/2, size.width, size.height) } // right
                View.TEXT_ALIGNMENT_CENTER -> { drawRect = CGRectMake(rect.origin.x + (rect.size.width - size.width)/2, rect.origin.y + (rect.size.height - size.height)/2, size.width, size.height) } // center
                else -> { drawRect = CGRectMake(rect.origin.x, rect.origin.y + (rect.size.height - size.height)/2, size.width, size.height) } // left
            }
            if (!calculateOnly) {
                drawImage(image, drawRect, canvas, paint)
            }
            // The height returned is the rect's, not the fitted image's, so an image cell reports
            // the full row height.
            return rect.size.height
        }
        /**
         * Aspect-fit: a 200x100 image (ratio 2) in a 100x100 box gives 100x50, since 50 <= 100; in
         * a 100x20 box, 50 > 20, so it gives 40x20.
         */
        fun imageFitSize(size: CGSize, image: Bitmap): CGSize {
            val ratio = image.width.toDouble() / image.height
            if ((size.width / ratio) <= size.height) {
                return CGSizeMake(size.width, size.width / ratio)
            } else {
                return CGSizeMake(size.height * ratio, size.height)
            }
        }
        fun fillRect(rect: CGRect, color: Int, paint: Paint, context: Canvas): Double {
            // The color is restored afterwards because the paint belongs to the caller and is
            // reused.
            val previousColor = paint.color
            paint.color = color
            drawRect(rect, context, paint)
            paint.color = previousColor
            return rect.size.height
        }
        fun columnLeft(column: Int, columnRatioList: List<Double>, width: Double, left: Double): Double {
            var columnLeft = 0.0
            // Only the ratios before column are summed; indexes past the list's end add nothing,
            // and column 0 gives just left.
            for (i in 0..column-1) {
                if (i < columnRatioList.size) {
                    columnLeft += columnRatioList[i]
                }
            }
            // For example, ratios [0.2, 0.3, 0.5], column 2, width 200 and left 10 give 10 +
            // 0.5*200 = 110.
            columnLeft = left + (columnLeft * width)
            return columnLeft
        }
        fun columnWidth(column: Int, columnRatioList: List<Double>, width: Double): Double {
            // column must be a valid index into columnRatioList, and no left offset is added here.
            return (columnRatioList[column] * width)
        }
    }
}
