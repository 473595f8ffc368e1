/*
 * Holds a shared message font size, exposed to Java under this class name.
 */
@file:JvmName("PostCreateViewControllerKt")

package com.alvelia.crypto

val CELL_MESSAGE_FONT_SIZE: Double = 15.8
