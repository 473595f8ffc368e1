/*
 * Extension properties and functions that let Android views, text views, image views, paths and a
 * RecyclerView be driven through the CGRect, CGPoint, CGSize and UIEdgeInsets value types, with
 * UiUtil doing the unit conversion on the way out of the view. The image loaders pass the view's
 * measured size to Picasso, so each one re-posts itself until the view has a width.
 * textViewChanged keeps at most one watcher per text view in a weak map, replacing the previous
 * one on each assignment. The geometry helpers build fresh value objects on every call, and
 * several properties get extra function forms whose JvmName annotations keep their JVM signatures
 * apart.
 */
package com.alvelia.crypto

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference
import java.util.WeakHashMap

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.left
import yummypets.com.stevia.top
import yummypets.com.stevia.width

fun View.toBitmap(): Bitmap {
    // createBitmap throws for zero width or height, so an unmeasured view gets a 1x1 bitmap and
    // the size check below skips its draw.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val bgDrawable = this.background
    // The background is drawn first and the view on top; with no background the canvas is filled
    // with Color.white, so the bitmap is never left transparent.
    if (bgDrawable!=null) {
        bgDrawable.draw(canvas)
    }else {
        canvas.drawColor(Color.white)
    }
    if(width > 0 && height > 0) {
        this.draw(canvas)
    }
    return bitmap
}

var View.enabled: Boolean
    get() = isEnabled
    set(value) = if (value) {
        this.isEnabled = true
        this.isClickable = true
    }
    else {
        this.isEnabled = false
        this.isClickable = false
    }

var View.hidden: Boolean
    get() = (this.visibility == View.INVISIBLE)
    set(value) = if(value) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE
    }

// Accessor forms of hidden that callers use
var View.isHidden: Boolean
    get() = hidden
    @JvmName("setIsHidden") set(value) { hidden = value }

/**
 * The hidden property already compiles to a static setHidden(View, boolean), and both this
 * function and the two-argument one below would share that JVM signature, so each gets its own
 * JvmName while Kotlin callers still write setHidden.
 */
@JvmName("setHiddenValue")
fun View.setHidden(value: Boolean) { hidden = value }

@JvmName("setHiddenOf")
fun setHidden(view: View, value: Boolean) { view.hidden = value }

fun View.centre() {
    centerVertically()
    centerHorizontally()
}

fun View.fill() {
    fillVertically()
    fillHorizontally()
}

fun View.removeFromParent() {
    val parent = this.parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
}

val View.currentFocus: View?
    get() = findFocus()

/**
 * The getter passes each pixel value through UiUtil.toPoint. The setter hands the rect's numbers
 * to the Stevia left, top, width and height helpers as they are, after toInt truncation, so 10.9
 * becomes 10.
 */
var View.frame: CGRect
    get() = CGRectMake(UiUtil.toPoint(left).toDouble(), UiUtil.toPoint(top).toDouble(), UiUtil.toPoint(width).toDouble(), UiUtil.toPoint(height).toDouble())
    set(value) {
        left(value.origin.x.toInt())
        top(value.origin.y.toInt())
        width(value.size.width.toInt())
        height(value.size.height.toInt())
    }

/**
 * The setter also pins the view's left and top to 0 while applying the new size.
 */
var View.bounds: CGRect
    get() = CGRectMake(0.0, 0.0, UiUtil.toPoint(width).toDouble(), UiUtil.toPoint(height).toDouble())
    set(value) {
        left(0)
        top(0)
        width(value.size.width.toInt())
        height(value.size.height.toInt())
    }

/**
 * Integer halving happens before conversion: left 10 and width 51 give 10 + 25 = 35 pixels, which
 * is then passed to UiUtil.toPoint.
 */
var View.center: CGPoint
    get() = CGPointMake(UiUtil.toPoint(left + width/2).toDouble(), UiUtil.toPoint(top + height/2).toDouble())
    set(value) {
        left((value.x - UiUtil.toPoint(width/2)).toInt())
        top((value.y - UiUtil.toPoint(height/2)).toInt())
    }

/**
 * Index 1 of the array that getLocationOnScreen fills is the view's top edge on screen, in pixels,
 * before conversion.
 */
