/*
 * Mutable holder for one menu entry, built through two create factories. The two-argument form
 * leaves actionId empty and iconId 0. The other form sets all four fields, with actionType and
 * iconId defaulting to 0.
 */
package com.alvelia.crypto

//region MenuAction
class MenuAction {
    var title = stringEmpty
    var actionType = 0
    var actionId = stringEmpty
    var iconId = 0

    companion object {
        fun create(actionType: Int, title: String): MenuAction {
            val obj = MenuAction()
            obj.title = title
            obj.actionType = actionType
            return obj
        }

        fun create(
            actionType: Int = 0,
            actionId: String,
            title: String,
            iconId: Int = 0
        ): MenuAction {
            val obj = MenuAction()
            obj.title = title
            obj.actionType = actionType
            obj.actionId = actionId
            obj.iconId = iconId
            return obj
        }
    }
} //endregion
