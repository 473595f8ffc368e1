/*
 * Builds the app's settings table and applies each change the user makes there. buildSectionList
 * lays out titled sections of cells. It seeds every switch and right-hand label from
 * Setting.instance and gives each cell a block that either writes the new value straight back or
 * opens a picker, text prompt or other screen. Most pickers follow one pattern: offer string keys,
 * preselect the stored value formatted with %d, parse the chosen key back with TextUtil.intValue,
 * store it, refresh the matching lateinit label and often post "ApplicationWakedUp". The version
 * cell is a long-lived field, so the version lookup started in viewDidLoad and every later table
 * build work on the same cell instance.
 */
package com.alvelia.crypto

import android.content.Intent
import android.content.res.Configuration
import android.os.Environment
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor

class SettingViewController : TableViewController() {
    /**
     * Kept as a property rather than built inside buildSectionList, so the reply block of
     * updateAppVersionDescription can set its bottom label whenever the request finishes.
     * buildSectionList only rewrites the left and right labels and the bottom colour, so fetched
     * bottom text survives a rebuild.
     */
    val cellLeftRightExtraBottom = CellLeftRightExtraBottom()

    override fun updateNavigationTitle() {
        // The same localized settings string is passed for both arguments of setNavigationTitle.
        setNavigationTitle(Language.settings, Language.settings)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The lookup runs once each time the view loads; the bottom label stays as it was until
        // the reply arrives.
        updateAppVersionDescription()
    }

    fun updateAppVersionDescription() {
        // The request map selects controller "app" and action "appVersion"; it is mutable because
        // apiDictionaryRequest takes a MutableMap.
        val apiMap: MutableMap<String, Any> = mutableMapOf(
            "controller" to "app", "action" to "appVersion"
        )
        // The reply block writes to the cell field directly and switches no threads itself, so it
        // depends on HttpApp calling it where view updates are allowed. The newest version is read
        // from the reply under the package name key.
        HttpApp.apiDictionaryRequest(apiMap) { responseDictionary ->
            val latestAppVersion: String = Util.dictionaryString(responseDictionary, "com.alvelia.crypto")

            // The exact string match is checked first, then both sides are compared as decimal
            // numbers. For example, a reply of "7.6" parses to 7.6, which is above 7.50 read as
            // 7.5, so the update prompt shows with "7.6" in it. A reply equal to the shown
            // literal, or any lower number, gets the up-to-date text.
            if (latestAppVersion != "7.50" &&
                    TextUtil.doubleValue("7.50") < TextUtil.doubleValue(latestAppVersion)) {
                // String.format puts the version string from the reply into the localized
                // template's placeholder.
                cellLeftRightExtraBottom.labelBottom.text = String.format(
                        Language.settingLatestVersionReadyToUpdate, latestAppVersion)
            } else {
                cellLeftRightExtraBottom.labelBottom.text = Language.settingAppIsUpToDate
            }
        }
    }

    /**
     * Both wrappers end in buildReloadTable and add no work of their own, so callers may use
     * either name.
     */
    fun prepareTableViewCellSectionList() {
        reloadDataAndView()
    }

    fun reloadDataAndView() {
        buildReloadTable()
    }

