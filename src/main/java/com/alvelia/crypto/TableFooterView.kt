/*
 * Lays out a table footer with a hidden loading strip at the top, up to three buttons, and a
 * rectangle ad beneath them. Each create…Button method adds its buttons and records in offsetTop
 * how far down they reach, so it must run before an ad is created for the ad to sit below the
 * buttons. updateAdView starts a Facebook rectangle, and a failed Facebook load falls back to an
 * AdMob rectangle. Each network keeps a current and a previous view: a new request demotes the
 * current view to previous, and the loaded callbacks detach the previous views and the other
 * network's current view, so the old ad stays on screen until its replacement arrives.
 */
package com.alvelia.crypto

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class TableFooterView: LayoutView() {
    val mainActivity = context as MainActivity
    /**
     * Vertical space taken by the buttons, added to the ad's top margin; it stays 0 if no create
     * method runs, so a Facebook ad then starts at 20.
     */
    var offsetTop = 0
    /**
     * Loading strip 50 high at the very top of the footer, hidden until showLoadingView.
     */
    var bannerLoadingView = BannerLoadingView()
    val button = BorderButton()
    val buttonBottom = BorderButton()
    val buttonLeft = BorderButton()
    val buttonRight = BorderButton()

    init {
        subviews(bannerLoadingView)
        layout(
            0,
            I - bannerLoadingView.height(50) - I
        )
        bannerLoadingView.isHidden = true
    }
    /**
     * Current and previous view for each network; previous holds the view being replaced until the
     * new request loads.
     */
    var admobRectangleAdView: AdView? = null
    var admobRectangleAdViewPrevious: AdView? = null
    var facebookRectangleAdView: com.facebook.ads.AdView? = null
    var facebookRectangleAdViewPrevious: com.facebook.ads.AdView? = null

    /**
     * Swaps the AdMob rectangle for the loading strip; the Facebook views are not touched.
     */
    fun showLoadingView() {
        bannerLoadingView.showLoadingView()
        bannerLoadingView.isHidden = false
        admobRectangleAdView?.isHidden = true
    }
    fun hideLoadingView() {
        bannerLoadingView.hideLoadingView()
        bannerLoadingView.isHidden = true
        admobRectangleAdView?.isHidden = false
    }

    /**
     * Top margin 18 plus button height 32 gives the offsetTop of 50 that places the ad.
     */
    fun createButton(title: String, buttonClickedBlock: () -> Unit) {
        subviews(button)
        layout(
            18,
            I - 20 - button - 20 - I
        )
        button.height(32)
        button.setOnClickListener {
            buttonClickedBlock()
        }
        button.text = title
        offsetTop = 50
    }

    /**
     * Reuses the same button as createButton, with red text and a top margin of 50, so 50 + 32 =
     * 82.
     */
    fun createDestructiveButton(title: String, buttonClickedBlock: () -> Unit) {
        subviews(button)
        layout(
            50,
            I - 20 - button - 20 - I
        )
        button.height(32)
        button.setOnClickListener {
            buttonClickedBlock()
        }
        button.text = title
        button.textColor = Color.RED
        offsetTop = 82
    }
    /**
     * Uses its own buttonBottom at top margin 68, so 68 + 32 = 100.
     */
    fun createBottomButton(title: String, buttonBottomClickedBlock: () -> Unit) {
        subviews(buttonBottom)
        layout(
            68,
            I - 20 - buttonBottom - 20 - I
        )
        buttonBottom.height(32)
        buttonBottom.setOnClickListener {
            buttonBottomClickedBlock()
        }
        buttonBottom.text = title
        offsetTop = 100
    }

    fun createLeftRightButton(titleLeft: String,
                              buttonLeftClickedBlock: () -> Unit,
                              titleRight: String,
                              buttonRightClickedBlock: () -> Unit) {
        subviews(buttonLeft, buttonRight)
        layout(
            18,
            I - 10 - buttonLeft - 10 - buttonRight - 10 - I
        )
        // Copies the right button's width onto the left one so both share the row; the row sits at
        // 18 and is 32 high, hence 50.
        buttonLeft.layoutParams.width = buttonRight.layoutParams.width
        buttonLeft.height(32)
        buttonRight.height(32)
        buttonLeft.setOnClickListener {
            buttonLeftClickedBlock()
        }
        buttonRight.setOnClickListener {
            buttonRightClickedBlock()
        }
        buttonLeft.text = titleLeft
        buttonRight.text = titleRight
        offsetTop = 50
    }

    fun createLeftRightBottomButton(titleLeft: String,
                              buttonLeftClickedBlock: () -> Unit,
                              titleRight: String,
                              buttonRightClickedBlock: () -> Unit,
                              titleBottom: String,
                              buttonBottomClickedBlock: () -> Unit) {
        subviews(buttonLeft, buttonRight, buttonBottom)
        // Two rows: left and right at top margin 18, then the bottom button 21 below that row.
        layout(
            18,
            I - 10 - buttonLeft - 10 - buttonRight - 10 - I,
            21,
            I - 10 - buttonBottom - 10 - I
        )
        buttonLeft.layoutParams.width = buttonRight.layoutParams.width
        buttonLeft.height(32)
        buttonRight.height(32)
        buttonBottom.height(32)
        buttonLeft.setOnClickListener {
            buttonLeftClickedBlock()
        }
        buttonRight.setOnClickListener {
            buttonRightClickedBlock()
        }
        buttonBottom.setOnClickListener {
            buttonBottomClickedBlock()
        }
        buttonLeft.text = titleLeft
        buttonRight.text = titleRight
        buttonBottom.text = titleBottom
        offsetTop = 96
    }

    fun updateAdView() {
        // Rectangle ads start only from Facebook here; AdMob is reached through the failure
        // fallback. When ads are off, only the current AdMob view is detached.
        if (InApp.Companion.shouldShowAd) {
            if (Setting.instance.adRectangleTableFooter) {
                createFacebookRectangleAd()
            }
        }
        else {
            admobRectangleAdView?.removeFromParent()
        }
    }

    fun createAdmobRectangleAd() {
        // Drops the views left over from the last swap, then keeps the still-visible AdMob view as
        // previous so it stays until the new one loads.
        admobRectangleAdViewPrevious?.removeFromParent()
        facebookRectangleAdViewPrevious?.removeFromParent()
        admobRectangleAdViewPrevious = admobRectangleAdView
        val adView = AdView(UiUtil.ctx)

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adUnitId = AdUtil.admobRectangleAdUnitId
        adView.adListener = AdmobAdListener(
            {
                admobRectangleAdLoaded()
            },
            {
                admobRectangleAdFailedToLoad()
            })
        addView(adView)
        adView.id = View.generateViewId()
        adView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        adView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adView.centerHorizontally()
        adView.run {
            // Top margin is 80 + offsetTop when a footer banner is enabled, else 20 + offsetTop;
            // after createDestructiveButton with no banner that is 20 + 82 = 102.
            layout(
                (if (Setting.instance.adBannerTableFooter) {
                    80
                }
                else {
                    20
                }) + offsetTop,
                adView)
        }

        adView.loadAd(AdUtil.createAdmobAdRequest())
        // Stored as soon as loading starts, so showLoadingView and hideLoadingView act on it
        // before it has loaded.
        admobRectangleAdView = adView
    }

    fun admobRectangleAdLoaded() {
        // Once the new AdMob ad has loaded, the previous views of both networks and the current
        // Facebook view are detached, leaving only the new ad.
        admobRectangleAdViewPrevious?.removeFromParent()
        facebookRectangleAdViewPrevious?.removeFromParent()
        facebookRectangleAdView?.removeFromParent()
    }

    fun admobRectangleAdFailedToLoad() {
    }

    fun createFacebookRectangleAd() {
        // Same swap as for AdMob: leftovers are dropped and the current Facebook view becomes
        // previous.
        admobRectangleAdViewPrevious?.removeFromParent()
        facebookRectangleAdViewPrevious?.removeFromParent()
        facebookRectangleAdViewPrevious = facebookRectangleAdView
        var adView = com.facebook.ads.AdView(UiUtil.ctx, AdUtil.facebookRectangleAdUnitId,
            com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250)
        val facebookFixedRectangleAdListener = FacebookRectangleAdListener(
            {
                facebookRectangleAdLoaded()
            },
            {
                facebookRectangleAdFailedToLoad(it)
            });

        subviews(adView)
        // Sits at 20 + offsetTop, e.g. 70 after createButton, with a fixed height of 250 to match
        // RECTANGLE_HEIGHT_250.
        layout(
            20 + offsetTop,
            I - adView - I
        )
        adView.height(250)

        val loadAdConfig = adView.buildLoadAdConfig()
            .withAdListener(facebookFixedRectangleAdListener).build()
        adView.loadAd(loadAdConfig)

        facebookRectangleAdView = adView
    }

    fun facebookRectangleAdLoaded() {
        // Mirror of admobRectangleAdLoaded: detaches both previous views and the current AdMob
        // view.
        facebookRectangleAdViewPrevious?.removeFromParent()
        admobRectangleAdViewPrevious?.removeFromParent()
        admobRectangleAdView?.removeFromParent()
    }

    // Falls back to an AdMob rectangle when the Facebook ad fails to load
    fun facebookRectangleAdFailedToLoad(error: AdError) {
        // The failed Facebook view stays attached here; it is detached only when the AdMob ad
        // loads, through admobRectangleAdLoaded.
        createAdmobRectangleAd()
    }
}
