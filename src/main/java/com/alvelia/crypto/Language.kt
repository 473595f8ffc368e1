package com.alvelia.crypto

import android.content.res.Resources

/**
 * Holds every user-visible string behind one switch: platform string resources when the app
 * follows the system language, otherwise an in-memory dictionary picked by the user's language
 * code. Each accessor below repeats that same two-way choice, so a new string needs both an
 * R.string entry and a dictionary key.
 */
class Language {
  companion object {
    /**
     * Read once when the companion is first touched, so UiUtil.ctx must already be set by then or
     * initialisation fails. Because the Resources object is kept, later system locale changes show
     * up only if it reflects the current configuration.
     */
    val resources: Resources = UiUtil.ctx.resources

    /**
     * Filled by loadLocalizedDictionary and read on every lookup. It is mutable so a language
     * change can refill it in place without replacing the reference.
     */
    val localizedDictionary: MutableMap<String, String> = mutableMapOf()
    /**
     * Declared after localizedDictionary and before the init block, so it exists before the first
     * reload runs. Companion properties and init blocks run in source order, so moving this below
     * the init block would leave it unset during that call.
     */
    val defaultDictionary: Map<String, String> = buildDefaultDictionary()

    /**
     * Re-read on every access rather than cached, so changing Setting.instance.userLanguageCode
     * takes effect on the next string read. An empty code and the literal "system" both mean
     * following the device language.
     */
    val useSystemLanguage: Boolean get() {
      return (Setting.instance.userLanguageCode.isEmpty() ||
          Setting.instance.userLanguageCode == "system")
    }

    /**
     * Call after the user picks a new language. useSystemLanguage already follows the new setting,
     * but the dictionary keeps the old language's entries until this runs.
     */
    fun reloadLocalizedDictionary() {
      loadLocalizedDictionary(Setting.instance.userLanguageCode)
    }

    /**
     * Runs when the companion is first used, after the three properties above. The dictionary is
     * filled even when the system language is in use, which costs one load and leaves the
     * dictionary unused until the user picks a language.
     */
    init {
      reloadLocalizedDictionary()
    }

    // Localized entry first, then the default entry, then an empty string
    fun lookupInDictionary(key: String): String {
      // A missing key never throws. For example, if the chosen language lacks "year" but the
      // default has it, the default text shows. If neither has it, the UI gets an empty string, so
      // a typo in a key shows as blank text and raises no error.
      return (localizedDictionary[key]
        ?: defaultDictionary[key]
        ?: "")
    }

    /**
     * The key string passed to lookupInDictionary must match the property and resource name
     * exactly. The compiler checks R.string.removeAd, but it does not check the literal
     * "removeAd".
     */
    val removeAd: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.removeAd)
      } else {
        lookupInDictionary("removeAd")
      }
    }

    val year: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.year)
      } else {
        lookupInDictionary("year")
      }
    }

    /**
     * Singular and plural forms are kept as separate keys, such as "year" and "years". Callers
     * pick the form; nothing here chooses by count.
     */
    val years: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.years)
      } else {
        lookupInDictionary("years")
      }
    }

    val quarter: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.quarter)
      } else {
        lookupInDictionary("quarter")
      }
    }

    val quarters: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.quarters)
      } else {
        lookupInDictionary("quarters")
      }
    }

    val month: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.month)
      } else {
        lookupInDictionary("month")
      }
    }

    val months: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.months)
      } else {
        lookupInDictionary("months")
      }
    }

    val day: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.day)
      } else {
        lookupInDictionary("day")
      }
    }

    val days: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.days)
      } else {
        lookupInDictionary("days")
      }
    }

    val hour: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.hour)
      } else {
        lookupInDictionary("hour")
      }
    }

    val hours: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.hours)
      } else {
        lookupInDictionary("hours")
      }
    }

    val minute: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.minute)
      } else {
        lookupInDictionary("minute")
      }
    }

    val minutes: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.minutes)
      } else {
        lookupInDictionary("minutes")
      }
    }

    val second: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.second)
      } else {
        lookupInDictionary("second")
      }
    }

    val seconds: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.seconds)
      } else {
        lookupInDictionary("seconds")
      }
    }

    /**
     * The age and duration variants are separate keys from the plain unit names, so a translation
     * can word "2 years old" differently from "2 years".
     */
    val ageYear: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageYear)
      } else {
        lookupInDictionary("ageYear")
      }
    }

    /**
     * Declared between ageYear and ageYears, but order here has no effect, since each getter is
     * looked up independently.
     */
    val durationMinute: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.durationMinute)
      } else {
        lookupInDictionary("durationMinute")
      }
    }

    val durationMinutes: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.durationMinutes)
      } else {
        lookupInDictionary("durationMinutes")
      }
    }

    val ageYears: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageYears)
      } else {
        lookupInDictionary("ageYears")
      }
    }

    val ageMonth: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageMonth)
      } else {
        lookupInDictionary("ageMonth")
      }
    }

    val ageMonths: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageMonths)
      } else {
        lookupInDictionary("ageMonths")
      }
    }

    val ageDay: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageDay)
      } else {
        lookupInDictionary("ageDay")
      }
    }

    val ageDays: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ageDays)
      } else {
        lookupInDictionary("ageDays")
      }
    }

    /**
     * "color" is the label for the field itself; the colorX keys that follow are the names of
     * individual colours.
     */
    val color: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.color)
      } else {
        lookupInDictionary("color")
      }
    }

    val info: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.info)
      } else {
        lookupInDictionary("info")
      }
    }

    val week: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.week)
      } else {
        lookupInDictionary("week")
      }
    }

    val weeks: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.weeks)
      } else {
        lookupInDictionary("weeks")
      }
    }

    val today: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.today)
      } else {
        lookupInDictionary("today")
      }
    }

    val tomorrow: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.tomorrow)
      } else {
        lookupInDictionary("tomorrow")
      }
    }

    val yesterday: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.yesterday)
      } else {
        lookupInDictionary("yesterday")
      }
    }

    val now: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.now)
      } else {
        lookupInDictionary("now")
      }
    }

    /**
     * Returned as a bare word. How it is placed around a number is up to the caller, so word order
     * cannot change per language here.
     */
    val ago: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.ago)
      } else {
        lookupInDictionary("ago")
      }
    }

    val colorWhite: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorWhite)
      } else {
        lookupInDictionary("colorWhite")
      }
    }

    val colorBlack: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorBlack)
      } else {
        lookupInDictionary("colorBlack")
      }
    }

    val colorRed: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorRed)
      } else {
        lookupInDictionary("colorRed")
      }
    }

    val colorOrange: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorOrange)
      } else {
        lookupInDictionary("colorOrange")
      }
    }

    val colorYellow: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorYellow)
      } else {
        lookupInDictionary("colorYellow")
      }
    }

    val colorGreen: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorGreen)
      } else {
        lookupInDictionary("colorGreen")
      }
    }

    val colorBlue: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorBlue)
      } else {
        lookupInDictionary("colorBlue")
      }
    }

    val colorPurple: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorPurple)
      } else {
        lookupInDictionary("colorPurple")
      }
    }

    val colorVermilion: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorVermilion)
      } else {
        lookupInDictionary("colorVermilion")
      }
    }

    val colorAmber: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorAmber)
      } else {
        lookupInDictionary("colorAmber")
      }
    }

    val colorChartreuse: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorChartreuse)
      } else {
        lookupInDictionary("colorChartreuse")
      }
    }

    val colorTeal: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorTeal)
      } else {
        lookupInDictionary("colorTeal")
      }
    }

    val colorViolet: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorViolet)
      } else {
        lookupInDictionary("colorViolet")
      }
    }

    val colorMagenta: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorMagenta)
      } else {
        lookupInDictionary("colorMagenta")
      }
    }

    val colorIndigo: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorIndigo)
      } else {
        lookupInDictionary("colorIndigo")
      }
    }

    val colorPink: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.colorPink)
      } else {
        lookupInDictionary("colorPink")
      }
    }

    val scrollToTop: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.scrollToTop)
      } else {
        lookupInDictionary("scrollToTop")
      }
    }

    val scrollToBottom: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.scrollToBottom)
      } else {
        lookupInDictionary("scrollToBottom")
      }
    }

    val customerService: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.customerService)
      } else {
        lookupInDictionary("customerService")
      }
    }

    val customerContactUs: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.customerContactUs)
      } else {
        lookupInDictionary("customerContactUs")
      }
    }

    val customerServiceStillHaveQuestion: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.customerServiceStillHaveQuestion)
      } else {
        lookupInDictionary("customerServiceStillHaveQuestion")
      }
    }

    val customerServiceHaveQuestion: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.customerServiceHaveQuestion)
      } else {
        lookupInDictionary("customerServiceHaveQuestion")
      }
    }

    val customerServiceSupport: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.customerServiceSupport)
      } else {
        lookupInDictionary("customerServiceSupport")
      }
    }

    val dataSyncSyncingData: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.dataSyncSyncingData)
      } else {
        lookupInDictionary("dataSyncSyncingData")
      }
    }

    val dataSyncSyncingDone: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.dataSyncSyncingDone)
      } else {
        lookupInDictionary("dataSyncSyncingDone")
      }
    }

    val dataSyncSynced: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.dataSyncSynced)
      } else {
        lookupInDictionary("dataSyncSynced")
      }
    }

    val homePage: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.homePage)
      } else {
        lookupInDictionary("homePage")
      }
    }

    val homeWidgets: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.homeWidgets)
      } else {
        lookupInDictionary("homeWidgets")
      }
    }

    val titleName: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.titleName)
      } else {
        lookupInDictionary("titleName")
      }
    }

    /**
     * This getter belongs to the companion. Code inside Language that refers to name therefore
     * gets this localized label.
     */
    val name: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.name)
      } else {
        lookupInDictionary("name")
      }
    }

    val avatar: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.avatar)
      } else {
        lookupInDictionary("avatar")
      }
    }

    val text: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.text)
      } else {
        lookupInDictionary("text")
      }
    }

    val sex: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.sex)
      } else {
        lookupInDictionary("sex")
      }
    }

    val recent: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.recent)
      } else {
        lookupInDictionary("recent")
      }
    }

    val previous: String get() {
      return if (useSystemLanguage) {
        resources.getString(R.string.previous)
      } else {
        lookupInDictionary("previous")
      }
    }

  }
}
