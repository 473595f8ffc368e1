/*
 * Drives a sign-in screen built as a table of single-cell sections. It holds an email form whose
 * visible fields depend on the current UserSigninViewType, then Google and Apple sign-in buttons
 * and, when settings allow, a demo-account button. The mode is kept in userSigninViewType and
 * copied into the control cell. A switch from the control rebuilds the table, while a successful
 * password reset changes the mode in place. The control button goes through controlButtonClicked
 * to the sign-in, sign-up or reset handler for the mode, and each handler runs isInputValid first,
 * shows the loading view, and hides it in the User callback before navigating or alerting.
 */
package com.alvelia.crypto

import android.app.Activity
import android.text.InputType
import android.util.Log
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import yummypets.com.stevia.height

class UserSigninViewController: TableViewController() {
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.signIn, Language.account)
    }

    /**
     * Current form mode; buildSectionList copies it into the control cell, and
     * updateCellVisibility, controlButtonClicked and isInputValid branch on it.
     */
    var userSigninViewType = UserSigninViewType.SignIn
    val cellTextFieldName = CellTextField()
    val cellTextFieldEmail = CellTextField()
    val cellTextFieldPassword = CellTextField()
    val cellTextFieldPasswordConfirm = CellTextField()
    /**
     * Shortcuts to the text fields inside the cells above, used to read, trim and write back the
     * input.
     */
    val textFieldEmail = cellTextFieldEmail.textField
    val textFieldPassword = cellTextFieldPassword.textField
    val textFieldName = cellTextFieldName.textField
    val textFieldPasswordConfirm = cellTextFieldPasswordConfirm.textField
    val cellUserSignInControl = CellUserSignInControl()
    /**
     * Invoked after a successful email signup, just before the automatic sign-in that follows it.
     */
    var userDidSignupBlock: (() -> Unit)? = null
    var userDidSigninBlock: (() -> Unit)? = null

    override fun buildSectionList() {
        super.buildSectionList()

        addCellSection(Language.authEmailSignIn)
        cellTextFieldName.textField.hint = Language.name
        addSingleCellSection(cellTextFieldName)
        cellTextFieldEmail.textField.hint = Language.email
        addSingleCellSection(cellTextFieldEmail)
        cellTextFieldPassword.textField.hint = Language.password
        addSingleCellSection(cellTextFieldPassword)
        cellTextFieldPasswordConfirm.textField.hint = Language.authPasswordConfirm
        addSingleCellSection(cellTextFieldPasswordConfirm)
        cellUserSignInControl.userSigninViewType = userSigninViewType
        cellUserSignInControl.buttonClickedBlock = { controlButtonClicked() }
        // The new mode is stored before buildReloadTable is called, so the reload works with the
        // selected mode.
        cellUserSignInControl.switchUserSigninViewTypeBlock = { selectedUserSigninViewType ->
            userSigninViewType = selectedUserSigninViewType
            buildReloadTable()
        }
        addSingleCellSection(cellUserSignInControl)

        addCellSection(Language.authSignInWith)

        val googleSignInButton = CellGoogleSignInButton()
        googleSignInButton.setOnClickListener { googleLoginButtonClicked() }
        addSingleCellSection(googleSignInButton)

        val appleSignInButton = CellAppleSignInButton()
        appleSignInButton.setOnClickListener { appleLoginButtonClicked() }
        addSingleCellSection(appleSignInButton)

        // The demo section is added only when demo users are allowed and a non-empty demo user id
        // is set.
        if (Setting.instance.demoUserAllowed && Setting.instance.demoUserId.isNotEmpty()) {
            addCellSection(Language.authTryDemoAccount)
            val tryDemoAccountButton = CellButton()
            tryDemoAccountButton.button.text = Language.authTryDemoAccount
            tryDemoAccountButton.separatorBottom.isHidden = true
            tryDemoAccountButton.buttonClickedBlock = { signInAsDemoAccount() }
            addSingleCellSection(tryDemoAccountButton)
        }

        textFieldEmail.inputType = InputType.TYPE_CLASS_TEXT
        // Both password fields mask their text, while the email field uses the plain text class,
        // not an email variation.
        textFieldPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        textFieldPasswordConfirm.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        updateCellVisibility()
    }

    /**
     * Every field is first reset to 42 so that a field collapsed by an earlier mode shows again,
     * then the mode collapses the fields it does not use to 0. For example, SignIn keeps email and
     * password at 42, ForgetPassword keeps only email, and SignUp keeps all four.
     */
    fun updateCellVisibility() {
        cellTextFieldName.height(42)
        cellTextFieldEmail.height(42)
        cellTextFieldPassword.height(42)
        cellTextFieldPasswordConfirm.height(42)
        when (userSigninViewType) {
            UserSigninViewType.SignIn -> {
                cellTextFieldName.height(0)
                cellTextFieldPasswordConfirm.height(0) }
            UserSigninViewType.ForgetPassword -> {
                cellTextFieldName.height(0)
                cellTextFieldPassword.height(0)
                cellTextFieldPasswordConfirm.height(0)
            }
            UserSigninViewType.SignUp -> {}
        }
    }

    fun controlButtonClicked() {
        when(userSigninViewType) {
            UserSigninViewType.SignIn -> { emailLoginButtonClicked() }
            UserSigninViewType.SignUp -> { emailSignupButtonClicked() }
            UserSigninViewType.ForgetPassword -> { forgetPasswordButtonClicked() }
        }
    }

    /**
     * Passes the email and the password as they stand in the fields; on success the screen pops to
     * the root, otherwise the error's message, or a generic text when it has none, is shown.
     */
    fun emailLoginButtonClicked() {
        if (isInputValid()) {
            showLoadingView()
            User.signin(textFieldEmail.txt, textFieldPassword.txt) { error ->
                hideLoadingView()
                if (error == null) {
                    popToRootViewController()
                } else {
                    showSimpleAlertMessage(error.message ?: Language.authSignInError)
                }
            }
        }
    }

    fun emailSignupButtonClicked() {
        if (isInputValid()) {
            showLoadingView()
            // Values are trimmed before signup, so a password typed as " abc " is registered as
            // "abc".
            val email = Util.trimText(textFieldEmail.txt)
            val password = Util.trimText(textFieldPassword.txt)
            val name = Util.trimText(textFieldName.txt)
            User.signup(email, password, name) { error ->
                hideLoadingView()
                if (error == null) {
                    // Writing the trimmed password into both fields lets the follow-up
                    // emailLoginButtonClicked, which still validates in SignUp mode, pass the
                    // confirm check and sign in with the password that was just registered.
                    textFieldPassword.txt = password
                    textFieldPasswordConfirm.txt = password
                    userDidSignupBlock?.invoke()
                    emailLoginButtonClicked()
                } else {
                    showSimpleAlertMessage(error.message ?: Language.authSignUpError)
                }
            }
        }
    }

    fun forgetPasswordButtonClicked() {
        if (isInputValid()) {
            showLoadingView()
            User.resetPassword(textFieldEmail.txt) { error ->
                hideLoadingView()
                if (error == null) {
                    // The alert text is the localized template with the email substituted in.
                    showSimpleAlertMessage(String.format(Language.authPasswordResetEmailSent, textFieldEmail.txt))

                    // Return to sign-in mode without rebuilding the table. The control cell is
                    // synced by hand, the heights are reapplied, and reloadTable re-renders the cells.
                    userSigninViewType = UserSigninViewType.SignIn
                    cellUserSignInControl.userSigninViewType = userSigninViewType
                    cellUserSignInControl.updateView()
                    updateCellVisibility()
                    reloadTable()
                } else {
                    showSimpleAlertMessage(error.message ?: Language.authPasswordResetError)
                }
            }
        }
    }

    fun googleLoginButtonClicked() {
        showFirebaseUserSigninActivity()
    }

    fun appleLoginButtonClicked() {
        // Builds an OAuth provider for Firebase's Apple provider id and requests the email and
        // name scopes.
        val provider = OAuthProvider.newBuilder("apple.com")
        provider.setScopes(mutableListOf("email", "name"))

        val auth = FirebaseAuth.getInstance()
        // Resume a sign-in flow that is already pending, otherwise start a new one
        val pending = auth.pendingAuthResult
        if (pending != null) {
            pending.addOnSuccessListener { User.userDidSignin() }
                    .addOnFailureListener { }

        } else {
            // The cast throws a ClassCastException unless UiUtil.ctx is an Activity, so this path
            // needs an Activity context.
            val activity = UiUtil.ctx as Activity
            auth.startActivityForSignInWithProvider(activity, provider.build())
                    .addOnSuccessListener { User.userDidSignin() }
                    .addOnFailureListener { Log.i(" ---------------- ", "activitySignIn:onFailure") }
        }
    }

    fun signInAsDemoAccount() {
        showLoadingView()
        // The screen pops to the root once the User call runs its completion.
        User.signInAsDemoAccount { popToRootViewController() }
    }

    /**
     * Trims name and email in place, then checks in order and stops at the first failure, which
     * shows an alert and puts the keyboard on that field. In every mode the email must be
     * non-empty and pass TextUtil.isEmailAddress. SignIn also needs a password; SignUp needs a
     * password, a confirmation and both equal; ForgetPassword needs nothing more. The password
     * fields are not trimmed here.
     */
    fun isInputValid(): Boolean {
        textFieldName.txt = Util.trimText(textFieldName.txt)
        textFieldEmail.txt = Util.trimText(textFieldEmail.txt)

        if (textFieldEmail.txt.isEmpty() || !TextUtil.isEmailAddress(textFieldEmail.txt)) {
            showSimpleAlertMessage(Language.featureEnterValidEmailAddress)
            textFieldEmail.showKeyboard()
            return false
        }

        when (userSigninViewType) {
            UserSigninViewType.SignIn -> {
                if (textFieldPassword.txt.isEmpty()) {
                    showSimpleAlertMessage(Language.messageInputValidData)
                    textFieldPassword.showKeyboard()
                    return false
                }
            }
            UserSigninViewType.SignUp -> {
                if (textFieldPassword.txt.isEmpty()) {
                    showSimpleAlertMessage(Language.messageInputValidData)
                    textFieldPassword.showKeyboard()
                    return false
                }
                if (textFieldPasswordConfirm.txt.isEmpty()) {
                    showSimpleAlertMessage(Language.messageInputValidData)
                    textFieldPasswordConfirm.showKeyboard()
                    return false
                }
                // Compared exactly as typed, so "abc" and "abc " count as different.
                if (textFieldPassword.txt != textFieldPasswordConfirm.txt) {
                    showSimpleAlertMessage(Language.authInvalidPasswordConfirm)
                    textFieldPasswordConfirm.showKeyboard()
                    return false
                }
            }
            UserSigninViewType.ForgetPassword -> {}
        }

        return true
    }

    override fun shouldShowAd() = false
    /**
     * Uses each section's first entry as its view, cast to BaseTableCell, which matches the
     * one-cell sections added in buildSectionList.
     */
    override fun viewForItemInSection(section: TableSection): View = section.list.first() as BaseTableCell
}
