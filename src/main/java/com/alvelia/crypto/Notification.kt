/*
 * Wraps whatever item a posted notification carried, so observers receive one type.
 */
package com.alvelia.crypto

class Notification(val item: Any)
