package com.alvelia.crypto

// Each accessor reads a system string when system language is in use, and otherwise looks up a dictionary entry.
class Language {

    /**
     * All members live in the companion object, so callers read them as Language.dailySummary
     * without creating an instance; the class itself holds no state.
     */
    companion object {

    /**
     * Getters are recomputed on every read rather than cached, so flipping useSystemLanguage or
     * replacing the dictionary takes effect on the next access without restarting anything.
     */
    val temperatureUnitNameFahrenheit
        get() = when(useSystemLanguage) {
            // The system branch goes through Android resources, so the text follows the device
            // locale and any configuration change the resources object reflects.
            true -> resources.getString(R.string.temperatureUnitNameFahrenheit)
            // The dictionary key is the exact property name as a string; renaming the property
            // without renaming this literal, or the matching R.string id, splits the two branches
            // apart.
            false -> lookupInDictionary("temperatureUnitNameFahrenheit")
        }

    val temperatureUnitNameCelsius
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.temperatureUnitNameCelsius)
            false -> lookupInDictionary("temperatureUnitNameCelsius")
        }

    /**
     * When adding an accessor, copy this pattern and make sure an entry exists both in the string
     * resources and in the dictionary under the same key, otherwise one language mode will not
     * find it.
     */
    val dailySummary
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dailySummary)
            false -> lookupInDictionary("dailySummary")
        }

    val dateRangeTypeAll
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeAll)
            false -> lookupInDictionary("dateRangeTypeAll")
        }

    val dateRangeTypeYearly
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeYearly)
            false -> lookupInDictionary("dateRangeTypeYearly")
        }

    val dateRangeTypeQuarterly
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeQuarterly)
            false -> lookupInDictionary("dateRangeTypeQuarterly")
        }

    val dateRangeTypeMonthly
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeMonthly)
            false -> lookupInDictionary("dateRangeTypeMonthly")
        }

    val dateRangeTypeWeekly
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeWeekly)
            false -> lookupInDictionary("dateRangeTypeWeekly")
        }

    val dateRangeTypeBiweekly
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeBiweekly)
            false -> lookupInDictionary("dateRangeTypeBiweekly")
        }

    val dateRangeTypeDaily
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeDaily)
            false -> lookupInDictionary("dateRangeTypeDaily")
        }

    val dateRangeTypeRange
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeRange)
            false -> lookupInDictionary("dateRangeTypeRange")
        }

    /**
     * The day count lives only in the key name; the text itself comes from resources or the
     * dictionary, so changing the range length means editing the name, the resource id and the
     * dictionary key together.
     */
    val dateRangeTypeLast90Days
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLast90Days)
            false -> lookupInDictionary("dateRangeTypeLast90Days")
        }

    val dateRangeTypeLast30Days
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLast30Days)
            false -> lookupInDictionary("dateRangeTypeLast30Days")
        }

    val dateRangeTypeLast7Days
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLast7Days)
            false -> lookupInDictionary("dateRangeTypeLast7Days")
        }

    val dateRangeTypeThisMonth
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeThisMonth)
            false -> lookupInDictionary("dateRangeTypeThisMonth")
        }

    val dateRangeTypeLastMonth
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLastMonth)
            false -> lookupInDictionary("dateRangeTypeLastMonth")
        }

    val dateRangeTypeThisQuarter
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeThisQuarter)
            false -> lookupInDictionary("dateRangeTypeThisQuarter")
        }

    val dateRangeTypeLastQuarter
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLastQuarter)
            false -> lookupInDictionary("dateRangeTypeLastQuarter")
        }

    val dateRangeTypeThisYear
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeThisYear)
            false -> lookupInDictionary("dateRangeTypeThisYear")
        }

    val dateRangeTypeLastYear
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeLastYear)
            false -> lookupInDictionary("dateRangeTypeLastYear")
        }

    val dateRangeTypeCustom
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dateRangeTypeCustom)
            false -> lookupInDictionary("dateRangeTypeCustom")
        }

    /**
     * The feature-request strings below are grouped by prefix, and the prefix is part of the
     * lookup key, so it has to stay identical in both the resource id and the dictionary entry.
     */
    val featureRequestBugReport
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureRequestBugReport)
            false -> lookupInDictionary("featureRequestBugReport")
        }

    val featureFeatureRequestEmpty
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureFeatureRequestEmpty)
            false -> lookupInDictionary("featureFeatureRequestEmpty")
        }

    val featureEnterValidEmailAddress
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureEnterValidEmailAddress)
            false -> lookupInDictionary("featureEnterValidEmailAddress")
        }

    val featureEnterValidSmsAddress
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureEnterValidSmsAddress)
            false -> lookupInDictionary("featureEnterValidSmsAddress")
        }

    val featureSendingFeatureRequest
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureSendingFeatureRequest)
            false -> lookupInDictionary("featureSendingFeatureRequest")
        }

    val featureFeatureRequestSent
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureFeatureRequestSent)
            false -> lookupInDictionary("featureFeatureRequestSent")
        }

    val featureYourName
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureYourName)
            false -> lookupInDictionary("featureYourName")
        }

    val featureOptional
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureOptional)
            false -> lookupInDictionary("featureOptional")
        }

    val featureMessageTip
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.featureMessageTip)
            false -> lookupInDictionary("featureMessageTip")
        }

    /**
     * Short keys such as feature and version are looked up exactly as written, so any dictionary
     * entry with the same name is what gets returned here.
     */
    val feature
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.feature)
            false -> lookupInDictionary("feature")
        }

    val version
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.version)
            false -> lookupInDictionary("version")
        }

    /**
     * The resource string here is returned as stored; getString without arguments does no
     * formatting, so any placeholder in it reaches the caller unfilled.
     */
    val appVersion
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.appVersion)
            false -> lookupInDictionary("appVersion")
        }

    val notSignedIn
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.notSignedIn)
            false -> lookupInDictionary("notSignedIn")
        }

    val signinToSyncData
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.signinToSyncData)
            false -> lookupInDictionary("signinToSyncData")
        }

    val dataSyncUsingAccount
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dataSyncUsingAccount)
            false -> lookupInDictionary("dataSyncUsingAccount")
        }

    val restoreDataFromPreviousVersion
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.restoreDataFromPreviousVersion)
            false -> lookupInDictionary("restoreDataFromPreviousVersion")
        }

    /**
     * Every value is fetched fresh on each read, so a screen that caches the string will not pick
     * up a later switch between system and dictionary languages.
     */
    val appPasscode
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.appPasscode)
            false -> lookupInDictionary("appPasscode")
        }

    /**
     * This label is also routed through useSystemLanguage, so when a dictionary language is active
     * even the option for returning to the system language is shown from the dictionary.
     */
    val languageDefaultSystem
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.languageDefaultSystem)
            false -> lookupInDictionary("languageDefaultSystem")
        }

    val darkMode
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkMode)
            false -> lookupInDictionary("darkMode")
        }

    val darkModeSystem
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeSystem)
            false -> lookupInDictionary("darkModeSystem")
        }

    val darkModeLight
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeLight)
            false -> lookupInDictionary("darkModeLight")
        }

    val darkModeDark
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeDark)
            false -> lookupInDictionary("darkModeDark")
        }

    val darkModeDarkness
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeDarkness)
            false -> lookupInDictionary("darkModeDarkness")
        }

    val darkModeBlack
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeBlack)
            false -> lookupInDictionary("darkModeBlack")
        }

    /**
     * The BlackPureDark and BlackGrayDark keys sit beside darkModeBlack; each is a separate
     * lookup, so a missing entry for one does not fall back to the others.
     */
    val darkModeBlackPureDark
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeBlackPureDark)
            false -> lookupInDictionary("darkModeBlackPureDark")
        }

    val darkModeBlackGrayDark
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.darkModeBlackGrayDark)
            false -> lookupInDictionary("darkModeBlackGrayDark")
        }

    val backupRestore
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupRestore)
            false -> lookupInDictionary("backupRestore")
        }

    val backupRestoringDataFromBackup
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupRestoringDataFromBackup)
            false -> lookupInDictionary("backupRestoringDataFromBackup")
        }

    val backupRestoreSuccessful
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupRestoreSuccessful)
            false -> lookupInDictionary("backupRestoreSuccessful")
        }

    val backupRestoreEmail
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupRestoreEmail)
            false -> lookupInDictionary("backupRestoreEmail")
        }

    val backupMessageRestoreBackup
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupMessageRestoreBackup)
            false -> lookupInDictionary("backupMessageRestoreBackup")
        }

    val backupEmailSubject
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupEmailSubject)
            false -> lookupInDictionary("backupEmailSubject")
        }

    /**
     * Long texts such as this body go through the same plain lookup, so any line breaks or
     * placeholders they need must already be present in the stored text.
     */
    val backupEmailBody
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.backupEmailBody)
            false -> lookupInDictionary("backupEmailBody")
        }

    val feedbackAlertTitle
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.feedbackAlertTitle)
            false -> lookupInDictionary("feedbackAlertTitle")
        }

    val dataSync
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dataSync)
            false -> lookupInDictionary("dataSync")
        }

    val dataSyncMessage
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.dataSyncMessage)
            false -> lookupInDictionary("dataSyncMessage")
        }

    val addFavoriteAction
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.addFavoriteAction)
            false -> lookupInDictionary("addFavoriteAction")
        }

    val editFavoriteActions
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.editFavoriteActions)
            false -> lookupInDictionary("editFavoriteActions")
        }

    /**
     * This is the last accessor in the companion object; new strings go before the closing brace
     * so they stay static members reached through Language.
     */
    val resetToDefault
        get() = when(useSystemLanguage) {
            true -> resources.getString(R.string.resetToDefault)
            false -> lookupInDictionary("resetToDefault")
        }
    }

}
