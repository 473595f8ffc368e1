/*
 * Shows a screen with the current user's sync cell and one action cell whose label and tap depend
 * on sign-in state: sign in, force a sync, or leave the demo account to sign in. viewDidLoad
 * registers two notification observers that both call reloadData, and viewDidUnload removes the
 * same two, so additions and removals must stay paired. reloadData re-reads User.currentUser and
 * refreshes the title and sync cell, while buildSectionList builds the two sections and their tap
 * handlers.
 */
package com.alvelia.crypto

import android.view.View

class UserDataSyncViewController : TableViewController() {

    /**
     * Assigned in reloadData; reading it before the first reload throws, since it is lateinit.
     */
    lateinit var user: User
    var userDidSignoutBlock: (() -> Unit)? = null


    /**
     * One cell instance reused across reloads; updateSingletonCells pushes the current user into
     * it.
     */
    val cellUserSync = CellUserSync()

    // Notification
    var syncUpdatedNotificationObserver =
        NotificationObserver(this::syncUpdated)
    fun syncUpdated(notification: Notification) {
        reloadData()
    }
    var downSyncNotificationObserver =
        NotificationObserver(this::downSyncUpdated)
    fun downSyncUpdated(notification: Notification) {
        reloadData()
    }


    fun reloadData() {
        user = User.currentUser
        updateSingletonCells()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver("syncUpdated", syncUpdatedNotificationObserver)
        NotificationCenter.addObserver("downSyncUpdated", downSyncNotificationObserver)

        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        // Removes the same observer instances that viewDidLoad added under these names.
        NotificationCenter.removeObserver("syncUpdated", syncUpdatedNotificationObserver)
        NotificationCenter.removeObserver("downSyncUpdated", downSyncNotificationObserver)
    }

    fun updateSingletonCells() {
        // The title falls back to the generic data-sync label when nobody is signed in.
        setNavigationTitle(Language.dataSync, if (User.isLogedIn()) User.currentUser.name else Language.dataSync)
        cellUserSync.user = user
        cellUserSync.updateView()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Tapping the sync cell opens the profile only for a signed-in user; otherwise it does
        // nothing.
        cellUserSync.cellSelectedBlock = {
            if (User.isLogedIn()) {
                showUserProfileViewController()
            }
        }
        addSingleCellSection(cellUserSync)

        val cellSignOut = CellLabel()
        cellSignOut.label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // A signed-in demo user sees sign in to my account, other signed-in users see force sync,
        // and signed-out users see sign in.
        cellSignOut.label.text = if (User.isLogedIn()) {
            if (User.isDemoUser()) Language.authSignInToMyAccount else Language.forceSyncWithServer
        } else {
            Language.authSignIn
        }
        cellSignOut.cellSelectedBlock = {
            if (User.isLogedIn()) {
                if (User.isDemoUser()) {
                    alertSignoutDemoToSignin()
                }
                else {
                    alertForceSyncData()
                }
            }
            else {
                showSigninViewController()
            }
        }
        addSingleCellSection(cellSignOut)
    }

    fun showSigninViewController() {
        val viewController = UserSigninViewController()
        // Both sign-in and sign-up refresh this screen so that the new user appears.
        viewController.userDidSigninBlock = {
            reloadData()
        }
        viewController.userDidSignupBlock = {
            reloadData()
        }
        pushViewController(viewController)
    }

    fun alertForceSyncData() {
        showConfirmAlertMessage(Language.dataSync, Language.userConfirmForceSyncData) {
            // Runs only after the user confirms; its completion shows a done message.
            User.forceSyncTables {
                showSimpleAlertMessage(Language.userForceSyncDataComplete)
            }
        }
    }

    fun signoutDemoToSignin() {
        // The sign-out completion is empty, and the switch to the sign-in screen happens straight
        // away without waiting for it.
        User.signout{
        }
        showViewController(HomeViewController.viewControllerById("signin"))
    }

    fun alertSignoutDemoToSignin() {
        showConfirmAlertMessage(
                Language.account,
                TextUtil.textConfirmQuestionMark(Language.authSignInToMyAccount)
        ) {
            this.signoutDemoToSignin()
        }
    }
}