val View.offsetY: Int
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return UiUtil.toPoint(location[1])
    }

/**
 * The radius goes through UiUtil.toPixelFloat, but borderWidth goes to setStroke unconverted. A
 * null color leaves the fill unset, and a null borderColor skips the stroke entirely. The new
 * drawable replaces whatever background the view had.
 */
fun View.border(
    cornerRadius: Int,
    borderWidth: Int = 0,
    borderColor: Int?=Color.lightGray,
    color: Int?=null) {
    val gd = GradientDrawable()
    gd.cornerRadius = UiUtil.toPixelFloat(cornerRadius)
    color?.let { gd.setColor(it) }
    borderColor?.let { gd.setStroke(borderWidth, it) }
    this.background = gd
}

/**
 * A resource id of 0 clears the image. Any other id waits for a measured width, re-posting itself
 * each time, because the rounded path resizes to width and height. With a radius of 0 the resource
 * is set directly, without Picasso.
 */
fun ImageView.setImage(resourceId: Int, cornerRadius: Double = 0.0) {
    if (resourceId == 0) {
        setImageResource(0)
    } else {
        if (width == 0) {
            post {
                setImage(resourceId, cornerRadius)
            }
        } else {
            val picasso = Picasso.get()
            if (cornerRadius > 0) {
                val transformation = RoundedTransformationBuilder()
                    .cornerRadiusDp(cornerRadius.toFloat())
                    .build()
                picasso.load(resourceId)
                    .transform(transformation)
                    .resize(width, height)
                    .into(this)
            } else {
                setImageResource(resourceId)
            }
        }
    }
}

/**
 * The width check comes before the empty-url check, so even clearing waits for layout. The
 * branches cover rounding, centerCrop against centerInside, and with or without a placeholder.
 * With a placeholder, a failed load calls setImage with the same radius, so the fallback gets the
 * same rounded corners; success needs no extra step.
 */
fun ImageView.loadImage(
    url: String,
    cornerRadius: Double = 0.0,
    centerCrop: Boolean = false,
    imagePlaceholder: Int = 0
) {
    if (width == 0) {
        post {
            loadImage(url, cornerRadius, centerCrop, imagePlaceholder)
        }
    } else {
        if(url.isEmpty()) {
            setImageResource(0)
        } else {
            val picasso = Picasso.get()
            if (cornerRadius > 0) {
                val transformation = RoundedTransformationBuilder()
                    .cornerRadiusDp(cornerRadius.toFloat())
                    .build()
                if(centerCrop) {
                    if(imagePlaceholder==0) {
                        picasso.load(url)
                            .transform(transformation)
                            .resize(width, height)
                            .centerCrop()
                            .into(this)
                    } else {
                        picasso.load(url)
                            .transform(transformation)
                            .resize(width, height)
                            .centerCrop()
                            .into(this, object : com.squareup.picasso.Callback {
                                override fun onSuccess() {

                                }
                                override fun onError(e: Exception) {
                                    setImage(imagePlaceholder, cornerRadius)
                                }
                            })
                    }
                } else {
                    if(imagePlaceholder==0) {
                        picasso.load(url)
                            .transform(transformation)
                            .resize(width, height)
                            .centerInside()
                            .into(this)
                    } else {
                        picasso.load(url)
                            .transform(transformation)
                            .resize(width, height)
                            .centerInside()
                            .into(this, object : com.squareup.picasso.Callback {
                                override fun onSuccess() {

                                }
                                override fun onError(e: Exception) {
                                    setImage(imagePlaceholder, cornerRadius)
                                }
                            })
                    }
                }
            } else {
                if(centerCrop) {
                    if(imagePlaceholder==0) {
                        picasso.load(url)
                            .resize(width, height)
                            .centerCrop()
                            .into(this)
                    } else {
                        picasso.load(url)
                            .resize(width, height)
                            .centerCrop()
                            .into(this, object : com.squareup.picasso.Callback {
                                override fun onSuccess() {

                                }
                                override fun onError(e: Exception) {
                                    setImage(imagePlaceholder, cornerRadius)
                                }
                            })
                    }
                } else {
                    if(imagePlaceholder==0) {
                        picasso.load(url)
                            .resize(width, height)
                            .centerInside()
                            .into(this)
                    } else {
                        picasso.load(url)
                            .resize(width, height)
                            .centerInside()
                            .into(this, object : com.squareup.picasso.Callback {
                                override fun onSuccess() {

                                }
                                override fun onError(e: Exception) {
                                    setImage(imagePlaceholder, cornerRadius)
                                }
                            })
                    }
                }
            }
        }
    }
}

