/*
 * Builds and runs an interactive chart screen that subclasses fill with data through the open
 * no-op hooks and generateChartImage. viewDidLoad creates the views in a fixed order: a quote
 * label in the navigation bar, a top button row, and a bottom strip that holds the replay
 * controls, previous/next labels and shape dashboard. It then adds the chart drawing view, a zoom
 * overview and a shape-drawing overlay with its property panel. Drawing mode and replay mode are
 * kept exclusive by two flags, and each toggle leaves the other mode first. orientationPortrait is
 * read at creation and again in popViewController, which undoes the drawer lock, orientation and
 * full-screen changes made in viewDidLoad.
 */
package com.alvelia.crypto

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.drawerlayout.widget.DrawerLayout
import com.stfalcon.imageviewer.StfalconImageViewer
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

/**
 * The base class only lays out and wires views. Chart content, the header, range tabs, top buttons
 * and previous/next navigation come from subclasses overriding the open methods below, which do
 * nothing here.
 */
open class InteractiveChartViewController: AdViewController() {

  var showPreviousCloseLine = false
  var interactiveViewIndex = -1
  var interactiveViewDate: Date = dateEmpty

  val interactiveChartDrawingView = InteractiveChartDrawingView()
  val stockQuoteLabel = StockQuoteLabel()
  val chartZoomView = ChartZoomView()
  /**
   * Fetched once at construction from UiUtil.ctx and used only for the haptic tick in
   * interactiveChartViewIndexSelected.
   */
  val vibrator = UiUtil.ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

  val topContainerView = UiUtil.view
  val chartContainerView = UiUtil.view
  val replayContainerView = UiUtil.view
  val chartRangeContainerView = UiUtil.view
  val chartRangeViewRegular = TabNavView()
  val chartRangeViewAdvanced = TabNavView()
  val bottomContainerView = UiUtil.view

  /**
   * Open so subclasses can resize the strips. It is used as the top margin of the chart drawing
   * view.
   */
  open val topContainerViewHeight: Int
    get() = 38

  /**
   * Used in several places: the portrait height of the bottom strip, the portrait bottom margin of
   * the chart, and the bottom padding of the zoom overview (this value plus 14). Changing it moves
   * all three together.
   */
  open val bottomContainerViewHeight: Int
    get() = 40

  override val bottomToolbarHeight: Int
    get() = 42

  /**
   * The toggle functions keep these two flags from both being true. Each toggle first leaves the
   * other mode, so the nested toggle call never turns back.
   */
  var isDrawingMode = false
  var isPlayingMode = false

  val shapeDrawingView = ShapeDrawingView()
  val shapeDashboardView = ShapeDashboardView()
  val shapePropertyView = ShapePropertyView()
  var textFontEditorView: TextFontEditorView? = null

  val chartOrientation = stringEmpty
  /**
   * Must be set before onCreateView. onCreateView, viewDidLoad and every create* layout branch on
   * it, and popViewController reads it again to decide what to restore.
   */
  var orientationPortrait = false
  open fun shouldAutorotate() = false

