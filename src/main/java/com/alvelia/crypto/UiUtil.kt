/*
 * Holds process-wide UI state and helpers in a companion object. initUiUtil must run first,
 * because it fills in the context, resources, screen density, screen size in points and loaded
 * typefaces that the conversions, view factories and width buckets read. The view factories build
 * a new pre-styled view on each access, and the tiling helpers add views to a ConstraintLayout and
 * chain them with Stevia constraints. The animation, delay and main-thread helpers post work
 * through Android Handlers and view animators.
 */
package com.alvelia.crypto

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.max
import kotlin.math.min

import me.grantland.widget.AutofitTextView

import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.bottom
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.top
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class UiUtil {
  companion object {
    /**
     * These defaults (density 1.0, size 0) stay in place until initUiUtil runs. With width still
     * 0, the width-bucket helpers fall through to their widest choice.
     */
    var screenDensity = 1.0f
    var width = 0
    var height = 0
    var isPhone = true
    var isTablet = false

    // Function forms of isPhone and isTablet that callers use
    @JvmName("isPhoneValue")
    fun isPhone(): Boolean = isPhone
    /**
     * The JvmName annotations are needed because the property getters of isPhone and isTablet
     * already compile to JVM methods with these names, so the functions would clash without them.
     */
    @JvmName("isTabletValue")
    fun isTablet(): Boolean = isTablet

    /**
     * These are set only in initUiUtil, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ctx: Context
    lateinit var resources: Resources
    lateinit var displayMetrics: DisplayMetrics

    lateinit var typefaceRegular: Typeface
    lateinit var typefaceBold: Typeface
    lateinit var typefaceHelveticaRegular: Typeface
    lateinit var typefaceHelveticaBold: Typeface
    lateinit var typefaceIconApp: Typeface
    lateinit var typefaceIconFontAwesome: Typeface
    lateinit var typefaceIcoMoon: Typeface
    lateinit var typefaceIconMoney: Typeface

    /**
     * This is read from the live configuration on each access, so it follows rotation, unlike
     * width and height, which are fixed at init as the short and long sides.
     */
    val isPortrait: Boolean
      get() = ctx.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * ctx must be a MainActivity, otherwise the cast throws ClassCastException.
     */
    val isActivityRunning: Boolean
      get() {
        val activity = ctx as MainActivity
        return !activity.isFinishing && !activity.isDestroyed
      }

    /**
     * screenDensity must be set before toPoint is called, since toPoint divides by it. For
     * example, 1080x2340 pixels at density 2.75 gives width 392 and height 850.
     */
    fun initUiUtil(context: Context) {
      ctx = context
      resources = context.resources
      isTablet = ctx.resources.getBoolean(R.bool.tablet)
      isPhone = !isTablet
      displayMetrics = resources.displayMetrics
      screenDensity = displayMetrics.density
      // width is the short side and height the long side, in points
      width = toPoint(min(displayMetrics.widthPixels, displayMetrics.heightPixels))
      height = toPoint(max(displayMetrics.widthPixels, displayMetrics.heightPixels))

      typefaceRegular = Typeface.createFromAsset(context.assets, "fonts/SFNSText-Regular.ttf")
      typefaceBold = Typeface.createFromAsset(context.assets, "fonts/SFNSText-Semibold.ttf")
      typefaceHelveticaRegular = Typeface.createFromAsset(context.assets, "fonts/Helvetica.ttf")
      typefaceHelveticaBold = Typeface.createFromAsset(context.assets, "fonts/Helvetica-Bold.ttf")
      typefaceIconApp = Typeface.createFromAsset(context.assets, "icon/app.ttf")
      typefaceIconFontAwesome = Typeface.createFromAsset(context.assets, "icon/fontAwesome.ttf")
      typefaceIcoMoon = Typeface.createFromAsset(context.assets, "icon/icoMoon.ttf")
      typefaceIconMoney = Typeface.createFromAsset(context.assets, "icon/money.ttf")
    }

    /**
     * The image is tinted only in dark mode, and otherwise the view is left as it is. SRC_IN keeps
     * the image's alpha shape but paints it in the fixed color.
     */
    fun adaptDarkMode(imageView: ImageView) {
      if (Color.isDarkMode) {
        imageView.setColorFilter(-8539655, PorterDuff.Mode.SRC_IN)
      }
    }

    /**
     * Text is measured with the platform default typeface, not the loaded app fonts, and the
     * result is truncated, so 57.8 pixels returns 57. fontSize is in pixels because it goes
     * straight into Paint.textSize.
     */
    fun textWidth(text: String, fontSize: Double): Int {
      val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
      mTextPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
      mTextPaint.textSize = fontSize.toFloat()
      val x = mTextPaint.measureText(text)
      return x.toInt()
    }

    /**
     * The text is laid out at the given pixel width. padding is passed to StaticLayout as added
     * line spacing, and font padding is included only when padding is nonzero, so padding 0 gives
     * bare line heights.
     */
    fun textHeight(text: String, fontSize: Double, width: Int, padding: Float = 8f): Int {
      val textPaint = TextPaint()
      textPaint.isAntiAlias = true
      textPaint.textSize = fontSize.toFloat()
      val staticLayout = StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, padding, padding != 0f)
      return staticLayout.height
    }

    /**
     * The view's laid-out width is used if there is one, with defaultWidth as the fallback before
     * layout, and 0 is returned when both are 0. Measuring with an AT_MOST width and an
     * UNSPECIFIED height lets the label wrap and report its full height.
     */
    fun labelTextHeight(labelView: LabelView, defaultWidth: Int = 0): Int {
      val aWidth = if (labelView.width > 0) {
        labelView.width
      } else {
        defaultWidth
      }

      if (aWidth == 0) {
        return 0
      } else {
        labelView.measure(View.MeasureSpec.makeMeasureSpec(aWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return labelView.measuredHeight
      }
    }

    /**
     * Handler() with no argument binds to the calling thread's Looper, so the block later runs on
     * that same thread. On a thread without a Looper, the constructor throws.
     */
    fun delay(interval: Long, delayBlock: () -> Unit) {
      Handler().postDelayed({
        delayBlock()
      }, interval)
    }

    /**
     * Call this before changing the layout inside view, so that the next layout pass animates
     * bounds changes with ease-in/ease-out over duration milliseconds.
     */
    fun beginTransitionAccelerateDecelerate(view: ViewGroup, duration: Long) {
      val changeBounds = ChangeBounds()
      changeBounds.setInterpolator(AccelerateDecelerateInterpolator())
      changeBounds.duration = duration
      TransitionManager.beginDelayedTransition(view, changeBounds)
    }

    /**
     * The fade starts from a fixed 0.2 rather than the current alpha, so a view that is already
     * visible drops to 0.2 first. withEndAction runs the completion only when the animation ends,
     * not when it is cancelled. A null view returns without calling the completion.
     */
    fun showAnimatedView(view: View?, interval: Long, completionBlock: (() -> Unit)? = null) {
      if (view == null) {
        return
      }

      view.alpha = 0.2f
      val animator = view.animate()
      animator.setInterpolator(LinearInterpolator())
      animator.duration = interval
      animator.alpha(1f)
      if (completionBlock != null) {
        animator.withEndAction {
          completionBlock()
        }
      }

      animator.start()
    }

    /**
     * This fades from 1 to 0 without changing visibility, so the hidden view keeps its space in
     * the layout and still receives touches.
     */
    fun hideAnimatedView(view: View?, interval: Long, completionBlock: (() -> Unit)? = null) {
      if (view == null) {
        return
      }

      view.alpha = 1f
      val animator = view.animate()
      animator.setInterpolator(LinearInterpolator())
      animator.duration = interval
      animator.alpha(0f)
      if (completionBlock != null) {
        animator.withEndAction {
          completionBlock()
        }
      }

      animator.start()
    }

    // x for screens up to 320 points wide, xx up to 375, xxx otherwise
    fun deviceWidthSpecificInt(xxx: Int, xx: Int, x: Int): Int {
      return if (width in 1..320) {
        x
      } else if (width in 321..375) {
        xx
      } else {
        xxx
      }
    }

    /**
     * It uses the same buckets as the Int form. Width 360 selects xx, and width 0 (before init)
     * selects xxx.
     */
    fun deviceWidthSpecificDouble(xxx: Double, xx: Double, x: Double): Double {
      return if (width in 1..320) {
        x
      } else if (width in 321..375) {
        xx
      } else {
        xxx
      }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 10
     * points at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun toPixelInt(value: Double): Int {
      return (value * screenDensity + 0.5f).toInt()
    }

    fun toPixelInt(value: Int): Int {
      return (value * screenDensity + 0.5f).toInt()
    }

    /**
     * There is no truncation here, so the added 0.5 stays in the result. For example, 10 at
     * density 2.0 returns 20.5.
     */
    fun toPixelFloat(value: Double): Float {
      return (value * screenDensity + 0.5f).toFloat()
    }

    fun toPixelFloat(value: Int): Float {
      return value * screenDensity + 0.5f
    }

    /**
     * The result is truncated, not rounded. For example, 1080 pixels at density 2.75 is 392.7,
     * which returns 392.
     */
    fun toPoint(value: Double): Int {
      return (value.toFloat() / screenDensity).toInt()
    }

    fun toPoint(value: Int): Int {
      return (value / screenDensity).toInt()
    }

    fun toPointDouble(value: Float): Double {
      return (value / screenDensity).toDouble()
    }

    fun toPointDouble(value: Double): Double {
      return (value.toFloat() / screenDensity).toDouble()
    }

    fun toPointDouble(value: Int): Double {
      return value.toDouble() / screenDensity
    }

    /**
     * This is chosen by density thresholds. Density 2.75 gives 1.0, and anything below 2.0 gives
     * 0.
     */
    val singleLineWidth: Float
      get() = if (screenDensity >= 3.0) 1.5f else if (screenDensity >= 2.0) 1.0f else 0.0f

    /**
     * Threads without a Looper get null from myLooper, so they read false.
     */
    val isInMainThread: Boolean
      get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * The task is always posted, even from the main thread, so it runs on a later loop iteration
     * and never inline.
     */
    fun runInMainThread(task: () -> Unit) {
      Handler(Looper.getMainLooper()).post({
        task()
      })
    }

    /**
     * Each of these factory getters builds a new view on every read. Keep the returned reference
     * to reuse one view.
     */
    val view: LayoutView
      get() = LayoutView()

    /**
     * The label is built with ctx and the loaded typeface, so initUiUtil must have run first.
     */
    val labelView: LabelView
      get() {
        val result = LabelView(ctx)
        result.typeface = typefaceRegular
        result.textColor = Color.black
        return result
      }

    val iconLabelView: IconLabelView
      get() {
        val result = IconLabelView()
        result.typeface = typefaceIcoMoon
        return result
      }

    val textView: TextView
      get() {
        val result = TextView(ctx)
        result.typeface = typefaceRegular
        result.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
        return result
      }

    /**
     * The field is single-line with the Done IME action, so the keyboard shows Done instead of a
     * newline key.
     */
    val textField: TextField
      get() {
        val result = TextField()
        result.isSingleLine = true
        result.typeface = typefaceRegular
        result.imeOptions = EditorInfo.IME_ACTION_DONE
        result.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        return result
      }

    val editText: EditText
      get() {
        val result = EditText(ctx)
        result.typeface = typefaceRegular
        return result
      }

    val imageView: ImageView
      get() = ImageView(ctx)

    val button: Button
      get() = Button(ctx)

    val switch: Switch
      get() = Switch(ctx)

    val segmentedControl: SegmentedControl
      get() = SegmentedControl()

    // Accessor forms of the values above that callers use
    @JvmName("labelViewNew")
    fun getLabelView(): LabelView = labelView

    /**
     * Each of these getters needs its JvmName, because the property getters above already compile
     * to getView, getLabelView and the like, and the names would clash.
     */
    @JvmName("viewNew")
    fun getView(): LayoutView = view

    @JvmName("imageViewNew")
    fun getImageView(): ImageView = imageView

    @JvmName("iconLabelViewNew")
    fun getIconLabelView(): IconLabelView = iconLabelView

    @JvmName("textViewNew")
    fun getTextView(): TextView = textView

    @JvmName("textFieldNew")
    fun getTextField(): TextField = textField

    @JvmName("switchNew")
    fun getSwitch(): Switch = switch

    @JvmName("ctxValue")
    fun getCtx(): Context = ctx

    /**
     * height is in points and is converted to pixels. The view's layout params are replaced with
     * LinearLayout params, which only take effect when the parent is a LinearLayout.
     */
    fun fillHorizontalWithHeight(view: ConstraintLayout, height: Int) {
      view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toPixelInt(height))
    }

    /**
     * This changes the existing params in place, so the view must already have layout params.
     */
    fun adaptiveHeight(view: View) {
      view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * This builds a single-line AutofitTextView in the regular font.
     */
    fun autosizingTextView(context: Context): AutofitTextView {
      val result = AutofitTextView(ctx)
      result.typeface = typefaceRegular
      result.isSingleLine = true
      return result
    }

    fun fontRegular(textView: TextView) {
      textView.typeface = typefaceRegular
    }

    fun fontBold(textView: TextView) {
      textView.typeface = typefaceBold
    }

    /**
     * The views are added to inView first, because the constraints refer to siblings in the same
     * parent. The loop links each neighbouring pair in both directions to form a chain, with the
     * first and last views pinned to the parent's sides, and a single view is pinned to both
     * sides. Every view gets the first view's width and is pinned top and bottom.
     */
    fun tileHorizontalViewList(views: List<View>, inView: ConstraintLayout, margin: Int = 0, marginVertical: Int = 0) {
      val first = views.firstOrNull() ?: return
      val last = views.lastOrNull() ?: return
      inView.subviews(*views.toTypedArray())
      first.left(margin)
      if (views.size > 1) {
        var lastView = first
        for (i in 1 until views.size) {
          val view = views[i]
          view.constrainLeftToRightOf(lastView, margin)
          lastView.constrainRightToLeftOf(view, margin)
          lastView = view
        }
      }

      last.right(margin)
      for (view in views) {
        view.top(marginVertical)
        view.bottom(marginVertical)
        view.layoutParams.width = first.layoutParams.width
      }
    }

    /**
     * The chain is built the same way as in tileHorizontalViewList, but only the top is pinned, so
     * each view keeps its own height.
     */
    fun tileHorizontalTopViewList(views: List<View>, inView: ConstraintLayout, margin: Int = 0, marginTop: Int = 0) {
      val first = views.firstOrNull() ?: return
      val last = views.lastOrNull() ?: return
      inView.subviews(*views.toTypedArray())
      first.left(margin)
      if (views.size > 1) {
        var lastView = first
        for (i in 1 until views.size) {
          val view = views[i]
          view.constrainLeftToRightOf(lastView, margin)
          lastView.constrainRightToLeftOf(view, margin)
          lastView = view
        }
      }

      last.right(margin)
      for (view in views) {
        view.top(marginTop)
        view.layoutParams.width = first.layoutParams.width
      }
    }

    /**
     * This is a vertical chain: top to bottom between neighbours, with the first and last views
     * pinned to the parent. Each view fills the width and takes the first view's height.
     */
    fun tileVerticalViewList(views: List<View>, inView: ConstraintLayout, margin: Int = 0) {
      val first = views.firstOrNull() ?: return
      val last = views.lastOrNull() ?: return
      inView.subviews(*views.toTypedArray())
      first.top(margin)
      if (views.size > 1) {
        var lastView = first
        for (i in 1 until views.size) {
          val view = views[i]
          view.constrainTopToBottomOf(lastView, margin)
          lastView.constrainBottomToTopOf(view, margin)
          lastView = view
        }
      }

      last.bottom(margin)
      for (view in views) {
        view.fillHorizontally()
        view.layoutParams.height = first.layoutParams.height
      }
    }

    // replaces the alpha byte of an ARGB color with alpha (0.0 to 1.0)
    fun colorWithAlpha(color: Int, alpha: Double): Int {
      // The blue, green and red bytes are kept, and alpha is replaced. For example, 0x80FF0000
      // with alpha 0.5 gives 127 (0x7F), so the result is 0x7FFF0000. Alpha above 1 wraps through
      // the mask, so 2.0 gives 510 and 0xFF, which is 254.
      val convertedA = (alpha * 255).toInt() and 0xFF
      return (color and 0xFF) or (convertedA shl 24) or (((color shr 16) and 0xFF) shl 16) or (((color shr 8) and 0xFF) shl 8)
    }

    /**
     * Font size and text size are the same number here, so both conversions only change the type.
     */
    fun fontSizeToTextSize(value: Double): Float {
      return value.toFloat()
    }

    fun textSizeToFontSize(value: Float): Double {
      return value.toDouble()
    }
  }
}