/**
 * Picasso resizes only images larger than 3000 by 2000 because of onlyScaleDown; smaller images
 * keep their size. The view's own size is not used here, but loading still waits for a width.
 */
fun ImageView.loadFullImage(
    url: String
) {
    if (width == 0) {
        post {
            loadFullImage(url)
        }
    } else {
        if(url.isEmpty()) {
            setImageResource(0)
        } else {
            Picasso.get()
                .load(url)
                .resize(3000, 2000)
                .onlyScaleDown()
                .into(this)
        }
    }
}

/**
 * cornerRadius acts only as a switch: any value above 0 applies CircleTransform, and the number
 * itself is not used.
 */
fun ImageView.loadCircleImage(
    url: String,
    cornerRadius: Double = 0.0,
    centerCrop: Boolean = true
) {
    if (width == 0) {
        post {
            loadCircleImage(url, cornerRadius, centerCrop)
        }
    } else {
        if(url.isEmpty()) {
            setImageResource(0)
        } else {
            val picasso = Picasso.get()
            if (cornerRadius > 0) {
                val transformation = CircleTransform()
                if(centerCrop) {
                    picasso.load(url)
                        .transform(transformation)
                        .resize(width, height)
                        .centerCrop()
                        .into(this)
                } else {
                    picasso.load(url)
                        .transform(transformation)
                        .resize(width, height)
                        .into(this)
                }
            } else {
                if(centerCrop) {
                    picasso.load(url)
                        .resize(width, height)
                        .centerCrop()
                        .into(this)
                } else {
                    picasso.load(url)
                        .resize(width, height)
                        .into(this)
                }

            }
        }
    }
}

/**
 * Both directions go through UiUtil conversions, so the getter reads the stored text size back in
 * the same units the setter takes.
 */
var TextView.fontSize: Double
    get() = UiUtil.textSizeToFontSize(textSize)
    set(value) = this.setTextSize(UiUtil.fontSizeToTextSize(value))

/**
 * The getter compares typefaces, so a bold face that is not UiUtil.typefaceBold reads as false.
 */
var TextView.textBold: Boolean
    get() = this.typeface == UiUtil.typefaceBold
    set(value) = if(value) UiUtil.fontBold(this) else UiUtil.fontRegular(this)

// The watcher each text view was last given (held weakly, as the view holds it).
private val textViewChangedWatchers = WeakHashMap<TextView, WeakReference<TextWatcher>>()

/**
 * Each assignment replaces the view's earlier watcher, so only the latest callback runs; the
 * getter returns an empty lambda, not the stored one.
 */
var TextView.textViewChanged: () -> Unit
    get() = {}
    set(value) = run {
        // The watcher is attached once the current main-thread pass is over, so text set during
        // setup is not reported, while edits from then on are.
        UiUtil.delay(0) {
            // value is captured here and runs once per edit, after the text has changed.
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    value()
                }
            }
            // put returns the view's previous reference, and that watcher is unhooked before the
            // new one is added. The view's own listener list keeps an attached watcher reachable,
            // so the weak reference still resolves while it is attached.
            textViewChangedWatchers.put(this, WeakReference(textWatcher))?.get()?.let { this.removeTextChangedListener(it) }
            this.addTextChangedListener(textWatcher)
        }
    }

/**
 * Assignment is skipped when the text is unchanged, so an equal value neither resets the text nor
 * fires the view's text watchers.
 */
var TextView.txt: String
    get() = this.text.toString()
    set(value) = run { if(this.text.toString() != value) this.text = value }

