/*
 * A base Fragment for the app's screens. It builds a root view from a navigation bar, the shared
 * content view and a bottom toolbar, or from the content view alone in full-screen mode, and maps
 * Fragment lifecycle callbacks onto overridable hooks such as viewDidLoad, viewWillAppear and
 * viewDidUnload. Navigation goes through the parent FragmentManager: a push hides this fragment
 * and adds the next one on the back stack, and popping or clearing the stack reverses that. The
 * dialog, overlay, popup-panel and picker helpers all attach to contentView, navigationBar and
 * bottomToolbar, so they assume onCreateView has already built the root view. The cannotShowDialog
 * property and the pushing and popping flags suppress dialogs and repeated navigation while the
 * controller is leaving or already busy.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import yummypets.com.stevia.*

open class BaseViewController : Fragment() {

    // Read only in onCreateView, so it must be set before the first view creation; because the
    // root view is cached afterwards, a later change has no effect on an existing controller.
    var isFullScreen = false

    // Runs task every interval milliseconds on the main thread by re-posting itself after each
    // run. The first run comes after one full interval, not at once: with interval 1000 it fires
    // at about 1 s, 2 s, 3 s and so on. The loop stops only when onDestroyView removes every
    // callback from scheduler.
    fun startDelayTask(task: () -> Unit, interval: Int) {
        scheduler.postDelayed({
            task.invoke()
            startDelayTask(task, interval)
        }, interval.toLong())
    }

    // Set by pushViewController and presentViewController and cleared 2000 ms later, so a second
    // push within that window, such as from a double tap, is ignored.
    var isPushingViewController = false
    // Set by the first popViewController or popToRootViewController and never cleared in this
    // class, so later pops on the same instance do nothing, and cannotShowDialog then blocks
    // dialogs and pickers.
    var isPoppedViewController = false
    // When true, popViewController pops two back-stack entries instead of one, which also removes
    // the controller this one was pushed from.
    var shouldRemovePreviousViewController = false

    // Built once by onCreateView and returned as is on later calls, so the same view hierarchy is
    // reused when the fragment's view is created again.
    var rootView: View? = null
    // Construction time in milliseconds; onResume compares against it to skip viewDidResume right
    // after creation.
    val createdTime = System.currentTimeMillis()
    val ctx = UiUtil.ctx
    // The cast runs at construction, so a controller can only be created while UiUtil.ctx holds
    // the MainActivity; otherwise it throws ClassCastException.
    val mainActivity = ctx as MainActivity
    val contentView = UiUtil.view
    val navigationBar = NavigationBar()
    val bottomToolbar = BottomToolbar()

    // Read by updateNavigationTitle on every onStart and language change; while title is empty the
    // navigation labels are left as they are.
    var title: String = getStringEmpty()
    var subtitle: String = getStringEmpty()
    // Accessor forms of title and subtitle that callers use
    @JvmName("setTitleValue")
    fun setTitle(value: String) { title = value }
    @JvmName("setSubtitleValue")
    fun setSubtitle(value: String) { subtitle = value }

    // Overlay views that are created lazily by their show methods and added as children of
    // contentView.
    var loadingView: LoadingView? = null
    var messageView: AnimatedMessageView? = null
    var bannerLoadingView: BannerLoadingView? = null

    // Each panel field is non-null only while that panel exists; the hide methods clear it, and
    // for the two bottom panels only after their fade-out ends.
    var popupMenuView: PopupMenuView? = null
    var bottomPopupView: BottomPopupView? = null
    var bottomComparisonView: BottomComparisonView? = null

    // When true, showRatingDialogIfNeeded returns at once; it must be set before onViewCreated,
    // which runs that check.
    var disableRating = false

    // A main-looper Handler used by startDelayTask; onDestroyView removes all of its pending
    // callbacks.
    val scheduler = Handler(Looper.getMainLooper())

    // Nothing is written to outState, so this method contributes no saved state to a recreated
    // fragment.
    override fun onSaveInstanceState(outState: Bundle) {
        // Intentionally does not call super.onSaveInstanceState
    }

    // Returns the cached root view when one exists. Otherwise it logs a page view under the
    // class's simple name and builds either the full-screen layout or the standard one.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Throws a RuntimeException when UiUtil.isInMainThread is false, before any view is
        // touched.
        if (!UiUtil.isInMainThread) {

            throw RuntimeException("must run in main thread")
        }

        val currentRootView = rootView

        if (currentRootView != null) {

            return currentRootView
        }

        // Logged only on the first creation, because the cached return above skips this step.
        mainActivity.logFirebasePageview(this::class.simpleName)

        if (isFullScreen) {

            createFullscreenRootView()
        } else {

            createRootView()
        }

        return rootView
    }

    // Order of the hooks: viewDidCreate runs at once, viewDidLoad and then viewPostLoad run
    // together 218 ms later, and the rating check starts immediately (its own dialog is delayed a
    // further 680 ms).
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        viewDidCreate()

        UiUtil.delay(218) {

            viewDidLoad()
            viewPostLoad()
        }

        showRatingDialogIfNeeded()
    }

    override fun onPause() {

        viewDidPause()

        super.onPause()
    }

    override fun onResume() {

        // Skip the resume callback right after the controller was created
        if (System.currentTimeMillis() - createdTime > 2000) {

            // For example, a resume 1500 ms after construction skips this hook, while one 2500 ms
            // after construction runs it.
            viewDidResume()
        }

        super.onResume()
    }

    // A push hides this fragment through a FragmentTransaction, so it receives viewWillDisappear;
    // popping back shows it again and triggers viewWillAppear.
    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

        if (hidden) {

            viewWillDisappear()
        } else {

            viewWillAppear()
        }
    }

    override fun onStart() {

        super.onStart()

        // Reapplied on every start, so a title or subtitle set before the controller is shown
        // reaches the labels.
        updateNavigationTitle()
    }

    override fun onDestroyView() {

        super.onDestroyView()

        // viewDidUnload runs before the scheduler callbacks are removed, so a task posted through
        // startDelayTask can still be pending while the hook runs.
        viewDidUnload()

        scheduler.removeCallbacksAndMessages(null)
    }

    open fun viewDidCreate() {}

    // Overrides that do not call super lose the default toolbar build and the LanguageChanged
    // registration.
    open fun viewDidLoad() {

        initBottomToolbar()
        NotificationCenter.addObserver("LanguageChanged", languageNotificationObserver)
    }

    open fun viewPostLoad() {}

    // Unregisters and drops the language observer, then frees both bottom panels at once, without
    // the fade used by their hide methods.
    open fun viewDidUnload() {

        NotificationCenter.removeObserver("LanguageChanged", languageNotificationObserver)
        languageNotificationObserver = null

        bottomPopupView?.free()
        bottomPopupView = null

        bottomComparisonView?.free()
        bottomComparisonView = null
    }

    open fun viewDidPause() {}

    open fun viewDidResume() {}

    // Ends editing, hides the keyboard and closes the popups. On a phone that is not in portrait,
    // it also unlocks the drawer, requests portrait orientation and clears the full-screen window
    // flag; tablets keep their orientation.
    open fun viewWillAppear() {

        endEditing()
        hideKeyboard()
        hidePopupViews()

        if (!UiUtil.isTablet() && mainActivity.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {

            mainActivity.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    open fun viewWillDisappear() {

        endEditing()
        hideKeyboard()
        hidePopupViews()
    }

    // Wraps a reference to languageChanged(Notification); viewDidLoad registers it under
    // "LanguageChanged" and viewDidUnload removes it and sets it to null.
    var languageNotificationObserver: NotificationObserver? = NotificationObserver(::languageChanged)

    fun languageChanged(notification: Notification) {

        languageChanged()
    }

    // Default reaction to a language change: it only reapplies the navigation title; subclasses
    // override it to refresh their own texts.
    open fun languageChanged() {

        updateNavigationTitle()
    }

    // Example: title "Markets" with an empty subtitle sets only the title label; an empty title
    // changes nothing, even when a subtitle is set.
    open fun updateNavigationTitle() {

        if (title.length > 0 && subtitle.length > 0) {

            setNavigationTitle(title, subtitle)
        } else if (title.length > 0) {

            setNavigationTitle(title)
        }
    }

    open fun emptyRefresh() {

    }

    // Closes all three popup panels; each hide does nothing when its panel does not exist.
    fun hidePopupViews() {

        hidePopupMenuView()
        hideBottomPopupView()
        hideBottomComparisonView()
    }

    // Runs backgroundBlock on the IO dispatcher, then uiBlock on the main thread once it returns.
    // If backgroundBlock throws, uiBlock is skipped. A new scope is made for each call, and
    // nothing here cancels it.
    fun runInBackground(backgroundBlock: () -> Unit, uiBlock: () -> Unit) {

        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            withContext(Dispatchers.IO) {

                backgroundBlock.invoke()
            }

            uiBlock.invoke()
        }
    }

    // Stacks a 45-high navigation bar above contentView, both edge to edge, and pins the bottom
    // toolbar, at bottomToolbarHeight, to the bottom edge. It then wires the bar's callbacks to
    // the overridable handlers.
    fun createRootView() {

        val view = SwipeView()
        view.subviews(navigationBar, contentView, bottomToolbar)

        layout(0, I - navigationBar.height(45) - I, I - contentView - I, 0)
        layout(I - bottomToolbar.height(bottomToolbarHeight) - I, 0)

        navigationBar.navLeftClicked = {

            navLeftClicked()
        }

        navigationBar.navCenterClicked = {

            navigationTitleClicked()
        }

        // setNavigationButtonRight later replaces this callback with its own action.
        navigationBar.showPopupMenuView = {

            showPopupMenuView()
        }

        // A root controller shows the menu icon in the left slot; navLeftClicked then opens the
        // drawer instead of popping.
        if (isRootViewController()) {

            navigationBar.iconLabelLeft.updateByImageId(R.drawable.icon_gray_menu_left)
        }

        view.setBackgroundColor(Color.background)
        rootView = view
    }

    // Only contentView is added, with an 8 margin above it and no navigation bar or toolbar, so
    // helpers that update navigationBar or bottomToolbar change views that are not on screen.
    fun createFullscreenRootView() {

        val view = SwipeView()
        view.subviews(contentView)

        layout(0, I - 8 - contentView - I, 0)

        view.setBackgroundColor(Color.background)
        rootView = view
    }

    open fun navigationTitleClicked() {

    }

    // Replaces the popup-menu callback installed by createRootView, so the right button runs
    // method instead of opening the popup menu.
    fun setNavigationButtonRight(imageId: Int, method: () -> Unit) {

        navigationBar.showPopupMenuView = { method.invoke() }

        navigationBar.iconLabelRight.updateByImageId(imageId)
    }

    // A disabled button is not clickable and its icon is drawn at half opacity.
    fun setNavigationButtonRightEnabled(enabled: Boolean) {

        if (enabled) {

            navigationBar.buttonRight.isClickable = true
            navigationBar.iconLabelRight.alpha = 1f
        } else {

            navigationBar.buttonRight.isClickable = false
            navigationBar.iconLabelRight.alpha = 0.5f
        }
    }

    open fun allowRating() = true

    // On the very first check the stored date is empty, so today is recorded and no dialog
    // appears. After that a reminder is due while madeRating is false, or, for a premium app with
    // ratingRemindOnceForPremium, while ratingRemindOnce is false. With dailyRatingRemindDays set
    // to 3, the dialog appears 680 ms after a check that falls more than 3 days past the stored
    // date.
    fun showRatingDialogIfNeeded() {

        if (disableRating) {

            return
        }

        val setting = Setting.instance

        if (Util.isDateEmpty(setting.lastDailyRatingRemindDate)) {

            setting.lastDailyRatingRemindDate = Util.dateDay(Util.time())
            return
        }

        var flagRemind = !Setting.instance.madeRating

        if (Setting.instance.ratingRemindOnceForPremium && InApp.isPremiumApp()) {

            flagRemind = !Setting.instance.ratingRemindOnce
        }

        if (flagRemind && Util.time() > Util.dateAdd(Setting.instance.lastDailyRatingRemindDate, setting.dailyRatingRemindDays, DateType.Day)) {

            UiUtil.delay(680) {

                showRatingDialog()
            }
        }
    }

    // Marks rating as done and resets the reminder date as soon as the dialog opens, whichever
    // button the user then picks.
    fun showRatingDialog() {

        showLinkRatingDialog()

        Setting.instance.madeRating = true
        Setting.instance.ratingRemindOnce = true
        Setting.instance.lastDailyRatingRemindDate = Util.time()
    }

    fun showLinkRatingDialog() {

        logFirebaseEvent("AppRating")

        showConfirmAlertMessage(Language.feedbackAlertTitle, Language.messageRateApp) {

            logFirebaseEvent("AppRatingGotoStore")

            rateAppInAppStore()
        }
    }

    // A 130 by 68 view centered in contentView; a vertical bias of 0.6 places it a little below
    // the middle. It starts hidden until showLoadingView runs.
    fun createLoadingView() {

        val view = LoadingView()
        contentView.subviews(view)
        view.width(130)
        view.height(68)
        view.top(contentView.layoutParams.height)
        view.centerVertically()
        view.centerHorizontally()
        (view.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.6f
        view.isHidden = true

        loadingView = view
    }

    // Creates the view on first use, then brings it to the front so it draws above siblings added
    // later.
    fun showLoadingView() {

        if (loadingView == null) {

            createLoadingView()
        }

        loadingView?.let {

            it.bringToFront()
            it.isHidden = false
        }
    }

    fun hideLoadingView() {

        loadingView?.isHidden = true
    }

    // A 50-high banner pinned edge to edge at the top of contentView, hidden until
    // showBannerLoadingView runs.
    fun createBannerLoadingView() {

        val view = BannerLoadingView()
        contentView.subviews(view)
        layout(0, I - view.height(50) - I)
        view.isHidden = true

        bannerLoadingView = view
    }

    fun showBannerLoadingView() {

        if (bannerLoadingView == null) {

            createBannerLoadingView()
        }

        bannerLoadingView?.let {

            it.bringToFront()
            it.isHidden = false
        }
    }

    fun hideBannerLoadingView() {

        bannerLoadingView?.isHidden = true
    }

    // A 300 by 78 view with the same placement as the loading view; it starts fully transparent
    // and becomes visible through its show methods.
    fun createAnimatedMessageView() {

        val view = AnimatedMessageView()
        contentView.subviews(view)
        view.width(300)
        view.height(78)
        view.top(contentView.layoutParams.height)
        view.centerVertically()
        view.centerHorizontally()
        (view.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.6f
        view.alpha = 0f

        messageView = view
    }

    // The view is recreated when it is missing or has been detached from any parent.
    fun showMessage(text: String) {

        if (messageView == null || messageView?.parent == null) {

            createAnimatedMessageView()
        }

        messageView?.show(text)
    }

    // Changes the text only while the message view is visible (alpha above 0); a missing view
    // counts as alpha 0, so nothing happens.
    fun updateMessageView(message: String) {

        if ((messageView?.alpha ?: 0f) > 0f) {

            messageView?.labelText?.setText(message)
        }
    }

    // Same visibility rule as updateMessageView, but the message is replaced through
    // showAnimatedMessage instead of a plain text change.
    fun updateAndHideMessageView(message: String) {

        if ((messageView?.alpha ?: 0f) > 0f) {

            messageView?.showAnimatedMessage(message)
        }
    }

    fun showAnimatedMessage(text: String) {

        if (messageView == null || messageView?.parent == null) {

            createAnimatedMessageView()
        }

        messageView?.showAnimatedMessage(text)
    }

    // Like every dialog and picker helper here, it returns silently while cannotShowDialog is
    // true; the OK button only dismisses the dialog.
    fun showSimpleAlertMessage(text: String) {

        if (cannotShowDialog) {

            return
        }

        AlertDialog.Builder(ctx).apply {

            setMessage(text)
            setPositiveButton(Language.ok) { _, _ -> }
        }.show()
    }

    fun showSimpleAlertMessage(title: String, text: String) {

        if (cannotShowDialog) {

            return
        }

        AlertDialog.Builder(ctx).apply {

            setTitle(title)
            setMessage(text)
            setPositiveButton(Language.ok) { _, _ -> }
        }.show()
    }

    // Shows the dialog with an empty title.
    fun showConfirmAlertMessage(text: String, confirmBlock: () -> Unit) {

        showConfirmAlertMessage(getStringEmpty(), text, confirmBlock, null)
    }

    fun showConfirmAlertMessage(title: String, text: String, confirmBlock: () -> Unit) {

        showConfirmAlertMessage(title, text, confirmBlock, null)
    }

    // Both blocks are optional; pressing a button with no block only dismisses the dialog.
    fun showConfirmAlertMessage(title: String, text: String, confirmBlock: (() -> Unit)? = null, cancelBlock: (() -> Unit)? = null) {

        if (cannotShowDialog) {

            return
        }

        AlertDialog.Builder(ctx).apply {

            setTitle(title)
            setMessage(text)
            setPositiveButton(Language.ok) { _, _ -> confirmBlock?.invoke() }
            setNegativeButton(Language.cancel) { _, _ -> cancelBlock?.invoke() }
        }.show()
    }

    fun showYesNoAlertMessage(title: String, text: String, yesBlock: (() -> Unit)? = null, noBlock: (() -> Unit)? = null) {

        if (cannotShowDialog) {

            return
        }

        AlertDialog.Builder(ctx).apply {

            setTitle(title)
            setMessage(text)
            setPositiveButton(Language.yes) { _, _ -> yesBlock?.invoke() }
            setNegativeButton(Language.no) { _, _ -> noBlock?.invoke() }
        }.show()
    }

    fun showTextFieldAlertMessage(title: String, message: String, confirmBlock: ((text: String) -> Unit)? = null) {

        showTextFieldAlertMessage(title, message, getStringEmpty(), getStringEmpty(), confirmBlock)
    }

    // The field is right-aligned, prefilled with currentText and shows placeholderText as its
    // hint. The dialog is created and shown inside apply, and the keyboard is requested after it
    // appears. OK passes the raw text to confirmBlock; Cancel uses the platform string and only
    // dismisses.
    fun showTextFieldAlertMessage(title: String, message: String, currentText: String, placeholderText: String, confirmBlock: ((text: String) -> Unit)? = null) {

        if (cannotShowDialog) {

            return
        }

        val editText = EditText(ctx)
        editText.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        editText.txt = currentText
        editText.hint = placeholderText

        AlertDialog.Builder(ctx).apply {

            setTitle(title).setMessage(message).setView(editText).setPositiveButton(Language.ok) { dialog, _ ->

                val textString = editText.text.toString()

                confirmBlock?.invoke(textString)
            }.setNegativeButton(android.R.string.cancel, null).create().show()

            editText.showKeyboard()
        }
    }

    fun showTextFieldNumberAlertMessage(title: String, message: String, confirmBlock: ((num: Double) -> Unit)? = null) {

        showTextFieldNumberAlertMessage(title, message, getStringEmpty(), getStringEmpty(), confirmBlock)
    }

    fun showTextFieldNumberAlertMessage(title: String, message: String, currentText: String, placeholderText: String, confirmBlock: ((num: Double) -> Unit)? = null) {

        if (cannotShowDialog) {

            return
        }

        val editText = EditText(ctx)
        editText.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        editText.txt = currentText
        editText.hint = placeholderText
        editText.inputType = AppUtil.inputTypeDecimal

        AlertDialog.Builder(ctx).apply {

            setTitle(title).setMessage(message).setView(editText).setPositiveButton(Language.ok) { dialog, _ ->

                val text = editText.text.toString()
                val num = TextUtil.extractStringNumber(text).toDoubleOrNull() ?: 0.0

                confirmBlock?.invoke(num)
            }.setNegativeButton(android.R.string.cancel, null).create().show()

            editText.showKeyboard()
        }
    }

    fun showSelectListMessage(list: List<String>, selectedBlock: ((index: Int) -> Unit)? = null) {

        showSelectListMessage(getStringEmpty(), list, selectedBlock)
    }

    // A title is set only when non-empty; selectedBlock receives the tapped item's index in list.
    fun showSelectListMessage(title: String, list: List<String>, selectedBlock: ((index: Int) -> Unit)? = null) {

        if (cannotShowDialog) {

            return
        }

        AlertDialog.Builder(ctx).apply {

            if (title.isNotEmpty()) {

                setTitle(title)
            }

            setItems(list.toTypedArray()) { _, which -> selectedBlock?.invoke(which) }
        }.create().show()
    }

    fun showUpgradeAlert() {

        showUpgradeAlertWithMessage(Language.upgradeToPremium)
    }

    fun showUpgradeAlertWithMessage(title: String) {

        showConfirmAlertMessage(title, Language.upgradeToPremiumVersion) {

            showInAppPurchaseViewController()
        }
    }

    fun showUpgradeRewardedAlert(rewardedBlock: () -> Unit) {

        showConfirmAlertMessage(getStringEmpty(), Language.upgradeToPremiumVersion) {

            showInAppPurchaseViewController()
        }
    }

    // Confirming opens the store page for AppUtil.appIdStock.
    fun showDownloadStockAppAlert() {

        showConfirmAlertMessage(getStringEmpty(), Language.useStockAppForThisFeature) {

            AppUtil.openMarket(AppUtil.appIdStock)
        }
    }

    fun showInAppPurchaseViewController() {

        pushViewController(InAppPurchaseViewController())
    }

    fun showUserProfileViewController() {

        pushViewController(UserProfileViewController())
    }

    fun showUserSigninViewController() {

        pushViewController(UserSigninViewController())
    }

    // On the root controller sign-in starts at once; otherwise the stack is popped to the root
    // first and sign-in starts 300 ms later.
    fun showFirebaseUserSigninActivity() {

        if (isRootViewController()) {

            mainActivity.createSignInIntent()
        } else {

            popToRootViewController()

            UiUtil.delay(300) {

                mainActivity.createSignInIntent()
            }
        }
    }

    // The item order is fixed: first menu (when root) or back, then the caller's items, then
    // either the actions toggle (when showBottomPopup is true and PopupItem.hasPopupItem) or the
    // popup menu. On a pushed controller, initBottomToolbar therefore yields back, refresh, then
    // actions or menu. Old items are cleared before loading.
    open fun buildBottomToolbar(itemList: MutableList<ToolbarItem>, showBottomPopup: Boolean = true) {

        val items = mutableListOf<ToolbarItem>()

        if (isRootViewController()) {

            items.add(ToolbarItem(R.drawable.icon_gray_menu_left) {

                showRootMenu()
            })
        } else {

            items.add(ToolbarItem(R.drawable.icon_gray_back) {

                popViewController()
            })
        }

        items.addAll(itemList)

        if (showBottomPopup && PopupItem.hasPopupItem) {

            items.add(ToolbarItem(R.drawable.icon_gray_actions) {

                toggleBottomPopupView()
            })
        } else {

            items.add(ToolbarItem(R.drawable.icon_gray_menu_right) {

                showPopupMenuView()
            })
        }

        bottomToolbar.clearSubviews()
        bottomToolbar.loadView(items)
    }

    open fun initBottomToolbar() {

        val icon = ToolbarItem(R.drawable.icon_gray_refresh) {

            emptyRefresh()
        }

        buildBottomToolbar(arrayListOf(icon))
    }

    // 35 by default. It is used both as the toolbar height and as the bottom margin of the two
    // bottom panels, so overriding it keeps those panels just above the toolbar.
    open val bottomToolbarHeight: Int
        get() {

            return 35
        }

    open fun internalClicked() {

        AppUtil.printMemoryUsage()
    }

    open fun navLeftClicked() {

        if (isRootViewController()) {

            showRootMenu()
        } else {

            popViewController()
        }
    }

    // Default popup menu content, a single refresh entry; subclasses override it to supply their
    // own actions.
    open fun buildActionItemList(): List<ActionItem> {

        return arrayListOf(
            ActionItem.create(Language.refresh, R.drawable.icon_gray_refresh) { emptyRefresh() },
        )
    }

    fun createPopupMenuView() {

        createPopupMenuView(buildActionItemList())
    }

    // The menu starts transparent and fills contentView edge to edge; its close button hides this
    // exact instance, not whatever popupMenuView holds later.
    fun createPopupMenuView(actionItemList: List<ActionItem>) {

        val view = PopupMenuView()
        view.alpha = 0f
        contentView.subviews(view)
        layout(0, I - view - I, 0)
        view.buttonCloseClicked = { hidePopupMenuView(view) }
        view.actionItemList = actionItemList

        popupMenuView = view
    }

    fun hidePopupMenuView() {

        popupMenuView?.let {

            hidePopupMenuView(it)
        }
    }

    // Clears the field at once but removes the view only after the 300 ms fade, so a new menu can
    // be built while the old one is still fading out.
    fun hidePopupMenuView(popupMenuViewToRemove: PopupMenuView) {

        popupMenuView = null

        UiUtil.hideAnimatedView(popupMenuViewToRemove, 300) {

            contentView.removeView(popupMenuViewToRemove)
        }
    }

    // Closing all panels first keeps only one panel open; the new menu fades in over 300 ms and is
    // raised above its siblings.
    open fun showPopupMenuView() {

        hidePopupViews()

        if (popupMenuView == null) {

            createPopupMenuView()
            popupMenuView?.let {

                UiUtil.showAnimatedView(it, 300)
                it.bringToFront()
            }
        } else {

            hidePopupMenuView()
        }
    }

    fun showPopupMenuViewWithActionItemList(actionItemList: List<ActionItem>) {

        hidePopupViews()

        if (popupMenuView == null) {

            createPopupMenuView(actionItemList)
            popupMenuView?.let {

                UiUtil.showAnimatedView(it, 300)
                it.bringToFront()
            }
        } else {

            hidePopupMenuView()
        }
    }

    open fun buildActionItemList1(): List<ActionItem> {

        return arrayListOf(
            ActionItem.create(Language.refresh, R.drawable.icon_gray_refresh) { emptyRefresh() },
        )
    }

    // Fills contentView's width, with a bottom margin equal to bottomToolbarHeight (35 by default)
    // so it sits above the toolbar. Close hides it, and item taps go to popupItemClicked.
    fun createBottomPopupView() {

        val view = BottomPopupView()
        view.alpha = 0f
        contentView.subviews(view)
        layout(I - view - I, bottomToolbarHeight)
        view.closeClickedBlock = { hideBottomPopupView() }
        view.popupItemClickedBlock = { popupItemClicked(it) }

        bottomPopupView = view
    }

    // Dispatches on the identifier string. "home" installs a new HomeViewController as root when
    // the current root is another type, or otherwise pops back to the existing one. "profile"
    // opens sign-in only while no user is logged in. A logged-in "profile" and every other
    // identifier go through HomeViewController.viewControllerById, and the panel is hidden 500 ms
    // later.
    fun popupItemClicked(popupItem: PopupItem) {

        if (popupItem.identifier == "home") {

            val homeViewController = mainActivity.rootViewController as? HomeViewController

            if (homeViewController == null) {

                setRootViewController(HomeViewController())
            } else {

                homeViewController.hidePopupViews()
                popToRootViewController()
            }

        } else if (popupItem.identifier == "hide") {

            hideBottomPopupView()
        } else if (popupItem.identifier == "menu") {

            showPopupMenuView()
            hideBottomPopupView()
        } else if (popupItem.identifier == "comparison") {

            showBottomComparisonView()
        } else if (popupItem.identifier == "rateApp") {

            rateAppInAppStore()
        } else if (popupItem.identifier == "profile" && !User.isLogedIn()) {

            showUserSigninViewController()
            hideBottomPopupView()
        } else {

            showViewController(HomeViewController.viewControllerById(popupItem.identifier))

            UiUtil.delay(500) {

                hideBottomPopupView()
            }
        }
    }

    fun toggleBottomPopupView() {

        if (bottomPopupView == null) {

            showBottomPopupView()
        } else {

            hideBottomPopupView()
        }
    }

    fun showBottomPopupView() {

        hidePopupViews()

        if (bottomPopupView == null) {

            createBottomPopupView()
        }

        bottomPopupView?.let {

            UiUtil.showAnimatedView(it, 200)
            it.bringToFront()
        }
    }

    // The field is cleared only when the 200 ms fade ends, so until then toggleBottomPopupView
    // still treats the panel as shown and calls this method again.
    fun hideBottomPopupView() {

        if (bottomPopupView == null) {

            return
        }

        UiUtil.hideAnimatedView(bottomPopupView, 200) {

            contentView.removeView(bottomPopupView)
            bottomPopupView?.free()
            bottomPopupView = null
        }
    }

    // A 40 by 40 circular button placed 30 from the right edge and 60 from the bottom, or 128 from
    // the bottom when InApp.shouldShowAd. The view is not kept in a field.
    fun createBottomCircleIconView(imageId: Int, iconClickedBlock: () -> Unit) {

        var bottom = 60

        if (InApp.shouldShowAd) {

            bottom = 128
        }

        val view = CircleFontIconView()
        contentView.subviews(view)
        view.right(30)
        view.bottom(bottom)
        view.width(40)
        view.height(40)
        view.circleColorView.color = colorRoyalBlue
        view.iconLabelView.setIconSizeFactor(0.42)
        view.iconLabelView.updateByImageId(imageId)
        view.setOnClickListener { iconClickedBlock.invoke() }
    }

    // Placed like the bottom popup, above the toolbar; among its items only "hide" is handled.
    fun createBottomComparisonView() {

        val view = BottomComparisonView()
        view.alpha = 0f
        contentView.subviews(view)
        layout(I - view - I, bottomToolbarHeight)
        view.popupItemClickedBlock = { bottomPopupItemClicked(it) }

        bottomComparisonView = view
    }

    fun bottomPopupItemClicked(popupItem: PopupItem) {

        if (popupItem.identifier == "hide") {

            hideBottomComparisonView()
        }
    }

    fun toggleBottomComparisonView() {

        if (bottomComparisonView == null) {

            showBottomComparisonView()
        } else {

            hideBottomComparisonView()
        }
    }

    fun showBottomComparisonView() {

        hidePopupViews()

        if (bottomComparisonView == null) {

            createBottomComparisonView()
        }

        bottomComparisonView?.let {

            UiUtil.showAnimatedView(it, 200)
            it.bringToFront()
        }
    }

    // As with the bottom popup, the field stays set until the 200 ms fade ends.
    fun hideBottomComparisonView() {

        if (bottomComparisonView == null) {

            return
        }

        UiUtil.hideAnimatedView(bottomComparisonView, 200) {

            contentView.removeView(bottomComparisonView)
            bottomComparisonView?.free()
            bottomComparisonView = null
        }
    }

    fun showMemoryLeakViewController() {

        setRootViewController(MemoryLeakViewController())
    }

    fun showMediationTestSuite() {

        MediationTestSuite.launch(ctx)
    }

    // Requests garbage collection, which the JVM may ignore, then logs every key whose reference
    // still returns a non-null object.
    fun printDebugDictionary() {

        System.gc()

        for (it in AppUtil.debugDictionary) {

            val key = it.key
            val value = it.value

            if (value.get() != null) {

                Log.i(" ---------------- ", "leak: $key")
            }
        }
    }

    fun printMemoryUsage() {

        AppUtil.printMemoryUsage()
    }

    fun setNavigationTitle(title: String) {

        navigationBar.labelTitle.setText(title)
    }

    fun setNavigationTitle(title: String, subtitle: String) {

        navigationBar.labelTitle.setText(title)
        navigationBar.labelSubtitle.setText(subtitle)
    }

    // Example: with isNewCreated true and title "BTC", the label shows "BTC - " followed by
    // Language.newCreated and " *".
    fun setNavigationTitle(title: String, subtitle: String, isNewCreated: Boolean) {

        if (isNewCreated) {

            navigationBar.labelTitle.setText("$title - ${Language.newCreated} *")
        } else {

            navigationBar.labelTitle.setText(title)
        }

        navigationBar.labelSubtitle.setText(subtitle)
    }

    fun showViewController(viewController: BaseViewController) {

        pushViewController(viewController)
    }

    // Hides this fragment and adds the new one into the container whose id is the parent
    // fragment's id, or 0 without a parent. The addition goes on the back stack with its four
    // animations, so popping shows this fragment again. commitAllowingStateLoss commits even after
    // state was saved, where commit would throw.
    fun pushViewController(viewController: BaseViewController) {

        if (isPushingViewController) {

            return
        }

        isPushingViewController = true

        val fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left, R.animator.enter_from_left, R.animator.exit_to_right)
        fragmentTransaction.hide(this)
        fragmentTransaction.add(parentFragment?.id ?: 0, viewController)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()

        UiUtil.delay(2000) {

            isPushingViewController = false
        }
    }

    // On tablets it replaces the contents of full_nav_host_fragment through FullViewController's
    // manager and returns silently when there is none. On phones it acts like pushViewController
    // without custom animations, using the same 2000 ms guard.
    fun presentViewController(viewController: BaseViewController) {

        if (UiUtil.isTablet()) {

            val fragmentManager = FullViewController.fragmentManager ?: return
            val fragmentTransaction = fragmentManager.beginTransaction() ?: return

            fragmentTransaction.replace(R.id.full_nav_host_fragment, viewController)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commitAllowingStateLoss()

        } else {

            if (isPushingViewController) {

                return
            }

            isPushingViewController = true

            val fragmentTransaction = parentFragmentManager.beginTransaction()
            fragmentTransaction.hide(this)
            fragmentTransaction.add(parentFragment?.id ?: 0, viewController)
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commitAllowingStateLoss()

            UiUtil.delay(2000) {

                isPushingViewController = false
            }
        }
    }

    // On a tablet with a detail pane, a caller outside that pane replaces the pane's contents; in
    // all other cases the controller is pushed.
    fun pushReplaceViewController(viewController: BaseViewController) {

        if (UiUtil.isTablet() && !isInDetailViewController() && DetailViewController.fragmentManager != null) {

            replaceDetailViewController(viewController)
        } else {

            pushViewController(viewController)
        }
    }

    // Compares the two managers by equality to tell whether this controller lives in the detail
    // pane.
    fun isInDetailViewController() = parentFragmentManager == DetailViewController.fragmentManager

    fun replaceDetailViewController(viewController: BaseViewController) {

        val fragmentManager = DetailViewController.fragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction() ?: return

        fragmentTransaction.replace(R.id.detail_nav_host_fragment, viewController)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    // Clears the back stack first, then lets MainActivity install the new root.
    fun setRootViewController(viewController: BaseViewController) {

        clearFragmentManagerBackStack()

        mainActivity.setViewController(viewController)
    }

    // Example: with stack A, B, C and shouldRemovePreviousViewController set on C, two pops run
    // and A is shown.
    open fun popViewController() {

        endEditing()

        if (!isPoppedViewController) {

            isPoppedViewController = true
            parentFragmentManager.popBackStack()

            if (shouldRemovePreviousViewController) {

                parentFragmentManager.popBackStack()
            }
        }
    }

    // Shares the isPoppedViewController guard with popViewController, so only the first of either
    // call has an effect.
    fun popToRootViewController() {

        if (!isPoppedViewController) {

            isPoppedViewController = true
            clearFragmentManagerBackStack()
        }
    }

    val hasMultipleViewControllerInStack: Boolean
        get() {

            return parentFragmentManager.backStackEntryCount > 1
        }

    fun isRootViewControllerInStack(): Boolean {

        return parentFragmentManager.backStackEntryCount == 0
    }

    // The range is fixed before the loop, so it pops one fewer entry than the count: with 3
    // entries it calls popBackStack twice and one entry remains.
    fun clearFragmentManagerBackStack() {

        parentFragmentManager.apply {

            for (i in 0 until backStackEntryCount - 1) {

                popBackStack()
            }
        }
    }

    fun showRootMenu() {

        mainActivity.showDrawer()
    }

    fun logFirebaseEvent(event: String) {

        mainActivity.logFirebaseEvent(event)
    }

    // isAdded is checked first because parentFragmentManager throws when the fragment is not
    // attached; the result is true only when the parent manager holds exactly one fragment.
    fun isRootViewController(): Boolean {

        if (isAdded && parentFragmentManager.fragments.size == 1) {

            return true
        }

        return false
    }

    // Returns the first visible fragment in the manager's list order, or null when none is
    // visible.
    fun getVisibleFragment(): Fragment? {

        val fragments = parentFragmentManager.fragments

        for (fragment in fragments) {

            if (fragment?.isVisible == true) {

                return fragment
            }
        }
        return null
    }

    fun hideKeyboard() {

        contentView.hideKeyboard()
    }

    fun endEditing() {

        val currentFocus = contentView.currentFocus

        currentFocus?.clearFocus()
    }

    // Uses the URL as the title and "Crypto" as the subtitle.
    open fun showWebViewController(url: String) {

        showWebViewController(url, url, "Crypto")
    }

    fun showWebViewController(url: String, title: String, subtitle: String) {

        val webViewController = WebViewController()
        webViewController.url = url
        webViewController.title = title
        webViewController.subtitle = subtitle

        pushReplaceViewController(webViewController)
    }

    // The market: URI opens this app's store listing; openExternalUrl handles the case where
    // nothing can open it.
    fun rateAppInAppStore() {

        openExternalUrl("market://details?id=com.alvelia.crypto")
    }

    // startActivity throws ActivityNotFoundException when no app handles the URI, and
    // IllegalStateException when the fragment is not attached; both are caught and only logged.
    fun openExternalUrl(url: String) {

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        try {

            startActivity(intent)
        } catch (e: Exception) {

            Log.i(" ---------------- ", e.toString())
        }
    }

    // The picker opens at datetimePickerCurrentDate; the chosen day is passed on with zero hour
    // and minute, and the merge keeps the current time.
    open fun showDatePicker() {

        if (cannotShowDialog) {

            return
        }

        val date = datetimePickerCurrentDate()

        DatePickerDialog(ctx, { _, year, month, dayOfMonth -> datetimePickerDateChanged(year, month, dayOfMonth, 0, 0) }, Util.yearOfDate(date), Util.monthOfDate(date), Util.dayOfDate(date)).show()
    }

    // Opens in 24-hour mode; the result is passed on with year, month and day set to 0, which the
    // merge reads as a time-only change.
    open fun showTimePicker() {

        if (cannotShowDialog) {

            return
        }

        val date = datetimePickerCurrentDate()

        TimePickerDialog(ctx, { view, hourOfDay, minute -> datetimePickerDateChanged(0, 0, 0, hourOfDay, minute) }, Util.hourOfDate(date), Util.minuteOfDate(date), true).show()
    }

    open fun datetimePickerDateChanged(year: Int, month: Int, day: Int) {

        datetimePickerDateChanged(year, month, day, 0, 0)
    }

    // Merges a picker result into the current date. A result with year above 0 takes the new year,
    // month and day and keeps the current hour and minute. A time result of 14:30 arrives with
    // year 0, so the current day is kept and only the time becomes 14:30. Month is passed on
    // exactly as the dialog gave it.
    open fun datetimePickerDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int) {

        val date = datetimePickerCurrentDate()
        val newDate = if (year > 0) Util.buildDate(year, month, day, Util.hourOfDate(date), Util.minuteOfDate(date)) else Util.buildDate(Util.yearOfDate(date), Util.monthOfDate(date), Util.dayOfDate(date), hour, minute)

        datetimePickerDateChanged(newDate)
    }

    // Defaults to now; subclasses override it so the pickers open at the value being edited and
    // the merge keeps its other half.
    open fun datetimePickerCurrentDate(): Date {

        return Util.now
    }

    // Receives the merged date; the default does nothing.
    open fun datetimePickerDateChanged(date: Date) {

    }

    // The tagged variants follow the same flow but pass tag to the current-date and result hooks,
    // so one controller can drive several date fields.
    open fun showDatePicker(tag: Int) {

        if (cannotShowDialog) {

            return
        }

        val date = datetimePickerCurrentDate(tag)

        DatePickerDialog(ctx, { view, year, month, dayOfMonth -> datetimePickerDateChanged(year, month, dayOfMonth, 0, 0, tag) }, Util.yearOfDate(date), Util.monthOfDate(date), Util.dayOfDate(date)).show()
    }

    open fun showTimePicker(tag: Int) {

        if (cannotShowDialog) {

            return
        }

        val date = datetimePickerCurrentDate(tag)

        TimePickerDialog(ctx, { view, hourOfDay, minute -> datetimePickerDateChanged(0, 0, 0, hourOfDay, minute, tag) }, Util.hourOfDate(date), Util.minuteOfDate(date), true).show()
    }

    open fun datetimePickerDateChanged(year: Int, month: Int, day: Int, tag: Int) {

        datetimePickerDateChanged(year, month, day, 0, 0, tag);
    }

    open fun datetimePickerDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, tag: Int) {

        val date = datetimePickerCurrentDate(tag)
        val newDate = if (year > 0) Util.buildDate(year, month, day, Util.hourOfDate(date), Util.minuteOfDate(date)) else Util.buildDate(Util.yearOfDate(date), Util.monthOfDate(date), Util.dayOfDate(date), hour, minute)

        datetimePickerDateChanged(newDate, tag)
    }

    open fun datetimePickerCurrentDate(tag: Int): Date {

        return Util.now
    }

    open fun datetimePickerDateChanged(date: Date, tag: Int) {}

    // True when the activity is not running, this controller was popped, or the fragment is not
    // visible; every dialog and picker helper returns silently in that case.
    val cannotShowDialog get() = !UiUtil.isActivityRunning || isPoppedViewController || !isVisible
}
