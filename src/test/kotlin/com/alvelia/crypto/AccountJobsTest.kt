/*
 * Drives the running app under Robolectric to check sign-in, backup and restore, reset, cache,
 * language, dark mode, purchase, feedback and widget flows end to end. Each test starts the main
 * activity through AppStart and reaches a screen by a popup item id or by viewControllerById. It
 * then takes that screen's controller as the last BaseViewController fragment once the main looper
 * has run. App singletons such as Setting.instance, User and the caches keep their state across
 * tests in one JVM, so tests set a known value first and assert that the flow changed or kept it.
 * Dialog text is read from the latest AlertDialog Robolectric recorded, and work that finishes on
 * background threads is polled until a condition holds.
 */
package com.alvelia.crypto

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.platform.app.InstrumentationRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.firebase.ui.auth.KickoffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/** Account, sync, settings, purchases, support and widget jobs. Sign-in and billing are the offline/unpaid stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Moves the paused main looper's clock forward by the given time and runs every task due in
     * that window. With the default of 2100 ms, anything posted with a delay of up to 2.1 s has
     * run before the caller goes on.
     */
    private fun settle(millis: Long = 2100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Web screens re-layout on every frame (WebViewController.adjustLayoutForKeyboard), so they get a short settle. */
    private fun top(activity: MainActivity, millis: Long = 2100): BaseViewController {
        // Settling first lets the push transaction and the new screen's delayed setup finish;
        // otherwise the previous screen would still be last.
        settle(millis)
        // Takes the last BaseViewController in the fragment manager that also holds the root
        // controller; tests read that as the screen most recently shown.
        return activity.rootViewController!!.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    private fun clickLabelCell(controller: BaseViewController, text: String) {
        // Searches the whole view tree of the screen for a CellLabel whose label text equals the
        // given text exactly; a null result fails the assert below with the missing label in its
        // message.
        val cell = findView(controller.requireView(), CellLabel::class.java) { it.label.text.toString() == text }
        assertNotNull("cell '$text' shown", cell)
        cell!!.performClick()
    }

    /**
     * Only the most recent AlertDialog is read, so a test must check the message right after the
     * action that shows it, before a later dialog replaces it.
     */
    private fun latestDialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** The purchase query runs on an IO thread and hands its result back to the main thread. */
    private fun idleUntil(condition: () -> Boolean) {
        // The limit is 5 s of wall-clock time, not looper time; on timeout the loop just ends and
        // the caller's own assertion reports the failure.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // Each round drains the main looper so results that background threads posted back get
            // run, then yields so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
    }

    private fun confirmLatestDialog() {
        // The non-null assertion fails the test at once if no dialog was shown before confirmation
        // was expected.
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Settling after the click lets the work the positive button starts, and any dialog it
        // shows next, complete before the caller asserts.
        settle()
    }

    @Test
    fun signIn_menuProfileStartsSignInAndOfflineResultKeepsUserSignedOut() {
        val activity = AppStart.mainActivity()
        activity.menuViewController!!.cellUserProfileMini.performClick()
        // Taking the next started-for-result activity consumes it, so exactly the start caused by
        // the click is checked: the sign-in action and the activity's own request code.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KickoffActivity.ACTION, started.intent.action)
        assertEquals(activity.firebaseSigninResourceId, started.requestCode)

        // A cancelled result with no data, returned for the same intent and request code, drives
        // the activity's result handling for an aborted sign-in.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        settle()
        assertFalse(User.isLogedIn())
    }

    @Test
    fun emailSignIn_rejectsInvalidEmailAndMismatchedConfirmation() {
        val activity = AppStart.mainActivity()
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("signin"))
        val signin = top(activity) as UserSigninViewController

        // The padded, malformed address checks two things: the field is trimmed (asserted below)
        // and validation still rejects it before any sign-in is tried.
        signin.textFieldEmail.txt = " not-an-email "
        signin.textFieldPassword.txt = "secret1"
        signin.controlButtonClicked()
        assertEquals(Language.featureEnterValidEmailAddress, latestDialogMessage())
        assertEquals("not-an-email", signin.textFieldEmail.txt)

        // Switching to SignUp makes the confirmation field count; the password left over from
        // above differs from the confirmation set here, so the mismatch error is expected.
        signin.userSigninViewType = UserSigninViewType.SignUp
        signin.textFieldEmail.txt = "user@example.com"
        signin.textFieldPasswordConfirm.txt = "secret2"
        signin.controlButtonClicked()
        assertEquals(Language.authInvalidPasswordConfirm, latestDialogMessage())
        // Neither rejected attempt may leave a user signed in.
        assertFalse(User.isLogedIn())
    }

    @Test
    fun profile_signedOutOpensSignInInstead() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("profile"))
        assertTrue(top(activity) is UserSigninViewController)
        // Signed out, looking up "profile" by id itself gives the sign-in controller, not only the
        // popup route.
        assertTrue(HomeViewController.viewControllerById("profile") is UserSigninViewController)
    }

    @Test
    fun dataSync_signedOutOffersSignIn() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("datasync"))
        val sync = top(activity) as UserDataSyncViewController
        // On the sync screen the sign-in action is a label cell; tapping it must push the sign-in
        // screen.
        clickLabelCell(sync, Language.authSignIn)
        assertTrue(top(activity) is UserSigninViewController)
    }

    @Test
    fun backupByEmail_thenRestoreFromOpenedFile() {
        val activity = AppStart.mainActivity()
        // A known note list is stored first so the restore later can be checked against this exact
        // string.
        Setting.instance.noteList = """[{"title":"Backed up","content":"kept"}]"""
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("settings"))
        val settings = top(activity) as SettingViewController

        settings.emailBackup()
        // The backup is sent through a chooser; its wrapped extra holds the ACTION_SEND intent
        // whose MIME type is reused below.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The backup file is written into the app's external documents directory under a fixed
        // name, and it must not be empty.
        val backup = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Backup.crypto")
        assertTrue(backup.readText().isNotEmpty())

        // Overwriting the notes makes a successful restore visible: only the backup can bring the
        // first value back.
        Setting.instance.noteList = """[{"title":"Changed","content":"lost"}]"""
        // The written file, opened with the app while it runs.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(backup), send.type)
        // Checks that the manifest routes a view intent for this file and MIME type to
        // MainActivity, so the app can be chosen to open it.
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        // Pausing, delivering the new intent and resuming models opening the file while the app
        // already runs; the restore prompt comes from this path.
        AppStart.controller.pause().newIntent(view).resume()
        settle()
        assertEquals(Language.backupMessageRestoreBackup, latestDialogMessage())
        confirmLatestDialog()
        // After confirming, the notes equal what was backed up, not the overwritten value.
        assertEquals("""[{"title":"Backed up","content":"kept"}]""", Setting.instance.noteList)
        assertEquals(Language.backupRestoreSuccessful, latestDialogMessage())
    }

    // an opened backup file is offered once; returning to the app later does not ask again.
    @Test
    fun restoreFromOpenedFile_notOfferedAgainOnNextResume() {
        val activity = AppStart.mainActivity()
        val backup = File(activity.cacheDir, "Backup.crypto")
        // The file is encoded as the app encodes its backups: the backup dictionary list as JSON,
        // then passed through TextUtil.simpleEncrypt.
        backup.writeText(TextUtil.simpleEncrypt(Util.jsonEncode(DatabaseUtil.settingToBackupDictionaryList())))
        AppStart.controller.pause().newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(backup), "data/crypto")).resume()
        settle()
        assertEquals(Language.backupMessageRestoreBackup, latestDialogMessage())
        // Declining the prompt is the case checked: a later resume must not ask again.
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // A bare pause and resume carries no new intent; the latest dialog is then the one already
        // dismissed, so it is not showing.
        AppStart.controller.pause().resume()
        settle()
        assertFalse(ShadowAlertDialog.getLatestAlertDialog()!!.isShowing)
    }

    @Test
    fun resetAllData_restoresDefaultsAndAsksForSignIn() {
        val activity = AppStart.mainActivity()
        // A known note list that reset must replace.
        Setting.instance.noteList = """[{"title":"To be wiped"}]"""
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("settings"))
        val settings = top(activity) as SettingViewController

        settings.showResetSqliteAndCloudAlert()
        assertEquals(Language.stockSettingMessageResetCloudAndDeviceData, latestDialogMessage())
        confirmLatestDialog()
        // Only a change is asserted, since the defaults it resets to are not fixed by this test.
        assertNotEquals("""[{"title":"To be wiped"}]""", Setting.instance.noteList)
        // After the reset the app asks the user to sign in again.
        assertTrue(top(activity) is UserSigninViewController)
    }

    @Test
    fun clearCache_dropsMemoryAndSqliteEntries() {
        val activity = AppStart.mainActivity()
        // The same key is put into both the in-memory cache and the SQLite-backed cache, so one
        // clear must empty both.
        CacheManager.appCacheOneDay.addItem("cachedKey", "value")
        SqliteCacheManager.appCacheOneDay.addItem("cachedKey", "value")
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("settings"))
        val settings = top(activity) as SettingViewController

        settings.clearCacheData()
        assertEquals(null, CacheManager.appCacheOneDay.objectForKey("cachedKey"))
        assertEquals(null, SqliteCacheManager.appCacheOneDay.objectForKey("cachedKey"))
    }

    @Test
    fun settings_languageChoiceIsStoredAndApplied() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("settings"))
        val settings = top(activity) as SettingViewController

        settings.changeUserInterfaceLanguage()
        val picker = top(activity) as KeyValueSelectViewController
        // Each language is a CellLabelSelection; the one wanted is the cell containing a TextView
        // that reads "Deutsch".
        val german = findView(picker.requireView(), CellLabelSelection::class.java) { findView(it, TextView::class.java) { t -> t.text.toString() == "Deutsch" } != null }
        assertNotNull(german)
        german!!.performClick()
        settle()

        // The choice must be in the live Setting, saved to storage and already in effect for
        // Language strings.
        assertEquals("de", Setting.instance.userLanguageCode)
        assertEquals("de", BaseSetting.loadSetting("userLanguageCode"))
        assertEquals("die Einstellungen", Language.settings)
    }

    // Settings › Dark mode recreates the screen; the side menu (second header Watchlists) still opens screens, and FAQ settles loaded.
    @Test
    fun darkMode_sideMenuStillOpensScreensAndFaqSettles() {
        val activity = AppStart.mainActivity()
        // Activities of earlier tests in this JVM stay registered for night mode; only this one is to follow the switch.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>)
            .removeAll { (it as java.lang.ref.WeakReference<*>).get() !== activity.delegate }
        // Settings is opened from the side menu's controller, the path that must keep working
        // after the recreate.
        activity.menuViewController!!.showViewController(HomeViewController.viewControllerById("settings"))
        (top(activity) as SettingViewController).changeDarkModeType()
        (top(activity) as KeyValueSelectViewController).apply { keySelectedBlock!!("3"); popViewController() }
        // The finally block puts back darkModeType and the default night mode, because both
        // outlast this test in the JVM.
        try {
            settle()
            // Changing night mode recreates the activity, so the new MainActivity is taken from
            // UiUtil.ctx; the local activity is the replaced one.
            val recreated = UiUtil.ctx as MainActivity
            val menu = recreated.menuViewController!!
            assertEquals(Language.stockMenuStockWatchlists, menu.sectionList[2].title)
            findView(menu, CellImageLabel::class.java) { it.label.text == Language.stockMenuPortfolios }!!.performClick()
            assertTrue(top(recreated) is PortfolioListViewController)
            menu.showViewController(HomeViewController.viewControllerById("faq"))
            val faq = top(recreated) as WebViewController
            // After the settle the main looper must have no pending work, so the FAQ web screen is
            // not still posting layout passes.
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
            // The web view's last loaded URL must be the controller's own URL.
            assertEquals(faq.url, shadowOf(faq.webView).lastLoadedUrl)
        } finally {
            Setting.instance.darkModeType = 1
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun upgradeAlert_opensStoreWithThePremiumProducts() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("stockPortfolio"))
        val portfolios = top(activity) as PortfolioListViewController

        // For an account without premium, expanding all portfolios shows the upgrade alert
        // instead.
        portfolios.toggleExpandAll()
        assertEquals(Language.upgradeToPremiumVersion, latestDialogMessage())
        confirmLatestDialog()
        val store = top(activity) as InAppPurchaseViewController
        // A further settle lets the store's product query return before its lists are read.
        settle()
        assertEquals(listOf("com.alvelia.crypto.premium"), store.nonConsumableInappProductList.map { it.productId })
        assertEquals(listOf("com.alvelia.crypto.subscription.premium.month", "com.alvelia.crypto.subscription.annual"),
            store.subscriptionInappProductList.map { it.productId })
        assertTrue(store.sectionList.any { it.typeId == InAppPurchaseViewController.SectionType.PremiumApp.value })
        // Showing the store grants nothing; premium stays off without a purchase.
        assertFalse(InApp.isPremiumApp())
    }

    // the store's comparison table cell takes the height of the rows it is given, not of those it showed before
    @Test
    fun store_featureTableCellSizedToItsNewRows() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("stockPortfolio"))
        (top(activity) as PortfolioListViewController).toggleExpandAll()
        confirmLatestDialog()
        val store = top(activity) as InAppPurchaseViewController
        settle()
        val cell = store.cellPremiumAppFeature
        // Giving the cell only the first five feature rows and updating it must resize it to those
        // rows.
        cell.featureData = store.buildFeatureData().take(5)
        cell.updateView()
        assertEquals(5, cell.premiumAppFeatureView.featureData.size)
        // The expected height is 25 plus the feature view's height cut to an integer: for example,
        // 200.7 becomes 200, so the cell must be 225 tall.
        assertEquals(25 + cell.premiumAppFeatureView.calculateHeight().toInt(), cell.cellHeight)
    }

    @Test
    fun restoreAtLaunch_grantsOnlyWhatTheStoreStillReports() {
        AppStart.mainActivity()
        settle()
        // Without any reported purchase, launch leaves premium off and ads on.
        assertFalse(InApp.isPremiumApp())
        assertTrue(InApp.shouldShowAd)

        // A subscription purchase built from raw JSON with an empty signature.
        val monthly = Purchase("""{"productIds":["com.alvelia.crypto.subscription.premium.month"],"purchaseState":1,"orderId":"GPA.1","purchaseTime":1700000000000,"purchaseToken":"token-1"}""", "")
        // This sets what the subscription purchase query returns next.
        BillingClient.setTestPurchases(BillingClient.ProductType.SUBS, listOf(monthly))
        InAppPurchaseUtil.checkPurchasedProductList()
        // The query result arrives through an IO thread, so the test polls until premium is
        // granted.
        idleUntil { InApp.isPremiumApp() }
        assertTrue(InApp.isPremiumApp())

        // An empty list means the store no longer reports the subscription, so the same check must
        // take premium away and turn ads back on.
        BillingClient.setTestPurchases(BillingClient.ProductType.SUBS, listOf())
        InAppPurchaseUtil.checkPurchasedProductList()
        idleUntil { !InApp.isPremiumApp() }
        assertFalse(InApp.isPremiumApp())
        assertTrue(InApp.shouldShowAd)
    }

    @Test
    fun feedback_requiresMessageAndValidEmail() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("featureRequest"))
        val feedback = top(activity) as FeatureRequestViewController

        feedback.save()
        // With an empty request text, saving stops at the empty-message check before any e-mail
        // check.
        assertEquals(Language.featureFeatureRequestEmpty, latestDialogMessage())

        feedback.textViewFeatureRequest.txt = "Please add dark charts"
        feedback.textFieldEmail.txt = "user-at-example"
        feedback.save()
        assertEquals(Language.featureEnterValidEmailAddress, latestDialogMessage())
        // A rejected e-mail keeps the typed request text, so nothing the user wrote is lost.
        assertEquals("Please add dark charts", feedback.textViewFeatureRequest.txt)
    }

    @Test
    fun rateApp_opensTheStorePage() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("rateApp"))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Rating opens the app's own store page through a view intent.
        assertEquals("market://details?id=com.alvelia.crypto", store.dataString)
    }

    @Test
    fun widgetRowTaps_openSymbolDetailAndPortfolioWhileRunning() {
        val activity = AppStart.mainActivity()
        // An intent with an action extra, as a widget row tap sends, delivered to the running
        // activity must push the detail screen for that symbol.
        AppStart.controller.newIntent(Intent().putExtra("action", "stockDetail").putExtra("symbol", "BTC-USD"))
        assertEquals("BTC-USD", (top(activity) as StockQuoteDetailViewController).stockQuote.symbol)

        // The portfolio is matched by name, so the last one in the list serves as the target.
        val portfolio = Portfolio.instanceAll.last()
        AppStart.controller.newIntent(Intent().putExtra("action", "portfolio").putExtra("portfolio", portfolio.name))
        assertEquals(portfolio.name, (top(activity) as PortfolioStockListViewController).portfolio.name)
    }

    @Test
    fun signOut_leavesNoneOfTheAccountsWatchlists() {
        val activity = AppStart.mainActivity()
        // An e-mail user is stored and reloaded so the app counts as signed in.
        Setting.instance.emailLoginUser = """{"userId":"u1","name":"A","email":"a@example.com"}"""
        User.reloadCurrentUser()
        StockWatchlist.instanceAll.add(StockWatchlist().apply { name = "A's list" })
        // The new watchlist is saved, so it is present in both the in-memory list and the stored
        // setting before sign-out.
        StockWatchlist.saveInstanceAll()
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("profile"))

        (top(activity) as UserProfileViewController).signout()
        settle()
        assertFalse(User.isLogedIn())
        assertFalse(StockWatchlist.instanceAll.any { it.name == "A's list" })
        // Sign-out must drop the account's list from memory and from the stored watchlists string.
        assertFalse(Setting.instance.stockWatchlists.contains("A's list"))
    }

    @Test
    fun widgets_rowsShowMainWatchlistAndPortfolios() {
        val activity = AppStart.mainActivity()
        val widgetManager = shadowOf(AppWidgetManager.getInstance(activity))
        // Registers a stock list widget with the shadow widget manager, which the provider's
        // component must then list.
        val stockWidgetId = widgetManager.createWidget(StockListWidgetProvider::class.java, R.layout.widget_stock_list)
        assertTrue(AppWidgetManager.getInstance(activity).getAppWidgetIds(ComponentName(activity, StockListWidgetProvider::class.java)).contains(stockWidgetId))

        // The service's view factory builds the widget rows; onCreate must run before count or
        // getViewAt.
        val stockFactory = Robolectric.setupService(StockListRemoteViewsService::class.java).onGetViewFactory(Intent())
        stockFactory.onCreate()
        // There is one row per symbol of the main watchlist, and the first row shows the first
        // symbol's display name; row 0 needs at least one symbol.
        assertEquals(StockWatchlist.mainStockWatchlist.symbolList.size, stockFactory.count)
        val stockRow = stockFactory.getViewAt(0).apply(activity, FrameLayout(activity))
        assertEquals(StockUtil.stockQuoteDisplayName(StockQuote.create(StockWatchlist.mainStockWatchlist.symbolList[0])),
            stockRow.findViewById<TextView>(R.id.symbol).text.toString())

        val portfolioFactory = Robolectric.setupService(PortfolioListRemoteViewsService::class.java).onGetViewFactory(Intent())
        portfolioFactory.onCreate()
        // There is one row per portfolio, and the first row is named after the first portfolio.
        assertEquals(Portfolio.getInstanceAll().size, portfolioFactory.count)
        val portfolioRow = portfolioFactory.getViewAt(0).apply(activity, FrameLayout(activity))
        assertEquals(Portfolio.getInstanceAll()[0].name, portfolioRow.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun demoSignIn_menuShowsProfileAtOnce() {
        val activity = AppStart.mainActivity()
        // The server base is pointed at SentRequests and the demo account is enabled, so the demo
        // button is offered.
        Setting.instance.serverBaseUrl = SentRequests().baseUrl
        Setting.instance.demoUserAllowed = true
        Setting.instance.demoUserId = "demo-user-1"
        val cell = activity.menuViewController!!.cellUserProfileMini
        // Before sign-in the menu cell shows the click-to-login text.
        assertEquals(Language.clickToLogin, cell.labelName.text.toString())
        activity.rootViewController!!.showUserSigninViewController()
        val signin = top(activity) as UserSigninViewController
        signin.sectionList.flatMap { it.list }.filterIsInstance<CellButton>()
            .single { it.button.text.toString() == Language.authTryDemoAccount }.buttonClickedBlock!!()
        // the sign-in syncs answer on IO threads
        idleUntil { cell.labelName.text.toString() != Language.clickToLogin }
        // Polling stops once the label changes, which needs the sign-in syncs to have finished.
        assertTrue(User.isLogedIn())
        assertNotEquals(Language.clickToLogin, cell.labelName.text.toString())
    }
}
