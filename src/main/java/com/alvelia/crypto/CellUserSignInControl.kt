/*
 * Builds a table cell with one action button above three tappable links that switch among sign-in,
 * sign-up and password-reset modes. Tapping a link stores the chosen mode, runs updateView to
 * relabel the button and shrink that link, then reports the mode through
 * switchUserSigninViewTypeBlock. Tapping the button only calls buttonClickedBlock. Either callback
 * may stay null, and then the tap does nothing beyond the local update.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.I

@SuppressLint("ViewConstructor")
class CellUserSignInControl : BaseTableViewCell() {

    var userSigninViewType: UserSigninViewType = UserSigninViewType.SignIn

    val button = BorderButton()
    val labelSignin = UiUtil.labelView
    val labelSignup = UiUtil.labelView
    val labelForgetPassword = UiUtil.labelView

    var buttonClickedBlock: (() -> Unit)? = null
    var switchUserSigninViewTypeBlock: ((UserSigninViewType) -> Unit)? = null

    init {

        cellHeight = 138

        contentView.subviews(button, labelSignin, labelSignup, labelForgetPassword)

        // Vertical stack: 8 of top space, then the button, 32 high and inset 28 on each side, then
        // 10 of space, then the three links edge to edge. The links get their heights only in
        // updateView.
        layout(
                8,
                I - 28 - button.height(32) - 28 - I,
                10,
                I - labelSignin - I,
                I - labelSignup - I,
                I - labelForgetPassword - I
        )

        button.setOnClickListener {
            buttonClickedBlock?.invoke()
        }

        labelSignin.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelSignin.setTextColor(Color.gray)
        labelSignin.fontSize = 14.0
        labelSignin.gravity = Gravity.CENTER_VERTICAL
        labelSignin.text = Language.authHintSignIn
        labelSignin.setOnClickListener {
            labelSwitchToClicked(UserSigninViewType.SignIn)
        }

        labelSignup.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelSignup.setTextColor(Color.gray)
        labelSignup.fontSize = 14.0
        labelSignup.gravity = Gravity.CENTER_VERTICAL
        labelSignup.text = Language.authHintSignUp
        labelSignup.setOnClickListener {
            labelSwitchToClicked(UserSigninViewType.SignUp)
        }

        labelForgetPassword.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelForgetPassword.setTextColor(Color.gray)
        labelForgetPassword.fontSize = 14.0
        labelForgetPassword.gravity = Gravity.CENTER_VERTICAL
        labelForgetPassword.text = Language.authHintForgetPassword
        labelForgetPassword.setOnClickListener {
            labelSwitchToClicked(UserSigninViewType.ForgetPassword)
        }

        // Sets the link heights and button text for the default SignIn mode. Without this call the
        // links have no height set.
        updateView()
    }

    /**
     * State and layout change before the callback runs, so a listener that reads
     * userSigninViewType or the view sees the new mode.
     */
    fun labelSwitchToClicked(selectedUserSigninViewType: UserSigninViewType) {
        userSigninViewType = selectedUserSigninViewType
        updateView()
        switchUserSigninViewTypeBlock?.invoke(userSigninViewType)
    }

    fun updateView() {
        // Resets every link to 26 first, so the link collapsed for the previous mode comes back;
        // the when then shrinks the current one. Example: going from SignUp to ForgetPassword
        // gives heights 26, 26, 1.
        labelSignin.height(26)
        labelSignup.height(26)
        labelForgetPassword.height(26)
        // collapse the link for the view type currently shown
        when (userSigninViewType) {
            UserSigninViewType.SignIn -> {
                labelSignin.height(1)
                button.text = Language.authSignIn
            }
            UserSigninViewType.SignUp -> {
                labelSignup.height(1)
                button.text = Language.authSignUp
            }
            UserSigninViewType.ForgetPassword -> {
                labelForgetPassword.height(1)
                button.text = Language.authResetPassword
            }
        }
    }
}
