/*
 * Declares a class whose companion object has no members.
 */
package com.alvelia.crypto

class DateUtil {
	companion object {
	}

}