  open fun updateHeaderView() {}
  open fun createHeaderView() {}
  open fun createChartRangeView() {}
  open fun createTopContainerButtons() {}
  open fun updatePreviousNextButtons() {}
  open fun showChartConfigViewController() {}
  open fun showChartLayoutSelectViewController() {}
  open fun showNext() {}
  open fun showPrevious() {}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Landscape screens request full screen before super builds the view, so the flag is already
    // in place when the base creates it.
    if (!orientationPortrait) { isFullScreen = true }
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun viewDidLoad() {
    super.viewDidLoad()
    // The screen uses its own bottomContainerView for controls, so the inherited toolbar is
    // hidden.
    bottomToolbar.hidden = true

    // Tablets always, and phones only in landscape, get the drawer locked closed, landscape
    // orientation forced and full screen set. Phones in portrait are left untouched, which matches
    // the cases popViewController restores.
    if (UiUtil.isTablet()) {
      mainActivity.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      mainActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    else if (!orientationPortrait) {
      mainActivity.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      mainActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // Order matters here. The containers must exist before the replay controls, previous/next
    // labels and dashboard are added into bottomContainerView. The chart drawing view comes before
    // the zoom view, which reads its frame. The drawing view comes before the property panel,
    // which shares its shapeDrawing. updateHeaderView runs last, once every view exists.
    createStockQuoteLabel()
    createHeaderView()
    createCloseButton()
    createTopContainerView()
    createBottomContainerView()
    createReplayContainerView()
    createPreviousNextButton()
    createChartRangeView()
    createInteractiveChartDrawingView()
    createChartZoomView()
    createShapeDrawingView()
    createShapeDashboardView()
    createShapePropertyView()

    updateHeaderView()
  }

  override fun popViewController() {
    // This undoes the drawer lock and full screen from viewDidLoad on tablets and on phones in
    // landscape mode; tablets stay in landscape (their orientation from initUtil). No restore
    // happens for phones in portrait mode because nothing was changed there.
    if (UiUtil.isTablet() || !orientationPortrait) {
      mainActivity.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
      if (!UiUtil.isTablet()) mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    super.popViewController()
  }

  /**
   * The horizontal chain keeps 50 points clear on each side of the label inside the navigation
   * bar. The second call places it vertically.
   */
  fun createStockQuoteLabel() {
    navigationBar.subviews(stockQuoteLabel)
    layout(I.minus(50).minus(stockQuoteLabel).minus(50).minus(I))
    layout(24, stockQuoteLabel, 2)
  }

  open fun createInteractiveChartDrawingView() {
    contentView.subviews(interactiveChartDrawingView)
    if (orientationPortrait) {
      // In portrait the bottom margin leaves room for the bottom strip, plus 67 for an ad. With
      // the defaults that is 40 + 67 = 107, or 40 without an ad. Landscape uses a fixed 20, just
      // above the 19-high bottom strip.
      layout(topContainerViewHeight, I.minus(2).minus(interactiveChartDrawingView).minus(I), if (shouldShowAd()) { bottomContainerViewHeight + 67 } else bottomContainerViewHeight)
    } else {
      layout(topContainerViewHeight, I.minus(interactiveChartDrawingView).minus(I), 20)
    }
  }

  fun createBottomContainerView() {
    contentView.subviews(bottomContainerView)
    if (orientationPortrait) {
      // The strip spans the full width 1 point above the bottom. Its height is the open
      // bottomContainerViewHeight in portrait and a fixed 19 in landscape.
      layout(I.minus(bottomContainerView).minus(I), 1)
      bottomContainerView.height(bottomContainerViewHeight)
    } else {
      layout(I.minus(bottomContainerView).minus(I), 1)
      bottomContainerView.height(19)
    }
  }

  /**
   * Builds the replay row inside the bottom strip: a speed slider and a playback slider, each with
   * a tiny caption underneath, then the play and stop buttons. The row stays hidden until
   * toggleReplayView shows it.
   */
  fun createReplayContainerView() {
    val speedLabel = UiUtil.labelView
    val playbackLabel = UiUtil.labelView

    val fieldsContainerView = UiUtil.view
    val sliderContainerView = UiUtil.view
    bottomContainerView.subviews(replayContainerView.subviews(fieldsContainerView.subviews(speedSlider, speedLabel),
        sliderContainerView.subviews(playbackSlider, playbackLabel),
        buttonPlay, buttonStop))

    if (orientationPortrait) {
      // Side insets are 20 in portrait and 150 in landscape, which narrows the row on the wider
      // screen.
      layout(0, I.minus(20).minus(replayContainerView).minus(20).minus(I), 0)
    } else {
      layout(0, I.minus(150).minus(replayContainerView).minus(150).minus(I), 0)
    }
    // Left to right: speed column, 15 gap, playback column, 15 gap, play button, 10 gap, stop
    // button, 20 to the edge.
    layout(0, I.minus(fieldsContainerView)
      .minus(15)
      .minus(sliderContainerView)
      .minus(15)
      .minus(buttonPlay)
      .minus(10)
      .minus(buttonStop)
      .minus(20)
      .minus(I), 0)

    layout(0, I.minus(speedSlider).minus(I), 0)
    layout(0, I.minus(playbackSlider).minus(I), 0)
    layout(I.minus(speedLabel).minus(I), 0)
    layout(I.minus(playbackLabel).minus(I), 0)
    fieldsContainerView.fillVertically()
    sliderContainerView.fillVertically()
    speedLabel.height(8)
    // Each caption copies its slider's layout width, so the centered text sits under the middle of
    // that slider.
    speedLabel.layoutParams.width = speedSlider.layoutParams.width
    playbackLabel.height(8)
    playbackLabel.layoutParams.width = playbackSlider.layoutParams.width
    speedLabel.textAlignment = View.TEXT_ALIGNMENT_CENTER
    speedLabel.setFontSize(6.0)
    speedLabel.textColor = Color.lightGray
    speedLabel.text = Language.chartReplaySpeed.lowercase()
    playbackLabel.textAlignment = View.TEXT_ALIGNMENT_CENTER
    playbackLabel.setFontSize(6.0)
    playbackLabel.textColor = Color.lightGray
    playbackLabel.text = Language.chartReplayProgress.lowercase()

    prepareReplayButton(buttonPlay, R.drawable.toolbar_play)
    buttonPlay.setOnClickListener { buttonPlayClicked() }
    prepareReplayButton(buttonStop, R.drawable.toolbar_stop)
    buttonStop.setOnClickListener { stopChartPlayback() }
    // Dragging the playback slider scrubs the chart through progressSliderMoved. Touch down pauses
    // a running replay and touch end resumes it, using isReplayingTemp.
    playbackSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
        progressSliderMoved(progress)
      }

      override fun onStartTrackingTouch(seek: SeekBar) {
        progressSliderTouchDown()
      }

      override fun onStopTrackingTouch(seek: SeekBar) {
        progressSliderTouchEnd()
      }
    })

    // Each replay tick adds the speed value (0–10, default 3) to the playback progress (0–10000).
    // Dividing progress by 100 gives the 0–100 percentage passed to the chart, so speed 3 moves
    // 0.03 percent per tick. At speed 0 the playback never advances.
    speedSlider.max = 10
    speedSlider.progress = 3
    playbackSlider.max = 10000

    replayContainerView.hidden = true
  }

