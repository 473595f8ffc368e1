/*
 * Builds an ads settings table whose rows either flip boolean flags on the shared Setting.instance
 * or trigger interstitial and app-open ad actions. buildSectionList creates each row with its
 * label and current value, wires its callback and puts it in its own single-cell section.
 * viewForItemInSection relies on that layout when it returns a section's first cell. Switch
 * changes write straight to Setting, while the tappable rows either backdate the stored last-shown
 * dates or ask for an ad.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.Switch

class AdminViewController : TableViewController() {
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.setting, Language.settings)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        addCellSection("Ads")

        val calInAppStore = CellLabelSwitch()
        calInAppStore.label.text = "Is Released"
        // Reads the current flag when the list is built, so the switch shows the stored state; the
        // callback then receives the Switch itself.
        calInAppStore.switchField.isChecked = Setting.instance.isInAppStore
        calInAppStore.switchFieldChangedBlock = { changeIsInAppStore(it) }
        addSingleCellSection(calInAppStore)

        val clsShowRealtimeInterval = CellLabelSwitch()
        clsShowRealtimeInterval.label.text = "Show Realtime Interval"
        clsShowRealtimeInterval.switchField.isChecked = Setting.instance.showRealtimeInterval
        clsShowRealtimeInterval.switchFieldChangedBlock = { changeShowRealtimeInterval(it) }
        addSingleCellSection(clsShowRealtimeInterval)

        val calShowAds = CellLabelSwitch()
        calShowAds.label.text = "Force Show Ads"
        calShowAds.switchField.isChecked = Setting.instance.forceShowAds
        calShowAds.switchFieldChangedBlock = { changeForceShowAds(it) }
        addSingleCellSection(calShowAds)

        // Plain label rows act on tap through cellSelectedBlock instead of holding a value.
        val calForceShowInterstitialAd = CellLabel()
        calForceShowInterstitialAd.label.text = "Force Show Interstitial Ad"
        calForceShowInterstitialAd.cellSelectedBlock = { forceShowInterstitialAd() }
        addSingleCellSection(calForceShowInterstitialAd)

        val calSetInterstitialAdavailableNow = CellLabel()
        calSetInterstitialAdavailableNow.label.text = "Set Interstitial Ad available now"
        calSetInterstitialAdavailableNow.cellSelectedBlock = { setInterstitialAdavailableNow() }
        addSingleCellSection(calSetInterstitialAdavailableNow)

        val calForceShowAppOpenAd = CellLabel()
        calForceShowAppOpenAd.label.text = "Force Show App Open Ad"
        calForceShowAppOpenAd.cellSelectedBlock = { forceShowAppOpenAd() }
        addSingleCellSection(calForceShowAppOpenAd)

        val calSetAppOpenAdAvailableNow = CellLabel()
        calSetAppOpenAdAvailableNow.label.text = "Set App Open Ad available now"
        calSetAppOpenAdAvailableNow.cellSelectedBlock = { setAppOpenAdAvailableNow() }
        addSingleCellSection(calSetAppOpenAdAvailableNow)

    }

    fun setInterstitialAdavailableNow() {
        // Stores the current time minus five days, so any interval check against this date sees
        // the last interstitial as five days old.
        Setting.instance.admobInterstitialLastDate = Util.datetimeAddDay(Util.time(), -5)
    }

    fun setAppOpenAdAvailableNow() {
        Setting.instance.admobAppOpenAdLastDate = Util.datetimeAddDay(Util.time(), -5)
    }

    fun changeForceShowAds(sender: Switch) {
        Setting.instance.forceShowAds = sender.isChecked
    }

    fun changeIsInAppStore(sender: Switch) {
        Setting.instance.isInAppStore = sender.isChecked
    }

    fun changeShowRealtimeInterval(sender: Switch) {
        Setting.instance.showRealtimeInterval = sender.isChecked
    }

    fun forceShowInterstitialAd() {
        Setting.instance.admobInterstitial = true
        // Sets the flag and backdates the date by five days, here through Util.dateAdd, before
        // creating the interstitial.
        Setting.instance.admobInterstitialLastDate = Util.dateAdd(Util.time(), -5, DateType.Day)
        createAdmobInterstitial()
    }

    fun forceShowAppOpenAd() {
        // Defers by 200 through UiUtil.delay before asking a new AppOpenAdManager to show an ad.
        UiUtil.delay(200) {
            AppOpenAdManager().showAdIfAvailable()
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Each single-cell section holds its row as its only item, so first() returns it; first()
        // throws on an empty list.
        return section.list.first() as BaseTableViewCell
    }


}
