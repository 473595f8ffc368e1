package com.alvelia.crypto

// Read-only lookups, each returning one localized label, taken
// from the system resources or from the dictionary.
class Language{

    /**
     * Every label here is a computed getter with no backing field, so each read checks
     * useSystemLanguage again and does a fresh lookup. Changing that flag takes effect on the next
     * read with no reset step. A caller that stores a returned string keeps the old language until
     * it reads the property again.
     */
    companion object {

        /**
         * Pattern for every property below: the string resource name, the dictionary key and the
         * property name are the same word. Adding a label means adding it in both sources under
         * that one name. A mismatch only shows up on the branch that uses the misspelled side.
         */
        val list: String
            get() = if (useSystemLanguage) {
                // This branch depends only on the resource table, so a missing R.string entry
                // fails at build time, not at runtime.
                resources.getString(R.string.list)
            } else {
                // This branch uses a plain string key, so a typo here still compiles. Only the
                // dictionary lookup decides what comes back for an unknown key.
                lookupInDictionary("list")
            }

        /**
         * This is the plural partner of list, and it resolves by the same rule with its own key.
         */
        val lists: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.lists)
            } else {
                lookupInDictionary("lists")
            }

        val relevance: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.relevance)
            } else {
                lookupInDictionary("relevance")
            }

        /**
         * result and results form a singular and plural pair, like list and lists. Each form is
         * looked up on its own, so both must exist in both sources.
         */
        val result: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.result)
            } else {
                lookupInDictionary("result")
            }

        val results: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.results)
            } else {
                lookupInDictionary("results")
            }

        /**
         * error is looked up the same way as every other label. Its text does not depend on
         * whether an error actually happened.
         */
        val error: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.error)
            } else {
                lookupInDictionary("error")
            }

        val mask: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.mask)
            } else {
                lookupInDictionary("mask")
            }

        val all: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.all)
            } else {
                lookupInDictionary("all")
            }

        val none: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.none)
            } else {
                lookupInDictionary("none")
            }

        val simple: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.simple)
            } else {
                lookupInDictionary("simple")
            }

        /**
         * date and time are words used as labels only. No formatting of date or time values
         * happens here.
         */
        val date: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.date)
            } else {
                lookupInDictionary("date")
            }

        val time: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.time)
            } else {
                lookupInDictionary("time")
            }

        val timer: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.timer)
            } else {
                lookupInDictionary("timer")
            }

        val running: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.running)
            } else {
                lookupInDictionary("running")
            }

        val size: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.size)
            } else {
                lookupInDictionary("size")
            }

        /**
         * countTime and countTimes are a singular and plural pair, kept as two separate keys
         * rather than one plural resource. The caller picks which of the two to read for a given
         * count.
         */
        val countTime: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.countTime)
            } else {
                lookupInDictionary("countTime")
            }

        /**
         * This is the plural partner of countTime. Keep the two keys in step in both sources, or
         * one form will come from a different language than the other.
         */
        val countTimes: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.countTimes)
            } else {
                lookupInDictionary("countTimes")
            }

        /**
         * count is separate from countTime and countTimes. Renaming one of these three does not
         * rename the others.
         */
        val count: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.count)
            } else {
                lookupInDictionary("count")
            }

        val duration: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.duration)
            } else {
                lookupInDictionary("duration")
            }

        val amount: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.amount)
            } else {
                lookupInDictionary("amount")
            }

        val summary: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.summary)
            } else {
                lookupInDictionary("summary")
            }

        val tax: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.tax)
            } else {
                lookupInDictionary("tax")
            }

        val paid: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.paid)
            } else {
                lookupInDictionary("paid")
            }

        val unpaid: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.unpaid)
            } else {
                lookupInDictionary("unpaid")
            }

        val general: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.general)
            } else {
                lookupInDictionary("general")
            }

        val timeline: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.timeline)
            } else {
                lookupInDictionary("timeline")
            }

        val references: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.references)
            } else {
                lookupInDictionary("references")
            }

        val total: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.total)
            } else {
                lookupInDictionary("total")
            }

        val average: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.average)
            } else {
                lookupInDictionary("average")
            }

        /**
         * min and max are label lookups only. They are unrelated to the Kotlin min and max
         * functions despite sharing the names inside this companion.
         */
        val min: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.min)
            } else {
                lookupInDictionary("min")
            }

        val max: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.max)
            } else {
                lookupInDictionary("max")
            }

        val sum: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.sum)
            } else {
                lookupInDictionary("sum")
            }

        val aggregateBy: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.aggregateBy)
            } else {
                lookupInDictionary("aggregateBy")
            }

        val top: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.top)
            } else {
                lookupInDictionary("top")
            }

        val popular: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.popular)
            } else {
                lookupInDictionary("popular")
            }

        val key: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.key)
            } else {
                lookupInDictionary("key")
            }

        /**
         * The property name value is legal here because it is only a soft keyword in Kotlin. The
         * dictionary key keeps the same spelling.
         */
        val value: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.value)
            } else {
                lookupInDictionary("value")
            }

        val others: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.others)
            } else {
                lookupInDictionary("others")
            }

        /**
         * showHide is one combined key, not two labels joined together. A split into "show" and
         * "hide" would need new entries in both sources.
         */
        val showHide: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.showHide)
            } else {
                lookupInDictionary("showHide")
            }

        val jumpToDate: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.jumpToDate)
            } else {
                lookupInDictionary("jumpToDate")
            }

        val length: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.length)
            } else {
                lookupInDictionary("length")
            }

        val volume: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.volume)
            } else {
                lookupInDictionary("volume")
            }

        val temperature: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.temperature)
            } else {
                lookupInDictionary("temperature")
            }

        val weight: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.weight)
            } else {
                lookupInDictionary("weight")
            }

        /**
         * weightFood is a separate key from weight. The two resolve independently and may hold
         * different text.
         */
        val weightFood: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.weightFood)
            } else {
                lookupInDictionary("weightFood")
            }

        val measureUnit: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.measureUnit)
            } else {
                lookupInDictionary("measureUnit")
            }

        val pattern: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.pattern)
            } else {
                lookupInDictionary("pattern")
            }

        val charts: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.charts)
            } else {
                lookupInDictionary("charts")
            }

        val large: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.large)
            } else {
                lookupInDictionary("large")
            }

        val small: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.small)
            } else {
                lookupInDictionary("small")
            }

        val medium: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.medium)
            } else {
                lookupInDictionary("medium")
            }

        val brightness: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.brightness)
            } else {
                lookupInDictionary("brightness")
            }

        /**
         * The color labels (colorLight, colorBright, colorDark, colorGray) are plain text keys.
         * Nothing here maps them to actual color values.
         */
        val colorLight: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.colorLight)
            } else {
                lookupInDictionary("colorLight")
            }

        val colorBright: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.colorBright)
            } else {
                lookupInDictionary("colorBright")
            }

        val colorDark: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.colorDark)
            } else {
                lookupInDictionary("colorDark")
            }

        val colorGray: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.colorGray)
            } else {
                lookupInDictionary("colorGray")
            }

        /**
         * landscape and portrait are text labels. Reading them does not query or change the screen
         * orientation.
         */
        val landscape: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.landscape)
            } else {
                lookupInDictionary("landscape")
            }

        val portrait: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.portrait)
            } else {
                lookupInDictionary("portrait")
            }

        val selected: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.selected)
            } else {
                lookupInDictionary("selected")
            }

        val featured: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.featured)
            } else {
                lookupInDictionary("featured")
            }

        val deposit: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.deposit)
            } else {
                lookupInDictionary("deposit")
            }

        val withdraw: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.withdraw)
            } else {
                lookupInDictionary("withdraw")
            }

        val shopping: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.shopping)
            } else {
                lookupInDictionary("shopping")
            }

        val help: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.help)
            } else {
                lookupInDictionary("help")
            }

        val tutorials: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.tutorials)
            } else {
                lookupInDictionary("tutorials")
            }

        /**
         * wordCount is a single key. It does not combine the separate word and count entries.
         */
        val wordCount: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.wordCount)
            } else {
                lookupInDictionary("wordCount")
            }

        val photoFrame: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.photoFrame)
            } else {
                lookupInDictionary("photoFrame")
            }

        val current: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.current)
            } else {
                lookupInDictionary("current")
            }

        val comparison: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.comparison)
            } else {
                lookupInDictionary("comparison")
            }

        val noteworthy: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.noteworthy)
            } else {
                lookupInDictionary("noteworthy")
            }

        val later: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.later)
            } else {
                lookupInDictionary("later")
            }

        val rate: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.rate)
            } else {
                lookupInDictionary("rate")
            }

        /**
         * passcode resolves like any other label. It returns the word, never a stored passcode.
         */
        val passcode: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.passcode)
            } else {
                lookupInDictionary("passcode")
            }

        val yes: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.yes)
            } else {
                lookupInDictionary("yes")
            }

        /**
         * no, yes and ok are read as companion properties, for example Language.no. Their names do
         * not clash with any boolean meaning in this code.
         */
        val no: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.no)
            } else {
                lookupInDictionary("no")
            }

        /**
         * This is the last label. Keep new entries inside the companion object so callers can
         * reach them as Language.name without creating an instance.
         */
        val ok: String
            get() = if (useSystemLanguage) {
                resources.getString(R.string.ok)
            } else {
                lookupInDictionary("ok")
            }

    }
}