  /**
   * Sizes a replay button to 20x20 and centers it vertically. The SRC_IN filter recolors every
   * opaque pixel of the drawable with one fixed tint.
   */
  fun prepareReplayButton(imageView: ImageView, @DrawableRes image: Int = 0) {
    imageView.width(20)
    imageView.height(20)
    imageView.centerVertically()
    imageView.setImage(image)
    imageView.setColorFilter(-0x824e07, PorterDuff.Mode.SRC_IN)
  }

  val buttonPlay = UiUtil.imageView
  val buttonStop = UiUtil.imageView
  val playbackSlider = SeekBar(UiUtil.ctx)
  val speedSlider = SeekBar(UiUtil.ctx)

  /**
   * On: the replay row replaces the range tabs. Off: the tabs come back. Turning replay off only
   * swaps views and does not touch isReplaying.
   */
  fun toggleReplayView() {
    if (isDrawingMode) {
      toggleShapeDrawView()
    }
    isPlayingMode = !isPlayingMode
    if (isPlayingMode) {
      replayContainerView.hidden = false
      chartRangeContainerView.hidden = true
    } else {
      replayContainerView.hidden = true
      chartRangeContainerView.hidden = false
    }
    updateButtonReplay()
  }

  /**
   * Portrait gives the labels 5-point side insets and a fixed height of 20. Landscape puts them 1
   * point from the sides and lets them fill the strip's height. Both are 100 wide.
   */
  fun createPreviousNextButton() {
    bottomContainerView.subviews(buttonPrevious, buttonNext)
    if (orientationPortrait) {
      layout(I.minus(5).minus(buttonPrevious), 0)
      layout(buttonNext.minus(5).minus(I), 0)
      buttonPrevious.height(20)
      buttonNext.height(20)
    } else {
      layout(0, I.minus(1).minus(buttonPrevious), 0)
      layout(0, buttonNext.minus(1).minus(I), 0)
    }
    buttonPrevious.width(100)
    buttonNext.width(100)

    buttonPrevious.setOnClickListener { showPrevious() }
    buttonNext.setOnClickListener { showNext() }
    buttonPrevious.textColor = -0xb16b30
    buttonPrevious.setFontSize(15.0)
    buttonNext.textColor = -0xb16b30
    buttonNext.setFontSize(15.0)
    // Next is right-aligned so its text hugs the right edge, mirroring Previous on the left.
    buttonNext.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
  }

  val buttonPrevious = UiUtil.labelView
  val buttonNext = UiUtil.labelView
  val chartRangeButton = UiUtil.labelView
  val buttonReplay = CircledImageView()
  val buttonDraw = CircledImageView()
  val buttonPhoto = CircledImageView()
  val buttonZoom = CircledImageView()
  val buttonLayout = CircledImageView()
  val buttonChartAdv = CircledImageView()
  val buttonChartRotate = CircledImageView()
  val buttonSetting = CircledImageView()

