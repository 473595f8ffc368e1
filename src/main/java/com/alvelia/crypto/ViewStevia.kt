package com.alvelia.crypto

import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ViewStevia : androidx.constraintlayout.widget.ConstraintLayout(UiUtil.ctx) {

    val email = UiUtil.getTextView()
    val password = UiUtil.getTextView()
    val forgot = UiUtil.getTextView()
    val login = UiUtil.getTextView()

    init {
        // Views are added as children before layout adds constraints that refer to them.
        subviews(email, password, forgot, login)
        layout(
            I.minus(0).minus(email).minus(0).minus(password.width(100)).minus(0).minus(forgot.height(20))
                .minus(0).minus(login.width(100)).minus(0).minus(I)
        )
        email.text = "email"
        password.text = "password"
        forgot.text = "forgot"
        login.text = "login"
    }
}
