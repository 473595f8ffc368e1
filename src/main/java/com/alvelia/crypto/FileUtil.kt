/*
 * Static path-based helpers around java.io.File; readText and writeText read or replace the whole
 * file as UTF-8.
 */
package com.alvelia.crypto

import java.io.File

class FileUtil {
    companion object {
        fun fileExists(filename: String) = File(filename).exists()
        fun readTextFile(filename: String): String = File(filename).readText()
        fun writeTextFile(filename: String, content: String) = File(filename).writeText(content)
    }
}
