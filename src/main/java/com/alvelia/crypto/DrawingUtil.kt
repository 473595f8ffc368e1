/*
 * Top-level drawing, text-layout and conversion helpers over Android Canvas, Paint and
 * StaticLayout, taking CGRect and CGSize geometry in Double and converting it to the Float or Int
 * that Android calls need. Text is wrapped and measured through buildStaticLayout, which
 * drawMultilineText and splitLongText share. drawLongText chains them: it cuts text into
 * page-height chunks and asks the passed Layout to start new pages between chunks. Many helpers
 * write typeface, size or color into the Paint they receive, and that state stays on the paint for
 * later calls. The remaining helpers convert colors to and from a pipe-separated string, set
 * values by key path, and count dates or indexes in maps.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import java.util.Date
import kotlin.math.abs

/**
 * Canvas takes left, top, right and bottom, so right and bottom are origin plus size, with each
 * part converted to Float first.
 */
fun drawRect(rect: CGRect, context: Canvas, paint: Paint): Unit {
    context.drawRect(rect.origin.x.toFloat(), rect.origin.y.toFloat(), rect.origin.x.toFloat()+rect.size.width.toFloat(), rect.origin.y.toFloat()+rect.size.height.toFloat(), paint)
}

fun drawRect (originX: Double, originY: Double, width: Double, height: Double, context: Canvas, paint: Paint): Unit {
    context.drawRect(originX.toFloat(), originY.toFloat(), originX.toFloat()+width.toFloat(), originY.toFloat()+height.toFloat(), paint)
}

fun drawLine(startX: Double, startY: Double, endX: Double, endY: Double, context: Canvas, paint: Paint): Unit {
    context.drawLine(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat(), paint)
}

/**
 * Writes the font's typeface and size into the given paint, where they remain after the call, then
 * draws using the baseline rule of the four-argument overload.
 */
fun drawText(text: String, rect: CGRect, textFont: Font, canvas: Canvas, paint: Paint) {
    paint.setTypeface(textFont.typeface)
    paint.setTextSize(textFont.fontSize.toFloat())
    drawText(text, rect, canvas, paint)
}

/**
 * Works like the overload above but also sets the paint color, and all three settings persist on
 * the paint.
 */
fun drawText(text: String, rect: CGRect, font: Font, foregroundColor: Int, context: Canvas, paint: Paint) {
    paint.setTypeface(font.typeface)
    paint.setTextSize(font.fontSize.toFloat())
    paint.color = foregroundColor
    drawText(text, rect, context, paint)
}

// Draws on a baseline placed at 80% of the rect height
fun drawText(text: String, rect: CGRect, context: Canvas, paint: Paint): Unit {
    // Example: a rect at y 100 with height 20 puts the baseline at 116, and x is the left edge of
    // the text.
    context.drawText(text, rect.origin.x.toFloat(), (rect.origin.y + rect.size.height*0.8).toFloat(), paint)
}

fun drawImage(image: Bitmap, rect: CGRect, context: Canvas, paint: Paint): Unit {
    // A null source rect scales the whole bitmap into the destination. Each coordinate is
    // truncated to Int before the sums, so fractional origins and sizes round toward zero.
    context.drawBitmap(image, null, Rect(rect.origin.x.toInt(), rect.origin.y.toInt(), rect.origin.x.toInt() + rect.size.width.toInt(), rect.origin.y.toInt() + rect.size.height.toInt()), paint)
}

fun textSizeWithFont(text: String, font: String, fontSize: Double, paint: Paint): CGSize {
    // Width is measured with whatever typeface the paint already holds. Height is not measured but
    // set to 1.18 times the font size, so 10 gives 11.8.
    paint.setTextSize(fontSize.toFloat())
    return CGSizeMake(paint.measureText(text).toDouble(), fontSize*1.18)
}

fun boundingRectWithSize(text: String, font: Font, size: CGSize = CGSizeZero): CGRect {
    // A fresh anti-aliased paint on each call leaves every caller's paint untouched.
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.typeface = font.typeface
    paint.textSize = font.fontSize.toFloat()
    val rect = Rect()
    // getTextBounds gives the tight ink box relative to the baseline origin, so top is usually
    // negative and the returned origin keeps those offsets; the height gets 4 extra pixels.
    paint.getTextBounds(text, 0, text.length, rect)
    return CGRectMake(rect.left.toDouble(), rect.top.toDouble(), (rect.right-rect.left).toDouble(), (rect.bottom-rect.top+4).toDouble())
}

fun textBoundingSize(text: String, font: Font, size: CGSize = CGSizeZero): CGSize {
    // Drops the origin and keeps only the width and the padded height.
    return boundingRectWithSize(text, font).size
}

