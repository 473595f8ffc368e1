/*
 * Provides a settings row for one chart: a title, an on/off switch and, when expanded, one
 * editable row for each chart parameter. The init block turns the chart into a ChartParam list,
 * builds a ChartParamView for each entry, stacks those views vertically and attaches their
 * listeners. The plus and minus buttons, and leaving a text field, each write the new value to the
 * ChartParam, to the text field and to the chart through setObjectValue. Each of these edits also
 * refreshes the label and calls chartConfigChangedBlock. The switch toggles chart.enabled, and
 * tapping the top bar expands or collapses the cell by changing its height.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import yummypets.com.stevia.I
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

/**
 * The switch and every parameter edit change chart in place. withColorView is passed unchanged to
 * every ChartParamView.
 */
class CellChartConfig(var chart: BaseChart, withColorView: Boolean = true) : BaseTableViewCell() {

    val topContainerView: LayoutView = UiUtil.view
    val chartParamContainerView: LayoutView = UiUtil.view
    val label: LabelView = UiUtil.labelView
    var switchField: Switch = Switch(UiUtil.ctx)
    val viewArrow: ImageView = UiUtil.imageView

    /**
     * This list is filled once in init. Its size sets the height of the parameter container and
     * the height of the expanded cell.
     */
    val chartParamList: MutableList<ChartParam> = mutableListOf()

    var isExpanded: Boolean = false

    /**
     * Each parameter row is 34 tall. With the 46-tall top bar, three parameters give an expanded
     * height of 46 + 3 × 34 = 148.
     */
    val lineHeight: Int = 34

    /**
     * This is called after a switch change and after every accepted parameter edit, but not when a
     * decrease is rejected.
     */
    var chartConfigChangedBlock: (()->Unit)? = null
    var paramColorClicked: ((BaseChart, ChartParam, View) -> Unit)? = null