  /**
   * The parent check makes repeat calls return early, so the view is added and positioned only
   * once. The 380x100 size is replaced below when the computed frame is assigned.
   */
  fun createChartZoomView() {
    if (chartZoomView.parent != null) { return }
    contentView.subviews(chartZoomView)
    chartZoomView.width(380)
    chartZoomView.height(100)
    val width = UiUtil.toPoint(contentView.width)
    val height = UiUtil.toPoint(contentView.height)
    // min ends up as the horizontal extent and max as the vertical one in the chosen orientation,
    // whatever contentView currently reports. For example, a 400x800 reading in landscape gives
    // min 800 and max 400.
    val min = if (orientationPortrait) Math.min(width, height) else Math.max(width, height)
    val max = if (orientationPortrait) Math.max(width, height) else Math.min(width, height)
    val zoomWidthRatio = if (orientationPortrait) 0.48 else 0.38
    val rate = if (orientationPortrait) 0.32 else 0.268
    // Landscape example: min 800 gives a width of 0.38 * 800 = 304 and a height of 304 * 0.268 =
    // 81.47. Portrait with min 400 gives 192 by 61.44.
    var zoomWidth = zoomWidthRatio * min
    var zoomHeight = zoomWidth * rate
    // Fixed overview size on large screens
    if (min > 1024) {
      zoomWidth = 438.0
      zoomHeight = rate * 438.0
    }
    val chartViewRect = interactiveChartDrawingView.frame
    val location = ChartZoomLocation.fromInt(Setting.instance.chartOverviewLocationId)
    // Left placements are inset 2% of the zoom width (6.08 for a width of 304). Bottom placements
    // stay padding2 above the bottom: 40 + 14 = 54, or 121 in portrait with an ad showing.
    val padding = zoomWidth * 0.02
    var padding2 = bottomContainerViewHeight + 14
    if (orientationPortrait) {
      padding2 += if (shouldShowAd()) 67 else 0
    }

    // Left positions sit at the horizontal padding. Right positions align the overview's right
    // edge with the chart drawing view's right edge. Top uses a y of 0.78 of the zoom height,
    // middle centers on max, and bottom uses max minus height minus padding2. Example: landscape
    // bottom-left with max 400 gives y = 400 - 81.47 - 54 = 264.53.
    val resultRect = when (location) {
      ChartZoomLocation.TopLeft -> CGRectMake(padding, zoomHeight * 0.78, zoomWidth, zoomHeight)
      ChartZoomLocation.MiddleLeft -> CGRectMake(padding, (max - zoomHeight) / 2, zoomWidth, zoomHeight)
      ChartZoomLocation.BottomLeft -> CGRectMake(padding, max - zoomHeight - padding2, zoomWidth, zoomHeight)

      ChartZoomLocation.TopRight -> CGRectMake(chartViewRect.origin.x + chartViewRect.size.width - zoomWidth, zoomHeight * 0.78, zoomWidth, zoomHeight)
      ChartZoomLocation.MiddleRight -> CGRectMake(chartViewRect.origin.x + chartViewRect.size.width - zoomWidth, (max - zoomHeight) / 2, zoomWidth, zoomHeight)
      ChartZoomLocation.BottomRight -> CGRectMake(chartViewRect.origin.x + chartViewRect.size.width - zoomWidth, max - zoomHeight - padding2, zoomWidth, zoomHeight)
    }

    chartZoomView.frame = resultRect
    chartZoomView.selectionChangedBlock = { startIndex: Int, endIndex: Int -> chartZoomViewSelectionChanged(startIndex, endIndex) }
  }

  fun chartZoomMinCount() = if (UiUtil.isTablet()) 188 else 118

  /**
   * The panel hugs the left edge, 24x240 and centered vertically. It starts at alpha 0 rather than
   * hidden, so showing and hiding it is a fade. It shares the drawing view's shapeDrawing, and any
   * shape change triggers a redraw of the overlay.
   */
  fun createShapePropertyView() {
    contentView.subviews(shapePropertyView)
    shapePropertyView.background = DrawableUtil.roundBackground(-0x1f2f2f30, 3)
    shapePropertyView.left(3)
    shapePropertyView.width(24)
    shapePropertyView.height(240)
    shapePropertyView.centerVertically()
    shapePropertyView.alpha = 0F
    shapePropertyView.shapeDrawing = shapeDrawingView.shapeDrawing
    shapePropertyView.shapeChangedBlock = { shape: BaseShape? -> shapeDrawingView.redrawContent() }
    shapePropertyView.propertyActionBlock = { action: ShapePropertyAction -> shapePropertyViewAction(action) }
  }