fun fontWithName(fontName: String): Font {
    return Font(UiUtil.typefaceRegular, 12.0)
}

fun fontWithName(textFontName: String, fontSize: Double): Font {
    return Font(UiUtil.typefaceRegular, fontSize)
}

fun systemFontOfSize(fontSize: Double): Font {
    return Font(UiUtil.typefaceRegular, fontSize)
}

fun boldSystemFontOfSize(fontSize: Double): Font {
    return Font(UiUtil.typefaceBold, fontSize)
}

fun fontValue(font: String, fontSize: Double, bold: Boolean = false, paint: Paint): Typeface {
    val typeface = if (bold) UiUtil.typefaceBold else UiUtil.typefaceRegular
    paint.typeface = typeface
    paint.textSize = fontSize.toFloat()
    return typeface
}

fun setPaintFont(fontSize: Double, paint: Paint) {
    // Uses the regular, non-bold typeface.
    setPaintFont(fontName(), fontSize, false, paint)
}

fun setPaintFont(font: String, fontSize: Double, bold: Boolean = false, paint: Paint) {
    paint.typeface = if (bold) UiUtil.typefaceBold else UiUtil.typefaceRegular
    paint.textSize = fontSize.toFloat()
}

fun fontName(): String {
    return "Helvetica"
}

fun drawMultilineText (text: String, font: Font, color: Int, alignment: Int, autoHeightRect: CGRect, calculateOnly: Boolean, textPaint: TextPaint, canvas: Canvas): Double {
    // Saving, translating and restoring lets the layout draw at its own origin while the canvas
    // transform is left as it was for the next caller.
    canvas.save()
    canvas.translate(autoHeightRect.origin.x.toFloat(), autoHeightRect.origin.y.toFloat())
    // Only the rect's width shapes the layout and its height is not read, so AUTO_HEIGHT_RECT can
    // pass a huge height.
    val layout = buildStaticLayout(text, font, color, alignment, autoHeightRect.size.width.toInt(), textPaint, canvas)
    if (!calculateOnly) {
        layout.draw(canvas)
    }
    canvas.restore()
    // The laid-out height is returned even when calculateOnly skips drawing, so callers can
    // measure first and draw later.
    return layout.height.toDouble()
}

// Splits the text into page-sized chunks at line boundaries
fun splitLongText(text: String, font: Font, color: Int, alignment: Int, width: Int, firstPageHeight: Int, pageHeight: Int, textPaint: TextPaint, canvas: Canvas): List<String> {
    val list = mutableListOf<String>()
    // A single layout of the whole text decides every break, so chunks split exactly where wrapped
    // lines end.
    val layout = buildStaticLayout(text, font, color, alignment, width, textPaint, canvas)
    val lineCount = layout.lineCount
    if (layout.height <= firstPageHeight) {
        list.add(text)
    } else {
        var isFirstPage = true
        // h holds the top of the first line of the current chunk, so bottom minus h is the height
        // that chunk would need up to line j.
        var h = 0
        var startIndex = 0
        for (j in 0 until lineCount) {
            val bottom = layout.getLineBottom(j)
            val start = layout.getLineStart(j)
            if (bottom-h > if (isFirstPage) firstPageHeight else pageHeight) {
                val pageText = text.substring(startIndex, layout.getLineEnd(j-1))
                list.add(pageText)
                startIndex = start
                h = layout.getLineTop(j)
                isFirstPage = false
            }
        }
        list.add(text.substring(startIndex, text.length))
    }
    return list
}

fun buildStaticLayout(text: String, font: Font, color: Int, alignment: Int, width: Int, textPaint: TextPaint, canvas: Canvas): StaticLayout {
    // Any other alignment falls back to normal.
    val layoutAlignment = when (alignment) {
        View.TEXT_ALIGNMENT_TEXT_START -> android.text.Layout.Alignment.ALIGN_NORMAL
        View.TEXT_ALIGNMENT_TEXT_END -> android.text.Layout.Alignment.ALIGN_OPPOSITE
        View.TEXT_ALIGNMENT_CENTER -> android.text.Layout.Alignment.ALIGN_CENTER
        else -> android.text.Layout.Alignment.ALIGN_NORMAL
    }
    // These settings are written into the caller's TextPaint and stay there after the layout is
    // built.
    textPaint.color = color
    textPaint.typeface = font.typeface
    textPaint.textSize = font.fontSize.toFloat()
    // Negative widths become 0. Line spacing is the font's own spacing times 1.0 plus 2 pixels,
    // with no extra font padding.
    return StaticLayout(text, textPaint, if (width < 0) 0 else width, layoutAlignment, 1.0f, 2.0f, false)
}