// Accessor forms of fontSize, textBold, textViewChanged and txt that callers use
@JvmName("setFontSizeValue")
fun TextView.setFontSize(value: Double) { fontSize = value }

@JvmName("setFontSizeOf")
fun setFontSize(textView: TextView, value: Double) { textView.fontSize = value }

@JvmName("setTextBoldValue")
fun TextView.setTextBold(value: Boolean) { textBold = value }

/**
 * A property named isTextBold compiles its setter to setTextBold, which would clash with
 * textBold's setter, hence the renamed JVM setter.
 */
var TextView.isTextBold: Boolean
    get() = textBold
    @JvmName("setIsTextBold") set(value) { textBold = value }

@JvmName("setTextViewChangedValue")
fun TextView.setTextViewChanged(value: () -> Unit) { textViewChanged = value }

@JvmName("setTextViewChangedOf")
fun setTextViewChanged(textView: TextView, value: () -> Unit) { textView.textViewChanged = value }

@JvmName("setTxtValue")
fun TextView.setTxt(value: String) { txt = value }

@JvmName("setTxtOf")
fun setTxt(textView: TextView, value: String) { textView.txt = value }

/**
 * The txt property's getter already compiles to getTxt(TextView), so this and the two-argument
 * form need distinct JVM names.
 */
@JvmName("getTxtValue")
fun TextView.getTxt(): String = txt

@JvmName("getTxtOf")
fun getTxt(textView: TextView): String = textView.txt

// Accessor forms of BaseTableCell and BaseTableViewCell properties that callers use
fun BaseTableCell.setActionWidth(value: Int) { actionWidth = value }

/**
 * These setters only assign the property, for callers that use the set-call form.
 */
fun BaseTableViewCell.setAccessoryViewType(value: AccessoryViewType) { accessoryViewType = value }

fun BaseTableViewCell.setCellHeight(value: Int) { cellHeight = value }

fun BaseTableViewCell.setCellSelectedBlock(value: (() -> Unit)?) { cellSelectedBlock = value }

/**
 * Focus is requested before anything else so that the input method has this view as its target.
 * With selectAll on an EditText, the first key typed replaces the existing text. The SHOW_IMPLICIT
 * request is sent 100 ms later through UiUtil.delay.
 */
fun View.showKeyboard(selectAll: Boolean=true) {
    requestFocus()
    if(selectAll && this is EditText) {
        selectAll()
    }
    UiUtil.delay(100) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)

    }
}

/**
 * The request uses this view's window token with no flags, so it acts on the window the view is
 * attached to.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.windowToken, 0)
}

fun Path.moveTo(point: CGPoint) = moveTo(point.x.toFloat(), point.y.toFloat())

fun Path.moveTo(x: Double, y: Double) = moveTo(x.toFloat(), y.toFloat())

fun Path.lineTo(point: CGPoint) = lineTo(point.x.toFloat(), point.y.toFloat())

fun Path.lineTo(x: Double, y: Double) = lineTo(x.toFloat(), y.toFloat())

/**
 * Path.arcTo takes degrees, so both angles are converted from radians first: a sweep of π/2
 * becomes 90. With forceMoveTo true the arc begins a new contour instead of joining the last
 * point.
 */
fun Path.arcTo(left: Double, top: Double, right: Double, bottom: Double, startAngle: Double, sweepAngle: Double, forceMoveTo: Boolean) {
    arcTo(
        left.toFloat(),
        top.toFloat(),
        right.toFloat(),
        bottom.toFloat(),
        RADIANS_TO_DEGREES(startAngle).toFloat(),
        RADIANS_TO_DEGREES(sweepAngle).toFloat(), forceMoveTo)
}

// Path bounds widened by a 30 unit margin on every side
val Path.boundingRect: CGRect
    get() {
        // computeBounds gives the box of the path's control points, so curves can report a larger
        // box than their drawn shape. For example, bounds at (10, 20) sized 100 by 50 widen to
        // (-20, -10) sized 160 by 110.
        val rectF = RectF()
        computeBounds(rectF, false)
        val guessRect = CGRectFromRectF(rectF)
        return CGRectMake(guessRect.origin.x - 30, guessRect.origin.y - 30, guessRect.size.width + 60, guessRect.size.height + 60)
    }