  /**
   * The dashboard shares the bottom strip with the replay row and the navigation labels. It stays
   * hidden until drawing mode starts, and its callbacks create shapes and switch edit modes.
   */
  fun createShapeDashboardView() {
    bottomContainerView.subviews(shapeDashboardView)
    layout(0, I.minus(shapeDashboardView).minus(I), 0)
    shapeDashboardView.hidden = true
    shapeDashboardView.createNewShapeBlock = { baseShape: BaseShape -> shapeDashboardViewCreateNewShape(baseShape) }
    shapeDashboardView.changeEditModeBlock = {
        editMode: ShapeEditMode -> shapeDashboardViewChangeEditMode(editMode)
    }
  }

  /**
   * The overlay covers the chart area but ignores touches until toggleShapeDrawView enables it.
   */
  fun createShapeDrawingView() {
    contentView.subviews(shapeDrawingView)
    layout(0, I.minus(shapeDrawingView).minus(I), 0)
    layout(34, I.minus(shapeDrawingView).minus(I), 20)
    shapeDrawingView.enabled = false
    shapeDrawingView.drawingStateChangedBlock = { newDrawingState: ShapeDrawingState  -> shapeDrawingViewDrawingStateChanged(newDrawingState) }
    shapeDrawingView.shapeSelectedBlock = { shape: BaseShape? -> shapeDrawingViewShapeSelected(shape) }
  }

  /**
   * Drawing mode swaps the range tabs, range button and previous/next labels for the dashboard and
   * enables touches on the overlay. Leaving the mode reverses all of this.
   */
  fun toggleShapeDrawView() {
    if (isPlayingMode) {
      toggleReplayView()
    }
    isDrawingMode = !isDrawingMode
    if (isDrawingMode) {
      shapeDashboardView.hidden = false
      shapeDrawingView.enabled = true
      chartRangeContainerView.hidden = true
      chartRangeButton.hidden = true
      buttonPrevious.hidden = true
      buttonNext.hidden = true
    } else {
      shapeDashboardView.hidden = true
      shapeDrawingView.enabled = false
      chartRangeContainerView.hidden = false
      chartRangeButton.hidden = false
      buttonPrevious.hidden = false
      buttonNext.hidden = false
    }
    // In portrait the range button stays hidden whichever way the mode went.
    if (orientationPortrait) {
      chartRangeButton.hidden = true
    }
    updateButtonDraw()
  }

  fun shapeDrawingViewDrawingStateChanged(newDrawingState: ShapeDrawingState) {
    // When the overlay returns to the Normal state, for example after a shape is created, the
    // dashboard's mode button is reset to Enabled. The panel then follows the current selection.
    if (newDrawingState == ShapeDrawingState.Normal) {
      shapeDashboardView.updateModeButton(ShapeEditMode.Enabled)
    }
    updateShapePropertyView()
  }

  /**
   * Reads the selection from the drawing view. With no selection it fades the panel out and clears
   * its shape; otherwise it fades the panel in and loads the shape.
   */
  fun updateShapePropertyView() {
    if (shapeDrawingView.selectedShape == null) {
      hideShapePropertyView()
      shapePropertyView.setShape(null)
    } else {
      showShapePropertyViewContainerView()
      shapePropertyView.setShape(shapeDrawingView.selectedShape)
    }
  }

  /**
   * Does the same as updateShapePropertyView but uses the shape passed in by the overlay's
   * selection callback.
   */
  fun shapeDrawingViewShapeSelected(selectedShape: BaseShape?) {
    if (selectedShape == null) {
      hideShapePropertyView()
      shapePropertyView.setShape(null)
    } else {
      showShapePropertyViewContainerView()
      shapePropertyView.setShape(selectedShape)
    }
  }

  /**
   * Acts as a toggle: while an editor exists, this call hides it instead. A new editor fades in
   * over 300 and starts with the selected shape's text, or an empty string when nothing is
   * selected or the shape has no text.
   */
  fun showTextFontEditorView() {
    if (textFontEditorView == null) {
      createTextFontEditorView()
      UiUtil.showAnimatedView(textFontEditorView, 300)
      val textView = textFontEditorView?.textView
      if (textView != null) {
        textView.txt = shapeDrawingView.selectedShape?.text ?: stringEmpty
      }
    } else {
      hideTextFontEditorView()
    }
  }

