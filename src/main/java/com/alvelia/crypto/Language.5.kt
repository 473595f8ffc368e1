package com.alvelia.crypto

// The companion object's localized string accessors. Each one returns the system resource
// string when the system language is in use, and otherwise looks the key up in the
// built-in dictionary.
// resources, useSystemLanguage and lookupInDictionary(key) are declared elsewhere in this class.
class Language {
    /**
     * Every property here is a computed getter with no backing field, so each read checks
     * useSystemLanguage again and fetches the string again. Switching language therefore takes
     * effect on the next read, with no restart and no cache to clear, and a stored reference to an
     * earlier result keeps the old text.
     */
    companion object {

        /**
         * This is the pattern every entry follows. The dictionary key is the literal property
         * name, and it matches the R.string resource name. When adding or renaming an entry,
         * change all three together, since the compiler checks only the R.string reference and
         * never the quoted key.
         */
        val confirmationPrefix: String
            get() = if (useSystemLanguage) {
                // This branch needs resources to be ready at the moment of the read, not when the
                // class is loaded. Reading any of these properties before resources is set up
                // fails here, while the dictionary branch would not touch it.
                resources.getString(R.string.confirmationPrefix)
            } else {
                // A typo in this quoted key still compiles. The mistake only shows up when the
                // dictionary is in use, so test each new entry with useSystemLanguage both true
                // and false.
                lookupInDictionary("confirmationPrefix")
            }
        val cancel: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.cancel)
            } else {
                lookupInDictionary("cancel")
            }
        val close: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.close)
            } else {
                lookupInDictionary("close")
            }
        val dismiss: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.dismiss)
            } else {
                lookupInDictionary("dismiss")
            }
        val frequentlyUsed: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.frequentlyUsed)
            } else {
                lookupInDictionary("frequentlyUsed")
            }
        val featureRequest: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.featureRequest)
            } else {
                lookupInDictionary("featureRequest")
            }
        /**
         * actionAlert, like every other entry, returns only a plain string. No format arguments
         * are passed, so any placeholders in a translation would reach the caller unfilled.
         */
        val actionAlert: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.actionAlert)
            } else {
                lookupInDictionary("actionAlert")
            }
        val save: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.save)
            } else {
                lookupInDictionary("save")
            }
        /**
         * save, saved and saving are three separate strings rather than one string with a tense
         * argument, because each translation may differ in more than a suffix.
         */
        val saved: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.saved)
            } else {
                lookupInDictionary("saved")
            }
        val saving: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.saving)
            } else {
                lookupInDictionary("saving")
            }
        val change: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.change)
            } else {
                lookupInDictionary("change")
            }
        /**
         * change/changed, modify/modified and update/updated follow the same rule as save/saved.
         * Each form is its own key and must exist in both the resources and the dictionary.
         */
        val changed: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.changed)
            } else {
                lookupInDictionary("changed")
            }
        val modify: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.modify)
            } else {
                lookupInDictionary("modify")
            }
        val modified: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.modified)
            } else {
                lookupInDictionary("modified")
            }
        val update: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.update)
            } else {
                lookupInDictionary("update")
            }
        val updated: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.updated)
            } else {
                lookupInDictionary("updated")
            }
        val submit: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.submit)
            } else {
                lookupInDictionary("submit")
            }
        val menu: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.menu)
            } else {
                lookupInDictionary("menu")
            }
        val edit: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.edit)
            } else {
                lookupInDictionary("edit")
            }
        val select: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.select)
            } else {
                lookupInDictionary("select")
            }
        val delete: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.delete)
            } else {
                lookupInDictionary("delete")
            }
        val duplicate: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.duplicate)
            } else {
                lookupInDictionary("duplicate")
            }
        val custom: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.custom)
            } else {
                lookupInDictionary("custom")
            }
        val assign: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.assign)
            } else {
                lookupInDictionary("assign")
            }
        val removeAll: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.removeAll)
            } else {
                lookupInDictionary("removeAll")
            }
        val search: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.search)
            } else {
                lookupInDictionary("search")
            }
        /**
         * searches is a separate key from search, not a plural built by the code. Plural handling
         * for counts is not done here.
         */
        val searches: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.searches)
            } else {
                lookupInDictionary("searches")
            }
        val refresh: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.refresh)
            } else {
                lookupInDictionary("refresh")
            }
        val remove: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.remove)
            } else {
                lookupInDictionary("remove")
            }
        val replace: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.replace)
            } else {
                lookupInDictionary("replace")
            }
        /**
         * "has" and "have" are separate entries, so callers choose the verb form themselves.
         * Neither getter picks one from a count.
         */
        val has: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.has)
            } else {
                lookupInDictionary("has")
            }
        val have: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.have)
            } else {
                lookupInDictionary("have")
            }
        val frequency: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.frequency)
            } else {
                lookupInDictionary("frequency")
            }
        val address: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.address)
            } else {
                lookupInDictionary("address")
            }
        /**
         * address1, address2 and address3 are independent entries with their own resource ids and
         * keys. No index is computed from the number, so a fourth line would need its own
         * property, resource and dictionary key.
         */
        val address1: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.address1)
            } else {
                lookupInDictionary("address1")
            }
        val address2: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.address2)
            } else {
                lookupInDictionary("address2")
            }
        val address3: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.address3)
            } else {
                lookupInDictionary("address3")
            }
        val geo: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.geo)
            } else {
                lookupInDictionary("geo")
            }
        val other: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.other)
            } else {
                lookupInDictionary("other")
            }
        val empty: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.empty)
            } else {
                lookupInDictionary("empty")
            }
        val done: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.done)
            } else {
                lookupInDictionary("done")
            }
        val reset: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.reset)
            } else {
                lookupInDictionary("reset")
            }
        val repeat: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.repeat)
            } else {
                lookupInDictionary("repeat")
            }
        val print: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.print)
            } else {
                lookupInDictionary("print")
            }
        val share: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.share)
            } else {
                lookupInDictionary("share")
            }
        val signIn: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.signIn)
            } else {
                lookupInDictionary("signIn")
            }
        val signOut: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.signOut)
            } else {
                lookupInDictionary("signOut")
            }
        val signUp: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.signUp)
            } else {
                lookupInDictionary("signUp")
            }
        val reply: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.reply)
            } else {
                lookupInDictionary("reply")
            }
        val add: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.add)
            } else {
                lookupInDictionary("add")
            }
        val create: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.create)
            } else {
                lookupInDictionary("create")
            }
        val increase: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.increase)
            } else {
                lookupInDictionary("increase")
            }
        val decrease: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.decrease)
            } else {
                lookupInDictionary("decrease")
            }
        val table: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.table)
            } else {
                lookupInDictionary("table")
            }
        val row: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.row)
            } else {
                lookupInDictionary("row")
            }
        val column: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.column)
            } else {
                lookupInDictionary("column")
            }
        val tap: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.tap)
            } else {
                lookupInDictionary("tap")
            }
        val pan: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.pan)
            } else {
                lookupInDictionary("pan")
            }
        val pinch: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.pinch)
            } else {
                lookupInDictionary("pinch")
            }
        val rotate: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.rotate)
            } else {
                lookupInDictionary("rotate")
            }
        val rotation: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.rotation)
            } else {
                lookupInDictionary("rotation")
            }
        val doubleClick: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.doubleClick)
            } else {
                lookupInDictionary("doubleClick")
            }
        val singleClick: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.singleClick)
            } else {
                lookupInDictionary("singleClick")
            }
        val publish: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.publish)
            } else {
                lookupInDictionary("publish")
            }
        val upload: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.upload)
            } else {
                lookupInDictionary("upload")
            }
        val processing: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.processing)
            } else {
                lookupInDictionary("processing")
            }
        val preparing: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.preparing)
            } else {
                lookupInDictionary("preparing")
            }
        val extraLarge: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.extraLarge)
            } else {
                lookupInDictionary("extraLarge")
            }
        val lastUpdated: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lastUpdated)
            } else {
                lookupInDictionary("lastUpdated")
            }
        /**
         * releaseToRefresh and pullDownToRefresh are read while a pull gesture is in progress.
         * Because the getter does a lookup on every call, callers that redraw often may want to
         * read the value once per state change.
         */
        val releaseToRefresh: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.releaseToRefresh)
            } else {
                lookupInDictionary("releaseToRefresh")
            }
        val pullDownToRefresh: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.pullDownToRefresh)
            } else {
                lookupInDictionary("pullDownToRefresh")
            }
        val displayName: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.displayName)
            } else {
                lookupInDictionary("displayName")
            }

        /**
         * This entry sits after a blank line but follows the same rule. Placement in this list
         * does not affect lookup, since each getter stands alone.
         */
        val myStuff: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.myStuff)
            } else {
                lookupInDictionary("myStuff")
            }
        val confirm: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.confirm)
            } else {
                lookupInDictionary("confirm")
            }
        /**
         * Like confirmationPrefix and releaseToRefresh, this camel-case key must keep its exact
         * capitalization in the resource file, the dictionary and here. The lookups compare the
         * text exactly as written.
         */
        val actionRefreshData: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.actionRefreshData)
            } else {
                lookupInDictionary("actionRefreshData")
            }
    }
}
