package com.alvelia.crypto

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.bottom
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.height
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

/**
 * Base row view of the table screens: subclasses add their views to contentView, which lies
 * between the two side action areas; the accessory sits at contentView's right edge and a
 * separator runs along the bottom.
 */
open class BaseTableViewCell : BaseTableCell() {
    val contentView = LayoutView()
    val accessory = UiUtil.imageView
    val separatorBottom = UiUtil.view

    /**
     * Setting it redraws the accessory at once.
     */
    var accessoryViewType = AccessoryViewType.None
        set(value) {
            field = value
            updateAccessoryView()
        }

    /**
     * Runs on a tap of the row; an own setOnClickListener on the cell replaces it.
     */
    var cellSelectedBlock: (() -> Unit)? = null

    /**
     * Runs on a tap of the accessory; without it the accessory takes no taps of its own.
     */
    var accessoryClickedBlock: (() -> Unit)? = null
        set(value) {
            field = value
            if (value == null) {
                accessory.setOnClickListener(null)
                // setOnClickListener(null) leaves the view clickable, so it would still swallow
                // taps meant for the row.
                accessory.isClickable = false
            } else {
                // setOnClickListener makes the accessory clickable, so its taps no longer reach
                // the row.
                accessory.setOnClickListener { value() }
            }
        }

    /**
     * Row height in points. Subclasses either set it or override cellHeight(); a preferredHeight
     * above zero, set by the screen, wins over both.
     */
    var cellHeight = TableViewCellDefault.cellHeight
        set(value) {
            field = value
            applyHeight()
        }

    var preferredHeight = 0
        set(value) {
            field = value
            applyHeight()
        }

    open fun cellHeight(): Int = cellHeight

    /**
     * Delayed tasks of startDelayTask, dropped when the row leaves the window.
     */
    private val delayTaskList = mutableListOf<Runnable>()

    init {
        subviews(contentView.subviews(accessory), separatorBottom)

        contentView.top(0).bottom(0)
        contentView.constrainLeftToRightOf(leftActionView)
        contentView.constrainRightToLeftOf(rightActionView)

        accessory.right(0).width(12).height(12).centerVertically()
        // Subclasses also anchor the accessory's left edge to their last view (`label - 5 -
        // accessory`); the full bias keeps it at the right edge all the same.
        (accessory.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1f
        accessory.hidden = true

        separatorBottom.height(1).bottom(0).right(0)
        separatorBottom.constrainLeftToRightOf(leftActionView)
        separatorBottom.backgroundColor = Color.lightGray
        separatorBottom.translationY = UiUtil.singleLineWidth

        isClickable = true
        setOnClickListener {
            cellSelectedBlock?.invoke()
        }
        // Runs during construction, before subclass initializers; an overridden cellHeight() sees
        // their properties at default values, and later cellHeight assignments reapply the height.
        applyHeight()
    }

    /**
     * Shows the image of the current accessoryViewType, or hides the accessory for None.
     */
    fun updateAccessoryView() {
        val resourceId = when (accessoryViewType) {
            AccessoryViewType.None -> 0
            AccessoryViewType.Disclosure -> R.drawable.icon_gray_section
            AccessoryViewType.CheckBox -> R.drawable.icon_set_selected
            AccessoryViewType.More -> R.drawable.icon_gray_more
            AccessoryViewType.Add -> R.drawable.icon_gray_add
        }
        accessory.hidden = resourceId == 0
        accessory.setImageResource(resourceId)
    }

    open fun applyHeight() {
        // A cellHeight of 36 with preferredHeight 0 gives 36 points, converted to pixels.
        val height = UiUtil.toPixelInt(if (preferredHeight > 0) preferredHeight else cellHeight())
        // Without params yet, the row takes the parent's full width.
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        layoutParams = params
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        updateAccessoryView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach; the tasks were cancelled at the last detach, so they start anew.
        scheduleTask()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayTaskList.forEach { removeCallbacks(it) }
        delayTaskList.clear()
    }

    /**
     * Starts the row's periodic refreshes; runs each time the row comes on screen.
     */
    open fun scheduleTask() {}

    /**
     * Clears the shown values before new data arrives.
     */
    open fun resetSubviews() {}

    /**
     * Runs task every interval milliseconds while the row is on screen, like
     * BaseViewController.startDelayTask.
     */
    fun startDelayTask(task: () -> Unit, interval: Int) {
        lateinit var runnable: Runnable
        runnable = Runnable {
            // Drops itself first, so the list holds only runnables still pending.
            delayTaskList.remove(runnable)
            task.invoke()
            // Reschedules after the task ends, so the interval counts from its end; a throwing
            // task ends the chain.
            startDelayTask(task, interval)
        }
        delayTaskList.add(runnable)
        postDelayed(runnable, interval.toLong())
    }
}

/**
 * Sets the cell up with block and adds it to the table as a single-cell section of typeId.
 */
inline fun <T : BaseTableViewCell> T.addTo(tableViewController: TableViewController, typeId: Int, block: T.() -> Unit) {
    // The setup block finishes before the table receives the cell.
    block()
    tableViewController.addSingleCellSection(typeId, this)
}
