/*
 * Mutable group of MenuAction entries with a type and a title; create sets only those two fields,
 * and callers fill actionList, which starts empty.
 */
package com.alvelia.crypto

//region MenuSection
class MenuSection {
    var sectionType = 0
    var title = stringEmpty
    val actionList: MutableList<MenuAction> = ArrayList()

    companion object {
        fun create(sectionType: Int = 0, title: String = stringEmpty): MenuSection {
            val obj = MenuSection()
            obj.sectionType = sectionType
            obj.title = title
            return obj
        }
    }
} //endregion
