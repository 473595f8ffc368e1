/*
 * Copies this file's bytes into another, overwriting it and closing both streams.
 */
package com.alvelia.crypto

import java.io.File

fun File.copyTo(file: File) {
    this.inputStream().use { input ->
        file.outputStream().use { output ->
            input.copyTo(output)
        }
    }
}
