/*
 * Edits the free-text note for one stock, creating a StockNote when none is stored for the quote's
 * symbol. buildSectionList creates the single tall text cell and binds the lateinit textViewNote.
 * viewDidLoad reads that field after super.viewDidLoad, so the field must already be bound by
 * then. Typing sets changeUnsaved and enables the confirm button. saveNote validates the text,
 * copies symbol, name, text and time onto the note, adds it to StockNote.instanceAll when no note
 * with that symbol is there, persists, calls noteUpadatedBlock and pops. Leaving with unsaved
 * changes asks whether to save first.
 */
package com.alvelia.crypto

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height

class StockNoteViewController : TableViewController() {
    lateinit var textViewNote: TextField

    var stockNote: StockNote? = null
    var stockQuote: StockQuote = StockQuote()
    var changeUnsaved: Boolean = false

    var noteUpadatedBlock: (() -> Unit)? = null

    override fun viewDidLoad() {
        super.viewDidLoad()

        // A note set by the caller is kept; otherwise the stored note for the symbol is used, or a
        // fresh empty StockNote if none exists.
        if (stockNote == null) {
            stockNote = StockNote.stockNoteInStorageWithStockSymbol(stockQuote.symbol) ?: StockNote()
        }

        textViewNote.txt = stockNote?.notes ?: ""
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        var title = StockUtil.stockQuoteDisplayName(stockQuote)
        // Falls back to the note's own symbol when the quote gives no display name.
        if (title.isEmpty()) {
            title = stockNote?.stockSymbol ?: ""
        }
        setNavigationTitle(title, Language.stockNotes)
        setNavigationButtonRight(R.drawable.icon_gray_confirm) {
            saveNote()
        }
        // Confirm stays disabled until the first edit calls textViewDidChange.
        setNavigationButtonRightEnabled(false)
    }

    override fun popViewController() {
        if (changeUnsaved) {
            showConfirmAlertMessage(Language.changeNotSaved, Language.changeSaveMessage, {
                saveNote()
                // A successful save has already cleared the flag and popped; if the save was
                // refused (no note or empty text) the flag is still true and the screen closes
                // without saving.
                if (changeUnsaved) super.popViewController()
            }, {
                super.popViewController()
            })
        } else {
            super.popViewController()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // One fixed 500-high text cell is the whole table.
        CellTextField().apply { height(500) }.also { textCell ->
            textViewNote = textCell.textField
            addSingleCellSection(textCell)

            textViewNote.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            textViewNote.gravity = Gravity.TOP
            textViewNote.overScrollMode = View.OVER_SCROLL_ALWAYS
            textViewNote.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            textViewNote.isVerticalScrollBarEnabled = true
            textViewNote.isVerticalFadingEdgeEnabled = true
            textViewNote.isSingleLine = false
            textViewNote.setTextViewChanged {
                textViewDidChange()
            }

            // While focused, keep the parent from stealing touches so the note text can scroll
            textViewNote.setOnTouchListener { v, event ->
                if (textViewNote.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    // A scroll action hands interception back to the parent and consumes the
                    // event.
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }

                // Returning false lets the text field handle the touch itself.
                false
            }

            textViewNote.backgroundColor = Color.TRANSPARENT
            textViewNote.txt = stockNote?.notes ?: ""
        }
    }

    override fun initBottomToolbar() {
        val tools = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_add) {
                    this.reloadTable()
                }
        )
        this.buildBottomToolbar(tools)
    }

    /**
     * Only an empty string is rejected; text made of spaces passes.
     */
    fun isInputValid(): Boolean {
        if (this.textViewNote.txt.isEmpty()) {
            textViewNote.showKeyboard()
            showSimpleAlertMessage(Language.featureFeatureRequestEmpty)
            return false
        }

        return true
    }

    fun saveNote() {
        val note = stockNote ?: return
        if (!isInputValid()) return

        // The symbol is set only on a note that has none yet; crypto quotes store cryptoSymbol
        // instead of symbol.
        if (note.stockSymbol.isEmpty() && stockQuote.symbol.isNotEmpty()) {
            note.stockSymbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        }

        if (stockQuote.name.isNotEmpty()) {
            note.stockFullname = stockQuote.name
        }

        note.notes = textViewNote.txt
        note.updated = Util.time()

        // A note is added only if no stored note has the same symbol. A note loaded from storage
        // in viewDidLoad matches itself, so it is not added twice.
        var needAdd = true
        StockNote.instanceAll.also { notes ->
            notes.forEach {
                if (it.stockSymbol == note.stockSymbol) {
                    needAdd = false
                    // This ends only the current iteration; the scan continues over every note,
                    // and needAdd stays false once cleared.
                    return@forEach
                }
            }

            if (needAdd) {
                notes.add(note)
            }
        }

        StockNote.saveInstanceAll()

        textViewNote.clearFocus()
        changeUnsaved = false
        setNavigationButtonRightEnabled(false)

        noteUpadatedBlock?.invoke()

        showAnimatedMessage(Language.stockMessageSavedStockNotes)
        // changeUnsaved is false here, so the overridden popViewController closes without asking.
        popViewController()
    }

    fun textViewDidChange() {
        changeUnsaved = true
        setNavigationButtonRightEnabled(true)
    }

    override fun viewForItemInSection(section: TableSection): View {
        // The section's only item is the text cell built in buildSectionList, reused as the row
        // view.
        return section.list.first() as BaseTableViewCell
    }

    override fun shouldShowAd(): Boolean {
        return false
    }
}
