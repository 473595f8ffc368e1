/*
 * A TextView that draws its text raised by a tenth of the text size and, when fit-to-width is on,
 * shrinks the text size so the text fits one line of the available width. onMeasure recomputes
 * additionalPadding before measuring, and onDraw shifts the canvas up by it. refitText is run from
 * onMeasure, onTextChanged and onSizeChanged, and it measures trial sizes on mTestPaint, a copy of
 * the view's paint. textFit ties fit-to-width to vertical-centering gravity.
 */
package com.alvelia.crypto

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

open class LabelView : TextView {

    constructor() : this(UiUtil.ctx)
    constructor(context: Context) : super(context) { this.init() }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) { this.init() }

    var mTestPaint: Paint? = null
	var additionalPadding: Float = 0f

	private fun init() {
		// The framework will not save or restore this view's state, such as its text, across
		// instance-state changes.
		isSaveEnabled = false
		includeFontPadding = false
		// refitText measures trial sizes on this copy so the paint used for drawing is not
		// changed; it must exist before refitText runs, because refitText uses it with !!.
		mTestPaint = Paint()
		mTestPaint!!.set(this.paint)
	}

	override fun onDraw(canvas: Canvas) {
		// For example, a 20 px text size gives a 2 px padding, so the text is drawn 2 px higher.
		canvas.translate(0f, additionalPadding * -1f)
		super.onDraw(canvas)
	}
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// This runs before measuring so that the padding follows the current textSize.
		this.calcAdditionalPadding()
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		if (this.adjustsFontSizeToFitWidth) {
			val modWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
			if (modWidth > 0) {
				val modHeight: Int = measuredHeight
				this.refitText(this.text.toString(), modWidth)
				// The measured width is forced to the full spec size, while the height stays the
				// one computed by super.
				this.setMeasuredDimension(modWidth, modHeight)
			}
		}
	}
	// Binary search for the largest text size that fits the available width; only ever shrinks the text.
	private fun refitText(text: String, textWidth: Int) {
		if (textWidth <= 0) return
		val targetWidth: Int = textWidth - paddingLeft - paddingRight
		mTestPaint?.set(this.paint)
		// The search covers 10 to 300 px and stops when the range is 0.5 px or less, which takes
		// 10 halvings. If even 10 px is too wide, minSize stays at 10.
		var minSize: Float = 10f
		var maxSize: Float = 300f
		while (maxSize - minSize > 0.5f) {
			val size: Float = (maxSize + minSize) / 2
			mTestPaint?.textSize = size
			if (mTestPaint!!.measureText(text) >= targetWidth) {
				maxSize = size
			} else {
				minSize = size
			}
		}
		if (minSize < this.textSize) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize)
		}
	}

	var adjustsFontSizeToFitWidth: Boolean = false
	var textFit: Boolean
		get() {
			// If gravity is changed elsewhere, this reads false even while fitting is still on.
			return this.adjustsFontSizeToFitWidth && this.gravity == Gravity.CENTER_VERTICAL
		}
		set(fit) {
			if (fit) {
				this.adjustsFontSizeToFitWidth = true
				this.gravity = Gravity.CENTER_VERTICAL
			} else {
				this.adjustsFontSizeToFitWidth = false
				this.gravity = Gravity.NO_GRAVITY
			}
		}
	// Accessor forms of textFit and adjustsFontSizeToFitWidth that callers use
	var isTextFit: Boolean
		get() = textFit
		/**
		 * The JVM names are changed so these setters do not clash with the setters generated for
		 * textFit and adjustsFontSizeToFitWidth.
		 */
		@JvmName("setIsTextFit") set(fit) { textFit = fit }
	@JvmName("setTextFitValue")
	fun setTextFit(fit: Boolean) { textFit = fit }
	@JvmName("setAdjustsFontSizeToFitWidthValue")
	fun setAdjustsFontSizeToFitWidth(value: Boolean) { adjustsFontSizeToFitWidth = value }
	override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
		if (this.adjustsFontSizeToFitWidth) {
			// Before layout the width is 0, and refitText then returns without doing anything.
			this.refitText(text.toString(), this.width)
		}
	}
	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		if (this.adjustsFontSizeToFitWidth && w != oldw) {
			this.refitText(this.text.toString(), w)
		}
	}

	var ellipsis: Boolean
		get() { return this.ellipsize == TextUtils.TruncateAt.END }
		set(useEllipsis) {
			// Setting the value to false leaves single-line mode and ellipsize as they were.
			if (useEllipsis) {
				this.isSingleLine = true
				this.ellipsize = TextUtils.TruncateAt.END
			}
		}

	open fun calcAdditionalPadding() {
		this.additionalPadding = this.textSize * 0.1f
	}

	/**
	 * Reading the value always throws, and the error-level deprecation stops Kotlin callers from
	 * compiling a read.
	 */
	@get:Deprecated(message="Property can only be written.", level=DeprecationLevel.ERROR)
	var attributedText: SpannableString
		get() { throw NotImplementedError() }
		set(text) {
			this.setText(text, BufferType.SPANNABLE)
		}

}
