/*
 * Shows banner and interstitial ads from AdMob and Facebook on a screen, choosing a network on
 * each call and removing every banner once shouldShowAd turns false. Lifecycle callbacks, the
 * refresh timer and the InappPurchaseUpdated notification all lead into updateAdView, which picks
 * one banner path and one interstitial path. A banner swap takes two steps: the showing view moves
 * into a Previous field while a new view loads, and the load callbacks detach the older views.
 * Interstitial pacing is kept in Setting as a last date and a previous date, and a failed load
 * copies the previous date back.
 */
package com.alvelia.crypto

import android.view.View
import com.facebook.ads.AdError
import com.facebook.ads.AdSize as FacebookAdSize
import com.facebook.ads.AdView as FacebookAdView
import com.facebook.ads.InterstitialAd as FacebookInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * Open, and shouldShowAd, updateAdView and the load callbacks are open too, so a subclass can
 * change when ads appear or how loads are handled.
 */
open class AdViewController: BaseViewController() {
    var admobBannerAdView: AdView? = null
    /**
     * Holds the banner that the current one replaced; it stays on screen until admobAdLoaded or
     * facebookAdLoaded detaches it.
     */
    var admobBannerAdViewPrevious: AdView? = null
    /**
     * Kept in a field so that viewDidUnload removes the same observer instance that viewDidLoad
     * registered.
     */
    var notificationObserverInappPurchase: NotificationObserver? = NotificationObserver(::inappPurchaseUpdated)
    var facebookBannerAdView: FacebookAdView? = null
    var facebookBannerAdViewPrevious: FacebookAdView? = null
    var admobInterstitial: InterstitialAd? = null
    var facebookInterstitial: FacebookInterstitialAd? = null
    /**
     * Makes sure only one delayed refresh is pending at a time; the delayed block clears it when
     * it fires.
     */
    var adBannerViewRefreshScheduled = false
    
    override fun viewDidLoad() {
        super.viewDidLoad()
        updateAdView()
        NotificationCenter.addObserver("InappPurchaseUpdated", notificationObserverInappPurchase!!)
        // The first refresh is scheduled after the configured interval, scaled by 1000 as in
        // scheduleAdmobAdAutoRefresh.
        startDelayTask(::scheduleAdmobAdAutoRefresh, Setting.instance.admobAdAutoRefreshInterval * 1000)
    }
    
    override fun viewWillAppear() {
        super.viewWillAppear()
        updateAdView()
    }
    
    override fun viewDidUnload() {
        super.viewDidUnload()
        admobInterstitial = null
        NotificationCenter.removeObserver("InappPurchaseUpdated", notificationObserverInappPurchase!!)
        notificationObserverInappPurchase = null
    }
    
    open fun updateAdView() {
        // The Facebook banner wins when its ratio check passes; otherwise the high AdMob unit is
        // used once its interval has elapsed, else the regular AdMob unit.
        if (shouldShowAd()) {
            if (shouldShowFacebookBannerAd()) {
                createFacebookBannerAdView()
            } else if (getShouldCreateAdMobHighBannerAd()) {
                createAndLoadAdMobHighBannerAd()
            } else {
                createAndLoadAdMobLowBannerAd()
            }
            if (shouldShowFacebookInterstitialAd()) {
                createFacebookInterstitialAdIfNeeded()
            } else {
                createAdmobInterstitialAdIfNeeded()
            }
        } else {
            // With ads turned off, for example after a purchase notification, every current and
            // previous banner view is detached.
            facebookBannerAdView?.removeFromParent()
            facebookBannerAdViewPrevious?.removeFromParent()
            admobBannerAdView?.removeFromParent()
            admobBannerAdViewPrevious?.removeFromParent()
        }
    }
    
    fun scheduleAdmobAdAutoRefresh() {
        if (!shouldShowAd() || adBannerViewRefreshScheduled) return
        adBannerViewRefreshScheduled = true
        // A random addition spreads out the refreshes, e.g. an interval of 60 and a random value
        // of 3 give (60 + 3) * 1000 = 63000.
        val interval: Long = (Setting.instance.admobAdAutoRefreshInterval + Util.getRandomInt(6)) * 1000L
        UiUtil.delay(interval) {
            adBannerViewRefreshScheduled = false
            // With gateAdRefreshVisibleOnly set, a refresh that fires while the screen is hidden
            // is dropped, and the updateAdView in viewWillAppear runs when the screen returns.
            if (Setting.instance.gateAdRefreshVisibleOnly) {
                if (isVisible()) {
                    updateAdView()
                }
            } else {
                updateAdView()
            }
        }
    }
    
    fun inappPurchaseUpdated(notification: Notification) {
        updateAdView()
    }
    