    /**
     * addCellSection takes a section title and addSingleCellSection takes one cell, and the calls
     * run top to bottom, so moving an item means moving its block among these calls. Some cells
     * hand their right label to a lateinit field before the matching update method fills it. That
     * order is required because those methods write through the field and Kotlin throws
     * UninitializedPropertyAccessException if it is still unset.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        addCellSection(Language.appVersion)

        // No accessory and LongLeft alignment. The right label holds the hard-coded version
        // literal that updateAppVersionDescription also compares against, so the two literals must
        // change together.
        cellLeftRightExtraBottom.accessoryViewType = AccessoryViewType.None
        cellLeftRightExtraBottom.alignment = LeftRightAlignment.LongLeft
        cellLeftRightExtraBottom.labelLeft.text = Language.version
        cellLeftRightExtraBottom.labelRight.text = "7.50"
        cellLeftRightExtraBottom.labelBottom.setTextColor(Color.gray)
        addSingleCellSection(cellLeftRightExtraBottom)

        // Tapping the version cell numberOfTouch times in a row opens the admin screen
        cellLeftRightExtraBottom.setOnTouchListener(object : View.OnTouchListener {
            val numberOfTouch = 8
            // numberOfTaps counts taps in the current streak, lastTapTimeMs records when the
            // previous tap was lifted, and touchDownMs records when the current press began.
            var numberOfTaps: Int = 0
            var lastTapTimeMs: Long = 0
            var touchDownMs: Long = 0
            var handler = Handler()

            // Always returns true, so every touch on this cell is consumed here and the view's own
            // touch handling does not run for it.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Only down and up events matter; moves, cancels and other actions fall
                    // through to the final return without changing the counters.
                    MotionEvent.ACTION_DOWN -> touchDownMs = System.currentTimeMillis()
                    MotionEvent.ACTION_UP -> {
                        // Passing null removes every callback and message still queued on this
                        // handler each time a finger lifts.
                        handler.removeCallbacksAndMessages(null)

                        // A press held longer than the system tap timeout breaks the streak: the
                        // count and last-tap time reset, and nothing opens.
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            // It was not a tap
                            numberOfTaps = 0
                            lastTapTimeMs = 0
                            return true
                        }

                        // A tap extends the streak only when one is already counted and the gap
                        // since the previous lift is under the double-tap timeout; otherwise it
                        // starts a new streak at 1. If that timeout were 300 ms, lifts 200 ms
                        // apart keep counting, while a 400 ms pause restarts the count at 1.
                        if (numberOfTaps > 0 && System.currentTimeMillis() - lastTapTimeMs < ViewConfiguration
                                .getDoubleTapTimeout()) {
                            numberOfTaps += 1
                        } else {
                            numberOfTaps = 1
                        }

                        // The lift time is stored after counting, so the next tap measures its gap
                        // from this one.
                        lastTapTimeMs = System.currentTimeMillis()
                        // The screen opens only when the count equals numberOfTouch. The count is
                        // not reset afterwards, so a ninth quick tap makes 9, does not reopen it,
                        // and a pause is needed before a new streak of eight can trigger again.
                        if (numberOfTaps == numberOfTouch) {
                            val adminViewController = AdminViewController()
                            pushViewController(adminViewController)
                        }
                    }
                }
                return true
            }
        })

        addCellSection(Language.dataSync)

        val cellSyncSetting = CellTopBottom()
        cellSyncSetting.accessoryViewType = AccessoryViewType.Disclosure

        // The labels reflect sign-in state at build time. The select block checks User.isLogedIn
        // again when tapped, so a tap after the state changes still opens the matching screen.
        if (User.isLogedIn()) {
            cellSyncSetting.labelTop.text = User.getCurrentUser().name
            // The bottom line reads "<label>: <user id>", using the displayUserId of the current
            // user.
            cellSyncSetting.labelBottom.text = String.format("%s: %s",
                    Language.dataSyncUsingAccount, User.getCurrentUser().displayUserId)
        } else {
            cellSyncSetting.labelTop.text = Language.notSignedIn
            cellSyncSetting.labelBottom.text = Language.signinToSyncData
        }
        cellSyncSetting.cellSelectedBlock = {
            if (User.isLogedIn()) {
                showUserProfileViewController()
            } else {
                showUserSigninViewController()
            }
        }

        addSingleCellSection(cellSyncSetting)

        addCellSection(Language.backupRestore)

        // Opens the share flow in emailBackup, which writes the backup file before the chooser
        // appears.
        val cellEmailBackup = CellLabel()
        cellEmailBackup.accessoryViewType = AccessoryViewType.Disclosure
        cellEmailBackup.label.text = Language.backupRestoreEmail
        cellEmailBackup.cellSelectedBlock = {
            emailBackup()
        }
        addSingleCellSection(cellEmailBackup)

        // Centred text and no disclosure accessory. The tap goes through the confirmation alert in
        // showResetSqliteAndCloudAlert before anything is deleted.
        val cellResetPortfolioAndTransaction = CellLabel()
        cellResetPortfolioAndTransaction.accessoryViewType = AccessoryViewType.None
        cellResetPortfolioAndTransaction.label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        cellResetPortfolioAndTransaction.label.text = Language.stockSettingResetData
        cellResetPortfolioAndTransaction.cellSelectedBlock = {
            showResetSqliteAndCloudAlert()
        }
        addSingleCellSection(cellResetPortfolioAndTransaction)

        // Clears caches at once on tap, with no confirmation step; see clearCacheData.
        val cellClearCacheData = CellLabel()
        cellClearCacheData.accessoryViewType = AccessoryViewType.None
        cellClearCacheData.label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        cellClearCacheData.label.text = Language.stockSettingResetCache
        cellClearCacheData.cellSelectedBlock = {
            clearCacheData()
        }
        addSingleCellSection(cellClearCacheData)

        addCellSection(Language.stockInAppPurchases)

        // gateUniversalSubscriptionPlan chooses which cell is built. The plan cell also shows the
        // current plan type text on the right, while the plain cell shows only a title, and both
        // open the same purchase screen.
        if (Setting.instance.gateUniversalSubscriptionPlan) {
            val cellUniversalSubscriptionPlan = CellLeftRight()
            cellUniversalSubscriptionPlan.accessoryViewType = AccessoryViewType.Disclosure
            cellUniversalSubscriptionPlan.alignment = LeftRightAlignment.LongLeft
            cellUniversalSubscriptionPlan.labelLeft.text = Language.inappSubscription
            cellUniversalSubscriptionPlan.labelRight.text = Subscription.subscription.subscriptionPlanTypeText
            cellUniversalSubscriptionPlan.cellSelectedBlock = {
                showInAppPurchaseViewController()
            }
            addSingleCellSection(cellUniversalSubscriptionPlan)
        } else {
            val cellInAppPurchases = CellLabel()
            cellInAppPurchases.accessoryViewType = AccessoryViewType.Disclosure
            cellInAppPurchases.label.text = Language.stockInAppPurchases
            cellInAppPurchases.cellSelectedBlock = {
                showInAppPurchaseViewController()
            }
            addSingleCellSection(cellInAppPurchases)
        }

        addCellSection(Language.language)

        val cellChangeLanguage = CellLeftRight()
        cellChangeLanguage.accessoryViewType = AccessoryViewType.Disclosure
        cellChangeLanguage.labelLeft.text = Language.language
        // Shows the display name for the stored language code through AppUtil.userLanguageName.
        cellChangeLanguage.labelRight.text = AppUtil.userLanguageName(Setting.instance.userLanguageCode)
        cellChangeLanguage.cellSelectedBlock = {
            changeUserInterfaceLanguage()
        }
        addSingleCellSection(cellChangeLanguage)

        addCellSection(Language.darkMode)

        val cellDarkModeType = CellLeftRight()
        cellDarkModeType.alignment = LeftRightAlignment.LongLeft
        cellDarkModeType.labelLeft.text = Language.darkMode
        // Looks up the stored type, with keys 1, 2 and 3, in darkModeTypeMapping. The right label
        // is then kept in labelDarkMode.
        cellDarkModeType.labelRight.text = darkModeTypeMapping[Setting.instance.darkModeType]
        cellDarkModeType.cellSelectedBlock = {
            changeDarkModeType()
        }
        labelDarkMode = cellDarkModeType.labelRight
        addSingleCellSection(cellDarkModeType)

        val cellDarkModeDarkness = CellLeftRight()
        cellDarkModeDarkness.alignment = LeftRightAlignment.LongLeft
        cellDarkModeDarkness.labelLeft.text = Language.darkModeDarkness

        // Looks up the stored background value in darkModeDarkMapping, with keys 1 and 2. The
        // label reference goes to labelDarkModeDarkMode.
        cellDarkModeDarkness.labelRight.text = darkModeDarkMapping[Setting.instance.darkModeBackground]
        cellDarkModeDarkness.cellSelectedBlock = {
            changeDarkModeDarkMode()
        }
        labelDarkModeDarkMode = cellDarkModeDarkness.labelRight
        addSingleCellSection(cellDarkModeDarkness)

        addCellSection(Language.notification)

        // Each run block gets its own scope, which lets both notification cells use the local name
        // cellNotification without clashing.
        run {
            val cellNotification = CellLabelSwitch()
            cellNotification.label.text = Language.stockSettingEnableMarketNewsNotification
            cellNotification.switchField.isChecked = Setting.instance.optInMarketNewsNotification
            // The handler stores the flag and also subscribes or unsubscribes the matching
            // Firebase messaging topic, so the switch and the topic change together.
            cellNotification.switchFieldChangedBlock = { v: Switch -> changeOptInMarketNewsNotification(v) }
            addSingleCellSection(cellNotification)
        }

        run {
            val cellNotification = CellLabelSwitch()
            cellNotification.label.text = Language.stockSettingEnableSponsorNotification
            cellNotification.switchField.isChecked = Setting.instance.optInTtgNotification
            cellNotification.switchFieldChangedBlock = { v: Switch -> changeOptInTtgNotification(v) }
            addSingleCellSection(cellNotification)
        }

        addCellSection(Language.stockSettingCryptoSettings)

        run {
            // Every switch below follows the same shape: read the current Setting flag into
            // isChecked, then pass the toggled Switch to a change handler that writes isChecked
            // back.
            val cellHapticsEnabled = CellLabelSwitch()
            cellHapticsEnabled.label.text = Language.settingHapticsEnabled
            cellHapticsEnabled.switchField.isChecked = Setting.instance.hapticsEnabled
            cellHapticsEnabled.switchFieldChangedBlock = { v: Switch -> changeHapticsEnabled(v) }
            addSingleCellSection(cellHapticsEnabled)
        }

        run {
            val cellDeltaValueViewPercentageTop = CellLabelSwitch()
            cellDeltaValueViewPercentageTop.label.text = Language.stockSettingShowPriceChangePercentageTop
            cellDeltaValueViewPercentageTop.switchField.isChecked = Setting.instance.deltaValueViewPercentageTop
            cellDeltaValueViewPercentageTop.switchFieldChangedBlock = { v: Switch -> changeDeltaValueViewPercentageTop(v) }
            addSingleCellSection(cellDeltaValueViewPercentageTop)
        }

        run {
            val cellIdleTimerDisabled = CellLabelSwitch()
            cellIdleTimerDisabled.label.text = Language.stockSettingKeepScreenOn
            cellIdleTimerDisabled.switchField.isChecked = Setting.instance.idleTimerDisabled
            cellIdleTimerDisabled.switchFieldChangedBlock = { v: Switch -> changeIdleTimerDisabled(v) }
            addSingleCellSection(cellIdleTimerDisabled)
        }

        run {
            val cellEnablePortfolioSummary = CellLabelSwitch()
            cellEnablePortfolioSummary.label.text = Language.portfolioSummaryEnabled
            cellEnablePortfolioSummary.switchField.isChecked = Setting.instance.portfolioSummaryEnabled
            cellEnablePortfolioSummary.switchFieldChangedBlock = { v: Switch -> changePortfolioSummaryEnabled(v) }
            addSingleCellSection(cellEnablePortfolioSummary)
        }
        run {
            val cellPortfolioVisualMapView = CellLabelSwitch()
            cellPortfolioVisualMapView.label.text = Language.portfolioMap
            cellPortfolioVisualMapView.switchField.isChecked = Setting.instance.portfolioVisualMapView
            cellPortfolioVisualMapView.switchFieldChangedBlock = { v: Switch -> changePortfolioVisualMapView(v) }
            addSingleCellSection(cellPortfolioVisualMapView)
        }
        run {
            val cellPortfolioShowPerformance = CellLabelSwitch()
            cellPortfolioShowPerformance.label.text = Language.stockSettingPortfolioShowPerformace
            cellPortfolioShowPerformance.switchField.isChecked = Setting.instance.portfolioShowPerformance
            cellPortfolioShowPerformance.switchFieldChangedBlock = { v: Switch -> changePortfolioShowPerformance(v) }
            addSingleCellSection(cellPortfolioShowPerformance)
        }
        run {
            val cellPortfolioComparisonByPortfolioValue = CellLabelSwitch()
            cellPortfolioComparisonByPortfolioValue.label.text = Language.portfolioComparisonIncludeCash
            cellPortfolioComparisonByPortfolioValue.switchField.isChecked = Setting.instance.portfolioComparisonByPortfolioValue
            cellPortfolioComparisonByPortfolioValue.switchFieldChangedBlock = { v: Switch -> changePortfolioComparisonByPortfolioValue(v) }
            addSingleCellSection(cellPortfolioComparisonByPortfolioValue)
        }
        run {
            val cellPortfolioPieChartShowCash = CellLabelSwitch()
            cellPortfolioPieChartShowCash.label.text = Language.portfolioPieChartShowCash
            cellPortfolioPieChartShowCash.switchField.isChecked = Setting.instance.portfolioPieChartShowCash
            cellPortfolioPieChartShowCash.switchFieldChangedBlock = { v: Switch -> changePortfolioPieChartShowCash(v) }
            addSingleCellSection(cellPortfolioPieChartShowCash)
        }
        run {
            val cellPortfolioUpdateWithExtended = CellLabelSwitch()
            cellPortfolioUpdateWithExtended.label.text = Language.stockSettingPortfolioUpdateWithExtendedTrading
            cellPortfolioUpdateWithExtended.switchField.isChecked = Setting.instance.portfolioUpdateWithExtended
            cellPortfolioUpdateWithExtended.switchFieldChangedBlock = { v: Switch -> changePortfolioUpdateWithExtended(v) }
            addSingleCellSection(cellPortfolioUpdateWithExtended)
        }
        run {
            val cellPortfolioHideCommission = CellLabelSwitch()
            cellPortfolioHideCommission.label.text = Language.stockSettingPortfolioHideCommissionField
            cellPortfolioHideCommission.switchField.isChecked = Setting.instance.portfolioHideCommission
            cellPortfolioHideCommission.switchFieldChangedBlock = { v: Switch -> changePortfolioHideCommission(v) }
            addSingleCellSection(cellPortfolioHideCommission)
        }
        run {
            val cellPortfolioStockTransactionAscending = CellLabelSwitch()
            cellPortfolioStockTransactionAscending.label.text = Language.portfolioStockTransactionAscending
            cellPortfolioStockTransactionAscending.switchField.isChecked = Setting.instance.portfolioStockTransactionAscending
            cellPortfolioStockTransactionAscending.switchFieldChangedBlock = { v: Switch -> changePortfolioStockTransactionAscending(v) }
            addSingleCellSection(cellPortfolioStockTransactionAscending)
        }

        run {
            // Even alignment with a disclosure accessory; tapping opens the portfolio index
            // picker.
            val cellPopupPortfolioIndex = CellLeftRight()
            cellPopupPortfolioIndex.accessoryViewType = AccessoryViewType.Disclosure
            cellPopupPortfolioIndex.alignment = LeftRightAlignment.Even
            cellPopupPortfolioIndex.labelLeft.text = Language.stockSettingWatchedPortfolio
            cellPopupPortfolioIndex.cellSelectedBlock = {
                showBottomPopupPortfolioIndex()
            }
            // labelPopupPortfolio must be assigned before updatePopupPortfolioIndex runs, because
            // that method writes through the lateinit field.
            labelPopupPortfolio = cellPopupPortfolioIndex.labelRight
            updatePopupPortfolioIndex()
            addSingleCellSection(cellPopupPortfolioIndex)
        }

        run {
            val cellWatchlistSortingPersistent = CellLabelSwitch()
            cellWatchlistSortingPersistent.label.text = Language.stockSettingWatchlistSortingPersistent
            cellWatchlistSortingPersistent.switchField.isChecked = Setting.instance.watchlistSortingPersistent
            cellWatchlistSortingPersistent.switchFieldChangedBlock = { v: Switch -> changeWatchlistSortingPersistent(v) }
            addSingleCellSection(cellWatchlistSortingPersistent)
        }

        // Built only when UiUtil.isTablet is false. The rotate-to-show-large-chart switch further
        // down uses the same check.
        if (!UiUtil.isTablet()) {
            val cellRevertOrientationLandscape = CellLabelSwitch()
            cellRevertOrientationLandscape.label.text = Language.stockSettingRevertLandscapeOrientation
            cellRevertOrientationLandscape.switchField.isChecked = Setting.instance.revertOrientationLandscape
            cellRevertOrientationLandscape.switchFieldChangedBlock = { v: Switch -> changeRevertOrientationLandscape(v) }
            addSingleCellSection(cellRevertOrientationLandscape)
        }

        run {
            val cellRevertStockUpDownColor = CellLabelSwitch()
            cellRevertStockUpDownColor.label.text = Language.stockSettingRevertStockUpDownColor
            cellRevertStockUpDownColor.switchField.isChecked = Setting.instance.revertStockUpDownColor
            cellRevertStockUpDownColor.switchFieldChangedBlock = { v: Switch -> changeRevertStockUpDownColor(v) }
            addSingleCellSection(cellRevertStockUpDownColor)
        }

        run {
            val cellDarkModeUpDownColor = CellLabelSwitch()
            cellDarkModeUpDownColor.label.text = Language.stockSettingDarkModeLightUpDownColor
            cellDarkModeUpDownColor.switchField.isChecked = Setting.instance.darkModeUpDownColor
            cellDarkModeUpDownColor.switchFieldChangedBlock = { v: Switch -> changeDarkModeUpDownColor(v) }
            addSingleCellSection(cellDarkModeUpDownColor)
        }

        run {
            val cellColorizedPriceChange = CellLabelSwitch()
            cellColorizedPriceChange.label.text = Language.stockSettingColorizedPriceChange
            cellColorizedPriceChange.switchField.isChecked = Setting.instance.colorizedPriceChange
            cellColorizedPriceChange.switchFieldChangedBlock = { v: Switch -> changeColorizedPriceChange(v) }
            addSingleCellSection(cellColorizedPriceChange)
        }
        run {
            val cellChartShowCrossovers = CellLabelSwitch()
            cellChartShowCrossovers.label.text = Language.stockSettingShowCrossoversOnPriceChart
            cellChartShowCrossovers.switchField.isChecked = Setting.instance.priceChartShowCrossovers
            cellChartShowCrossovers.switchFieldChangedBlock = { v: Switch -> changePriceChartShowCrossovers(v) }
            addSingleCellSection(cellChartShowCrossovers)
        }
        run {
            val cellChartShowBidAsk = CellLabelSwitch()
            cellChartShowBidAsk.label.text = Language.stockSettingShowBidAskOnPriceChart
            cellChartShowBidAsk.switchField.isChecked = Setting.instance.chartShowBidAsk
            cellChartShowBidAsk.switchFieldChangedBlock = { v: Switch -> changeChartShowBidAsk(v) }
            addSingleCellSection(cellChartShowBidAsk)
        }

        run {
            val cellTransactionAlertPercentage = CellLeftRight()
            cellTransactionAlertPercentage.accessoryViewType = AccessoryViewType.None
            cellTransactionAlertPercentage.alignment = LeftRightAlignment.LongLeft
            cellTransactionAlertPercentage.labelLeft.text = Language.stockSettingTransactionAlertPercentage
            // The cell shows no accessory, yet tapping it opens a text prompt for the percentage.
            cellTransactionAlertPercentage.cellSelectedBlock = {
                changePortfolioTransactionAlertRate()
            }
            // Assigned before updateTransactionAlertPercentage is called on the next line, which
            // fills the label from the stored fraction.
            labelTransactionAlertPercentage = cellTransactionAlertPercentage.labelRight
            updateTransactionAlertPercentage()
            addSingleCellSection(cellTransactionAlertPercentage)
        }

        addCellSection(Language.stockSettingChartRangePreference)

        run {
            val cellWatchlistChartRangePersistent = CellLabelSwitch()
            cellWatchlistChartRangePersistent.label.text = Language.stockSettingWatchlistChartRangePersistent
            cellWatchlistChartRangePersistent.switchField.isChecked = Setting.instance.watchlistChartRangePersistent
            cellWatchlistChartRangePersistent.switchFieldChangedBlock = { v: Switch -> changeWatchlistChartRangePersistent(v) }
            addSingleCellSection(cellWatchlistChartRangePersistent)
        }

        // chart range preference
        run {
            val cellWatchlistListChartRange = CellLeftRight()
            cellWatchlistListChartRange.accessoryViewType = AccessoryViewType.Disclosure
            cellWatchlistListChartRange.alignment = LeftRightAlignment.LongLeft
            cellWatchlistListChartRange.labelLeft.text = Language.stockSettingWatchlistListChartRange
            cellWatchlistListChartRange.cellSelectedBlock = {
                showWatchlistListStockChartRange()
            }
            // Assign first, then update: updateWatchlistListStockChartRange reads
            // labelWatchlistListChartRange.
            labelWatchlistListChartRange = cellWatchlistListChartRange.labelRight
            updateWatchlistListStockChartRange()
            addSingleCellSection(cellWatchlistListChartRange)
        }
        run {
            val cellWatchlistDetailChartRange = CellLeftRight()
            cellWatchlistDetailChartRange.accessoryViewType = AccessoryViewType.Disclosure
            cellWatchlistDetailChartRange.alignment = LeftRightAlignment.LongLeft
            cellWatchlistDetailChartRange.labelLeft.text = Language.stockSettingWatchlistDetailChartRange
            cellWatchlistDetailChartRange.cellSelectedBlock = {
                showWatchlistDetailStockChartRange()
            }
            // Same order for the detail range label and updateWatchlistDetailChartRange.
            labelWatchlistDetailChartRange = cellWatchlistDetailChartRange.labelRight
            updateWatchlistDetailChartRange()
            addSingleCellSection(cellWatchlistDetailChartRange)
        }

        addCellSection(Language.stockChartSettings)

        run {
            val cellRealtimeChartUpdate = CellLabelSwitch()
            cellRealtimeChartUpdate.label.text = Language.stockSettingRealtimeChartUpdate
            cellRealtimeChartUpdate.switchField.isChecked = Setting.instance.realtimeChartUpdate
            cellRealtimeChartUpdate.switchFieldChangedBlock = { v: Switch -> changeRealtimeChartUpdate(v) }
            addSingleCellSection(cellRealtimeChartUpdate)
        }
        run {
            val cellRealtimeChartBidAsk = CellLabelSwitch()
            cellRealtimeChartBidAsk.label.text = Language.stockSettingRealtimeBidAskOnLargeChart
            cellRealtimeChartBidAsk.switchField.isChecked = Setting.instance.realtimeChartBidAsk
            cellRealtimeChartBidAsk.switchFieldChangedBlock = { v: Switch -> changeRealtimeChartBidAsk(v) }
            addSingleCellSection(cellRealtimeChartBidAsk)
        }
        run {
            val cellClickToShowLargeChart = CellLabelSwitch()
            cellClickToShowLargeChart.label.text = Language.stockSettingClickToShowLargeChart
            cellClickToShowLargeChart.switchField.isChecked = Setting.instance.clickToShowLargeChart
            cellClickToShowLargeChart.switchFieldChangedBlock = { v: Switch -> changeClickToShowLargeChart(v) }
            addSingleCellSection(cellClickToShowLargeChart)
        }

        // Omitted on tablets like the landscape orientation switch, so the section holds one fewer
        // cell there.
        if (!UiUtil.isTablet()) {
            val cellRotateToShowLargeChart = CellLabelSwitch()
            cellRotateToShowLargeChart.label.text = Language.stockSettingRotateToShowLargeChart
            cellRotateToShowLargeChart.switchField.isChecked = Setting.instance.rotateToShowLargeChart
            cellRotateToShowLargeChart.switchFieldChangedBlock = { v: Switch -> changeRotateToShowLargeChart(v) }
            addSingleCellSection(cellRotateToShowLargeChart)
        }

        run {
            val cellAutoShowChartEvents = CellLabelSwitch()
            cellAutoShowChartEvents.label.text = Language.stockSettingShowEventsOnLargeChart
            cellAutoShowChartEvents.switchField.isChecked = Setting.instance.autoShowChartEvents
            cellAutoShowChartEvents.switchFieldChangedBlock = { v: Switch -> changeAutoShowChartEvents(v) }
            addSingleCellSection(cellAutoShowChartEvents)
        }

        run {
            val cellUseSeperateStockChartConfig = CellLabelSwitch()
            cellUseSeperateStockChartConfig.label.text = Language.stockSettingRangeSpecificChartSettings
            cellUseSeperateStockChartConfig.switchField.isChecked = Setting.instance.useSeperateStockChartConfig
            cellUseSeperateStockChartConfig.switchFieldChangedBlock = { v: Switch -> changeUseSeperateChartConfig(v) }
            addSingleCellSection(cellUseSeperateStockChartConfig)
        }

        run {
            val cellAutoZoomChart = CellLabelSwitch()
            cellAutoZoomChart.label.text = Language.stockSettingAutoZoomChartOnLargeChart
            cellAutoZoomChart.switchField.isChecked = Setting.instance.autoZoomChart
            cellAutoZoomChart.switchFieldChangedBlock = { v: Switch -> changeAutoZoomChart(v) }
            addSingleCellSection(cellAutoZoomChart)
        }

        run {
            val cellChartOverviewLocation = CellLeftRight()
            cellChartOverviewLocation.accessoryViewType = AccessoryViewType.Disclosure
            cellChartOverviewLocation.alignment = LeftRightAlignment.LongLeft
            cellChartOverviewLocation.labelLeft.text = Language.stockSettingChartOverviewLocation
            // The stored id is turned into a location with ChartZoomLocation.fromInt and then into
            // text. This label is written only here, so a new choice made through
            // showChartOverviewLocation appears when the table is next built.
            cellChartOverviewLocation.labelRight.text = ChartZoomView.chartZoomLocationText(
                    ChartZoomLocation.fromInt(Setting.instance.chartOverviewLocationId))
            cellChartOverviewLocation.cellSelectedBlock = {
                showChartOverviewLocation()
            }
            addSingleCellSection(cellChartOverviewLocation)
        }

        run {
            val cellSimplifiedMediumChart = CellLabelSwitch()
            cellSimplifiedMediumChart.label.text = Language.stockSettingSimplifiedChartInDetailView
            cellSimplifiedMediumChart.switchField.isChecked = Setting.instance.useSimplifiedMediumChart
            cellSimplifiedMediumChart.switchFieldChangedBlock = { v: Switch -> changeUseSimplifiedMediumChart(v) }
            addSingleCellSection(cellSimplifiedMediumChart)
        }

        addCellSection(Language.stockSettingPortfolioChart)

        // These four portfolio chart switches sit directly in the method body; their local names
        // differ, so they need no run scope.
        val cellPortfolioChartShowPortfolioValue = CellLabelSwitch()
        cellPortfolioChartShowPortfolioValue.label.text = Language.stockSettingShowPortfolioValue
        cellPortfolioChartShowPortfolioValue.switchField.isChecked = Setting.instance.portfolioChartShowPortfolioValue
        cellPortfolioChartShowPortfolioValue.switchFieldChangedBlock = { v: Switch -> changePortfolioChartShowPortfolioValue(v) }
        addSingleCellSection(cellPortfolioChartShowPortfolioValue)

        val cellPortfolioChartShowPortfolioMarketValue = CellLabelSwitch()
        cellPortfolioChartShowPortfolioMarketValue.label.text = Language.stockSettingShowMarketValue
        cellPortfolioChartShowPortfolioMarketValue.switchField.isChecked = Setting.instance.portfolioChartShowPortfolioMarketValue
        cellPortfolioChartShowPortfolioMarketValue.switchFieldChangedBlock = { v: Switch -> changePortfolioChartShowPortfolioMarketValue(v) }
        addSingleCellSection(cellPortfolioChartShowPortfolioMarketValue)

        val cellPortfolioChartShowPortfolioCost = CellLabelSwitch()
        cellPortfolioChartShowPortfolioCost.label.text = Language.stockSettingShowCosts
        cellPortfolioChartShowPortfolioCost.switchField.isChecked = Setting.instance.portfolioChartShowPortfolioCost
        cellPortfolioChartShowPortfolioCost.switchFieldChangedBlock = { v: Switch -> changePortfolioChartShowPortfolioCost(v) }
        addSingleCellSection(cellPortfolioChartShowPortfolioCost)

        val cellPortfolioChartShowPortfolioCash = CellLabelSwitch()
        cellPortfolioChartShowPortfolioCash.label.text = Language.stockSettingShowCash
        cellPortfolioChartShowPortfolioCash.switchField.isChecked = Setting.instance.portfolioChartShowPortfolioCash
        cellPortfolioChartShowPortfolioCash.switchFieldChangedBlock = { v: Switch -> changePortfolioChartShowPortfolioCash(v) }
        addSingleCellSection(cellPortfolioChartShowPortfolioCash)

        // Accessibility
        addCellSection(Language.settingAccessibility)
        run {
            // Stores useCustomUpDownColor through changeUseCustomUpDownColor, the only cell in the
            // accessibility section.
            val cellUseCustomUpDownColor = CellLabelSwitch()
            cellUseCustomUpDownColor.label.text = Language.stockSettingHighContrastUpDownColor
            cellUseCustomUpDownColor.switchField.isChecked = Setting.instance.useCustomUpDownColor
            cellUseCustomUpDownColor.switchFieldChangedBlock = { v: Switch -> changeUseCustomUpDownColor(v) }
            addSingleCellSection(cellUseCustomUpDownColor)
        }

        addCellSection(Language.miscellaneous)

        // The FAQ and privacy cells open web pages in WebViewController; see showFaqController and
        // showPrivacyTermsController.
        val cellFAQsDisclaimer = CellLabel()
        cellFAQsDisclaimer.accessoryViewType = AccessoryViewType.Disclosure
        cellFAQsDisclaimer.label.text = Language.settingFAQsDisclaimer
        cellFAQsDisclaimer.cellSelectedBlock = {
            showFaqController()
        }
        addSingleCellSection(cellFAQsDisclaimer)

        val cellPrivacyTerms = CellLabel()
        cellPrivacyTerms.accessoryViewType = AccessoryViewType.Disclosure
        cellPrivacyTerms.label.text = Language.settingPrivacyTerms
        cellPrivacyTerms.cellSelectedBlock = {
            showPrivacyTermsController()
        }
        addSingleCellSection(cellPrivacyTerms)

        // Centred, accessory-free action cell; tapping calls rateAppInAppStore.
        val cellRateTheApp = CellLabel()
        cellRateTheApp.accessoryViewType = AccessoryViewType.None
        cellRateTheApp.label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        cellRateTheApp.label.text = Language.settingRateTheApp
        cellRateTheApp.cellSelectedBlock = {
            rateAppInAppStore()
        }
        addSingleCellSection(cellRateTheApp)

        // Centred action cell that pushes FeatureRequestViewController.
        val cellFeatureRequest = CellLabel()
        cellFeatureRequest.accessoryViewType = AccessoryViewType.None
        cellFeatureRequest.label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        cellFeatureRequest.label.text = Language.featureRequest
        cellFeatureRequest.cellSelectedBlock = {
            showFeatureRequestViewController()
        }
        addSingleCellSection(cellFeatureRequest)
    }

    fun applyUserLanguage() {
    }

    /**
     * Nine options for the menu background. Key "0" is grey, and keys "1" to "8" use the colour
     * label followed by the number, so key "3" reads as the colour label plus " 3". Keys are
     * strings because the select controller compares them with selectedKey.
     */
    fun menuBackgroundKeyValueList(): MutableList<KeyValuePair> {
        val dataList = mutableListOf<KeyValuePair>()

        dataList.add(KeyValuePair("0", Language.menuBackgroundGray))
        dataList.add(KeyValuePair("1", String.format("%s 1", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("2", String.format("%s 2", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("3", String.format("%s 3", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("4", String.format("%s 4", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("5", String.format("%s 5", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("6", String.format("%s 6", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("7", String.format("%s 7", Language.menuBackgroundColor)))
        dataList.add(KeyValuePair("8", String.format("%s 8", Language.menuBackgroundColor)))

        return dataList
    }

    /**
     * Preselects the stored id as its %d string, for example 4 becomes "4". It stores the chosen
     * key parsed back to an integer, refreshing no label and posting no notification.
     */
    fun changeMenuBackgroundId() {
        val controller = KeyValueSelectViewController()
        controller.optionList = menuBackgroundKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.menuBackgroundId)
        controller.title = Language.menuBackground
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.menuBackgroundId = TextUtil.intValue(selectedKey)
        }
        pushViewController(controller)
    }

    /**
     * Keys are the values kept in Setting.instance.darkModeType. changeDarkModeType branches on
     * the same 1, 2 and 3, so new keys need a matching branch there.
     */
    val darkModeTypeMapping: Map<Int, String> = mapOf(1 to Language.darkModeSystem,
            2 to Language.darkModeLight,
            3 to Language.darkModeDark)

    /**
     * Keys are the values kept in Setting.instance.darkModeBackground.
     */
    val darkModeDarkMapping: Map<Int, String> = mapOf(1 to Language.darkModeBlackPureDark,
            2 to Language.darkModeBlackGrayDark)

    /**
     * Right labels of the two dark mode cells, assigned in buildSectionList. Reading either before
     * that build throws UninitializedPropertyAccessException.
     */
    lateinit var labelDarkMode: LabelView
    lateinit var labelDarkModeDarkMode: LabelView

    /**
     * Turns an Int-keyed map into select options with decimal string keys: the entry 2 to the
     * light label becomes ("2", light label). mapOf keeps insertion order, so options appear in
     * declaration order; an empty map yields an empty list.
     */
    fun intDictionaryToKeyValuePairList(mapping: Map<Int, String>): MutableList<KeyValuePair> {
        val keyValueList = mutableListOf<KeyValuePair>()

        for (kv in mapping.entries) {
            val key: Int = kv.key
            val value: String = kv.value

            keyValueList.add(KeyValuePair(String.format("%d", key), value))
        }

        return keyValueList
    }

    /**
     * The choice is stored first, because the repaint and the branches below read
     * Setting.instance. Then the root background is repainted and the AppCompat night mode set.
     * Finally the table is rebuilt so the dark mode labels show the new values.
     */
    fun changeDarkModeType() {
        val controller = KeyValueSelectViewController()
        controller.optionList = intDictionaryToKeyValuePairList(darkModeTypeMapping)
        controller.selectedKey = String.format("%d", Setting.instance.darkModeType)
        controller.title = Language.darkMode
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.darkModeType = TextUtil.intValue(selectedKey)

            rootView?.let { it.setBackgroundColor(Color.background) }

            val orientation = UiUtil.getCtx().resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)

            if (Setting.instance.darkModeType == 1) {
                // Type 1 copies the configuration's current night bits, read just above from
                // uiMode masked with UI_MODE_NIGHT_MASK, into a fixed mode. UI_MODE_NIGHT_YES
                // forces MODE_NIGHT_YES, and anything else, including a null read, forces
                // MODE_NIGHT_NO.
                if (orientation != null && orientation == Configuration.UI_MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            } else if (Setting.instance.darkModeType == 2) {
                // Type 2 always sets light mode and type 3 always sets dark mode; any other stored
                // value leaves the default night mode untouched.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else if (Setting.instance.darkModeType == 3) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            buildReloadTable()
        }
        pushViewController(controller)
    }

    /**
     * Same flow as changeDarkModeType for the darkness choice: store the value, repaint the root
     * background, rebuild the table. The AppCompat night mode is not touched.
     */
    fun changeDarkModeDarkMode() {
        val controller = KeyValueSelectViewController()
        controller.optionList = intDictionaryToKeyValuePairList(darkModeDarkMapping)
        controller.selectedKey = String.format("%d", Setting.instance.darkModeBackground)
        controller.title = Language.darkModeDarkness
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.darkModeBackground = TextUtil.intValue(selectedKey)

            rootView?.let { it.setBackgroundColor(Color.background) }

            buildReloadTable()
        }
        pushViewController(controller)
    }

    /**
     * Serialises the backup dictionary list from DatabaseUtil to JSON and passes it through
     * TextUtil.simpleEncrypt. It writes the result as Backup.crypto in the app's external
     * Documents files directory, replacing any earlier file of that name, then offers the file
     * through a share chooser.
     */
    fun emailBackup() {
        val finactorData = DatabaseUtil.settingToBackupDictionaryList()
        val finactorJsonData = Util.jsonEncode(finactorData)
        val finactorJsonStringData = TextUtil.simpleEncrypt(finactorJsonData)
        val finactorFile = File(UiUtil.getCtx().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Backup.crypto")

        finactorFile.writeText(finactorJsonStringData)
        // FileProvider.getUriForFile needs a provider declared with this authority, the package
        // name plus ".fileprovider", and a path entry covering the directory; otherwise it throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(UiUtil.getCtx(),
                String.format("%s.fileprovider", "com.alvelia.crypto"), finactorFile)

        // The chooser is started on UiUtil.getCtx cast to MainActivity, so that context must be a
        // MainActivity or the cast throws ClassCastException.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, "Backup")
        intent.putExtra(Intent.EXTRA_TEXT, Language.backupEmailBody)
        // EXTRA_STREAM carries the content URI, and the type is the custom string "data/crypto"
        // rather than a standard MIME type.
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "data/crypto"
        (UiUtil.getCtx() as MainActivity).startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * Keys "1" to "3" label small, medium and large. changeChartImageSize maps the same numbers to
     * widths 800, 1600 and 2600.
     */
    fun getChartImageWidthRangeList():MutableList<KeyValuePair> {
        val dataList = mutableListOf<KeyValuePair>()

        dataList.add(KeyValuePair(String.format("%d", 1), Language.small))
        dataList.add(KeyValuePair(String.format("%d", 2), Language.medium))
        dataList.add(KeyValuePair(String.format("%d", 3), Language.large))

        return dataList
    }

    /**
     * Keys "1" to "6" follow the listed order of ChartZoomLocation values. The chosen key is
     * stored as chartOverviewLocationId and decoded again through ChartZoomLocation.fromInt, so
     * that mapping and this order must agree.
     */
    fun getChartOverviewLocationList():MutableList<KeyValuePair> {
        val dataList = mutableListOf<KeyValuePair>()

        dataList.add(KeyValuePair(String.format("%d", 1),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.TopLeft)))
        dataList.add(KeyValuePair(String.format("%d", 2),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.MiddleLeft)))
        dataList.add(KeyValuePair(String.format("%d", 3),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.BottomLeft)))
        dataList.add(KeyValuePair(String.format("%d", 4),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.TopRight)))
        dataList.add(KeyValuePair(String.format("%d", 5),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.MiddleRight)))
        dataList.add(KeyValuePair(String.format("%d", 6),
                ChartZoomView.chartZoomLocationText(ChartZoomLocation.BottomRight)))

        return dataList
    }

    /**
     * The first option is "favoriteActions", labelled from PopupItem's shared dictionary, or with
     * an empty string when that key is missing. Then comes one option per FavoriteAction, keyed by
     * its identifier, and these keys are stored unchanged in appStartupView.
     */
    fun getAppStartupViewList():MutableList<KeyValuePair> {
        val dataList = mutableListOf<KeyValuePair>()

        dataList.add(KeyValuePair("favoriteActions", PopupItem.sharedAllPopupItemDictionary["favoriteActions"]?.name ?: ""))

        for (favoriteAction in FavoriteAction.allFavoriteActionList) {
            dataList.add(KeyValuePair(favoriteAction.identifier, favoriteAction.name))
        }

        return dataList
    }

    /**
     * Thirty options whose keys and labels are both "0" through "29".
     */
    fun getDayCountList():MutableList<KeyValuePair> {
        val dayCountList = mutableListOf<KeyValuePair>()

        for (i in 0..29) {
            dayCountList.add(KeyValuePair(String.format("%d", i), String.format("%d", i)))
        }

        return dayCountList
    }

    /**
     * Four options, keys and labels "2" to "5": i runs 0 to 3 and each value is shifted by 2.
     */
    fun getDecimalCountCountList():MutableList<KeyValuePair> {
        val dayCountList = mutableListOf<KeyValuePair>()

        for (i in 0 until 4) {
            dayCountList.add(KeyValuePair(String.format("%d", i+2), String.format("%d", i+2)))
        }

        return dayCountList
    }

    // stock quote
    fun changeStockQuoteWidgetSymbol() {
        val controller =
                StockWatchlistStockListViewController()
        controller.stockWatchlist = StockWatchlist.mainStockWatchlist
        controller.forceCollapseAllCells = true
        controller.selectionMode = true
        controller.title = String.format("%s %s", Language.select, Language.stock)
        controller.subtitle = controller.stockWatchlist.name
        controller.stockQuoteSelectedBlock = { selectedStockQuote: StockQuote ->
            if (!InApp.isPremiumApp()) {
                showUpgradeAlert()
            } else {
                Setting.instance.stockQuoteSymbolWatched = selectedStockQuote.symbol
            }
        }

        pushViewController(controller)
    }

    /**
     * Must hold a label before updateStockQuoteDecimals runs, since that method writes through it.
     */
    lateinit var labelStockQuoteDecimals:LabelView

    fun updateStockQuoteDecimals() {
        labelStockQuoteDecimals.text = String.format("%d", Setting.instance.stockQuoteDecimalCount)
    }

    /**
     * Offers 2 to 5 decimals. After storing the count it refreshes labelStockQuoteDecimals and
     * posts "ApplicationWakedUp" with no payload for any observers of that name.
     */
    fun showStockQuoteDecimalCount() {
        val controller = KeyValueSelectViewController()
        controller.optionList = getDecimalCountCountList()
        controller.selectedKey = String.format("%d", Setting.instance.stockQuoteDecimalCount)
        controller.title = Language.stockSettingStockQuoteDecimals
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.stockQuoteDecimalCount = TextUtil.intValue(selectedKey)

            updateStockQuoteDecimals()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    /**
     * Must be assigned before updateCurrencyDecimalCount writes to it.
     */
    lateinit var labelCurrencyDecimals:LabelView

    fun updateCurrencyDecimalCount() {
        labelCurrencyDecimals.text = String.format("%d", Setting.instance.currencyQuoteDecimalCount)
    }

    /**
     * Same flow for currency decimals, stored in currencyQuoteDecimalCount and shown in
     * labelCurrencyDecimals.
     */
    fun showCurrencyDecimalCount() {
        val controller = KeyValueSelectViewController()
        controller.optionList = getDecimalCountCountList()
        controller.selectedKey = String.format("%d", Setting.instance.currencyQuoteDecimalCount)
        controller.title = Language.stockSettingCurrencyDecimals
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.currencyQuoteDecimalCount = TextUtil.intValue(selectedKey)

            updateCurrencyDecimalCount()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var labelWatchlistListChartRange:LabelView
    /**
     * Shows the label of the stored range id by looking up its decimal string in
     * ChartConfig.chartRangeKeyValueList through KeyValuePair.valueOf.
     */
    fun updateWatchlistListStockChartRange() {
        labelWatchlistListChartRange.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.watchlistListChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Picks the watchlist list chart range from ChartConfig's list: store the id, refresh the
     * label, post "ApplicationWakedUp". The detail, screen-result, scan-result, commodity and
     * currency pickers below repeat this with their own Setting field, label and title.
     */
    fun showWatchlistListStockChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.watchlistListChartRangeId)
        controller.title = Language.stockSettingWatchlistListChartRange
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.watchlistListChartRangeId = TextUtil.intValue(selectedKey)
            updateWatchlistListStockChartRange()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var labelWatchlistDetailChartRange:LabelView
    fun updateWatchlistDetailChartRange() {
        labelWatchlistDetailChartRange.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.watchlistDetailChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Writes watchlistDetailChartRangeId and refreshes labelWatchlistDetailChartRange.
     */
    fun showWatchlistDetailStockChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.watchlistDetailChartRangeId)
        controller.title = Language.stockSettingWatchlistDetailChartRange
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.watchlistDetailChartRangeId = TextUtil.intValue(selectedKey)
            updateWatchlistDetailChartRange()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    /**
     * Like the other range labels, it must be assigned before its update method runs, or the
     * lateinit read throws.
     */
    lateinit var labelStockScreenResult:LabelView
    fun updateStockScreenResult() {
        labelStockScreenResult.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.stockScreenResultChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Writes stockScreenResultChartRangeId and refreshes labelStockScreenResult.
     */
    fun showStockScreenResultChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.stockScreenResultChartRangeId)
        controller.title = Language.stockSettingStockScreenResult
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.stockScreenResultChartRangeId = TextUtil.intValue(selectedKey)
            updateStockScreenResult()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var labelStockScanResult:LabelView
    fun updateStockScanResult() {
        labelStockScanResult.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.stockScanResultChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Writes stockScanResultChartRangeId and refreshes labelStockScanResult.
     */
    fun showStockScanResultChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.stockScanResultChartRangeId)
        controller.title = Language.stockSettingStockScanResult
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.stockScanResultChartRangeId = TextUtil.intValue(selectedKey)
            updateStockScanResult()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var  labelCommodityListChart:LabelView
    fun updateCommodityListChart() {
        labelCommodityListChart.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.commodityListChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Writes commodityListChartRangeId and refreshes labelCommodityListChart.
     */
    fun showCommodityListChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.commodityListChartRangeId)
        controller.title = Language.stockSettingCommodityListChart
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.commodityListChartRangeId = TextUtil.intValue(selectedKey)
            updateCommodityListChart()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var labelCurrencyListChart:LabelView
    fun updateCurrencyListChart() {
        labelCurrencyListChart.text = KeyValuePair.valueOf(String.format("%d", Setting.instance.currencyListChartRangeId),
                ChartConfig.chartRangeKeyValueList())
    }

    /**
     * Writes currencyListChartRangeId and refreshes labelCurrencyListChart.
     */
    fun showCurrencyListChartRange() {
        val controller = KeyValueSelectViewController()
        controller.optionList = ChartConfig.chartRangeKeyValueList()
        controller.selectedKey = String.format("%d", Setting.instance.currencyListChartRangeId)
        controller.title = Language.stockSettingCurrencyListChart
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.currencyListChartRangeId = TextUtil.intValue(selectedKey)
            updateCurrencyListChart()

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    /**
     * Stores the chosen location id only. The cell label from buildSectionList is not refreshed
     * here, so it shows the new location after the next table build.
     */
    fun showChartOverviewLocation() {
        val controller = KeyValueSelectViewController()
        controller.optionList = getChartOverviewLocationList()
        controller.selectedKey = String.format("%d", Setting.instance.chartOverviewLocationId)
        controller.title = Language.stockSettingChartOverviewLocation
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.chartOverviewLocationId = TextUtil.intValue(selectedKey)
        }
        pushViewController(controller)
    }

    /**
     * The chosen key string is stored as it is, because startup view keys are identifiers rather
     * than numbers.
     */
    fun showAppStartupView() {
        val controller = KeyValueSelectViewController()
        controller.optionList = getAppStartupViewList()
        controller.selectedKey = Setting.instance.appStartupView
        controller.title = Language.settingAppStartupView
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.appStartupView = selectedKey
        }
        pushViewController(controller)
    }

    /**
     * Preselects chartImageSizeIndex, which is 0 for a width outside the three presets, and "0"
     * matches none of the keys "1" to "3". The choice becomes a width through
     * changeChartImageSize, after which "ApplicationWakedUp" is posted.
     */
    fun showChartImageWidthSelectView() {
        val controller = KeyValueSelectViewController()
        controller.optionList = getChartImageWidthRangeList()
        controller.selectedKey = String.format("%d", chartImageSizeIndex)
        controller.title = Language.stockSettingChartOutputImage
        controller.keySelectedBlock = { selectedKey ->
            changeChartImageSize(TextUtil.intValue(selectedKey))
            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }
        pushViewController(controller)
    }

    fun showFaqController() {
        // Opens the FAQ page in a WebViewController titled with the localized FAQ string.
        val controller = WebViewController()
        controller.url = "https://www.app.example/faq/index.html"
        controller.title = Language.settingFAQsDisclaimer
        pushViewController(controller)
    }

    fun showPrivacyTermsController() {
        // Opens the privacy and terms page in a WebViewController titled with the localized
        // string.
        val controller = WebViewController()
        controller.url = "https://www.app.example/privacy.html"
        controller.title = Language.settingPrivacyTerms
        pushViewController(controller)
    }

    fun showNewFeatureViewController() {
    }

    fun gotoAppStore() {
    }

    fun showFeatureRequestViewController() {
        val controller = FeatureRequestViewController()
        pushViewController(controller)
    }

    /**
     * Nothing happens unless the user confirms. It then shows a progress message and calls
     * DatabaseUtil.resetAllData; its completion shows two more messages and opens the sign-in
     * screen.
     */
    fun showResetSqliteAndCloudAlert() {
        showConfirmAlertMessage(Language.stockSettingMessageResetCloudAndDeviceData) {
            showAnimatedMessage(String.format("%s ...", Language.stockSettingResetData))
            DatabaseUtil.resetAllData {
                showAnimatedMessage(Language.stockSettingResetDeviceDataCompleted)
                showAnimatedMessage(Language.stockSettingResetingData)
                showUserSigninViewController()
            }
        }
    }

    /**
     * Resets every CacheManager instance and the SqliteCacheManager cache, then shows a completion
     * message. Unlike the data reset, no confirmation is asked first.
     */
    fun clearCacheData() {
        CacheManager.resetAllInstance()
        SqliteCacheManager.resetCache()
        showAnimatedMessage(Language.stockSettingResetCacheCompleted)
    }

    /**
     * Each change handler from here on copies the switch's isChecked into one Setting field.
     * buildSectionList seeds each switch from that same field, so the two stay paired by name.
     */
    fun changeIdleTimerDisabled(sender: Switch) {
        Setting.instance.idleTimerDisabled = sender.isChecked
    }

    fun changePortfolioSummaryEnabled(sender: Switch) {
        Setting.instance.portfolioSummaryEnabled = sender.isChecked
    }

    fun changePortfolioVisualMapView(sender: Switch) {
        Setting.instance.portfolioVisualMapView = sender.isChecked
    }

    fun changePortfolioShowPerformance(sender: Switch) {
        Setting.instance.portfolioShowPerformance = sender.isChecked
    }

    fun changePortfolioComparisonByPortfolioValue(sender: Switch) {
        Setting.instance.portfolioComparisonByPortfolioValue = sender.isChecked
    }

    fun changePortfolioUpdateWithExtended(sender: Switch) {
        Setting.instance.portfolioUpdateWithExtended = sender.isChecked
    }

    fun changePortfolioHideCommission(sender: Switch) {
        Setting.instance.portfolioHideCommission = sender.isChecked
    }

    fun changePortfolioPieChartShowCash(sender: Switch) {
        Setting.instance.portfolioPieChartShowCash = sender.isChecked
    }

    fun changePortfolioCalculateStockProfit(sender: Switch) {
        Setting.instance.portfolioCalculateProfit = sender.isChecked
    }

    fun changePortfolioCalculateStockSplit(sender: Switch) {
        Setting.instance.portfolioCalculateSplit = sender.isChecked
    }

    /**
     * This handler writes portfolioCalculateDividend, not a field named after the method.
     */
    fun changePortfolioShowDividend(sender: Switch) {
        Setting.instance.portfolioCalculateDividend = sender.isChecked
    }

    fun changeHapticsEnabled(sender: Switch) {
        Setting.instance.hapticsEnabled = sender.isChecked
    }

    fun changeDeltaValueViewPercentageTop(sender: Switch) {
        Setting.instance.deltaValueViewPercentageTop = sender.isChecked
    }

    fun changeHomeSummaryHeatmap(sender: Switch) {
        Setting.instance.homeSummaryHeatmap = sender.isChecked
    }
    fun changeWatchlistChartRangePersistent(sender:Switch) {
        Setting.instance.watchlistChartRangePersistent = sender.isChecked
    }

    fun changePortfolioStockTransactionAscending(sender: Switch) {
        Setting.instance.portfolioStockTransactionAscending = sender.isChecked
    }

    fun changeAlwaysAutoScrollBadges(sender: Switch) {
        Setting.instance.alwaysAutoScrollBadges = sender.isChecked
    }

    fun changeChartImageFixedRatio(sender: Switch) {
        Setting.instance.chartImageFixedRatio = sender.isChecked
    }

    fun changeRealtimeChartUpdate(sender: Switch) {
        Setting.instance.realtimeChartUpdate = sender.isChecked
    }

    fun changeRealtimeChartBidAsk(sender: Switch) {
        Setting.instance.realtimeChartBidAsk = sender.isChecked
    }

    fun changeClickToShowLargeChart(sender: Switch) {
        Setting.instance.clickToShowLargeChart = sender.isChecked
    }

    fun changeRotateToShowLargeChart(sender: Switch) {
        Setting.instance.rotateToShowLargeChart = sender.isChecked
    }

    fun changeAutoShowChartEvents(sender: Switch) {
        Setting.instance.autoShowChartEvents = sender.isChecked
    }

    /**
     * The method name drops "Stock", but it writes useSeperateStockChartConfig, the field the
     * range-specific chart settings switch reads.
     */
    fun changeUseSeperateChartConfig(sender: Switch) {
        Setting.instance.useSeperateStockChartConfig = sender.isChecked
    }

    fun changeAutoZoomChart(sender: Switch) {
        Setting.instance.autoZoomChart = sender.isChecked
    }

    fun changeUseSimplifiedMediumChart(sender: Switch) {
        Setting.instance.useSimplifiedMediumChart = sender.isChecked
    }

    fun changeAutoGbxToGbp(sender: Switch) {
        Setting.instance.autoGbxToGbp = sender.isChecked
    }

    fun changeHidePortfolioChart(sender: Switch) {
        Setting.instance.hidePortfolioChart = sender.isChecked
    }

    fun changeWatchlistSortingPersistent(sender: Switch) {
        Setting.instance.watchlistSortingPersistent = sender.isChecked
    }

    fun changeRevertOrientationLandscape(sender: Switch) {
        Setting.instance.revertOrientationLandscape = sender.isChecked
    }

    fun changeRevertStockUpDownColor(sender: Switch) {
        Setting.instance.revertStockUpDownColor = sender.isChecked
    }

    fun changeDarkModeUpDownColor(sender: Switch) {
        Setting.instance.darkModeUpDownColor = sender.isChecked
    }

    fun changeColorizedPriceChange(sender: Switch) {
        Setting.instance.colorizedPriceChange = sender.isChecked
    }

    /**
     * Stores the flag, then reads it back to choose between subscribing to and unsubscribing from
     * the "marketNews" Firebase messaging topic.
     */
    fun changeOptInMarketNewsNotification(sender: Switch) {
        Setting.instance.optInMarketNewsNotification = sender.isChecked

        if (Setting.instance.optInMarketNewsNotification) {
            FirebaseMessaging.getInstance().subscribeToTopic("marketNews")
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("marketNews")
        }
    }

    /**
     * Same pattern for the "stockTtg" topic, driven by optInTtgNotification.
     */
    fun changeOptInTtgNotification(sender: Switch) {
        Setting.instance.optInTtgNotification = sender.isChecked

        if (Setting.instance.optInTtgNotification) {
            FirebaseMessaging.getInstance().subscribeToTopic("stockTtg")
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("stockTtg")
        }
    }

    fun changePriceChartShowCrossovers(sender: Switch) {
        Setting.instance.priceChartShowCrossovers = sender.isChecked
    }

    fun changeChartShowBidAsk(sender: Switch) {
        Setting.instance.chartShowBidAsk = sender.isChecked
    }

    fun changeUseCustomUpDownColor(sender: Switch) {
        Setting.instance.useCustomUpDownColor = sender.isChecked
    }

    fun changePortfolioChartShowPortfolioValue(sender: Switch) {
        Setting.instance.portfolioChartShowPortfolioValue = sender.isChecked
    }

    fun changePortfolioChartShowPortfolioMarketValue(sender: Switch) {
        Setting.instance.portfolioChartShowPortfolioMarketValue = sender.isChecked
    }

    fun changePortfolioChartShowPortfolioCost(sender: Switch) {
        Setting.instance.portfolioChartShowPortfolioCost = sender.isChecked
    }

    fun changePortfolioChartShowPortfolioCash(sender: Switch) {
        Setting.instance.portfolioChartShowPortfolioCash = sender.isChecked
    }

    /**
     * Filled in buildSectionList before updateTransactionAlertPercentage first runs.
     */
    lateinit var labelTransactionAlertPercentage:LabelView

    /**
     * The setting is a fraction shown as a percentage: 0.05 is multiplied to 5, formatted by
     * Util.trimmedNumberFormat and followed by a percent sign, written "%%" in the format string.
     */
    fun updateTransactionAlertPercentage() {
        labelTransactionAlertPercentage.text = String.format("%s%%",
                Util.trimmedNumberFormat(Setting.instance.portfolioTransactionAlertRate * 100))
    }

    /**
     * Prompts with the current percentage prefilled. The entered text is parsed by
     * TextUtil.doubleNullable and divided by 100 before storing, so entering 7.5 stores 0.075, and
     * the label is then refreshed from the stored value.
     */
    fun changePortfolioTransactionAlertRate() {
        val currentRate = Util.trimmedNumberFormat(Setting.instance.portfolioTransactionAlertRate * 100)

        showTextFieldAlertMessage("", Language.stockSettingEditTransactionAlertPercentage, currentRate,
                Language.percentage) { inputText: String ->
            val rate = TextUtil.doubleNullable(inputText)
            Setting.instance.portfolioTransactionAlertRate = rate / 100
            updateTransactionAlertPercentage()
        }
    }

    /**
     * Maps a preset index to a width: 1 is 800, 2 is 1600 and 3 is 2600. Any other index leaves
     * chartImageWidth unchanged.
     */
    fun changeChartImageSize(index: Int) {
        when (index) {
            1 -> {
                Setting.instance.chartImageWidth = 800.0
            }
            2 -> {
                Setting.instance.chartImageWidth = 1600.0
            }
            3 -> {
                Setting.instance.chartImageWidth = 2600.0
            }
        }
    }

    /**
     * Inverse of changeChartImageSize by exact Double match: 1600.0 gives 2, while any other
     * width, such as 1200.0, gives 0.
     */
    val chartImageSizeIndex:Int
        get() {
            return when (Setting.instance.chartImageWidth) {
                800.0 -> 1
                1600.0 -> 2
                2600.0 -> 3
                else -> 0
            }
        }

    /**
     * A new list of four options is built on every read: keys "-1", "0", "1" and "2", with labels
     * from popupPortfolioText.
     */
    val popupPortfolioTextList:MutableList<KeyValuePair>
        get() {
            val dataList = mutableListOf<KeyValuePair>()

            dataList.add(KeyValuePair(String.format("%d", -1), popupPortfolioText(-1)))
            dataList.add(KeyValuePair(String.format("%d", 0), popupPortfolioText(0)))
            dataList.add(KeyValuePair(String.format("%d", 1), popupPortfolioText(1)))
            dataList.add(KeyValuePair(String.format("%d", 2), popupPortfolioText(2)))

            return dataList
        }

    /**
     * -1 means all portfolios and 0 to 2 the first three portfolios; any other index yields
     * stringEmpty.
     */
    fun popupPortfolioText(bottomPopupPortfolioIndex:Int):String {
        return when (bottomPopupPortfolioIndex) {
            -1 -> Language.stockAllPortfolios
            0 -> Language.stockPortfolioFirst
            1 -> Language.stockPortfolioSecond
            2 -> Language.stockPortfolioThird
            else -> stringEmpty
        }
    }

    /**
     * Stores the chosen index and posts "ApplicationWakedUp". labelPopupPortfolio is not touched
     * here, so it changes only when updatePopupPortfolioIndex runs again during a table build.
     */
    fun showBottomPopupPortfolioIndex() {
        val controller = KeyValueSelectViewController()
        controller.optionList = popupPortfolioTextList
        controller.selectedKey = String.format("%d", Setting.instance.bottomPopupPortfolioIndex)
        controller.title = Language.stockSettingWatchedPortfolio
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.bottomPopupPortfolioIndex = TextUtil.intValue(selectedKey)

            NotificationCenter.postNotification("ApplicationWakedUp", null)
        }

        pushViewController(controller)
    }

    lateinit var labelPopupPortfolio:LabelView

    /**
     * Must run after labelPopupPortfolio is assigned; buildSectionList assigns it just before
     * calling this.
     */
    fun updatePopupPortfolioIndex() {
        labelPopupPortfolio.text = popupPortfolioText(Setting.instance.bottomPopupPortfolioIndex)
    }

    /**
     * The options come from AppUtil.getSupportedUserLanguageList, and the stored code string is
     * preselected without conversion.
     */
    fun changeUserInterfaceLanguage() {
        val controller = KeyValueSelectViewController()
        controller.title = Language.languages
        controller.optionList = AppUtil.getSupportedUserLanguageList()
        controller.selectedKey = Setting.instance.userLanguageCode
        // The code is stored first, then the Language dictionary reloads before the PopupItem and
        // FavoriteAction shared dictionaries are reset, so anything they rebuild reads the new
        // strings. After that the navigation title is set again and "LanguageChanged" is posted.
        controller.keySelectedBlock = { selectedKey ->
            Setting.instance.userLanguageCode = selectedKey

            Language.reloadLocalizedDictionary()
            PopupItem.resetSharedDictionary()
            FavoriteAction.resetSharedDictionary()

            setNavigationTitle(Language.settings)

            NotificationCenter.postNotification("LanguageChanged")
        }
        pushViewController(controller)
    }

    /**
     * Returns each section's first item as its view. first() throws NoSuchElementException on an
     * empty list, and the cast fails if that item is not a BaseTableViewCell.
     */
    override fun viewForItemInSection(section: TableSection): View? {
        return section.list.first() as BaseTableViewCell
    }
}
