/*
 * Builds a compact date-range picker row, laid out with Stevia chains. A left column shows the
 * range type and a right column shows the from/to dates between previous/next arrows. Every user
 * action (type menu, date picker dialog, arrows) changes dateRangeType, dateStart or dateEnd, then
 * calls dateRangeSelected, which refreshes the view and invokes dateRangeSelectedBlock. updateView
 * first normalises both dates through DateRange.dateRangeByDateRangeType for the current type,
 * then sets enabled state and label text. Any change to the dates or type must therefore be
 * followed by dateRangeSelected or updateView for the labels to match.
 */
package com.alvelia.crypto

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class DateRangeView: LayoutView() {

    /**
     * Called from dateRangeSelected with both dates clamped so neither is later than Util.now;
     * while null, changes only update the labels.
     */
    var dateRangeSelectedBlock: ((dateStart: Date, dateEnd: Date, dateRangeType: DateRangeType) -> Unit?)? = null
    /**
     * Drives both which dates the user may edit and whether the arrows show; see canUpdateDate and
     * canNavigateDate.
     */
    var dateRangeType: DateRangeType = DateRangeType.LastThirtyDays
    /**
     * A dateEnd or dateStart equal to dateEmpty, as checked by Util.isDateEmpty, is displayed as
     * "∞" by updateView.
     */
    var dateStart = dateEmpty
    var dateEnd = Util.dateToday()
    /**
     * Passed as the fourth argument to DateRange.dateRangeByDateRangeType on every updateView;
     * nothing else in this class reads it.
     */
    var earliestDate = dateEmpty

    val labelSubtitle = UiUtil.labelView
    val labelDateType = UiUtil.labelView
    val labelLabelFrom = UiUtil.labelView
    val labelLabelTo = UiUtil.labelView

    val labelDateFrom = UiUtil.labelView
    val labelDateTo = UiUtil.labelView
    val labelDateDash = UiUtil.labelView
    val labelDatePrevious = UiUtil.labelView
    val labelDateNext = UiUtil.labelView

    /**
     * The four containers form a 2x2 grid inside contentView: the top row holds small caption
     * labels, the bottom row the tappable values, with separatorCenter between the left and right
     * columns.
     */
    val containerTopLeftView = UiUtil.view
    val containerTopRightView = UiUtil.view
    val containerBottomLeftView = UiUtil.view
    val containerBottomRightView = UiUtil.view
    val contentView = UiUtil.view

    val separatorCenter = UiUtil.view
    val separatorBottom = UiUtil.view

    init {
        // Horizontal inset, in Stevia units, between this view's edges and contentView.
        var padding = 3

        // All views are attached here, before any of the layout calls below refers to them.
        contentView.subviews(
            containerTopLeftView.subviews(labelSubtitle),
            containerTopRightView.subviews(labelLabelFrom, labelLabelTo),
            containerBottomLeftView.subviews(labelDateType),
            containerBottomRightView.subviews(labelDateFrom, labelDateTo, labelDateDash, labelDatePrevious, labelDateNext),
            separatorCenter
        )

        subviews(
            contentView,
            separatorBottom
            )


        // Layout:
        layout(
            2,
            I - padding - contentView - padding - I,
            2
        )

        layout(
            0,
            I - 1 - labelSubtitle - I
        )

        // Each row is a horizontal chain of left container, the shared separatorCenter and right
        // container, with 6 of margin at both ends, so both rows split at the same column.
        layout(
            I - 6 - containerTopLeftView - 0 - separatorCenter - 0 - containerTopRightView - 6 - I,
            I - 6 - containerBottomLeftView - 0 - separatorCenter - 0 - containerBottomRightView - 6 - I
        )

        // Caption row stacked directly above value row, filling contentView from top to bottom
        // with no gap.
        layout(
            0,
            containerTopLeftView,
            containerBottomLeftView,
            0
        )

        layout(
            0,
            containerTopRightView,
            containerBottomRightView,
            0
        )

        layout(
            0,
            I - labelDateType - I,
            0
        )

        layout(
            0,
            I - 0 - labelLabelFrom - 0 - labelLabelTo - 0 - I
        )

        // Arrows, dates and dash are chained edge to edge across the bottom-right container; with
        // the fixed widths set below (30, 30, 10), the two date labels share whatever width
        // remains.
        layout(
            I - 0 - labelDatePrevious - 0 - labelDateFrom - 0 - labelDateDash - 0 - labelDateTo - 0 - labelDateNext - 0 - I
        )

        // separatorCenter spans the height of contentView with 5 of inset at top and bottom.
        layout(
            5,
            separatorCenter,
            5
        )

        layout(
            I - separatorBottom.height(1) - I,
            0
        )

        // Style:

        containerTopLeftView.height(10)
        containerTopRightView.height(10)
        containerTopLeftView.width(115)
        containerBottomLeftView.width(115)

        labelSubtitle.height(10)
        labelLabelFrom.height(10)
        labelLabelTo.height(10)

        separatorCenter.width(1)
        separatorCenter.backgroundColor = Color.lightGray
        // Both separators are moved by UiUtil.singleLineWidth from their laid-out position, this
        // one sideways and separatorBottom downward.
        separatorCenter.translationX = UiUtil.singleLineWidth
        separatorBottom.fillHorizontally()
        separatorBottom.backgroundColor = Color.lightGray
        separatorBottom.translationY = UiUtil.singleLineWidth

        labelDatePrevious.fillVertically()
        labelDateFrom.fillVertically()
        labelDateDash.fillVertically()
        labelDateTo.fillVertically()
        labelDateNext.fillVertically()
        labelDatePrevious.width(30)
        labelDateNext.width(30)
        labelDateDash.width(10)

        // Copies the layoutParams width as it stands at this point in init, so the From/To
        // captions, and likewise the two dates, end up with equal widths.
        labelLabelFrom.layoutParams.width = labelLabelTo.layoutParams.width
        labelDateFrom.layoutParams.width = labelDateTo.layoutParams.width

        labelSubtitle.setFontSize(8.0)
        labelSubtitle.textColor = Color.gray
        labelSubtitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSubtitle.gravity = Gravity.CENTER_VERTICAL

        labelDateType.setFontSize(14.5)
        labelDateType.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDateType.textColor = colorAction
        labelDateType.gravity = Gravity.CENTER_VERTICAL
        labelDateType.setTextFit(true)

        labelLabelFrom.setFontSize(8.0)
        labelLabelFrom.textColor = Color.gray
        labelLabelFrom.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLabelFrom.gravity = Gravity.CENTER_VERTICAL

        labelLabelTo.setFontSize(8.0)
        labelLabelTo.textColor = Color.gray
        labelLabelTo.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelLabelTo.gravity = Gravity.CENTER_VERTICAL

        labelDateFrom.setFontSize(14.5)
        labelDateFrom.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDateFrom.textColor = colorAction
        labelDateFrom.gravity = Gravity.CENTER_VERTICAL
        labelDateFrom.setTextFit(true)

        labelDateTo.setFontSize(14.5)
        labelDateTo.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDateTo.textColor = colorAction
        labelDateTo.gravity = Gravity.CENTER_VERTICAL
        labelDateTo.setTextFit(true)

        labelDatePrevious.setFontSize(14.5)
        labelDatePrevious.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDatePrevious.textColor = colorAction
        labelDatePrevious.setTextBold(true)
        labelDatePrevious.gravity = Gravity.CENTER_VERTICAL

        labelDateNext.setFontSize(14.5)
        labelDateNext.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDateNext.textColor = colorAction
        labelDateNext.setTextBold(true)
        labelDateNext.gravity = Gravity.CENTER_VERTICAL

        labelDateDash.setFontSize(14.5)
        labelDateDash.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelDateDash.textColor = Color.black
        labelDateDash.gravity = Gravity.CENTER_VERTICAL

        labelSubtitle.text = Language.dateRange
        labelLabelFrom.text = Language.from
        labelLabelTo.text = Language.to
        labelDatePrevious.text = "<"
        labelDateNext.text = ">"
        labelDateDash.text = "-"

        // Every tap handler ends in dateRangeSelected, either directly or through a dialog or menu
        // callback.
        labelDateType.setOnClickListener {
            labelDateTypeClicked()
        }
        labelDatePrevious.setOnClickListener {
            labelDatePreviousClicked()
        }
        labelDateNext.setOnClickListener {
            labelDateNextClicked()
        }
        labelDateFrom.setOnClickListener {
            labelDateFromClicked()
        }
        labelDateTo.setOnClickListener {
            labelDateToClicked()
        }
    }


    /**
     * Order matters: applyByDateRangeType rewrites dateStart and dateEnd for the current type
     * before the enabled state and texts are derived from them.
     */
    fun updateView() {
        applyByDateRangeType()
        updateAppearance()

        labelDateType.text = DateRangeType.text(dateRangeType)
        labelDateFrom.text = if (Util.isDateEmpty(dateStart)) { "∞" } else {Util.dateAbbrText(dateStart)}
        labelDateTo.text = if(Util.isDateEmpty(dateEnd)) { "∞" } else {Util.dateAbbrText(dateEnd)}
    }


    /**
     * hidden and visible are just named booleans for setHidden's argument, so setHidden(visible)
     * passes false and shows the arrows.
     */
    fun updateAppearance() {

        val enabledColor = colorAction
        val disabledColor = Color.gray
        val hidden = true
        val visible = false

        // Date labels are tappable for Custom and the five period types; every other type greys
        // them out and disables taps.
        if (canUpdateDate) {
            labelDateFrom.textColor = enabledColor
            labelDateTo.textColor = enabledColor
            labelDateFrom.enabled = true
            labelDateTo.enabled = true
        } else {
            labelDateFrom.textColor = disabledColor
            labelDateTo.textColor = disabledColor
            labelDateFrom.enabled = false
            labelDateTo.enabled = false
        }

        // Arrows appear only for the period types, the same ones navigateDate knows how to step.
        if (canNavigateDate) {
            labelDatePrevious.setHidden(visible)
            labelDateNext.setHidden(visible)
            labelDatePrevious.enabled = true
            labelDateNext.enabled = true
        } else {
            labelDatePrevious.setHidden(hidden)
            labelDateNext.setHidden(hidden)
            labelDatePrevious.enabled = false
            labelDateNext.enabled = false
        }
    }

    /**
     * True for Custom plus every type that canNavigateDate accepts.
     */
    val canUpdateDate: Boolean
        get() = dateRangeType == DateRangeType.Custom || canNavigateDate

    val canNavigateDate: Boolean
        get() = dateRangeType == DateRangeType.Yearly ||
                dateRangeType == DateRangeType.Quarterly ||
                dateRangeType == DateRangeType.Monthly ||
                dateRangeType == DateRangeType.Weekly ||
                dateRangeType == DateRangeType.Daily

    fun labelDatePreviousClicked() {
        navigateDate(-1)
    }

    fun labelDateNextClicked() {
        navigateDate(+1)
    }

    /**
     * Only dateEnd moves: the Util.date* call takes dateEnd's period and the datetimeAdd* call
     * shifts it by delta units, e.g. Monthly with delta -1 moves it one month back. dateStart is
     * left as is here and then passes through applyByDateRangeType when dateRangeSelected runs.
     * Other types change nothing but still notify.
     */
    fun navigateDate(delta: Int) {
        when (dateRangeType) {
            DateRangeType.Yearly -> dateEnd = Util.datetimeAddYear(Util.dateYear(dateEnd), delta)
            DateRangeType.Quarterly -> dateEnd = Util.datetimeAddQuarter(Util.dateQuarter(dateEnd), delta)
            DateRangeType.Monthly -> dateEnd = Util.datetimeAddMonth(Util.dateMonth(dateEnd), delta)
            DateRangeType.Weekly -> dateEnd = Util.datetimeAddWeek(Util.dateWeek(dateEnd), delta)
            DateRangeType.Daily -> dateEnd = Util.datetimeAddDay(Util.dateDay(dateEnd), delta)
            else -> {}
        }
        dateRangeSelected()
    }

    fun labelDateTypeClicked() {
        showDateTypeSelectMenu()
    }

    fun labelDateFromClicked() {
        showDatePicker(0)
    }

    fun labelDateToClicked() {
        showDatePicker(1)
    }

    /**
     * tag 0 edits dateStart, any other tag dateEnd, and the dialog opens on that date. The month
     * handed to the listener comes from DatePickerDialog, which counts months from 0.
     */
    fun showDatePicker(tag: Int = 0) {
        val onDateSet = DatePickerDialog.OnDateSetListener { datePicker: DatePicker, year: Int, month: Int, day: Int ->
            datetimePickerDateChanged(year, month, day, hour = 0, minute = 0, tag= tag)
        }

        val dt = datetimePickerCurrentDate(tag = tag)

        val dialog = DatePickerDialog(
            UiUtil.ctx,
            onDateSet,
            Util.yearOfDate(dt), Util.monthOfDate(dt), Util.dayOfDate(dt)
        )
        dialog.show()
    }

    fun showDateTypeSelectMenu() {
        val powerMenu = createPowerMenu { itemIndex ->
            val selectedDateRangeType = DateRangeType.values()[itemIndex]
            dateRangeType = selectedDateRangeType
            dateRangeSelected()
        }

        prepareDateTypeSelectMenu(powerMenu)

        powerMenu.showAsDropDown(labelDateType)
    }

    fun prepareDateTypeSelectMenu(powerMenu: PowerMenu) {
        // The item matching the current dateRangeType is flagged as selected, so the menu draws it
        // with the selected colours.
        val list = DateRangeType.values().map { v -> PowerMenuItem(DateRangeType.text(v), isDateTypeSelected(v)) }
        powerMenu.addItemList(list)
    }

    /**
     * Any tag other than 0 selects dateEnd, so 1 and, say, 2 behave the same.
     */
    fun datetimePickerCurrentDate(tag: Int): Date {
        return if(tag == 0) dateStart else dateEnd
    }

    fun datetimePickerDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, tag: Int) {
        val dt = datetimePickerCurrentDate(tag = tag)
        // With a positive year, as the date picker supplies, the picked day replaces the date
        // while the edited date's existing hour and minute are kept, so the hour = 0, minute = 0
        // arguments are ignored. Otherwise the date is kept and only hour and minute are applied.
        var newDt = if (year > 0) {
            Util.buildDate(
                year = year,
                month = month,
                day = day,
                hour = Util.hourOfDate(dt),
                minute = Util.minuteOfDate(dt)
            )
        } else {
            Util.buildDate(
                year = Util.yearOfDate(dt),
                month = Util.monthOfDate(dt),
                day = Util.dayOfDate(dt),
                hour = hour,
                minute = minute
            )
        }
        datetimePickerDateChanged(date = newDt, tag = tag)
    }

    /**
     * For Custom the tag picks which end changes. For period types the picked date always becomes
     * dateEnd, even when it came from the From label, and dateStart then passes through
     * applyByDateRangeType in updateView. Other types ignore the pick but still call
     * dateRangeSelected.
     */
    fun datetimePickerDateChanged(date: Date, tag: Int) {
        val isStartDate = tag == 0

        when (dateRangeType) {
            DateRangeType.Custom -> if(isStartDate) { dateStart = date } else { dateEnd = date }
            DateRangeType.Yearly,
            DateRangeType.Quarterly,
            DateRangeType.Monthly,
            DateRangeType.Weekly,
            DateRangeType.Daily -> dateEnd = date
            else -> { }
        }
        dateRangeSelected()
    }

    fun isDateTypeSelected(selectedDateRangeType: DateRangeType): Boolean {
        return dateRangeType == selectedDateRangeType
    }

    /**
     * updateView runs before the clamp, so the values handed to dateRangeSelectedBlock are the
     * normalised dates limited to Util.now. For example, if a range's computed end lies after now,
     * the block receives dateEnd = now.
     */
    fun dateRangeSelected() {
        updateView()

        val now = Util.now

        if (dateStart > now) { dateStart = now }
        if (dateEnd > now) { dateEnd = now }

        dateRangeSelectedBlock?.invoke(dateStart, dateEnd, dateRangeType)
    }

    /**
     * Gives DateRange.dateRangeByDateRangeType the type, both current dates and earliestDate, and
     * overwrites both dates with the range it returns.
     */
    fun applyByDateRangeType() {
        val range = DateRange.dateRangeByDateRangeType(
            dateRangeType,
            dateStart,
            dateEnd,
            earliestDate
        )

        dateStart = range.dateStart
        dateEnd = range.dateEnd
    }

    /**
     * Builds a drop-down styled menu whose click listener forwards only the item index and then
     * dismisses the menu, so callers need not close it themselves.
     */
    fun createPowerMenu(menuItemSelectedBlock: (Int) -> Unit): PowerMenu {
        var customFont = Typeface.create("sans-serif-medium", Typeface.BOLD)

        val powerMenu = PowerMenu.Builder(UiUtil.ctx)
            .setAnimation(MenuAnimation.DROP_DOWN)
            .setMenuRadius(10f)
            .setMenuShadow(10f)
            .setTextColor(ContextCompat.getColor(UiUtil.ctx, R.color.md_grey_800))
            .setTextGravity(Gravity.CENTER)
            .setTextTypeface(customFont)
            .setSelectedTextColor(colorOrange)
            .setSelectedMenuColor(ContextCompat.getColor(UiUtil.ctx, R.color.colorPrimary))
            .build()

        powerMenu.setOnMenuItemClickListener { itemIndex: Int, _: PowerMenuItem ->
            menuItemSelectedBlock(itemIndex)
            powerMenu.dismiss()
        }

        return powerMenu
    }

}
