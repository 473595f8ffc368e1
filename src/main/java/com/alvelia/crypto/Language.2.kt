package com.alvelia.crypto

// The companion's localized string properties. Each one reads the system
// resources when the system language is in use, and otherwise looks the key
// up in the dictionary.
class Language {

    /**
     * The flag is read on every access and nothing here caches a result, so a language switch
     * shows on the next read without restarting anything.
     */
    companion object {

        /**
         * Each property has the same form: the key passed to lookupInDictionary is spelled the
         * same as the R.string field name. Renaming one side alone makes the two modes return
         * different entries, or fails to compile on the resource side.
         */
        val newCreated get() = if (useSystemLanguage) { resources.getString(R.string.newCreated) } else { lookupInDictionary("newCreated") }
        val birthday get() = if (useSystemLanguage) { resources.getString(R.string.birthday) } else { lookupInDictionary("birthday") }
        val history get() = if (useSystemLanguage) { resources.getString(R.string.history) } else { lookupInDictionary("history") }
        val calendar get() = if (useSystemLanguage) { resources.getString(R.string.calendar) } else { lookupInDictionary("calendar") }
        val tools get() = if (useSystemLanguage) { resources.getString(R.string.tools) } else { lookupInDictionary("tools") }
        val calculator get() = if (useSystemLanguage) { resources.getString(R.string.calculator) } else { lookupInDictionary("calculator") }
        val discussion get() = if (useSystemLanguage) { resources.getString(R.string.discussion) } else { lookupInDictionary("discussion") }
        val dateRange get() = if (useSystemLanguage) { resources.getString(R.string.dateRange) } else { lookupInDictionary("dateRange") }
        /**
         * The keys "from", "to" and "by" are short common words, so they must stay distinct from
         * other entries in the dictionary, which is keyed by these bare strings with no prefix.
         */
        val from get() = if (useSystemLanguage) { resources.getString(R.string.from) } else { lookupInDictionary("from") }
        /**
         * "to" is an infix function in Kotlin, but as a member name it is an ordinary property and
         * is read as Language.to.
         */
        val to get() = if (useSystemLanguage) { resources.getString(R.string.to) } else { lookupInDictionary("to") }
        val by get() = if (useSystemLanguage) { resources.getString(R.string.by) } else { lookupInDictionary("by") }
        /**
         * "left" and "right" are separate keys from "back", so each needs its own entry in both
         * the resources and the dictionary.
         */
        val left get() = if (useSystemLanguage) { resources.getString(R.string.left) } else { lookupInDictionary("left") }
        val right get() = if (useSystemLanguage) { resources.getString(R.string.right) } else { lookupInDictionary("right") }
        val paused get() = if (useSystemLanguage) { resources.getString(R.string.paused) } else { lookupInDictionary("paused") }
        val preview get() = if (useSystemLanguage) { resources.getString(R.string.preview) } else { lookupInDictionary("preview") }
        val back get() = if (useSystemLanguage) { resources.getString(R.string.back) } else { lookupInDictionary("back") }
        val background get() = if (useSystemLanguage) { resources.getString(R.string.background) } else { lookupInDictionary("background") }
        val alert get() = if (useSystemLanguage) { resources.getString(R.string.alert) } else { lookupInDictionary("alert") }
        val alerts get() = if (useSystemLanguage) { resources.getString(R.string.alerts) } else { lookupInDictionary("alerts") }
        /**
         * Singular and plural forms, such as setting and settings, are separate keys with no
         * count-based plural handling, so the caller picks which one to show.
         */
        val setting get() = if (useSystemLanguage) { resources.getString(R.string.setting) } else { lookupInDictionary("setting") }
        val settings get() = if (useSystemLanguage) { resources.getString(R.string.settings) } else { lookupInDictionary("settings") }
        val knowledgeCenter get() = if (useSystemLanguage) { resources.getString(R.string.knowledgeCenter) } else { lookupInDictionary("knowledgeCenter") }
        val pdf get() = if (useSystemLanguage) { resources.getString(R.string.pdf) } else { lookupInDictionary("pdf") }
        val report get() = if (useSystemLanguage) { resources.getString(R.string.report) } else { lookupInDictionary("report") }
        val reports get() = if (useSystemLanguage) { resources.getString(R.string.reports) } else { lookupInDictionary("reports") }
        /**
         * The ellipsis is part of the stored text under this key, not added in code, so each
         * translation must include its own.
         */
        val viewAllWithEllipse get() = if (useSystemLanguage) { resources.getString(R.string.viewAllWithEllipse) } else { lookupInDictionary("viewAllWithEllipse") }
        val viewDetailWithEllipse get() = if (useSystemLanguage) { resources.getString(R.string.viewDetailWithEllipse) } else { lookupInDictionary("viewDetailWithEllipse") }
        val viewReport get() = if (useSystemLanguage) { resources.getString(R.string.viewReport) } else { lookupInDictionary("viewReport") }
        val exportData get() = if (useSystemLanguage) { resources.getString(R.string.exportData) } else { lookupInDictionary("exportData") }
        val exportCSV get() = if (useSystemLanguage) { resources.getString(R.string.exportCSV) } else { lookupInDictionary("exportCSV") }
        val favoriteActions get() = if (useSystemLanguage) { resources.getString(R.string.favoriteActions) } else { lookupInDictionary("favoriteActions") }
        val favoriteWidgets get() = if (useSystemLanguage) { resources.getString(R.string.favoriteWidgets) } else { lookupInDictionary("favoriteWidgets") }
        val homeWidgetArrange get() = if (useSystemLanguage) { resources.getString(R.string.homeWidgetArrange) } else { lookupInDictionary("homeWidgetArrange") }
        val homeWidgetCustomize get() = if (useSystemLanguage) { resources.getString(R.string.homeWidgetCustomize) } else { lookupInDictionary("homeWidgetCustomize") }
        val homeWidgetsSettings get() = if (useSystemLanguage) { resources.getString(R.string.homeWidgetsSettings) } else { lookupInDictionary("homeWidgetsSettings") }
        val quickActions get() = if (useSystemLanguage) { resources.getString(R.string.quickActions) } else { lookupInDictionary("quickActions") }
        val customize get() = if (useSystemLanguage) { resources.getString(R.string.customize) } else { lookupInDictionary("customize") }
        val customizeActions get() = if (useSystemLanguage) { resources.getString(R.string.customizeActions) } else { lookupInDictionary("customizeActions") }
        val textEditor get() = if (useSystemLanguage) { resources.getString(R.string.textEditor) } else { lookupInDictionary("textEditor") }
        val miscellaneous get() = if (useSystemLanguage) { resources.getString(R.string.miscellaneous) } else { lookupInDictionary("miscellaneous") }
        /**
         * "misc" and "miscellaneous" are separate keys and may hold different text; they are not
         * aliases for each other.
         */
        val misc get() = if (useSystemLanguage) { resources.getString(R.string.misc) } else { lookupInDictionary("misc") }
        val language get() = if (useSystemLanguage) { resources.getString(R.string.language) } else { lookupInDictionary("language") }
        val country get() = if (useSystemLanguage) { resources.getString(R.string.country) } else { lookupInDictionary("country") }
        val feedback get() = if (useSystemLanguage) { resources.getString(R.string.feedback) } else { lookupInDictionary("feedback") }
        val news get() = if (useSystemLanguage) { resources.getString(R.string.news) } else { lookupInDictionary("news") }
        val description get() = if (useSystemLanguage) { resources.getString(R.string.description) } else { lookupInDictionary("description") }
        val cash get() = if (useSystemLanguage) { resources.getString(R.string.cash) } else { lookupInDictionary("cash") }
        val note get() = if (useSystemLanguage) { resources.getString(R.string.note) } else { lookupInDictionary("note") }
        val notes get() = if (useSystemLanguage) { resources.getString(R.string.notes) } else { lookupInDictionary("notes") }
        val comment get() = if (useSystemLanguage) { resources.getString(R.string.comment) } else { lookupInDictionary("comment") }
        val comments get() = if (useSystemLanguage) { resources.getString(R.string.comments) } else { lookupInDictionary("comments") }
        val actions get() = if (useSystemLanguage) { resources.getString(R.string.actions) } else { lookupInDictionary("actions") }
        val action get() = if (useSystemLanguage) { resources.getString(R.string.action) } else { lookupInDictionary("action") }
        val quantity get() = if (useSystemLanguage) { resources.getString(R.string.quantity) } else { lookupInDictionary("quantity") }
        val price get() = if (useSystemLanguage) { resources.getString(R.string.price) } else { lookupInDictionary("price") }
        val Import get() = if (useSystemLanguage) { resources.getString(R.string.Import) } else { lookupInDictionary("Import") }
        val upgrade get() = if (useSystemLanguage) { resources.getString(R.string.upgrade) } else { lookupInDictionary("upgrade") }
        val languages get() = if (useSystemLanguage) { resources.getString(R.string.languages) } else { lookupInDictionary("languages") }
        val category get() = if (useSystemLanguage) { resources.getString(R.string.category) } else { lookupInDictionary("category") }
        val categories get() = if (useSystemLanguage) { resources.getString(R.string.categories) } else { lookupInDictionary("categories") }
        val subCategory get() = if (useSystemLanguage) { resources.getString(R.string.subCategory) } else { lookupInDictionary("subCategory") }
        val subCategories get() = if (useSystemLanguage) { resources.getString(R.string.subCategories) } else { lookupInDictionary("subCategories") }
        val necessity get() = if (useSystemLanguage) { resources.getString(R.string.necessity) } else { lookupInDictionary("necessity") }
        val section get() = if (useSystemLanguage) { resources.getString(R.string.section) } else { lookupInDictionary("section") }
        val sections get() = if (useSystemLanguage) { resources.getString(R.string.sections) } else { lookupInDictionary("sections") }
        val group get() = if (useSystemLanguage) { resources.getString(R.string.group) } else { lookupInDictionary("group") }
        val groups get() = if (useSystemLanguage) { resources.getString(R.string.groups) } else { lookupInDictionary("groups") }
        val tag get() = if (useSystemLanguage) { resources.getString(R.string.tag) } else { lookupInDictionary("tag") }
        val tags get() = if (useSystemLanguage) { resources.getString(R.string.tags) } else { lookupInDictionary("tags") }
        val tagged get() = if (useSystemLanguage) { resources.getString(R.string.tagged) } else { lookupInDictionary("tagged") }
        val filter get() = if (useSystemLanguage) { resources.getString(R.string.filter) } else { lookupInDictionary("filter") }
        val filters get() = if (useSystemLanguage) { resources.getString(R.string.filters) } else { lookupInDictionary("filters") }
        val record get() = if (useSystemLanguage) { resources.getString(R.string.record) } else { lookupInDictionary("record") }
        /**
         * New entries follow the same pattern: add the resource string, add the dictionary key
         * with the same spelling, then add the property here.
         */
        val records get() = if (useSystemLanguage) { resources.getString(R.string.records) } else { lookupInDictionary("records") }
    }
}