    fun shouldShowFacebookBannerAd(): Boolean {
        // Decided by Util.boolByRate on the configured ratio and checked again on every
        // updateAdView, so the banner network can differ between refreshes.
        return Util.boolByRate(Setting.instance.facebookBannerAdRatio)
    }
    
    fun shouldShowFacebookInterstitialAd(): Boolean {
        return Util.boolByRate(Setting.instance.facebookInterstitialAdRatio)
    }
    
    open fun shouldShowAd(): Boolean {
        return InApp.shouldShowAd
    }
    
    fun getShouldCreateAdMobHighBannerAd(): Boolean {
        // The first visible call only records a start time and returns false. A later call returns
        // true and resets the stamp only after admobBannerHighInterval seconds have passed, e.g.
        // with 3600 a call at stamp+1800 gives false and one at stamp+3700 gives true.
        if (!isVisible()) return false
        if (Util.isDateEmpty(Setting.instance.admobBannerHighLastDate)) {
            Setting.instance.admobBannerHighLastDate = Util.time()
            return false
        } else {
            val date = Util.datetimeAddSecond(Setting.instance.admobBannerHighLastDate!!, Setting.instance.admobBannerHighInterval)
            val nowDate = Util.time()
            if (nowDate > date) {
                Setting.instance.admobBannerHighLastDate = Util.time()
                return true
            }
            return false
        }
    }
    
    fun createAndLoadAdMobHighBannerAd() {
        createAndLoadAdMobBannerAd("ca-app-pub-0000000000000000/0000000000")
    }
    
    fun createAndLoadAdMobLowBannerAd() {
        createAndLoadAdMobBannerAd(AdUtil.admobBannerAdUnitId)
    }
    