// Hit test: true when the path intersects a square extending 14 units around the point
fun Path.containsPoint(point: CGPoint): Boolean {
    // A point at (100, 100) tests the square from 86 to 114 on both axes against this path.
    val hitArea = Path()
    hitArea.apply {
        val x = point.x
        val y = point.y
        val halfWidth = 14.0
        moveTo(x.toFloat(), y.toFloat())
        addRect(RectF(
            (x - halfWidth).toFloat(),
            (y - halfWidth).toFloat(),
            (x + halfWidth).toFloat(),
            (y + halfWidth).toFloat()), Path.Direction.CW)
        // Intersection replaces hitArea's contents in place; whatever remains is the overlap of the
        // square and this path.
        op(this@containsPoint, Path.Op.INTERSECT)
    }
    return !hitArea.isEmpty
}

fun CGPointMake(x: Double, y: Double): CGPoint {
    val point = CGPoint()
    point.x = x
    point.y = y
    return point
}
fun CGPointMake(x: Float, y: Float) = CGPointMake(x.toDouble(), y.toDouble())

/**
 * The coordinates are compared exactly as doubles, so values that differ only by rounding are not
 * equal.
 */
fun CGPointEqualToPoint(point: CGPoint, anotherPoint: CGPoint): Boolean = point.x == anotherPoint.x && point.y == anotherPoint.y

/**
 * Each read builds a new point, so changing one result does not change later reads; the other Zero
 * values below work the same way.
 */
val CGPointZero: CGPoint
    get() = CGPointMake(0.0, 0.0)

fun CGSizeMake(width: Double, height: Double): CGSize {
    val size = CGSize()
    size.width = width
    size.height = height
    return size
}
fun CGSizeMake(width: Float, height: Float) = CGSizeMake(width.toDouble(), height.toDouble())

fun CGRectGetMidX(rect: CGRect): Double = rect.origin.x + rect.size.width / 2

fun CGRectGetMidY(rect: CGRect): Double = rect.origin.y + rect.size.height / 2

val CGSizeZero: CGSize
    get() = CGSizeMake(0.0, 0.0)

fun CGRectGetMinX(rect: CGRect) = rect.origin.x

fun CGRectGetMaxX(rect: CGRect) = rect.origin.x + rect.size.width

fun CGRectGetWidth(rect: CGRect) = rect.size.width

fun CGRectGetHeight(rect: CGRect) = rect.size.height

fun CGRectGetMinY(rect: CGRect) = rect.origin.y

fun CGRectGetMaxY(rect: CGRect) = rect.origin.y + rect.size.height

/**
 * dx and dy are removed from both sides: (0, 0, 100, 50) inset by 10 and 5 gives (10, 5, 80, 40).
 * Negative values grow the rect.
 */
fun CGRectInset(rect: CGRect, dx: Double, dy: Double): CGRect {
    return CGRectMake(rect.origin.x + dx, rect.origin.y + dy, rect.size.width - dx * 2, rect.size.height - 2 * dy)
}

fun UIEdgeInsetsMake(top: Double, left: Double, bottom: Double, right: Double): UIEdgeInsets {
    val insets = UIEdgeInsets()
    insets.top = top
    insets.left = left
    insets.bottom = bottom
    insets.right = right
    return insets
}
val UIEdgeInsetsZero: UIEdgeInsets
    get() = UIEdgeInsetsMake(0.0, 0.0, 0.0, 0.0)

fun CGRectFromRectF(rectF: RectF): CGRect = CGRectMake(rectF.left.toDouble(), rectF.top.toDouble(), (rectF.right - rectF.left).toDouble(), (rectF.bottom - rectF.top).toDouble())

/**
 * The right and bottom edges are summed in Float after each part is converted.
 */
fun RectFFromCGRect(rect: CGRect): RectF {
    val rectF = RectF()
    rectF.left = rect.origin.x.toFloat()
    rectF.top = rect.origin.y.toFloat()
    rectF.right = rect.origin.x.toFloat() + rect.size.width.toFloat()
    rectF.bottom = rect.origin.y.toFloat() + rect.size.height.toFloat()
    return rectF
}