fun drawLongText(text: String, font: Font, color: Int, alignment: Int, autoHeightRect: CGRect, firstPageHeight: Double, pageHeight: Double, topGap: Double, calculateOnly: Boolean, textPaint: TextPaint, layout: Layout): Double {
    val pageWidth = autoHeightRect.size.width
    val textList = splitLongText(text, font, color, alignment, pageWidth.toInt(), firstPageHeight.toInt(), pageHeight.toInt(), textPaint, layout.context)
    // Text that fits the first page is drawn once at the given rect, skipping all page handling.
    if (textList.size == 1) {
        return drawMultilineText(text, font, color, alignment, autoHeightRect, calculateOnly, textPaint, layout.context)
    } else {
        var isFirstPage = true
        var y = 0.0
        // Read before any startNewPage call changes the layout's state.
        var firstPageY = layout.currentMarginTop + topGap
        for ((index, pageText) in textList.withIndex()) {
            // Only the first chunk uses the caller's rect. Later chunks keep its x and width but
            // start at the page's top margin.
            val rect = if (isFirstPage) {
                autoHeightRect
            } else {
                CGRectMake(autoHeightRect.origin.x, layout.pageMargin.top, autoHeightRect.size.width, autoHeightRect.size.height)
            }
            // When the layout says not to draw on this page, the chunk is only measured, yet it
            // still advances pages.
            if (layout.shouldDrawOnCurrentPage()) {
                y = drawMultilineText(pageText, font, color, alignment, rect, calculateOnly, textPaint, layout.context)
            } else {
                y = drawMultilineText(pageText, font, color, alignment, rect, true, textPaint, layout.context)
            }
            // A new page is started between chunks and never after the last one, and longTextPage
            // counts each new page.
            if (index < textList.size-1) {
                layout.startNewPage(calculateOnly)
                layout.longTextPage++
            }
            isFirstPage = false
        }
        // y is the height of the last chunk alone, offset here by the page top margin minus the
        // point where the first chunk began.
        return y + layout.pageMargin.top - firstPageY
    }
}

fun drawMultilineAttributedText (attributedText: SpannableString, alignment: Int, autoHeightRect: CGRect, calculateOnly: Boolean, textPaint: TextPaint, canvas: Canvas): Double {
    canvas.save()
    canvas.translate(autoHeightRect.origin.x.toFloat(), autoHeightRect.origin.y.toFloat())
    // The literals match View.TEXT_ALIGNMENT_TEXT_START, TEXT_END and CENTER, giving the same
    // mapping as buildStaticLayout. Unlike there, the width is not clamped and the paint is used
    // as given.
    val staticLayoutAlignment = when (alignment) {
        2 -> android.text.Layout.Alignment.ALIGN_NORMAL
        3 -> android.text.Layout.Alignment.ALIGN_OPPOSITE
        4 -> android.text.Layout.Alignment.ALIGN_CENTER
        else -> android.text.Layout.Alignment.ALIGN_NORMAL
    }
    val layout = StaticLayout(attributedText, textPaint, autoHeightRect.size.width.toInt(), staticLayoutAlignment, 1.0f, 2.0f, false)
    if (!calculateOnly) {
        layout.draw(canvas)
    }
    canvas.restore()
    return layout.height.toDouble()
}

// Key paths like "items.2.name" address a property of an element inside a list property
fun setObjectValue(obj: Any, keyPath: String, value: Any) {
    // Only paths with a numeric segment between two dots take the list branch; all other paths set
    // the property directly on obj.
    if (TextUtil.isMatchedByRegex(keyPath, "\\.\\d+\\.")) {
        val objectKeyPath = TextUtil.extractString(keyPath, "(.+)\\.\\d+\\.")
        val valueKeyPath = TextUtil.extractString(keyPath, "\\.\\d+\\.(.+)")
        val valueIndex = TextUtil.intValue(TextUtil.extractString(keyPath, "\\.(\\d+)\\."))
        // The property at the object path must be a List and the index must be in range, or the
        // cast or the lookup throws.
        val array = instanceProperty(obj, objectKeyPath) as List<Any>
        instancePropertySet(array[valueIndex], valueKeyPath, value)
    } else {
        instancePropertySet(obj, keyPath, value)
    }
}

