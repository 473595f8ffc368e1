/*
 * Edits a block of text in a table holding one tall multi-line text field cell. Callers set text
 * before the sections are built, since buildSectionList copies it into the field and opens the
 * keyboard when it is empty. The confirm button in the navigation bar calls save, which hands the
 * field's current text to textChangedBlock and then pops the controller.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import yummypets.com.stevia.height

open class TextEditViewController : TableViewController() {

    /**
     * Assigned in buildSectionList; as it is lateinit, reading it earlier, such as calling save
     * before the sections exist, throws.
     */
    lateinit var textView: TextField

    var text = stringEmpty
    var textChangedBlock: ((String) -> Unit)? = null

    override fun viewDidCreate() {
        // Assigned before the base setup runs.
        topMargin = 8
        super.viewDidCreate()
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationButtonRight(R.drawable.icon_gray_confirm) {
            save()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        val textCell = CellTextField()
        textCell.height(300)
        textView = textCell.textField
        addSingleCellSection(textCell)
        textView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        textView.gravity = Gravity.TOP
        textView.overScrollMode = View.OVER_SCROLL_ALWAYS
        textView.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        textView.setVerticalScrollBarEnabled(true)
        textView.setVerticalFadingEdgeEnabled(true)
        textView.setSingleLine(false)

        // While focused, keep the table from taking the touch so the text can scroll
        val controller = this
        textView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Without focus the touch is not consumed, so the table scrolls as usual; for
                // ACTION_SCROLL interception is allowed again and the event is consumed.
                if (controller.textView.hasFocus()) {
                    v!!.getParent().requestDisallowInterceptTouchEvent(true);
                    when (event!!.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v!!.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                    }
                }
                return false;
            }
        })

        textView.txt = text
        if (text.length == 0) {
            textView.showKeyboard()
        }
    }

    override fun initBottomToolbar() {
        val editButton = ToolbarItem(R.drawable.icon_gray_add) {
            reloadTable()
        }

        val itemAry = arrayListOf(editButton)
        buildBottomToolbar(itemAry)
    }

    fun save() {
        // If textChangedBlock is null the edited text is dropped and the controller still pops.
        textChangedBlock?.invoke(textView.txt)
        popViewController()
    }

    override fun viewForItemInSection(section: TableSection): View {
        return section.list.first() as BaseTableCell
    }

    override fun viewForItemInSectionWithFooterSection(section: TableSection): View? {
        val cell = super.viewForItemInSectionWithFooterSection(section)
        // The footer cell is collapsed to zero height.
        if (section.isTableFooterSection) {
            cell?.height(0)
        }
        return cell
    }

    override fun shouldShowAd(): Boolean {
        return false
    }
}