/**
 * Only the first two elements are read; a shorter array throws.
 */
fun CGPointFromArrayPoint(point: FloatArray): CGPoint = CGPointMake(point[0].toDouble(), point[1].toDouble())

/**
 * All four edges are inclusive, so a point lying exactly on the right or bottom edge counts as
 * inside.
 */
fun CGRectContainsPoint(rect: CGRect, point: CGPoint): Boolean =
    (point.x >= rect.origin.x) &&
            (point.x <= rect.origin.x + rect.size.width) &&
            (point.y >= rect.origin.y) &&
            (point.y <= rect.origin.y + rect.size.height)

fun CGRectMake(x: Double, y: Double, width: Double, height: Double): CGRect {
    val rect = CGRect()
    rect.origin = CGPointMake(x, y)
    rect.size = CGSizeMake(width, height)
    return rect
}

/**
 * The values are formatted in the default locale and logged at info level under a tag made of
 * dashes.
 */
fun CGRectPrint(rect: CGRect) {
    val values = String.format("x: %.2f y: %.2f width: %.2f height: %.2f ", rect.origin.x, rect.origin.y, rect.size.width, rect.size.height)
    Log.i(" ---------------- ", values)
}

val CGRectZero: CGRect
    get() = CGRectMake(0.0, 0.0, 0.0, 0.0)

/**
 * This is the length of the size's diagonal: 3 by 4 gives 5.
 */
fun getHypotenuse(size: CGSize): Double {
    val width = size.width
    val height = size.height
    return sqrt(width.pow(2) + height.pow(2))
}

fun getHypotenuse(point: CGPoint, anotherPoint: CGPoint): Double {
    val width = anotherPoint.x - point.x
    val height = anotherPoint.y - point.y
    // The point-to-point distance; (0,0) to (6,8) gives 10.
    return sqrt(width.pow(2) + height.pow(2))
}

/**
 * The result is in radians, from -π to π, measured from the positive x axis. With y growing
 * downward, (0, 0) to (0, 1) gives π/2. getPointAngle computes the same value.
 */
fun getAngle(point: CGPoint, anotherPoint: CGPoint) = atan2(anotherPoint.y - point.y, anotherPoint.x - point.x)

// Extension forms of getHypotenuse and getPointAngle that callers use
@JvmName("hypotenuseTo")
fun CGPoint.getHypotenuse(anotherPoint: CGPoint): Double = getHypotenuse(this, anotherPoint)

@JvmName("pointAngleTo")
fun CGPoint.getPointAngle(anotherPoint: CGPoint): Double = getPointAngle(this, anotherPoint)

fun getPointAngle(point: CGPoint, anotherPoint: CGPoint): Double {
    val x = anotherPoint.x - point.x
    val y = anotherPoint.y - point.y
    return atan2(y, x)
}

/**
 * The same snap mode is used on both axes, so SNAP_TO_START lines up the item's leading edge
 * whichever way the list scrolls. With no layout manager, nothing happens.
 */
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * The keyboard counts as open when the content view is taller than the window's visible frame by
 * more than 200 dp. At a density of 2.75 that threshold is 550 pixels.
 */
val Activity.isKeyboardOpen : Boolean
    get() {
        val visibleBounds = Rect()
        val contentView = this.findViewById<View>(android.R.id.content)
        contentView.getWindowVisibleDisplayFrame(visibleBounds)
        val heightDiff = contentView.height - visibleBounds.height()
        val marginOfError = dpToPx(this, 200f).toInt()
        return heightDiff > marginOfError
    }

val Activity.isKeyboardClosed : Boolean
    get() = !this.isKeyboardOpen

/**
 * Scales dp by the display density: 200 dp at density 3 is 600 pixels.
 */
private fun dpToPx(context: Context, dp: Float): Float {
    return dp * context.resources.displayMetrics.density
}

/**
 * Runs block with the receiver as its argument, for building a cell or binding an item in place.
 */
inline fun <T> T.then(block: (T) -> Unit) {
    // The block returns nothing and neither does this call, so it ends a chain rather than passing
    // the receiver on.
    block(this)
}