fun colorToString(color: Int): String {
    // Each channel is scaled to 0..1 and rounded to two places. The string order is red, green,
    // blue, alpha, which stringToColor reads back in the same order.
    val a = Util.round(android.graphics.Color.alpha(color).toDouble() / 255.0, 2)
    val r = Util.round(android.graphics.Color.red(color).toDouble() / 255.0, 2)
    val g = Util.round(android.graphics.Color.green(color).toDouble() / 255.0, 2)
    val b = Util.round(android.graphics.Color.blue(color).toDouble() / 255.0, 2)
    return "$r|$g|$b|$a"
}

fun stringToColor(text: String): Int {
    val parts = text.split("|")
    if (parts.size == 4) {
        val r = parts[0].toDouble()
        val g = parts[1].toDouble()
        val b = parts[2].toDouble()
        val a = parts[3].toDouble()
        // Each value is multiplied by 255, truncated and masked to 8 bits. For example, 0.5 gives
        // 127, while an out-of-range 1.2 gives 306, which wraps to 50.
        return android.graphics.Color.argb(a.times(255).toInt() and 0xff, r.times(255).toInt() and 0xff, g.times(255).toInt() and 0xff, b.times(255).toInt() and 0xff)
    } else {
        return android.graphics.Color.TRANSPARENT
    }
}
fun colorGradient(color: Int): Int {
    val a = android.graphics.Color.alpha(color)
    val r = android.graphics.Color.red(color)
    val g = android.graphics.Color.green(color)
    val b = android.graphics.Color.blue(color)
    // Keeps the RGB channels and cuts alpha to 30%, truncated, so 255 becomes 76.
    return android.graphics.Color.argb((a.toDouble()*0.3).toInt(), r, g, b)
}

fun isDateEmpty(value: Date?): Boolean {
    // Null counts as empty; otherwise Util decides.
    if (value == null) {return true}
    val date = value as Date
    return Util.isDateEmpty(date)
}

fun increaseDateCount(dictionary: MutableMap<Date,Int>, date: Date) {
    // The first sighting of a key stores 1, and each later sighting adds 1 to the stored count.
    if (dictionary[date] != null) {
        dictionary[date] = dictionary[date]!!+1
    } else {
        dictionary[date] = 1
    }
}

fun increaseIndexCount(dictionary: MutableMap<Int,Int>, index: Int) {
    // Counts the same way as increaseDateCount, keyed by index.
    if (dictionary[index] != null) {
        dictionary[index] = dictionary[index]!!+1
    } else {
        dictionary[index] = 1
    }
}

fun isSignificantFloat(value: Double): Boolean {
    // The comparison is strict, so a magnitude of exactly 1e-7 is not significant.
    return abs(value) > 1e-7
}
fun isValidFloat(value: Double): Boolean {return true}
fun isValidFloat(value: Float): Boolean { return true }
fun isValidRect(rect: CGRect): Boolean { return true }
fun isValidPoint(point: CGPoint): Boolean { return isValidFloat(point.x) && isValidFloat(point.y) }

/**
 * Only the width matters to drawMultilineText, so the fixed large height lets the text decide how
 * tall it gets.
 */
fun AUTO_HEIGHT_RECT(originX: Double, originY: Double, width: Double): CGRect { return CGRectMake(originX, originY, width, 9.99999999999E11) }

// Extension forms of the helpers above that callers use
@JvmName("drawTextOn") fun String.drawText(rect: CGRect, context: Canvas, paint: Paint) = drawText(this, rect, context, paint)
/**
 * JvmName is needed because an extension on String compiles to a static method whose first
 * parameter is the receiver. Without it, the method would have the same JVM signature as the
 * matching top-level function.
 */
@JvmName("drawTextOn") fun String.drawText(rect: CGRect, textFont: Font, textColor: Int, canvas: Canvas, paint: Paint) = drawText(this, rect, textFont, textColor, canvas, paint)
fun String.textBoundingSize(font: Font): CGSize = textBoundingSize(this, font)
fun String.boundingRectWithSize(font: Font): CGRect = boundingRectWithSize(this, font)
@JvmName("textSizeWithFontOf") fun String.textSizeWithFont(font: String, fontSize: Double, paint: Paint): CGSize = textSizeWithFont(this, font, fontSize, paint)
@JvmName("setObjectValueOf") fun Any.setObjectValue(keyPath: String, value: Any) = setObjectValue(this, keyPath, value)
@JvmName("colorToStringOf") fun Int.colorToString(): String = colorToString(this)
@JvmName("stringToColorOf") fun String.stringToColor(): Int = stringToColor(this)
/**
 * Sharing one JvmName works here because the Double and Float receivers produce different JVM
 * signatures.
 */
@JvmName("isValidFloatOf") fun Double.isValidFloat(): Boolean = isValidFloat(this)
@JvmName("isValidFloatOf") fun Float.isValidFloat(): Boolean = isValidFloat(this)
