/*
 * Maps integer codes to report kinds, treating any unknown code as User.
 */
package com.alvelia.crypto

enum class UserReportType(val value: Int) {
    User(1),
    Chat(2)
    ;

    companion object {
        fun fromInt(value: Int) = UserReportType.values().firstOrNull { it.value == value } ?: UserReportType.User
    }
}
