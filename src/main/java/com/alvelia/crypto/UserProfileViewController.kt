/*
 * Shows a user's profile as a table of single-cell sections and drives the account actions around
 * it: sign out, edit profile, sign out and delete, switching from a demo account to real sign-in,
 * and forced data sync. viewDidLoad builds the footer buttons, then fills the shared profile cell
 * from user. The edit screen calls back into updateSingletonCells, so the title and cell refresh
 * after changes. Each action first passes through a confirm alert, and the successful sign-out
 * paths invoke userDidSignoutBlock before popping to the root controller.
 */
package com.alvelia.crypto

import android.view.View

class UserProfileViewController : TableViewController() {

    var userDidSignoutBlock : (() -> Unit)? = null

    val cellUserProfile = CellUserProfile()
    /**
     * Defaults to the signed-in user; isCurrentUser later picks the title wording, so another user
     * can be shown by replacing this before updateSingletonCells runs.
     */
    var user : User = User.currentUser

    override fun viewDidLoad() {
        super.viewDidLoad()
        createButtonInTableFooterView()
        updateSingletonCells()
    }

    fun createButtonInTableFooterView(){
        // Demo users get a single button leading to sign-in, but only when the setting allows demo
        // users; everyone else gets sign-out on one side and edit on the other.
        if (Setting.instance.demoUserAllowed && User.isDemoUser()){
            tableFooterView.createButton(Language.authSignInToMyAccount, this::alertSignoutDemoToSignin)
        } else {
            tableFooterView.createLeftRightButton(
                    Language.signOut, this::alertSignout,
                    Language.userEditProfile, this::showUserEditViewController
            )
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        val array = arrayListOf<ActionItem>()
        array += ActionItem.create(Language.userEditProfile, R.drawable.icon_gray_update, this::showUserEditViewController)
        array += ActionItem.create(Language.signout, R.drawable.icon_gray_logout, this::alertSignout)
        array += ActionItem.create(Language.userSignoutAndDelete, R.drawable.icon_gray_logout, this::alertSignoutAndDeleteAccount)
        return array
    }

    fun alertSignout(){
        showConfirmAlertMessage(Language.userConfirmSignOut){
            signout()
        }
    }

    fun signout(){
        User.signout {
            userDidSignoutBlock?.invoke()
            popToRootViewController()
        }
    }

    fun updateSingletonCells(){
        // The subtitle differs depending on whether the shown user is the signed-in one.
        setNavigationTitle(user.name, (if (user.isCurrentUser) Language.myProfile else Language.userProfile))
        cellUserProfile.user = user
        cellUserProfile.updateView()
    }

    fun showUserEditViewController(){
        val controller = UserProfileEditViewController()
        controller.userUpdatedBlock = {
            updateSingletonCells()
        }
        pushViewController(controller)
    }

    fun alertSignoutAndDeleteAccount(){
        showConfirmAlertMessage(Language.userConfirmSignOutAndDelete){
            signoutAndDeleteAccount()
        }
    }

    fun signoutAndDeleteAccount(){
        // The id is captured before User.signout runs, so the delete request names the account
        // that was signed in when the action started.
        val userId = User.currentUserId
        User.signout {
            User.deleteUserAccountOnServer (userId) { e->
                if (e == null){
                    userDidSignoutBlock?.invoke()
                    popToRootViewController()
                } else {
                    // Falls back to a generic try-later message when the error carries no text of
                    // its own.
                    val message = if (e.message == null) Language.messageErrorTryLater else e.message ?: stringEmpty
                    showSimpleAlertMessage(message)
                }
            }
        }
    }

    fun signoutDemoToSignin(){
        // The signout completion is empty, and the sign-in screen is pushed right away rather than
        // from inside that callback.
        User.signout {  }

        val controller = UserSigninViewController()
        controller.shouldRemovePreviousViewController = true
        pushViewController(controller)
    }

    fun alertSignoutDemoToSignin(){
        showConfirmAlertMessage(Language.account, TextUtil.textConfirmQuestionMark(Language.authSignInToMyAccount)) {
            signoutDemoToSignin()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        addSingleCellSection(cellUserProfile)
        // The sync row is added only for non-demo users; the web app and subscription rows also
        // need gateUniversalSubscriptionPlan.
        if (!User.isDemoUser()) {
            addSingleCellSection(CellLabel().apply {
                label.textAlignment = View.TEXT_ALIGNMENT_CENTER
                label.text = Language.forceSyncWithServer
                cellSelectedBlock = { alertForceSyncData() }
            })

            if (Setting.instance.gateUniversalSubscriptionPlan) {
                addSingleCellSection(CellLabel().apply {
                    accessoryViewType = AccessoryViewType.Disclosure
                    label.text = String.format("Web App: %s", "https://webapp.example")
                    cellSelectedBlock = {
                        pushViewController(SiteViewController())
                    }
                })
                addSingleCellSection(CellLeftRight().apply {
                    accessoryViewType = AccessoryViewType.Disclosure
                    alignment = LeftRightAlignment.LongLeft
                    labelLeft.text = Language.inappSubscription
                    labelRight.text = Subscription.subscription.subscriptionPlanTypeText
                    cellSelectedBlock = {
                        showInAppPurchaseViewController()
                    }
                })
            }
        }
    }

    fun alertForceSyncData(){
        showConfirmAlertMessage(Language.dataSync, Language.userConfirmForceSyncData) {
            // The alert in the completion tells the user the sync has finished.
            User.forceSyncTables {
                showSimpleAlertMessage(Language.userForceSyncDataComplete)
            }
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Sections here come from addSingleCellSection, so the first item is taken as the row's
        // view; the cast assumes it is a BaseTableCell.
        return section.list.first() as BaseTableCell
    }
}
