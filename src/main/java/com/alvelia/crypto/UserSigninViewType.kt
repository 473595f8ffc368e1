/*
 * Lists the three modes of the sign-in form, each carrying an integer value.
 */
package com.alvelia.crypto

enum class UserSigninViewType(val value: Int) {
    SignIn(1),
    SignUp(2),
    ForgetPassword(3)
}