  /**
   * The view is removed and the field cleared inside the callback given to hideAnimatedView. Until
   * then the field stays set, so showTextFontEditorView keeps taking the hide branch.
   */
  fun hideTextFontEditorView() {
    UiUtil.hideAnimatedView(textFontEditorView, 300) {
      contentView.removeView(textFontEditorView)
      textFontEditorView = null
    }
  }

  /**
   * The editor starts at alpha 0 so the fade-in in showTextFontEditorView reveals it. Every text
   * change is written to whichever shape is selected at that moment, and the overlay is redrawn.
   */
  fun createTextFontEditorView() {
    val editorView = TextFontEditorView()
    editorView.alpha = 0f
    contentView.subviews(editorView)
    layout(0, I.minus(editorView).minus(I), 0)
    editorView.buttonCloseClicked = { hideTextFontEditorView() }
    editorView.textChanged = {
      text: String -> shapeDrawingView.selectedShape?.text = text
      shapeDrawingView.redrawContent()
    }
    textFontEditorView = editorView
  }

  fun showShapePropertyViewContainerView() {
    UiUtil.beginTransitionAccelerateDecelerate(shapePropertyView, 280)
    shapePropertyView.alpha = 1F
    // bringToFront lifts the panel above views added after it, such as the text editor.
    shapePropertyView.bringToFront()
  }

  fun hideShapePropertyView() {
    UiUtil.beginTransitionAccelerateDecelerate(shapePropertyView, 280)
    shapePropertyView.alpha = 0F
    // The line-width sub-view is faded as well, so it does not stay visible after the panel
    // disappears.
    shapePropertyView.lineWidthView.alpha = 0F
  }

  /**
   * Clears any selection and puts the overlay into the Creating state with the dashboard's new
   * shape.
   */
  fun shapeDashboardViewCreateNewShape(shape: BaseShape) {
    shapeDrawingView.selectNoneShape()
    shapeDrawingView.drawingState = ShapeDrawingState.Creating
    shapeDrawingView.createdShape = shape
  }

  fun shapeDashboardViewChangeEditMode(editMode: ShapeEditMode) {
    when (editMode) {
      // Disabled clears the selection and fades the panel, makes the overlay visible again and
      // leaves drawing mode through toggleShapeDrawView. This assumes drawing mode is on, since
      // that call flips it. The top row is then shown.
      ShapeEditMode.Disabled -> {
        shapeDrawingView.selectNoneShape()
        updateShapePropertyView()
        shapeDrawingView.hidden = false
        toggleShapeDrawView()
        topContainerView.hidden = false
      }
      // Enabled and Hide only show or hide the drawn shapes. Drawing mode itself stays on.
      ShapeEditMode.Enabled -> shapeDrawingView.hidden = false
      ShapeEditMode.Hide -> shapeDrawingView.hidden = true
      else -> {}
    }
  }

  fun shapePropertyViewAction(action: ShapePropertyAction) {
    when (action) {
      ShapePropertyAction.Text -> showTextFontEditorView()
      // One color picker serves both properties. The captured action decides whether the parsed
      // color goes to the fill or the stroke of the shape selected when the color is picked.
      ShapePropertyAction.FillColor, ShapePropertyAction.StrokeColor -> {
        val vc = ColorSelectViewController()
        vc.colorSelectedBlock = { colorText: String ->
          val color = Color.parseColor(colorText)
          // A fill is kept half transparent, as the shapes' own fills are, so the chart shows through.
          if (action == ShapePropertyAction.FillColor) shapeDrawingView.selectedShape?.fillColor = Color.colorWithAlpha(color, 0.5)
          else shapeDrawingView.selectedShape?.strokeColor = color
          shapeDrawingView.redrawContent()
        }
        pushViewController(vc)
      }
      else -> {}
    }
  }

  /**
   * The variable named height is used as the right inset: 3 in portrait and 68 in landscape. In
   * landscape the close button sits 3 points from the right edge and the row stays clear of it.
   * The row is 180x22 at the top.
   */
  fun createTopContainerView() {
    val height = if (orientationPortrait) 3 else 68
    contentView.subviews(topContainerView)
    layout(0, topContainerView.minus(height).minus(I))
    topContainerView.width(180)
    topContainerView.height(22)
    createTopContainerButtons()
  }

  /**
   * Only the stored setting flips. This screen keeps its current layout until it is reopened, as
   * the message tells the user.
   */
  fun chartPortraitChanged() {
    Setting.instance.chartPortrait = !Setting.instance.chartPortrait
    showAnimatedMessage(String.format("Changed chart to %s. Please go back and open the chart to see the changes.", if (Setting.instance.chartPortrait) "Portrait Mode" else "Landscape Mode"))
  }

