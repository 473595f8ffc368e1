/*
 * Loads and shows an app open ad through the Google Mobile Ads SDK, gated by InApp.shouldShowAd, a
 * settings switch and an hour-based rate limit kept in Setting. showAdIfAvailable checks these
 * gates; if no fresh ad is cached, it reports completion at once and starts loadAd. When loading
 * succeeds, onAdLoaded caches the ad and shows it right away through showOpenAd. Dismissal or a
 * show failure clears the cached ad and isShowingAd, and a successful show stamps the last-shown
 * date that the rate limit reads next time.
 */
package com.alvelia.crypto

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenAdManager
{
  // Set just before show and cleared in the dismiss and failure callbacks, so a second
  // showAdIfAvailable while an ad is on screen returns early.
  var isShowingAd = false

  interface OnShowAdCompleteListener
  {
    fun onShowAdComplete()
  }

  // Holds at most one loaded ad. It is dropped after each show attempt, so every ad is shown no
  // more than once.
  private var appOpenAd: AppOpenAd? = null
  private var isLoadingAd = false
  private var loadTime: Long = 0

  fun showAdIfAvailable()
  {
    // Casts UiUtil.ctx to Activity, so it throws ClassCastException if that context is not an
    // Activity.
    showAdIfAvailable(
      UiUtil.ctx as Activity,
      object : OnShowAdCompleteListener
      {
        override fun onShowAdComplete()
        {
          // No follow-up action needed.
        }
      }
    )
  }

  // Reading this property has a side effect: while the stored date is empty, it writes now plus
  // admobAppOpenAdInitialDelayHour into admobAppOpenAdLastDate and returns false.
  val shouldShowAppOpenAd: Boolean
    get()
    {
      if (Util.isDateEmpty(Setting.instance.admobAppOpenAdLastDate))
      {
        Setting.instance.admobAppOpenAdLastDate = Util.dateAdd(
          Util.now,
          Setting.instance.admobAppOpenAdInitialDelayHour,
          DateType.Hour
        )

        return false
      }
      else
      {
        // Ad shows again only once the configured limit hours have passed since the last one

        val dateLimit = Util.dateAdd(
          Setting.instance.admobAppOpenAdLastDate,
          Setting.instance.admobAppOpenAdLimitHour,
          DateType.Hour
        )

        // Worked example: with an initial delay of 2 and a limit of 6, the first read stores
        // now+2h, so the first ad becomes eligible only after 8 hours. After each shown ad, the
        // next one waits 6 hours.
        return Util.now > dateLimit
      }
    }

  fun showAdIfAvailable(
    activity: Activity,
    onShowAdCompleteListener: OnShowAdCompleteListener
  )
  {
    // If the app open ad is already showing, do not show the ad again.
    if (!InApp.shouldShowAd || !Setting.instance.admobAppOpenAd || !shouldShowAppOpenAd || isShowingAd)
    {
      return
    }

    // If the app open ad is not available yet, invoke the callback then load the
    // ad.
    if (!isAdAvailable())
    {
      onShowAdCompleteListener.onShowAdComplete()
      // The ad loads with the activity as its context, and on success onAdLoaded shows it right
      // away.
      loadAd(activity)
      return
    }

    showOpenAd(activity, onShowAdCompleteListener)
  }

  fun showOpenAd(activity: Activity)
  {
    showOpenAd(
      activity, object : OnShowAdCompleteListener
      {
        override fun onShowAdComplete()
        {
          // No follow-up action needed.
        }
      }
    )
  }

  fun showOpenAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener)
  {
    // Precondition: appOpenAd must be loaded; the !! throws NullPointerException if it is null.
    // The callback is attached before show so that every outcome of this showing is handled.
    appOpenAd!!.fullScreenContentCallback = object : FullScreenContentCallback()
    {
      override fun onAdDismissedFullScreenContent()
      {
        appOpenAd = null
        isShowingAd = false
        onShowAdCompleteListener.onShowAdComplete()
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError)
      {
        appOpenAd = null
        isShowingAd = false
        onShowAdCompleteListener.onShowAdComplete()
      }

      override fun onAdShowedFullScreenContent()
      {
        // Only a successful show stamps the date; a failure to show leaves the rate limit
        // unchanged.
        Setting.instance.admobAppOpenAdLastDate = Util.time()
      }
    }

    isShowingAd = true
    appOpenAd!!.show(activity)
  }

  fun loadAd(context: Context)
  {
    // Do not load ad if there is an unused ad or one is already loading.
    if (isLoadingAd || isAdAvailable())
    {
      return
    }

    isLoadingAd = true
    val request = AdRequest.Builder().build()
    AppOpenAd.load(
      context,
      AD_UNIT_ID,
      request,
      AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
      object : AppOpenAd.AppOpenAdLoadCallback()
      {
        override fun onAdFailedToLoad(loadAdError: LoadAdError)
        {
          isLoadingAd = false
        }

        override fun onAdLoaded(ad: AppOpenAd)
        {
          appOpenAd = ad
          isLoadingAd = false
          loadTime = Date().time
          // Shows the new ad immediately on UiUtil.ctx without re-reading the gates; this needs
          // that context to be an Activity.
          showOpenAd(UiUtil.ctx as Activity)
        }
      }
    )
  }

  private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean
  {
    val dateDifference: Long = Date().time - loadTime
    val numMilliSecondsPerHour: Long = 3600000
    // Worked example: for 4 hours the limit is 3,600,000 × 4 = 14,400,000 ms. With loadTime still
    // 0, the difference is huge and the result is false.
    return dateDifference < numMilliSecondsPerHour * numHours
  }

  private fun isAdAvailable(): Boolean
  {
    // An ad held for 4 hours or longer counts as unavailable, so the next showAdIfAvailable loads
    // a replacement.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
  }
}