    fun createAndLoadAdMobBannerAd(adUnitId: String) {
        // Detaches banners that were already waiting to be replaced, then demotes the current
        // AdMob banner, which stays visible while the new one loads.
        admobBannerAdViewPrevious?.removeFromParent()
        facebookBannerAdViewPrevious?.removeFromParent()
        admobBannerAdViewPrevious = admobBannerAdView
        
        val adView = AdView(ctx)
        adView.adUnitId = adUnitId
        adView.adListener = AdmobAdListener(::admobAdLoaded, ::admobAdFailedToLoad)
        contentView.addView(adView)
        
        // The view gets a generated id before the Stevia layout call positions it inside
        // contentView.
        adView.id = View.generateViewId()
        layout(
                I - adView - I,
                bottomToolbarHeight
        )
        
        // The size is set before loadAd: the anchored adaptive size for the current orientation at
        // the screen width.
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, UiUtil.width)
        adView.loadAd(AdUtil.createAdmobAdRequest())
        admobBannerAdView = adView
    }
    
    open fun admobAdLoaded() {
        // Older banners and any Facebook banner are detached only once the new AdMob banner has
        // content, so the previous ad stays visible until then.
        admobBannerAdViewPrevious?.removeFromParent()
        facebookBannerAdViewPrevious?.removeFromParent()
        facebookBannerAdView?.removeFromParent()
        admobBannerAdView?.bringToFront()
    }
    
    open fun admobAdFailedToLoad() {
        // a failed high banner falls back to the regular banner unit
        if ((admobBannerAdView?.adUnitId ?: stringEmpty) == "ca-app-pub-0000000000000000/0000000000") {
            createAndLoadAdMobLowBannerAd()
        }
    }
    
    fun createFacebookBannerAdView() {
        admobBannerAdViewPrevious?.removeFromParent()
        facebookBannerAdViewPrevious?.removeFromParent()
        // Only the Facebook banner is demoted here; a showing AdMob banner stays until
        // facebookAdLoaded detaches it.
        facebookBannerAdViewPrevious = facebookBannerAdView
        
        val adUnitId = AdUtil.facebookBannerAdUnitId
        
        val adView = FacebookAdView(UiUtil.ctx, adUnitId, FacebookAdSize.BANNER_HEIGHT_50)
        val adListener = FacebookBannerAdListener(::facebookAdLoaded, ::facebookAdFailedToLoad)
        contentView.subviews(adView)
        layout(
                I - adView - I,
                bottomToolbarHeight
        )
        // The height is fixed at 50 to match BANNER_HEIGHT_50.
        adView.height(50)
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build())
        facebookBannerAdView = adView
    }

    open fun facebookAdLoaded() {
        admobBannerAdViewPrevious?.removeFromParent()
        admobBannerAdView?.removeFromParent()
        facebookBannerAdViewPrevious?.removeFromParent()
        facebookBannerAdView?.bringToFront()
    }

    open fun facebookAdFailedToLoad(error: AdError) {
        // Any Facebook banner failure falls back to the regular AdMob unit.
        createAndLoadAdMobLowBannerAd()
    }
    
    fun createAdmobInterstitialAdIfNeeded() {
        // Every gate must pass: enough active time, app in the foreground, screen visible, ads
        // enabled, and the admobInterstitial and isInAppStore settings on.
        if(AppUtil.getAppActiveInterval() < Setting.instance.admobInterstitialAppActiveInterval) return
        if(AppUtil.isAppInBackground) return
        if(!isVisible()) return
        if(!shouldShowAd()) return
        if(!Setting.instance.admobInterstitial) return
        if(!Setting.instance.isInAppStore) return
        if (Util.isDateEmpty(Setting.instance.admobInterstitialLastDate)) {
            // The first call only pushes the last date into the future, so the first ad waits for
            // the initial delay plus the limit, e.g. 24 + 12 = 36 hours.
            val date = Util.dateAdd(Util.now, Setting.instance.admobInterstitialInitialDelayHour, DateType.Hour)
            Setting.instance.admobInterstitialLastDate = date
            Setting.instance.admobInterstitialPreviousDate = date
        } else {
            val date = Util.dateAdd(Setting.instance.admobInterstitialLastDate!!, Setting.instance.admobInterstitialLimitHour, DateType.Hour)
            if (Util.now > date) {
                // When now is past last date plus limitHour, the old stamp is saved as previous
                // before the new one is written, so a failed load can restore it.
                UiUtil.delay(800) {
                    Setting.instance.admobInterstitialPreviousDate = Setting.instance.admobInterstitialLastDate
                    Setting.instance.admobInterstitialLastDate = Util.time()
                    createAdmobInterstitial()
                }
            }
        }
    }
    
    fun createAdmobInterstitial() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(ctx, AdUtil.admobInterstitialAdUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // On failure the reference is cleared and the date stamp is rolled back.
                admobInterstitial = null
                admobInterstitialAdFailedToLoad()
            }
            
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                admobInterstitial = interstitialAd
                admobInterstitialAdLoaded()
            }
        })
    }
    
    fun admobInterstitialAdLoaded() {
        admobInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
            }
            
            override fun onAdShowedFullScreenContent() {
                logFirebaseEvent("admobInterstitialView")
                // Cleared once shown, so an interstitial that has been used is not shown again
                // from this field.
                admobInterstitial = null
            }
        }
        // Shown as soon as it loads; the cast throws a ClassCastException unless ctx is a
        // MainActivity.
        admobInterstitial?.show(ctx as MainActivity)
    }
    
    fun admobInterstitialAdFailedToLoad() {
        // Restores the stamp saved before the load, so the time limit counts from the last
        // successful attempt and the next check may retry.
        Setting.instance.admobInterstitialLastDate = Setting.instance.admobInterstitialPreviousDate
    }
    
    fun createFacebookInterstitialAdIfNeeded() {
        if(!shouldShowAd()) return
        if(!Setting.instance.facebookInterstitial) return
        // Uses a fixed threshold of 30 with a strict comparison, while the AdMob path reads its
        // threshold from Setting.
        if(AppUtil.getAppActiveInterval() <= 30) return
        if (Util.isDateEmpty(Setting.instance.facebookInterstitialLastDate)) {
            val date = Util.dateAdd(Util.now, Setting.instance.facebookInterstitialInitialDelayHour, DateType.Hour)
            Setting.instance.facebookInterstitialLastDate = date
            Setting.instance.facebookInterstitialPreviousDate = date
        } else {
            val date = Util.dateAdd(Setting.instance.facebookInterstitialLastDate!!, Setting.instance.facebookInterstitialLimitHour, DateType.Hour)
            if (Util.now > date) {
                UiUtil.delay(800) {
                    Setting.instance.facebookInterstitialPreviousDate = Setting.instance.facebookInterstitialLastDate
                    Setting.instance.facebookInterstitialLastDate = Util.time()
                    createFacebookInterstitial()
                }
            }
        }
    }

    fun createFacebookInterstitial() {
        val adUnitId = AdUtil.facebookInterstitialAdUnitId
        val ad = FacebookInterstitialAd(ctx, adUnitId)
        // Stored so that facebookInterstitialAdLoaded can show the ad once it has loaded.
        facebookInterstitial = ad
        val adListener = FacebookInterstitialAdListener(::facebookInterstitialAdLoaded, ::facebookInterstitialAdFailedToLoad)
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build())
    }

    fun facebookInterstitialAdLoaded() {
        // The ad is shown at once on load and the event is logged after show is called.
        if (facebookInterstitial == null) return
        facebookInterstitial!!.show()
        logFirebaseEvent("facebookInterstitialView")
    }

    fun facebookInterstitialAdFailedToLoad(error: AdError) {
        // Same rollback as the AdMob path: the previous stamp is restored so the limit no longer
        // counts from the failed attempt.
        Setting.instance.facebookInterstitialLastDate = Setting.instance.facebookInterstitialPreviousDate
    }
}