  /**
   * The default image id 0 skips setImage, leaving whatever image the view already has.
   */
  fun prepareTopButton(circledImageView: CircledImageView, @DrawableRes image: Int = 0) {
    circledImageView.width(26)
    circledImageView.height(26)
    circledImageView.centerVertically()
    circledImageView.alpha = 0.58f
    if (image > 0) { circledImageView.imageView.setImage(image) }
  }

  /**
   * The overlay is rendered at the configured export width, with the height keeping the chart
   * view's aspect ratio. An 800x400 view with a width of 1600 gives 1600x800.
   */
  fun generateShapeImage(): Bitmap {
    val viewAspectRatio = interactiveChartDrawingView.frame.size.width / interactiveChartDrawingView.frame.size.height
    val chartImageWidth = Setting.instance.chartImageWidth
    val size = CGSizeMake(chartImageWidth, chartImageWidth / viewAspectRatio)
    return shapeDrawingView.generateImage(size)
  }

  /**
   * The chart bitmap comes from the subclass. Shapes are merged in only when the overlay is
   * visible and has shapes.
   */
  fun showChartImage() {
    val chartViewFrame = interactiveChartDrawingView.frame
    var resultBitmap = generateChartImage()

    if (!shapeDrawingView.hidden && shapeDrawingView.shapeDrawing.shapeList.isNotEmpty()) {
      val shapeBitmap = generateShapeImage()
      // The ratio scales view points to export pixels. With width 1600 and a view 800 wide it is
      // 2, so a chart view starting at y 38 places the shapes at y 76.
      val ratio = Setting.instance.chartImageWidth / interactiveChartDrawingView.frame.size.width
      val resizedShapeBitmap = ImageUtil.resizeImage(shapeBitmap,  ratio)
      resultBitmap = ImageUtil.combineImage(resultBitmap, resizedShapeBitmap, CGPointMake(0.0, chartViewFrame.origin.y * ratio))
    }

    val imageViewer = StfalconImageViewer.Builder(context, arrayListOf(resultBitmap)) {
      view, image -> view.setImageBitmap(image)
    }
    val overlayView = ImageOverlayView()
    imageViewer.withOverlayView(overlayView)
    val alertDialog = imageViewer.show()
    // Sharing saves the merged bitmap as chart.png and offers the returned URI through a system
    // chooser. Closing dismisses the viewer dialog returned by show().
    overlayView.shareClickedBlock = {
      val uri = AppUtil.saveImage(resultBitmap, "chart.png")
      val shareIntent = Intent()
      shareIntent.action = Intent.ACTION_SEND
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
      shareIntent.type = "image/jpeg"
      this@InteractiveChartViewController.startActivity(Intent.createChooser(shareIntent, "Share"))
    }
    overlayView.closeClickedBlock = {
      alertDialog.close()
    }
  }

  open fun generateChartImage(): Bitmap {
    return Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
  }

  /**
   * Ads are considered only in portrait, which is why the landscape layouts never reserve the 67
   * points.
   */
  override fun shouldShowAd() = orientationPortrait && InApp.shouldShowAd

  /**
   * Only landscape gets this button, at the top 3 points from the right. Its default action pops
   * the controller, which runs the restore in popViewController.
   */
  fun createCloseButton() {
    if (!orientationPortrait) {
      val closeButton = CircledImageView()
      contentView.subviews(closeButton)
      layout(0, closeButton.minus(3).minus(I))
      closeButton.width(28)
      closeButton.height(28)
      closeButton.alpha = 0.5f
      closeButton.imageView.setImage(R.drawable.icon_gray_delete)
      closeButton.setOnClickListener { dismissViewController() }
    }
  }

  open fun dismissViewController() { this.popViewController() }

  /**
   * The chosen range is loaded into the chart and stored on it, then the zoom button icon is
   * refreshed to match the zoom state.
   */
  open fun chartZoomViewSelectionChanged(startIndex: Int, endIndex: Int) {
    interactiveChartDrawingView.loadSelectionChartDrawingView(startIndex, endIndex)
    interactiveChartDrawingView.selectionStartIndex = startIndex
    interactiveChartDrawingView.selectionEndIndex = endIndex
    updateButtonZoom()
  }

  open fun interactiveChartViewSelectionChanged(startIndex: Int, endIndex: Int) {
  }

