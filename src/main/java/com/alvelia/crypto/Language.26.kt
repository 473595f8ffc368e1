package com.alvelia.crypto

// Stock-related text properties of the companion object. Each one returns the system string
// resource or the dictionary entry, depending on whether the system language is used.
actual data class Language(
    val lang: String = Constants.Language.EN,
    val dictionary: MutableMap<String, String>
) {
    /**
     * Every property below is a getter, not a stored value, so the choice between the resource and
     * the dictionary is made again on each read; flipping useSystemLanguage takes effect on the
     * next access without rebuilding anything.
     */
    companion object {

        /**
         * Each dictionary key repeats the property name exactly, and the resource id has the same
         * name too. Renaming a property without renaming both the key and the R.string entry
         * leaves the two paths out of step, and the dictionary path will then look up a key that
         * its entries may not contain.
         */
        actual val stockNavTitleSelectPortfolio get() = if (useSystemLanguage) resources.getString(R.string.stockNavTitleSelectPortfolio) else lookupInDictionary("stockNavTitleSelectPortfolio")
        /**
         * The dictionary path returns whatever lookupInDictionary gives for this key, so a key
         * absent from the loaded dictionary is handled there, not here; the resource path instead
         * depends on R.string.stockMessageInputEmpty existing at build time.
         */
        actual val stockMessageInputEmpty get() = if (useSystemLanguage) resources.getString(R.string.stockMessageInputEmpty) else lookupInDictionary("stockMessageInputEmpty")
        actual val stockMessageNameEmpty get() = if (useSystemLanguage) resources.getString(R.string.stockMessageNameEmpty) else lookupInDictionary("stockMessageNameEmpty")
        actual val stockMessageNameUsed get() = if (useSystemLanguage) resources.getString(R.string.stockMessageNameUsed) else lookupInDictionary("stockMessageNameUsed")
        actual val stockMessageWatchlistAdd get() = if (useSystemLanguage) resources.getString(R.string.stockMessageWatchlistAdd) else lookupInDictionary("stockMessageWatchlistAdd")
        actual val stockMessageAddEarningReportToCalendar get() = if (useSystemLanguage) resources.getString(R.string.stockMessageAddEarningReportToCalendar) else lookupInDictionary("stockMessageAddEarningReportToCalendar")
        actual val stockMessageEarningAnnouncement get() = if (useSystemLanguage) resources.getString(R.string.stockMessageEarningAnnouncement) else lookupInDictionary("stockMessageEarningAnnouncement")
        actual val stockMessageEarningAnnouncementAddedToCalendar get() = if (useSystemLanguage) resources.getString(R.string.stockMessageEarningAnnouncementAddedToCalendar) else lookupInDictionary("stockMessageEarningAnnouncementAddedToCalendar")
        actual val stockMessageEarningAnnouncementAddFailed get() = if (useSystemLanguage) resources.getString(R.string.stockMessageEarningAnnouncementAddFailed) else lookupInDictionary("stockMessageEarningAnnouncementAddFailed")
        actual val stockMessageNeedCalendarAuthorization get() = if (useSystemLanguage) resources.getString(R.string.stockMessageNeedCalendarAuthorization) else lookupInDictionary("stockMessageNeedCalendarAuthorization")
        actual val stockMessageShowMoreNews get() = if (useSystemLanguage) resources.getString(R.string.stockMessageShowMoreNews) else lookupInDictionary("stockMessageShowMoreNews")
        actual val stockMessageAlertTextStock get() = if (useSystemLanguage) resources.getString(R.string.stockMessageAlertTextStock) else lookupInDictionary("stockMessageAlertTextStock")
        actual val stockMessageAlertTextStockOption get() = if (useSystemLanguage) resources.getString(R.string.stockMessageAlertTextStockOption) else lookupInDictionary("stockMessageAlertTextStockOption")
        actual val stockMessageAlertLimitation get() = if (useSystemLanguage) resources.getString(R.string.stockMessageAlertLimitation) else lookupInDictionary("stockMessageAlertLimitation")
        actual val stockMessageResetSectionSettings get() = if (useSystemLanguage) resources.getString(R.string.stockMessageResetSectionSettings) else lookupInDictionary("stockMessageResetSectionSettings")
        actual val stockMessageSavedStockNotes get() = if (useSystemLanguage) resources.getString(R.string.stockMessageSavedStockNotes) else lookupInDictionary("stockMessageSavedStockNotes")
        actual val stockMessageAddedToOptionWatchlist get() = if (useSystemLanguage) resources.getString(R.string.stockMessageAddedToOptionWatchlist) else lookupInDictionary("stockMessageAddedToOptionWatchlist")
        actual val stockMessageRemovedFromOptionWatchlist get() = if (useSystemLanguage) resources.getString(R.string.stockMessageRemovedFromOptionWatchlist) else lookupInDictionary("stockMessageRemovedFromOptionWatchlist")

        /**
         * These two removal messages follow the same pattern as the rest; which one is shown is
         * decided by the caller, not inside this object.
         */
        actual val stockMessageRemoveSelectedPortfolio get() = if (useSystemLanguage) resources.getString(R.string.stockMessageRemoveSelectedPortfolio) else lookupInDictionary("stockMessageRemoveSelectedPortfolio")
        actual val stockMessageRemoveSelectedPortfolioStock get() = if (useSystemLanguage) resources.getString(R.string.stockMessageRemoveSelectedPortfolioStock) else lookupInDictionary("stockMessageRemoveSelectedPortfolioStock")

        /**
         * Settings labels start here. The same rule holds: the system resource is read only while
         * useSystemLanguage is true, otherwise the dictionary entry with the identical name is
         * returned.
         */
        actual val stockSettingAutoSyncOnAppStart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingAutoSyncOnAppStart) else lookupInDictionary("stockSettingAutoSyncOnAppStart")
        actual val stockSettingNotificationRequired get() = if (useSystemLanguage) resources.getString(R.string.stockSettingNotificationRequired) else lookupInDictionary("stockSettingNotificationRequired")
        actual val stockSettingResetData get() = if (useSystemLanguage) resources.getString(R.string.stockSettingResetData) else lookupInDictionary("stockSettingResetData")
        actual val stockSettingResetCache get() = if (useSystemLanguage) resources.getString(R.string.stockSettingResetCache) else lookupInDictionary("stockSettingResetCache")
        actual val stockSettingKeepScreenOn get() = if (useSystemLanguage) resources.getString(R.string.stockSettingKeepScreenOn) else lookupInDictionary("stockSettingKeepScreenOn")
        actual val stockSettingIdleTimerDisabled get() = if (useSystemLanguage) resources.getString(R.string.stockSettingIdleTimerDisabled) else lookupInDictionary("stockSettingIdleTimerDisabled")
        actual val stockSettingAutoLockScreen get() = if (useSystemLanguage) resources.getString(R.string.stockSettingAutoLockScreen) else lookupInDictionary("stockSettingAutoLockScreen")

        /**
         * Chart-related setting labels. Because each getter reads resources on every call, callers
         * that need a stable label for a list should read it once rather than assume repeated
         * reads return the same string after a language switch.
         */
        actual val stockSettingRealtimeChartUpdate get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRealtimeChartUpdate) else lookupInDictionary("stockSettingRealtimeChartUpdate")
        actual val stockSettingClickToShowLargeChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingClickToShowLargeChart) else lookupInDictionary("stockSettingClickToShowLargeChart")
        actual val stockSettingPortraitFullscreenChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortraitFullscreenChart) else lookupInDictionary("stockSettingPortraitFullscreenChart")
        actual val stockSettingRotateToShowLargeChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRotateToShowLargeChart) else lookupInDictionary("stockSettingRotateToShowLargeChart")
        actual val stockSettingShowEventsOnLargeChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowEventsOnLargeChart) else lookupInDictionary("stockSettingShowEventsOnLargeChart")
        actual val stockSettingAutoZoomChartOnLargeChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingAutoZoomChartOnLargeChart) else lookupInDictionary("stockSettingAutoZoomChartOnLargeChart")
        actual val stockSettingChartOverviewLocation get() = if (useSystemLanguage) resources.getString(R.string.stockSettingChartOverviewLocation) else lookupInDictionary("stockSettingChartOverviewLocation")
        actual val stockSettingAutoScaleChartInDetailView get() = if (useSystemLanguage) resources.getString(R.string.stockSettingAutoScaleChartInDetailView) else lookupInDictionary("stockSettingAutoScaleChartInDetailView")
        actual val stockSettingSimplifiedChartInDetailView get() = if (useSystemLanguage) resources.getString(R.string.stockSettingSimplifiedChartInDetailView) else lookupInDictionary("stockSettingSimplifiedChartInDetailView")
        actual val stockSettingShowAlertsOnLargeChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowAlertsOnLargeChart) else lookupInDictionary("stockSettingShowAlertsOnLargeChart")

        /**
         * Display and list setting labels; like the others, each has one resource id and one
         * dictionary key, both equal to the property name.
         */
        actual val stockSettingBottomToolbarSize get() = if (useSystemLanguage) resources.getString(R.string.stockSettingBottomToolbarSize) else lookupInDictionary("stockSettingBottomToolbarSize")
        actual val stockSettingDecimalPreference get() = if (useSystemLanguage) resources.getString(R.string.stockSettingDecimalPreference) else lookupInDictionary("stockSettingDecimalPreference")
        actual val stockSettingHighContrastUpDownColor get() = if (useSystemLanguage) resources.getString(R.string.stockSettingHighContrastUpDownColor) else lookupInDictionary("stockSettingHighContrastUpDownColor")
        actual val stockSettingStockScreenResult get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockScreenResult) else lookupInDictionary("stockSettingStockScreenResult")
        actual val stockSettingStockScanResult get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockScanResult) else lookupInDictionary("stockSettingStockScanResult")
        actual val stockSettingCommodityListChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingCommodityListChart) else lookupInDictionary("stockSettingCommodityListChart")
        actual val stockSettingCurrencyListChart get() = if (useSystemLanguage) resources.getString(R.string.stockSettingCurrencyListChart) else lookupInDictionary("stockSettingCurrencyListChart")

        /**
         * Confirmation texts for the reset actions, kept apart from the plain setting labels above
         * but resolved the same way.
         */
        actual val stockSettingMessageResetToDefault get() = if (useSystemLanguage) resources.getString(R.string.stockSettingMessageResetToDefault) else lookupInDictionary("stockSettingMessageResetToDefault")
        actual val stockSettingMessageResetCloudAndDeviceData get() = if (useSystemLanguage) resources.getString(R.string.stockSettingMessageResetCloudAndDeviceData) else lookupInDictionary("stockSettingMessageResetCloudAndDeviceData")

        /**
         * Section titles and watchlist or portfolio limits. The strings for the max-count entries
         * are labels only; no count is read or checked here.
         */
        actual val stockSettingStockSettings get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockSettings) else lookupInDictionary("stockSettingStockSettings")
        actual val stockSettingCryptoSettings get() = if (useSystemLanguage) resources.getString(R.string.stockSettingCryptoSettings) else lookupInDictionary("stockSettingCryptoSettings")
        actual val stockSettingWatchlistListChartRange get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistListChartRange) else lookupInDictionary("stockSettingWatchlistListChartRange")
        actual val stockSettingWatchlistDetailChartRange get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistDetailChartRange) else lookupInDictionary("stockSettingWatchlistDetailChartRange")
        actual val stockSettingWatchlistChartRangePersistent get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistChartRangePersistent) else lookupInDictionary("stockSettingWatchlistChartRangePersistent")
        actual val stockSettingWatchlistMaxCountInMenu get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistMaxCountInMenu) else lookupInDictionary("stockSettingWatchlistMaxCountInMenu")
        actual val stockSettingPortfolioMaxCountInMenu get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortfolioMaxCountInMenu) else lookupInDictionary("stockSettingPortfolioMaxCountInMenu")

    }
}
