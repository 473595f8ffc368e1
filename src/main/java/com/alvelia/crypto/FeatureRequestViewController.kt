/*
 * Shows a feedback form with name, email and a tall multi-line message field, then posts the entry
 * as a nested request map. buildSectionList creates the cells and keeps their text fields in the
 * lateinit properties, so it must run before isInputValid or save reads them. The confirm button
 * calls save, which validates the form, sends it through HttpApp and, in the completion block,
 * clears the form and returns to the root menu.
 */
package com.alvelia.crypto

import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import yummypets.com.stevia.height

class FeatureRequestViewController: TableViewController() {

    /**
     * Assigned in buildSectionList from the cells' own fields; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textFieldName: TextField
    lateinit var textFieldEmail: TextField
    lateinit var textViewFeatureRequest: TextField

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.feedback, Language.featureRequestBugReport)
        setNavigationButtonRight(R.drawable.icon_gray_confirm) { save() }
    }

    override fun buildSectionList() {
        super.buildSectionList()

        val cellEmpty = CellEmpty(); cellEmpty.height(58)
        addSingleCellSection(cellEmpty)

        val cellName = CellLabelText()
        cellName.label.text = Language.featureYourName
        textFieldName = cellName.textField
        addSingleCellSection(cellName)

        val cellEmail = CellLabelText()
        cellEmail.label.text = Language.email
        textFieldEmail = cellEmail.textField
        addSingleCellSection(cellEmail)

        val cellTextView = CellTextField(); cellTextView.height(300)
        textViewFeatureRequest = cellTextView.textField
        addSingleCellSection(cellTextView)

        // Makes the 300-high field a scrolling multi-line editor, with text pinned to the top and
        // sentences capitalised.
        textViewFeatureRequest.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        textViewFeatureRequest.setGravity(Gravity.TOP)
        textViewFeatureRequest.setOverScrollMode(View.OVER_SCROLL_ALWAYS)
        textViewFeatureRequest.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET)
        textViewFeatureRequest.setVerticalScrollBarEnabled(true)
        textViewFeatureRequest.setVerticalFadingEdgeEnabled(true)
        textViewFeatureRequest.setSingleLine(false)
        // While editing, keep the parent from stealing the text view's scroll gestures
        textViewFeatureRequest.setOnTouchListener { view, motionEvent ->
            if (textViewFeatureRequest.hasFocus()) {
                view.getParent().requestDisallowInterceptTouchEvent(true)
                // ACTION_MASK strips the pointer index bits, so the match sees only the action
                // type.
                when (motionEvent.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        // On a scroll action the parent may intercept again, and the event is
                        // reported as consumed.
                        view.getParent().requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false lets the text view run its own touch handling, so focus and cursor
            // placement still work.
            false
        }

        textFieldName.setHint(Language.name)
        textFieldEmail.setHint(Language.email)
        textViewFeatureRequest.setHint(Language.message)

        textFieldEmail.setInputType(InputType.TYPE_CLASS_TEXT)
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(ToolbarItem(R.drawable.icon_gray_add) { reloadTable() })
        buildBottomToolbar(items)
    }

    /**
     * Every section is added with addSingleCellSection, so the first item serves as the view for
     * the whole section.
     */
    override fun viewForItemInSection(section: TableSection): View = section.list.first() as BaseTableCell
    override fun shouldShowAd() = false

    /**
     * The message is required, and the keyboard opens on it when it is empty. The email is
     * optional: an empty one passes, but a non-empty one that TextUtil.isEmailAddress rejects
     * stops the save. Only the first failing rule raises an alert.
     */
    fun isInputValid(): Boolean {
        if(textViewFeatureRequest.getTxt().length == 0) {
            textViewFeatureRequest.showKeyboard()
            showSimpleAlertMessage(Language.featureFeatureRequestEmpty)
            return false
        }
        if(textFieldEmail.getTxt().length > 0 && ! TextUtil.isEmailAddress(textFieldEmail.getTxt())) {
            showSimpleAlertMessage(Language.featureEnterValidEmailAddress)
            return false
        }
        return true
    }

    fun save() {
        if(! isInputValid()) return

        textFieldName.clearFocus()
        textFieldEmail.clearFocus()
        textViewFeatureRequest.clearFocus()

        showAnimatedMessage(Language.featureSendingFeatureRequest)

        // Routing keys sit at the top level; the form text, app identity and fixed type and status
        // values sit under params.
        val dictionary = mutableMapOf<String, Any>(
            "controller" to "user",
            "action" to "feedback",
            "params" to mutableMapOf<String, Any>(
                "type" to 1,
                "appName" to "com.alvelia.crypto",
                "appId" to "com.alvelia.crypto",
                "appVersion" to "7.50",
                "platform" to "android",
                "username" to textFieldName.getTxt(),
                "userEmail" to textFieldEmail.getTxt(),
                "content" to textViewFeatureRequest.getTxt(),
                "status" to 1
            )
        )

        // The completion block empties all three fields, shows the sent message and opens the root
        // menu 880 ms later.
        HttpApp.apiDictionaryRequest(dictionary) {
            textFieldName.setTxt(stringEmpty)
            textFieldEmail.setTxt(stringEmpty)
            textViewFeatureRequest.setTxt(stringEmpty)

            showAnimatedMessage(Language.featureFeatureRequestSent)

            UiUtil.delay(880L) { showRootMenu() }
        }
    }
}
