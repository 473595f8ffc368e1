/*
 * Shows and edits one operand of a strategy condition inside a table cell. The operand is either a
 * plain number or an indicator with tunable parameters and a chosen output serial, and a toggle
 * switches between the two modes. Tapping the header expands or collapses the cell, and
 * updateCellHeight recomputes its height from fixed row heights. Each parameter edit, from a step
 * button or when editing ends, writes the new value into the chart, rebuilds the operand's
 * indicator title from that chart, refreshes the labels and invokes strategyConditionChangedBlock.
 * Taps on the symbol, indicator and serial are passed to the owner through callback blocks;
 * updateIndicator and updateSerial take the chosen value back in.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class CellStrategyConditionOperand: BaseTableViewCell() {
    /**
     * The operand model that every edit in this cell mutates, and that updateView and
     * updateCellHeight read back.
     */
    var strategyConditionOperand = StrategyConditionOperand()
    /**
     * Starts collapsed, so only the header row is counted in the cell height until the header is
     * tapped.
     */
    var isExpanded = false
    /**
     * Rebuilt from the operand's indicator string in prepareData. Parameter edits change it in
     * place, and its titleWithParams is then copied back into the operand.
     */
    var chart = BaseChart()
    var strategyConditionChangedBlock: (() -> Unit)? = null
    var symbolClickedBlock: (() -> Unit)? = null
    var indicatorClickedBlock: (() -> Unit)? = null
    /**
     * Called with the chart's output serial names and the current serial; when the operand has no
     * serial yet, the chart's default serial name is passed instead.
     */
    var serialClickedBlock: ((items: List<String>, selected: String) -> Unit)? = null
    
    val topContainerView = UiUtil.view
    val label = UiUtil.labelView
    val viewArrow = UiUtil.imageView
    /**
     * One ChartParamView is built per entry, and each entry adds lineHeight to the expanded cell
     * height.
     */
    var chartParamList: List<ChartParam> = mutableListOf()
    var chartParamViewList = mutableListOf<ChartParamView>()
    val strategyOperandView = StrategyOperandView()
    val leftRightLabelIndicator = LeftRightLabel()
    val chartParamContainerView = UiUtil.view
    
    /**
     * Row heights in layout units; updateCellHeight adds them up, so changing one here changes the
     * computed cell height as well.
     */
    val lineHeight = 34
    val topContainerHeight = 46
    val strategyOperandViewHeight = 32
    val leftRightLabelIndicatorHeight = 32

    init {
        setClickable(false)

        contentView.subviews(
            topContainerView.subviews(label, viewArrow),
            strategyOperandView,
            leftRightLabelIndicator,
            chartParamContainerView)
        
        // Stacks the rows from the top, each between side margins, with a 2-unit gap above the
        // indicator row. Nothing pins the last row to the bottom, so the rows keep their own
        // heights and the cell height is set on its own in updateCellHeight.
        layout(
            0,
            I - topContainerView - I,
            I - strategyOperandView - I,
            2,
            I - leftRightLabelIndicator - I,
            I - chartParamContainerView - I
        )
        
        // Header row: the label fills the space and the arrow sits at the trailing edge, with
        // 2-unit gaps between them.
        layout(
            0,
            I - label - 2 - viewArrow - 2 - I,
            0
        )

        accessoryViewType = AccessoryViewType.None
        
        topContainerView.height(topContainerHeight)
        strategyOperandView.height(strategyOperandViewHeight)
        leftRightLabelIndicator.height(leftRightLabelIndicatorHeight)
        // Placeholder height; buildChartParamListView resets it to one lineHeight per parameter.
        chartParamContainerView.height(100)

        viewArrow.centerVertically()
        viewArrow.width(12)
        viewArrow.height(12)
        viewArrow.centerVertically()
        viewArrow.setAlpha(0.5f)
        viewArrow.setImage(R.drawable.icon_gray_forward)

        label.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START)
        label.gravity = Gravity.CENTER_VERTICAL
        label.textColor = Color.black
        label.fontSize = 17.0
        label.maxLines = 2
        
        leftRightLabelIndicator.labelLeft.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START)
        leftRightLabelIndicator.labelLeft.gravity = Gravity.CENTER_VERTICAL
        leftRightLabelIndicator.labelLeft.fontSize = 16.0
        leftRightLabelIndicator.labelLeft.textColor = colorAction
        
        leftRightLabelIndicator.labelRight.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END)
        leftRightLabelIndicator.labelRight.gravity = Gravity.CENTER_VERTICAL
        leftRightLabelIndicator.labelRight.fontSize = 16.0
        leftRightLabelIndicator.labelRight.textColor = colorAction
        
        topContainerView.setOnClickListener {
            toggleExpand()
        }
        
        strategyOperandView.toggleView.toggleChanged = {
            toggleIndicatorValueChanged()
        }
        
        strategyOperandView.labelSymbol.setOnClickListener {
            symbolClicked()
        }
        
        leftRightLabelIndicator.labelLeft.setOnClickListener {
            indicatorClicked()
        }
        
        leftRightLabelIndicator.labelRight.setOnClickListener {
            serialClicked()
        }
    }
    
    /**
     * The toggle is on exactly when the operand is not a value type, and toggleIndicatorValue then
     * hides or shows the indicator rows to match before the chart is loaded.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        
        strategyOperandView.toggleView.on = !strategyConditionOperand.isValueType()
        toggleIndicatorValue()
        // The operand's chart is loaded first, as updateView reads its output serials.
        reloadChartParamViewList()
        updateView()
    }
    
    fun prepareData() {
        // An indicator title that TaUtil does not resolve falls back to an empty BaseChart.
        chart = TaUtil.chartByTitleWithParams(strategyConditionOperand.indicator) ?: BaseChart()
        chartParamList = chart.toChartParamList()
    }
    
    fun reloadChartParamViewList() {
        prepareData()
        buildChartParamListView()
    }
    
    fun buildChartParamListView() {
        // Old parameter views are detached first, so rebuilding never stacks duplicates in the
        // container.
        chartParamViewList.forEach {
            it.removeFromParent()
        }
        // The container is one lineHeight per param, as updateCellHeight counts it.
        chartParamContainerView.height(chartParamList.count() * lineHeight)
        
        if (chartParamList.isNotEmpty()) {
            chartParamViewList = mutableListOf<ChartParamView>()
            chartParamList.forEach { chartParam ->
                val chartParamView = ChartParamView(chartParam, false)
                chartParamView.updateView()
                chartParamViewList.add(chartParamView)
            }
            chartParamContainerView.subviews(*chartParamViewList.toTypedArray())
            
            // Chains the rows vertically: the first is pinned to the container top, and each later
            // row's top is tied to the bottom of the row before it. With three parameters the
            // container is 3 * 34 = 102 tall, and the rows start at 0, 34 and 68.
            var lastChartParamView = chartParamViewList.first()
            lastChartParamView.top(0)
            if (chartParamViewList.count() > 1) {
                for (index in 1 until chartParamViewList.count()) {
                    val chartParamView = chartParamViewList[index]
                    chartParamView.constrainTopToBottomOf(lastChartParamView, 0)
                    lastChartParamView.constrainBottomToTopOf(chartParamView, 0)
                    lastChartParamView = chartParamView
                }
            }
            
            chartParamViewList.forEach { chartParamView ->
                chartParamView.height(lineHeight)
                chartParamView.fillHorizontally()
                
                chartParamView.imageDecrease.setOnClickListener {
                    buttonDecreaseClicked(chartParamView)
                }
                chartParamView.imageIncrease.setOnClickListener {
                    buttonIncreaseClicked(chartParamView)
                }
                
                // Runs when the field loses focus, so the text is sanitized and reformatted once
                // editing ends, not while the user types.
                chartParamView.textField.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) textFieldDidEndEditing(chartParamView.textField, chartParamView.chartParam)
                }
            }
        }
    }
    
    fun toggleIndicatorValueChanged() {
        // Turning the toggle on switches the operand to an indicator, and the value is reset to
        // 0.0. Turning it off gives a plain value starting at 1.0, without the indicator.
        if (strategyOperandView.toggleView.on) {
            strategyConditionOperand.value = 0.0
            applyChartToStrategy()
        } else {
            strategyConditionOperand.value = 1.0
            strategyConditionOperand.indicator = stringEmpty
        }
        toggleIndicatorValue()
        updateView()
    }
    
    /**
     * The indicator row is both hidden and set to height 0 in value mode. updateCellHeight also
     * leaves out the indicator rows for value-type operands, so the cell shrinks to match.
     */
    fun toggleIndicatorValue() {
        if (strategyOperandView.toggleView.on) {
            strategyOperandView.textfieldValue.isHidden = true
            strategyOperandView.labelSymbol.isHidden = false
            leftRightLabelIndicator.isHidden = false
            chartParamContainerView.isHidden = false
            leftRightLabelIndicator.height(leftRightLabelIndicatorHeight)
        } else {
            strategyOperandView.textfieldValue.isHidden = false
            strategyOperandView.labelSymbol.isHidden = true
            leftRightLabelIndicator.isHidden = true
            chartParamContainerView.isHidden = true
            leftRightLabelIndicator.height(0)
        }
        updateCellHeight()
    }
    
    /**
     * The chart and its parameter views are rebuilt from the new title, and the height is
     * recomputed for the new parameter count before listeners are notified.
     */
    fun updateIndicator(indicator: String) {
        strategyConditionOperand.indicator = indicator
        updateView()
        reloadChartParamViewList()
        updateCellHeight()
        strategyConditionChanged()
    }
    
    /**
     * Unlike updateIndicator, this does not recompute the cell height.
     */
    fun updateSerial(serial: String) {
        strategyConditionOperand.serial = serial
        updateView()
        reloadChartParamViewList()
        strategyConditionChanged()
    }
    
    /**
     * The value always shows with two decimals, so 1.0 appears as "1.00". For a chart with a
     * single output serial, the right label is black and only candlestick patterns show text.
     * Otherwise it shows the selected serial, or the default serial when none is set, in the
     * action color.
     */
    fun updateView() {
        label.text = strategyConditionOperand.render()
        strategyOperandView.textfieldValue.setTxt("%.2f".format(strategyConditionOperand.value))
        strategyOperandView.labelSymbol.text = strategyConditionOperand.symbol
        
        leftRightLabelIndicator.labelLeft.text = strategyConditionOperand.getIndicatorText()
        
        if (chart.isSingleOutputSerial()) {
            leftRightLabelIndicator.labelRight.textColor = Color.black
            if (chart.chartType == StockChartType.CandlestickPattern) {
                leftRightLabelIndicator.labelRight.text = Language.stockCandlestickPatternOccurred
            } else {
                leftRightLabelIndicator.labelRight.text = ""
            }
        } else {
            leftRightLabelIndicator.labelRight.textColor = colorAction
            if (strategyConditionOperand.serial.count() == 0) {
                leftRightLabelIndicator.labelRight.text = chart.getDefaultSerialName()
            } else {
                leftRightLabelIndicator.labelRight.text = strategyConditionOperand.serial
            }
        }
    }
    
    /**
     * The chart's title with its current parameters becomes the operand's indicator string, which
     * keeps the two in step after each parameter edit.
     */
    fun applyChartToStrategy() {
        strategyConditionOperand.indicator = chart.titleWithParams()
    }
    
    fun applyChangesAndUpdateView() {
        applyChartToStrategy()
        updateView()
    }
    
    fun toggleExpand() {
        isExpanded = !isExpanded
        updateCellHeight()
    }
    
    /**
     * Collapsed gives 46. Expanded value mode gives 46 + 32 + 8 = 86. Expanded indicator mode with
     * 3 parameters gives 46 + 32 + (32 + 3 * 34) + 8 = 220. The arrow turns 90 degrees while the
     * cell is expanded.
     */
    fun updateCellHeight() {
        var cellHeight = topContainerHeight
        if (isExpanded) {
            cellHeight += strategyOperandViewHeight
            if (!strategyConditionOperand.isValueType()) {
                cellHeight += (leftRightLabelIndicatorHeight + chartParamList.count() * lineHeight)
            }
            cellHeight += 8
        }
        
        if (isExpanded) {
            viewArrow.rotation = 90f
        } else {
            viewArrow.rotation = 0.0f
        }
        
        height(cellHeight)
        
        requestLayout()
    }
    
    /**
     * The step starts from the text field, not from chartParam.value, so text typed but not yet
     * committed is the base. Integers step by 1 and floats by 0.01, and any negative result is
     * clamped to 0: text "-5" gives -4, which becomes 0. The value is then written to the chart at
     * the parameter's valuePath, the operand title is rebuilt and listeners are notified.
     */
    fun buttonIncreaseClicked(chartParamView: ChartParamView) {
        val textField = chartParamView.textField
        val chartParam = chartParamView.chartParam
        if (chartParam.paramType == ChartParamType.Integer) {
            var sum = TextUtil.intValue(textField.getTxt()) + 1
            if (sum < 0) {
                sum = 0
            }
            chartParam.value = sum.toDouble()
            textField.setTxt("%d".format(sum))
            chart.setObjectValue(chartParam.valuePath, sum)
            applyChangesAndUpdateView()
            updateView()
            this.strategyConditionChangedBlock?.invoke()
        } else if (chartParam.paramType == ChartParamType.Float) {
            var sum = TextUtil.doubleValue(textField.getTxt()) + 0.01
            if (sum < 0) {
                sum = 0.0
            }
            chartParam.value = sum
            textField.setTxt("%.2f".format(sum))
            chart.setObjectValue(chartParam.valuePath, sum)
            applyChangesAndUpdateView()
            updateView()
            this.strategyConditionChangedBlock?.invoke()
        }
    }
    
    /**
     * A step that would go below zero is ignored completely, with no write and no callback.
     * Integer "0" stays 0, while float "0.01" minus 0.01 gives 0.0 and is accepted.
     */
    fun buttonDecreaseClicked(chartParamView: ChartParamView) {
        val textField = chartParamView.textField
        val chartParam = chartParamView.chartParam
        if (chartParam.paramType == ChartParamType.Integer) {
            var sum = TextUtil.intValue(textField.getTxt()) - 1
            if (sum >= 0) {
                chartParam.value = sum.toDouble()
                textField.setTxt("%d".format(sum))
                chart.setObjectValue(chartParam.valuePath, sum)
                applyChangesAndUpdateView()
                updateView()
                this.strategyConditionChangedBlock?.invoke()
            }
        } else if (chartParam.paramType == ChartParamType.Float) {
            var sum = TextUtil.doubleValue(textField.getTxt()) - 0.01
            if (sum >= 0) {
                chartParam.value = sum
                textField.setTxt("%.2f".format(sum))
                chart.setObjectValue(chartParam.valuePath, sum)
                applyChangesAndUpdateView()
                updateView()
                this.strategyConditionChangedBlock?.invoke()
            }
        }
    }
    
    fun strategyConditionChanged() {
        this.strategyConditionChangedBlock?.invoke()
    }
    
    fun symbolClicked() {
        this.symbolClickedBlock?.invoke()
    }
    
    fun indicatorClicked() {
        this.indicatorClickedBlock?.invoke()
    }
    
    /**
     * Single-output charts have no serial to choose, so the tap is ignored.
     */
    fun serialClicked() {
        if (!chart.isSingleOutputSerial()) {
            var serial = strategyConditionOperand.serial
            if (serial.count() == 0) {
                serial = chart.getDefaultSerialName()
            }
            this.serialClickedBlock?.invoke(
                chart.getOutputSerialNameList(),
                serial
            )
        }
    }
    
    /**
     * Keeps only digits, '.', '-' and the letters K, B, M and T, so "1,234 K" becomes "1234K".
     */
    fun sanitizeNumberValueText(text: String): String {
        val validValueCharacters = "0123456789.-KBMT"
        val result = buildString {
            for (character in text) {
                if (validValueCharacters.contains(character)) {
                    append(character)
                }
            }
        }
        return result
    }
    
    /**
     * Text that is empty after sanitizing is replaced by "1" before it is parsed.
     */
    fun textFieldDidEndEditing(textField: TextField, chartParam: ChartParam) {
        textField.setTxt(sanitizeNumberValueText(textField.getTxt()))
        if (textField.text.count() == 0) {
            textField.setTxt("1")
        }
        // Negative entries are clamped to 0, and the text is rewritten in the canonical format:
        // "%d" for integers, "%.2f" for floats. As with the step buttons, the operand's indicator
        // title is then rebuilt from the chart before listeners are notified.
        if (chartParam.paramType == ChartParamType.Integer) {
            var value = TextUtil.intValue(textField.getTxt())
            if (value < 0) {
                value = 0
            }
            chartParam.value = value.toDouble()
            textField.setTxt("%d".format(value))
            chart.setObjectValue(chartParam.valuePath, value)
            applyChartToStrategy()
            this.strategyConditionChangedBlock?.invoke()
        } else if (chartParam.paramType == ChartParamType.Float) {
            var value = TextUtil.doubleValue(textField.getTxt())
            if (value < 0) {
                value = 0.0
            }
            chartParam.value = value
            textField.setTxt("%.2f".format(value))
            chart.setObjectValue(chartParam.valuePath, value)
            applyChartToStrategy()
            this.strategyConditionChangedBlock?.invoke()
        }
        // Runs for every parameter type. A type that is neither Integer nor Float gets only the
        // sanitized text and a label refresh, with no chart write and no callback.
        updateView()
    }
    
    /**
     * Works out a height from its own constants, separate from updateCellHeight. A value type
     * gives 46 + 8 + 36 = 90. An indicator with 3 parameters gives 46 + 72 + (3 * 32 + 8) = 222,
     * and with none it gives 118.
     */
    fun cellExpandedHeight(): Double {
        val initialHeight = 46.0
        val indicatorHeight = initialHeight + 2 * 36.0
        if (strategyConditionOperand.isValueType()) {
            return initialHeight + 8.0 + 36.0
        }
        return if (chartParamList.isNotEmpty()) {
            indicatorHeight + (chartParamList.count() * 32.0 + 8.0)
        } else {
            indicatorHeight
        }
    }
}
