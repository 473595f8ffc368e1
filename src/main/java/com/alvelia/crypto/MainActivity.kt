/*
 * Runs the app's single activity, which hosts fragment-based view controllers and starts the
 * shared services at launch: UI helpers, the database, the status bar, the drawer menu, consent,
 * ad SDKs, analytics and purchases. initUtil and initDatabase run before super.onCreate, and ad
 * start-up waits on the consent state checked in initGDPR. Lifecycle changes, notification taps,
 * deep links and permission results are broadcast through NotificationCenter. A `.crypto` file
 * opened with the app is offered as a backup restore. The isResumeFromFirebaseSignin flag is set
 * in onActivityResult and read by onResume and onPause, so returning from sign-in skips the
 * foreground and background work.
 */
package com.alvelia.crypto

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {
    /**
     * Current root fragment. setViewController swaps it, and onBackPressed checks whether it is a
     * HomeViewController; setViewController does nothing while it is null.
     */
    var rootViewController: BaseViewController? = null
    /**
     * Child fragment manager of nav_host_fragment; setViewController does nothing while it is
     * null.
     */
    var fragmentManager: FragmentManager? = null
    var menuViewController: MenuViewController? = null
    var drawerLayout: DrawerLayout? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Request code passed to User.createSignInIntent and matched in onActivityResult to recognise
     * the sign-in result.
     */
    val firebaseSigninResourceId = 5178
    /**
     * Lets initAdmob run only once, even though initGDPR can reach it both directly and from the
     * consent form callback.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private lateinit var consentInformation: ConsentInformation
    /**
     * Set when sign-in returns RESULT_OK. Whichever of onResume or onPause runs next clears it and
     * skips its usual foreground or background work, so the sign-in screen is not counted as
     * leaving the app.
     */
    var isResumeFromFirebaseSignin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)

        // The UI helpers and database are prepared before super.onCreate, so anything restored
        // during that call can already use them. A second launch that is not the task root keeps
        // the live activity's context, unless none was set yet (width stays 0 until then).
        if (isTaskRoot || UiUtil.width == 0) {
            initUtil()
        }
        initDatabase()
        super.onCreate(savedInstanceState)
        // Runs for every launch, including a non-root instance that finishes right after, so a
        // tapped notification still posts its delayed event.
        processNotificationIfNeeded(intent)
        // A second instance launched into an existing task closes at once and leaves the running
        // activity in place.
        if (!isTaskRoot) {
            finish()
        } else {

            if (Setting.instance.idleTimerDisabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            setContentView(R.layout.activity_main)
            // A recreated activity (e.g. after a dark mode switch) takes its root back from the restored
            // fragments, since StartingViewController is not created again.
            if (savedInstanceState != null) {
                fragmentManager = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
                rootViewController = fragmentManager?.fragments?.filterIsInstance<BaseViewController>()?.firstOrNull()
            }

            initStatusbar()
            initDrawer()
            // If consent from an earlier session already allows ads, the ad SDKs start here
            // without waiting for the consent update.
            initGDPR()
            initAudienceNetworkAds()
            initAnalytics()
            AppUtil.initApp()
            ScheduleTaskUtil.runScheduledTask()
            InAppPurchaseUtil.checkPurchasedProductList()
        }
    }

    override fun onResume() {
        super.onResume()

        if (isResumeFromFirebaseSignin) {
            isResumeFromFirebaseSignin = false
        } else {
            // Foreground work runs on every resume except the one right after sign-in.
            AppUtil.initApp()
            BaseSetting.checkForUpdate()
            AppUtil.appStartTime = Util.timestamp()
            val appOpenAdManager = AppOpenAdManager()
            appOpenAdManager.showAdIfAvailable()
            NotificationCenter.postNotification("AppEnterForeground")
            // handleIntent runs 1188 ms later, when the activity may already be finishing;
            // handleIntent checks for that before doing anything.
            UiUtil.delay(1188) {
                this.handleIntent()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the delayed handleIntent in onResume reads this intent's
        // data instead of the launch intent's.
        setIntent(intent)
        processNotificationIfNeeded(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // After the default back handling, if the home controller reports its root in the stack,
        // the home screen is launched and the app goes to the background.
        if ((this.rootViewController as? HomeViewController)?.isRootViewControllerInStack() == true) {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
        }
    }

    override fun onPause() {
        super.onPause()

        if (isResumeFromFirebaseSignin) {
            isResumeFromFirebaseSignin = false
        } else {
            NotificationCenter.postNotification("AppEnterBackground")
        }
    }

    private fun handleIntent() {
        // Checks the activity held by UiUtil, which is also the context the dialogs are built on.
        val context = UiUtil.ctx as MainActivity
        if (context.isFinishing || context.isDestroyed) {
            return
        }

        val uri = intent.data ?: return
        // Clearing the data means the same file is not offered again on the next resume.
        intent.data = null
        val path = uri.path ?: return
        if (path.endsWith(".crypto")) {
            // File.length() returns 0 for a path that is not a real file, so only readable local
            // files can exceed the 20 MiB (20,971,520 bytes) cap and be ignored.
            val fileSize = File(path).length()
            if (fileSize > 20 * 1024 * 1024) {
                return
            }
            val json = Util.textFromFileUri(uri, contentResolver)
            // A file that reads as empty text shows no dialog.
            if (json.length > 0) {
                val alertBuilder = AlertDialog.Builder(UiUtil.ctx)
                alertBuilder.setTitle("Restore backup data?")
                alertBuilder.setMessage(Language.backupMessageRestoreBackup)
                alertBuilder.setPositiveButton(android.R.string.ok) { di: DialogInterface?, id: Int ->
                    DatabaseUtil.restoreDatabaseSetting(json) {
                        val alert2Builder = AlertDialog.Builder(context)
                        alert2Builder.setMessage(Language.backupRestoreSuccessful)
                        alert2Builder.setPositiveButton(android.R.string.ok) { di2: DialogInterface?, id2: Int -> }
                        alert2Builder.show()
                    }
                }
                alertBuilder.setNegativeButton(android.R.string.cancel) { di: DialogInterface?, id: Int -> }
                alertBuilder.show()
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        val overrideConfiguration: Configuration? = newBase?.resources?.configuration
        // Copies the base configuration and pins fontScale to 1.0, so the system font-size setting
        // does not scale the app's text.
        val override = Configuration(overrideConfiguration)
        override.fontScale = 1.0F
        applyOverrideConfiguration(override)
    }

    /**
     * Handles two extra layouts. With a non-empty "action", a deepLink is posted 800 ms later: for
     * example action=stockDetail and symbol=BTC give {action: stockDetail, symbol: BTC}, and a
     * missing symbol or portfolio becomes stringEmpty. Without an action, deviceAlertUpdated is
     * posted 2800 ms later with symbol and message, which may be null.
     */
    fun processNotificationIfNeeded(intent: Intent) {
        val extras: Bundle? = intent.extras
        if (extras != null) {
            val action = intent.getStringExtra("action")
            if (action != null && action.length > 0) {
                val params: MutableMap<String, String> = mutableMapOf("action" to action)
                if (action == "stockDetail") {
                    val symbol = intent.getStringExtra("symbol") ?: stringEmpty
                    params["symbol"] = symbol
                } else if (action == "portfolio") {
                    val portfolio = intent.getStringExtra("portfolio") ?: stringEmpty
                    params["portfolio"] = portfolio
                }

                UiUtil.runInMainThread {
                    UiUtil.delay(800) {
                        NotificationCenter.postNotification("deepLink", params)
                    }
                }
            } else {
                val symbol = intent.getStringExtra("symbol")
                val message = intent.getStringExtra("message")
                val params: Map<String, Any?> = mapOf("symbol" to symbol, "message" to message)

                UiUtil.runInMainThread {
                    UiUtil.delay(2800) {
                        NotificationCenter.postNotification("deviceAlertUpdated", params)
                    }
                }
            }
        }
    }

    fun initStatusbar() {
        // Light status-bar icons are requested only outside dark mode; in dark mode
        // systemUiVisibility is left unchanged.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.statusBarColor = com.alvelia.crypto.Color.background
        if (!com.alvelia.crypto.Color.isDarkMode()) {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun initAnalytics() {
        // The instance is not stored; the logging methods use the field assigned in initAdmob, so
        // they log nothing until that has run.
        FirebaseAnalytics.getInstance(this)
    }

    fun initAdmob() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        val mSdkImpl = MBridgeSDKFactory.getMBridgeSDK()
        // Setting user consent
        mSdkImpl.setConsentStatus(UiUtil.ctx, 1);

        mSdkImpl.setDoNotTrackStatus(false);

        MobileAds.initialize(this) { initializationStatus: InitializationStatus ->
            MobileAds.setAppVolume(0f)
            MobileAds.setAppMuted(true)

            val statusMap: Map<String, AdapterStatus> = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
            }

            // Marks mediation as ready for other code once every adapter has reported its status.
            AppUtil.adMediationInitialized = true
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    fun initAudienceNetworkAds() {
        AudienceNetworkAds.initialize(this);
    }

    fun initGDPR() {
        // The consent update is asynchronous. On success, the form is shown if required, and once
        // it closes, with or without an error, ads start if consent allows them.
        val params = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        val activity = this
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity,
                    { loadAndShowError ->
                        if (activity.consentInformation.canRequestAds()) {
                            activity.initAdmob()
                        }
                    }
                )
            },
            { requestConsentError ->
                // Consent gathering failed.
            })
        if (consentInformation.canRequestAds()) {
            initAdmob()
        }
    }

    /**
     * The menu controller is built and added to fill the drawer_menu container, so openDrawer and
     * closeDrawer only slide an existing view.
     */
    fun initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout)
        val drawer: CoordinatorLayout = findViewById(R.id.drawer_menu)
        menuViewController = MenuViewController()
        menuViewController!!.loadView()
        drawer.addView(menuViewController, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun initDatabase() {
        DatabaseUtil.prepareDatabase()
    }

    fun initUtil() {
        UiUtil.initUiUtil(this)

        // Phones are locked to portrait and other devices to landscape.
        if (UiUtil.isPhone()) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun showDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
    }

    fun hideDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
    }

    fun setViewController(viewController: BaseViewController) {
        // Does nothing while the root or the fragment manager is missing.
        val fragment = this.rootViewController ?: return
        if (this.fragmentManager == null) return

        val fragmentTransaction = this.fragmentManager?.beginTransaction() ?: return
        fragmentTransaction.hide(fragment)
        // The new controller replaces the one in the container of the current root's parent
        // fragment, with id 0 if there is no parent.
        val layoutId = fragment.parentFragment?.id ?: 0
        fragmentTransaction.replace(layoutId, viewController)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Back-stack entry lets back navigation return to the hidden previous controller.
        fragmentTransaction.addToBackStack(null)
        // commitAllowingStateLoss avoids an exception when called after the state has been saved,
        // at the cost of the change not being saved in that state.
        fragmentTransaction.commitAllowingStateLoss()
        // rootViewController is updated only after the commit.
        this.rootViewController = viewController
    }

    fun logFirebasePageview(page: String?) {
        // A null page is not logged; other pages go out as select_content with the page as
        // content_type.
        if (page != null) {
            val bundle = Bundle()
            bundle.putString("content_type", page)
            firebaseAnalytics?.logEvent("select_content", bundle)
        }
    }

    fun logFirebaseEvent(event: String) {
        val bundle = Bundle()
        bundle.putString("item_id", event)
        // Sent as view_item with the event name as item_id; skipped while firebaseAnalytics is
        // null.
        firebaseAnalytics?.logEvent("view_item", bundle)
    }

    fun createSignInIntent() {
        User.createSignInIntent(this.firebaseSigninResourceId)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful sign-in with this request code sets the flag and notifies User.
        if (requestCode == firebaseSigninResourceId) {
            if (resultCode == Activity.RESULT_OK) {
                isResumeFromFirebaseSignin = true
                User.userDidSignin()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any permission request whose first result is granted posts permissionGranted; the
        // request code is not checked.
        if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            NotificationCenter.postNotification("permissionGranted")
        }
    }
}