    init {
        isClickable = false
        contentView.subviews(
            topContainerView.subviews(label, switchField, viewArrow),
            chartParamContainerView
        )
        // The parameter container is placed at offset 46, the height of the top bar, so the
        // parameter rows start just below it.
        layout(0, I - topContainerView)
        layout(46, I - chartParamContainerView - I)
        layout(topContainerView - 2 - I)
        layout(0, I - label - 2 - switchField, 0)
        // The parameter list must be filled before the checks below, which choose the arrow layout
        // and the container height from its size.
        chartParamList.replaceWith(chart.toChartParamList())

        // The expand arrow is shown only when there is something to expand. Without parameters,
        // the switch takes the arrow's place at the trailing edge.
        if (chartParamList.isNotEmpty()) {
            layout(switchField - 2 - viewArrow - 2 - I)
        } else {
            layout(switchField - 2 - I)
            viewArrow.setHidden(true)
        }
        topContainerView.height(46)
        // This height fits every parameter row; the visible area is governed by the cell height set in
        // toggleExpand, which clips rows while collapsed.
        chartParamContainerView.height(maxOf(100, chartParamList.size * lineHeight))

        label.fillVertically()

        switchField.fillVertically()
        switchField.width(56)

        viewArrow.centerVertically()

        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
        label.setFontSize(17.0)
        label.maxLines = 2

        viewArrow.width(12)
        viewArrow.height(12)
        viewArrow.centerVertically()
        viewArrow.alpha = 0.5f
        viewArrow.setImage(R.drawable.icon_gray_forward)

        if (chartParamList.isNotEmpty()) {
            // updateView is called on each new row so that it shows its parameter before it is
            // added to the container.
            val chartParamViewList: List<ChartParamView> = chartParamList.map {
                val chartParamView = ChartParamView(it, withColorView)
                chartParamView.updateView()
                return@map chartParamView
            }
            chartParamContainerView.subviews(*chartParamViewList.toTypedArray())

            // chain each parameter row below the previous one
            var previous: ChartParamView = chartParamViewList.first()
            // The first row is pinned to the top. Each later row is tied to the bottom of the row
            // before it, and the earlier row's bottom is tied to its top.
            previous.top(0)
            if (chartParamViewList.size > 1) {
                chartParamViewList.drop(1).forEach {
                    it.constrainTopToBottomOf(previous, 0)
                    previous.constrainBottomToTopOf(it, 0)
                    previous = it
                }
            }
            chartParamViewList.forEach { chartParamView ->
                chartParamView.height(lineHeight)
                chartParamView.fillHorizontally()

                // The listener reads paramColorClicked when the tap happens, so a callback set
                // after construction still takes effect. If the callback is null, the tap does
                // nothing.
                chartParamView.colorView.setOnClickListener {
                    val paramColorClicked: ((BaseChart, ChartParam, View) -> Unit)? = paramColorClicked
                    if (paramColorClicked != null) {
                        paramColorClicked(chart, chartParamView.chartParam, chartParamView.colorView)
                    }
                }
                chartParamView.imageDecrease.setOnClickListener {
                    buttonDecreaseClicked(chartParamView)
                }

                chartParamView.imageIncrease.setOnClickListener {
                    buttonIncreaseClicked(chartParamView)
                }

                // The typed value is committed only when the field loses focus, not on each
                // keystroke.
                chartParamView.textField.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) textFieldDidEndEditing(chartParamView.textField, chartParamView.chartParam)
                }
            }
        }
        topContainerView.setOnClickListener {
            toggleExpand()
        }

        // The switch's initial state is set before its listener is attached. This stops the
        // initial value from calling switchFieldChanged and firing chartConfigChangedBlock.
        switchField.isChecked = chart.enabled
        switchField.setOnCheckedChangeListener { buttonView, isChecked ->
            switchFieldChanged()
        }

        updateChartText()
    }

    /**
     * Each call flips the state. Expanding sets the cell height to 46 plus one lineHeight per
     * parameter and rotates the arrow 90 degrees. Collapsing returns to 46, which hides the rows
     * below the top bar. requestLayout makes the new height take effect.
     */
    fun toggleExpand() {
        isExpanded = !isExpanded
        UiUtil.beginTransitionAccelerateDecelerate(contentView, 100)
        if (isExpanded) {
            height(46 + (chartParamList.size * lineHeight))
            viewArrow.rotation = 90.0f
        } else {
            height(46)
            viewArrow.rotation = 0.0f
        }
        requestLayout()
    }

    fun switchFieldChanged() {
        chart.enabled = switchField.isChecked
        chartConfigChangedBlock?.invoke()
    }

    /**
     * Candlestick patterns show only the plain name. Other charts show titleWithParams, which is
     * why every parameter edit calls this method again.
     */
    fun updateChartText() {
        if (chart.chartType == StockChartType.CandlestickPattern) {
            label.text = chart.name
        } else {
            label.text = chart.titleWithParams()
        }
    }

    /**
     * Integer values go up by 1 and Float values by 0.01. Any result below zero becomes 0, so the
     * text "-5" becomes -4 and then 0. Float text is shown with two decimals, but setObjectValue
     * gets the unrounded Double. Parameter types other than these two are ignored.
     */
    fun buttonIncreaseClicked(chartParamView: ChartParamView) {
        val textField = chartParamView.textField
        val chartParam = chartParamView.chartParam

        if (chartParam.paramType == ChartParamType.Integer) {
            var paramValue: Int = TextUtil.intValue(textField.txt) + 1
            if (paramValue < 0) {
                paramValue = 0
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%d", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            updateChartText()

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }

        } else if (chartParam.paramType == ChartParamType.Float) {
            var paramValue: Double = TextUtil.doubleValue(textField.txt) + 0.01
            if (paramValue < 0.0) {
                paramValue = 0.0
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%.2f", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            updateChartText()

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }
        }
    }

    /**
     * A step that would go below zero returns early with nothing changed and no callback, so an
     * Integer at 0 stays at 0. A Float of 0.005 also stays put, because 0.005 − 0.01 is negative.
     */
    fun buttonDecreaseClicked(chartParamView: ChartParamView) {
        val textField = chartParamView.textField
        val chartParam = chartParamView.chartParam

        if (chartParam.paramType == ChartParamType.Integer) {
            var paramValue: Int = TextUtil.intValue(textField.txt) - 1
            if (paramValue < 0) {
                return
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%d", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            updateChartText()

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }

        } else if (chartParam.paramType == ChartParamType.Float) {
            var paramValue: Double = TextUtil.doubleValue(textField.txt) - 0.01
            if (paramValue < 0.0) {
                return
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%.2f", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            updateChartText()

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }
        }
    }

    /**
     * The method keeps only digits, the dot, the minus sign and the letters K, B, M and T. For
     * example, "1,5x" becomes "15".
     */
    fun sanitizeNumberValueText(text: String): String {
        return text.filter { "0123456789.-KBMT".contains(it) }
    }

    /**
     * Text left empty after cleaning falls back to "1". The value is then parsed for the
     * parameter's type, negative values are raised to 0, and the result is written back in its
     * display format ("%d" or "%.2f") and passed to setObjectValue. The label refresh runs at the
     * end whatever the type.
     */
    fun textFieldDidEndEditing(textField: TextField, chartParam: ChartParam) {
        textField.txt = sanitizeNumberValueText(textField.txt)

        if (textField.text.isEmpty()) {
            textField.txt = "1"
        }

        if (chartParam.paramType == ChartParamType.Integer) {
            var paramValue: Int = TextUtil.intValue(textField.txt)
            if (paramValue < 0 ) {
                paramValue = 0
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%d", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }

        } else if (chartParam.paramType == ChartParamType.Float) {
            var paramValue: Double = TextUtil.doubleValue(textField.txt)
            if (paramValue < 0.0) {
                paramValue = 0.0
            }
            chartParam.value = paramValue.toDouble()
            textField.txt = String.format("%.2f", paramValue)

            setObjectValue(chart, chartParam.valuePath, paramValue)

            val chartConfigChangedBlock: (()->Unit)? = chartConfigChangedBlock
            if (chartConfigChangedBlock != null) {
                chartConfigChangedBlock()
            }
        }

        updateChartText()
    }
}
