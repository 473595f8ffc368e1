/*
 * Runs account flows of the app against LocalServer, reading its Store tables to confirm what
 * reached the server. Every test begins with start(), which opens the app against the server and
 * signs out any user left over, since app state outlives each test. signIn drives the sign-in
 * screen's fields, in sign-up mode when a name is given, and forceSync runs a forced sync and
 * requires its completion dialog. Dialogs are confirmed through their positive button, followed by
 * AppStart.settle so the server round trips can finish.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import localserver.LocalServer
import localserver.Store
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/** Account jobs against the local replacement server: sign-in (e-mail, the Google stand-in, demo), profile, cloud sync, reset, feedback, deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountSyncJobsTest {

    /**
     * JUnit builds a new instance for each test, so this start call runs for each test, and its
     * returned base is passed to every app launch here.
     */
    private val base = LocalServer.start()

    /** The app started against the server; the tests of this JVM share the app's state, so a user left signed in is signed out. */
    private fun start(): MainActivity = AppStart.mainActivity(base).also { if (User.isLogedIn()) User.signout { } }

    private fun top(activity: MainActivity): BaseViewController {
        // Runs the main looper 2.1 s ahead so the pushed screen's transaction and delayed setup
        // complete before the last fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return activity.rootViewController!!.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    private fun popup(activity: MainActivity, id: String): BaseViewController {
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create(id))
        return top(activity)
    }

    private fun latestDialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun confirmLatestDialog() {
        // Throws at once if no dialog is showing; the settle afterwards lets the confirmed
        // action's server work and follow-up dialog complete.
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(3)
    }

    /** Signs in on the sign-in screen; with a name it signs up first (the screen then signs in). */
    private fun signIn(activity: MainActivity, email: String, password: String, name: String = "", type: UserSigninViewType = UserSigninViewType.SignIn) {
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("signin"))
        val signin = top(activity) as UserSigninViewController
        // A given name always means sign-up; the type argument is used only when the name is
        // empty.
        signin.userSigninViewType = if (name.isNotEmpty()) UserSigninViewType.SignUp else type
        signin.textFieldName.txt = name
        signin.textFieldEmail.txt = email
        signin.textFieldPassword.txt = password
        // The confirmation field always gets the same password, so sign-up never fails on the
        // mismatch check.
        signin.textFieldPasswordConfirm.txt = password
        signin.controlButtonClicked()
        AppStart.settle(3)
    }

    private fun forceSync(activity: MainActivity) {
        (popup(activity, "datasync") as UserDataSyncViewController).alertForceSyncData()
        confirmLatestDialog()
        // Any message other than the completion text fails the calling test here, before any
        // synced data is checked.
        assertEquals(Language.userForceSyncDataComplete, latestDialogMessage())
    }

    @Test
    fun emailSignUpThenSignIn_showsProfile_serverRefusesRepeatWrongPasswordAndUnknownReset() {
        val activity = start()
        signIn(activity, "ann@example.com", "secret", "Ann")
        val menu = activity.menuViewController!!.cellUserProfileMini
        // After sign-up, the menu's profile cell shows the account's name and e-mail.
        assertEquals("Ann", menu.labelName.text.toString())
        assertEquals("ann@example.com", menu.labelEmail.text.toString())
        // the Website favourite signs the user in on the portal with a token the server made for the user
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("website"))
        val site = top(activity) as SiteViewController
        AppStart.settle(2)
        val url = shadowOf(site.webView).lastLoadedUrl
        // The website screen must load the portal callback with a token in the URL.
        assertTrue(url, url.startsWith("https://portal.example/firebase/callback?token="))
        // The token is split on dots; its second part, the payload in the JSON Web Token layout,
        // is base64-decoded and must contain the signed-in user's id.
        assertTrue(TextUtil.base64Decode(url.substringAfter("token=").split(".")[1]).contains(User.currentUser.userId))
        (popup(activity, "profile") as UserProfileViewController).signout()
        AppStart.settle(1)
        assertEquals(Language.clickToLogin, menu.labelName.text.toString())

        // A sign-up with an address already registered must show the server's in-use message.
        signIn(activity, "ann@example.com", "other", "Ann")
        assertEquals("The e-mail address ann@example.com is already in use by another account.", latestDialogMessage())
        signIn(activity, "ann@example.com", "wrong")
        assertEquals("The password is invalid.", latestDialogMessage())
        assertFalse(User.isLogedIn())
        signIn(activity, "nobody@example.com", "", type = UserSigninViewType.ForgetPassword)
        // With ForgetPassword and an unknown address, the server's no-account message is expected.
        assertEquals("There is no account with the e-mail address nobody@example.com.", latestDialogMessage())
    }

    // a password typed with a trailing space signs up and then signs in at once.
    @Test
    fun emailSignUpWithTrailingSpaceInPassword_signsInAtOnce() {
        val activity = start()
        // The trailing space is part of the password; sign-up and the sign-in after it must both
        // accept it.
        signIn(activity, "eve@example.com", "secret ", "Eve")
        assertEquals("Eve", activity.menuViewController!!.cellUserProfileMini.labelName.text.toString())
        assertTrue(User.isLogedIn())
    }

    // after "Forgot password" the screen is back in sign-in mode with its password field shown.
    @Test
    fun passwordReset_returnsToSignInWithPasswordFieldShown() {
        val activity = start()
        signIn(activity, "fay@example.com", "secret", "Fay")
        User.signout { }
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("signin"))
        val signin = top(activity) as UserSigninViewController
        // Tapping the forgot-password label switches the screen into reset mode before the address
        // is typed.
        signin.cellUserSignInControl.labelForgetPassword.performClick()
        signin.textFieldEmail.txt = "fay@example.com"
        signin.cellUserSignInControl.button.performClick()
        AppStart.settle(3)
        assertEquals(String.format(Language.authPasswordResetEmailSent, "fay@example.com"), latestDialogMessage())
        assertEquals(Language.authSignIn, signin.cellUserSignInControl.button.text.toString())
        // A height above zero means the password cell is laid out again after the return to
        // sign-in mode.
        assertTrue("password field shown", signin.cellTextFieldPassword.height > 0)
    }

    @Test
    fun googleSignInThroughStandIn_signsIn_thenSignOutAndDeleteLeavesSignedOut() {
        val activity = start()
        activity.menuViewController!!.cellUserProfileMini.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The sign-in activity is built from a copy of the started intent and run through setup;
        // its result code and result intent are what the app gets back.
        val signInScreen = shadowOf(Robolectric.buildActivity(KickoffActivity::class.java, Intent(started.intent)).setup().get())
        shadowOf(activity).receiveResult(started.intent, signInScreen.resultCode, signInScreen.resultIntent)
        AppStart.settle(3)
        val account = FirebaseAuth.getInstance().currentUser!!
        assertEquals(account.uid, User.currentUser.userId)
        assertEquals("Google Signin", User.currentUser.providerName)
        assertEquals(account.displayName, activity.menuViewController!!.cellUserProfileMini.labelName.text.toString())
        // The account's display name must be the same in the auth user, the app user, the menu and
        // the server's user record.
        assertEquals(account.displayName, Store.users[account.uid]!!["name"])

        (popup(activity, "profile") as UserProfileViewController).alertSignoutAndDeleteAccount()
        // Confirming the delete prompt must sign out, clear the auth user and remove the server
        // record.
        confirmLatestDialog()
        assertFalse(User.isLogedIn())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(Store.users[account.uid])
        assertEquals(Language.clickToLogin, activity.menuViewController!!.cellUserProfileMini.labelName.text.toString())
    }

    @Test
    fun demoAccount_offeredByRemoteSettings_signsInWithItsData() {
        val activity = start()
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("signin"))
        val signin = top(activity) as UserSigninViewController
        // Exactly one button must carry the demo label; single fails if it is missing or repeated.
        val demo = signin.sectionList.flatMap { it.list }.filterIsInstance<CellButton>().single { it.button.text.toString() == Language.authTryDemoAccount }
        demo.buttonClickedBlock!!.invoke()
        AppStart.settle(3)
        assertTrue(User.isDemoUser())
        assertEquals("Demo Trader", User.currentUser.name)
        // The demo account's own categories are loaded, not only its name.
        assertTrue(SymbolCategory.categoryList.any { it.name == "Demo picks" })
    }

    @Test
    fun profileNameAndAvatar_surviveRestart() {
        val activity = start()
        signIn(activity, "bob@example.com", "secret", "Bob")
        (popup(activity, "profile") as UserProfileViewController).showUserEditViewController()
        val edit = top(activity) as UserProfileEditViewController
        val picked = File(activity.cacheDir, "picked.jpg")
        // An 8×8 bitmap is saved as JPEG to act as the cropped image.
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        edit.processCroppedImage(picked)
        edit.textFieldName.txt = "Bob Builder"
        edit.saveButtonClicked()
        AppStart.settle(2)
        val avatar = User.currentUser.avatar
        // Deleting the local optimized file makes the comparison below depend on the image coming
        // back from the server, not on a leftover file.
        File(User.currentUser.avatarOptimized.removePrefix("file://")).delete()

        // a restart: the user is built again from what is stored and what the server returns
        User.reloadCurrentUser()
        AppStart.mainActivity(base)
        assertEquals("Bob Builder", User.currentUser.name)
        assertEquals(avatar, User.currentUser.avatar)
        // Read once before settling and again after it; the later path must hold a file whose
        // bytes equal the picked image.
        User.currentUser.avatarOptimized
        AppStart.settle(2)
        assertArrayEquals(picked.readBytes(), File(User.currentUser.avatarOptimized.removePrefix("file://")).readBytes())
    }

    @Test
    fun watchlistAndCategory_reachSecondInstanceAfterForceSync_resetClearsCloudSettings() {
        val activity = start()
        signIn(activity, "cleo@example.com", "secret", "Cleo")
        val userId = User.currentUser.userId
        (popup(activity, "stockWatchlistList") as StockWatchlistListViewController).createNewWatchlist("Trip List")
        // the new list's upload lands before the edited list's, as when a user adds a symbol later
        AppStart.settle(1)
        StockWatchlist.stockWatchlistInStorageWithName("Trip List")!!.let { it.symbolList = mutableListOf("SOL.X"); StockWatchlist.save(it) }
        // A non-system category with a custom name is made so it must travel through the cloud
        // settings.
        val category = SymbolCategory().also { SymbolCategory.applyDefaultFields(it); it.customizedName = "Layer ones"; it.system = false }
        SymbolCategory.update(category)
        forceSync(activity)

        // the same user's second instance: signed out, fresh settings and caches
        User.signout { }
        // Resetting the SQLite database and the category instances makes the second launch start
        // with no local copy of the synced data.
        DatabaseUtil.resetSqliteDatabase()
        SymbolCategory.instanceReset()
        val second = AppStart.mainActivity(base)
        // Before sync the category must be absent, so finding it afterwards proves it came from
        // the server.
        assertNull(SymbolCategory.symbolCategoryById(category.symbolCategoryId))
        signIn(second, "cleo@example.com", "secret")
        forceSync(second)
        // The stored watchlists string is decoded, and the list must carry the symbol added after
        // it was created.
        assertEquals(listOf("SOL.X"), StockWatchlist.fromDictionaryList(Util.jsonListDecode(Setting.instance.stockWatchlists)).first { it.name == "Trip List" }.symbolList)
        assertEquals("Layer ones", SymbolCategory.symbolCategoryById(category.symbolCategoryId)?.name)

        assertNotNull(Store.settings[userId])
        (popup(second, "settings") as SettingViewController).showResetSqliteAndCloudAlert()
        confirmLatestDialog()
        // Resetting device and cloud data must delete this user's settings record on the server.
        assertNull(Store.settings[userId])
    }

    @Test
    fun featureRequest_reachesServerAndFormClears() {
        val activity = start()
        val feedback = popup(activity, "featureRequest") as FeatureRequestViewController
        feedback.textViewFeatureRequest.txt = "Dark charts please"
        feedback.textFieldEmail.txt = "dan@example.com"
        feedback.save()
        AppStart.settle(2)
        // The server must have stored a feedback entry with both the text and the e-mail.
        assertTrue(Store.feedback.any { it["content"] == "Dark charts please" && it["userEmail"] == "dan@example.com" })
        // A save that reached the server clears the form.
        assertEquals("", feedback.textViewFeatureRequest.txt)
    }
}