  /**
   * While replay mode is on the button shows a line-chart icon for returning to the chart,
   * otherwise a play icon. Dark-mode tinting is reapplied after every image change.
   */
  fun updateButtonReplay() {
      if (isPlayingMode) {
        buttonReplay.imageView.setImage(R.drawable.icon_gray_line_chart)
      } else {
        buttonReplay.imageView.setImage(R.drawable.icon_gray_play)
      }
      UiUtil.adaptDarkMode(buttonReplay.imageView)
  }
  fun updateButtonDraw() {
    if (isDrawingMode) {
      buttonDraw.imageView.setImage(R.drawable.icon_gray_line_chart)
    } else {
      buttonDraw.imageView.setImage(R.drawable.icon_gray_customize)
    }
    UiUtil.adaptDarkMode(buttonDraw.imageView)
  }
  open fun isChartDataDataValid() = true

  open fun toggleAutoZoomChart() { }

  /**
   * Each tick does nothing unless replay is running and the subclass reports valid data. Setting
   * progress also fires onProgressChanged, so progressSliderMoved updates the chart for the same
   * value. SeekBar clamps progress to max: 9998 + 3 becomes 10000, which gives 100 percent, ends
   * the replay and restores the play icon.
   */
  fun replay() {
    if (isReplaying && isChartDataDataValid()) {
      playbackSlider.progress = playbackSlider.progress + speedSlider.progress
      updateChartContainerViewWidth(playbackSlider.progress / 100.0)
      if (playbackSlider.progress >= playbackSlider.max) {
        isReplaying = false
        buttonPlay.setImage(R.drawable.toolbar_play)
      }
    }
  }

  open fun updateButtonZoom() {
    if (chartZoomView.isZoomed()) {
      buttonZoom.imageView.setImage(R.drawable.icon_gray_shrink)
    } else {
      buttonZoom.imageView.setImage(R.drawable.icon_gray_extend)
    }
    UiUtil.adaptDarkMode(buttonZoom.imageView)

  }

  open fun updateChartContainerViewWidth(percentage: Double) {
    interactiveChartDrawingView.setChartDataViewProcessPercentage(percentage)
  }

  /**
   * The same button pauses and starts playback. Starting resets the chart to 0 percent and rewinds
   * a slider that sits at the end, then schedules replay with a delay of 10.
   */
  fun buttonPlayClicked() {
    if (isReplaying) {
      isReplaying = false
      buttonPlay.setImage(R.drawable.toolbar_play)
    } else {
      isReplaying = true
      buttonPlay.setImage(R.drawable.toolbar_pause)
      interactiveChartDrawingView.setChartDataViewProcessPercentage(0.0)

      if (playbackSlider.progress >= playbackSlider.max) {
        playbackSlider.progress = 0
      }
      startDelayTask(this::replay, 10)
    }
  }

  /**
   * Stop leaves the slider where it is, but shows the full chart at 100 percent and hides the
   * chart's interactive view.
   */
  fun stopChartPlayback() {
    isReplaying = false
    buttonPlay.setImage(R.drawable.toolbar_play)
    interactiveChartDrawingView.setChartDataViewProcessPercentage(100.0)
    interactiveChartDrawingView.hideInteractiveView()
  }

  /**
   * isReplayingTemp holds the play state across a slider drag, so a drag pauses playback and
   * releasing resumes only what was running before.
   */
  var isReplaying = false
  var isReplayingTemp = false

  /**
   * Maps the 0–10000 slider value to a 0–100 percentage, for example 2500 to 25.0. It runs only
   * when the subclass reports valid data.
   */
  fun progressSliderMoved(value: Int) {
    if (isChartDataDataValid()) {
      updateChartContainerViewWidth(value / 100.0)
    }
  }

  fun progressSliderTouchDown() {
    isReplayingTemp = isReplaying
    isReplaying = false
  }

  fun progressSliderTouchEnd() {
    isReplaying = isReplayingTemp
  }

  /**
   * A haptic tick of 10 ms marks each index selection when haptics are enabled. API 26 and above
   * uses VibrationEffect; older versions use the duration-only call.
   */
  open fun interactiveChartViewIndexSelected(index: Int) {
    if (Setting.instance.hapticsEnabled) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.vibrator.vibrate(
          VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE)
        )
      } else {
        @Suppress("DEPRECATION")
        this.vibrator.vibrate(10)
      }
    }
  }

  open fun interactiveChartViewTouchEnded() {
  }
}
