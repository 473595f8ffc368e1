package com.alvelia.crypto

import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Date
import kotlin.random.Random

/**
 * Holds no instance state; the helpers live in the companion object and are called as
 * TextUtil.name or through the extension forms at the end.
 */
class TextUtil {

    companion object {

        /**
         * Turns a null into stringEmpty so callers can pass the result on as a non-null String.
         */
        fun nonNilText(text: String?): String {
            return text ?: stringEmpty
        }
        
        /**
         * Joins Language.add and text with one space; each textPrefix helper below uses the same
         * "%s %s" shape, so a change in spacing has to be made in all of them.
         */
        fun textPrefixAdd(text: String): String {
            return String.format("%s %s", Language.add, text)
        }

        fun textPrefixCreate(text: String): String {
            return String.format("%s %s", Language.create, text)
        }

        fun textPrefixNew(text: String): String {
            return String.format("%s %s", Language.newCreated, text)
        }

        fun textPrefixCustom(text: String): String {
            return String.format("%s %s", Language.custom, text)
        }

        fun textPrefixCustomize(text: String): String {
            return String.format("%s %s", Language.customize, text)
        }

        fun textPrefixEdit(text: String): String {
            return String.format("%s %s", Language.edit, text)
        }

        fun textPrefixUpdate(text: String): String {
            return String.format("%s %s", Language.update, text)
        }

        fun textPrefixDelete(text: String): String {
            return String.format("%s %s", Language.delete, text)
        }

        fun textPrefixSelect(text: String): String {
            return String.format("%s %s", Language.select, text)
        }

        fun textPrefixSave(text: String): String {
            return String.format("%s %s", Language.save, text)
        }

        fun textPrefixChange(text: String): String {
            return String.format("%s %s", Language.change, text)
        }

        fun textPrefixRemove(text: String): String {
            return String.format("%s %s", Language.remove, text)
        }

        fun textPrefixSaving(text: String): String {
            return String.format("%s %s", Language.saving, text)
        }

        fun textPrefixSaved(text: String): String {
            return String.format("%s %s", Language.saved, text)
        }

        fun textPrefixSearch(text: String): String {
            return String.format("%s %s", Language.search, text)
        }

        /**
         * Puts Language.confirmationPrefix before text and a question mark after it, so text
         * "delete" gives the prefix, a space, then "delete?".
         */
        fun textConfirmQuestionMark(text: String): String {
            return String.format("%s %s?", Language.confirmationPrefix, text)
        }

        fun textConcatSpace(text: String, anotherText: String): String {
            return String.format("%s %s", text, anotherText)
        }

        /**
         * For example ("Name", "Bob") gives "Name: Bob".
         */
        fun textConcatColonSpace(text: String, anotherText: String): String {
            return String.format("%s: %s", text, anotherText)
        }
        
        
        
        
        /**
         * Lowercases, turns hyphens into spaces, drops the literal "(null)", collapses runs of
         * spaces, then splits on single spaces. For example "Foo-Bar  baz" gives ["foo", "bar",
         * "baz"]. A blank input still yields a one-element list holding an empty string, because
         * split never returns an empty list.
         */
        fun normalizedLowercaseWordList(text: String): List<String> {
            var text = text
            text = text.lowercase()
            text = replaceText(text, "-", " ")
            text = replaceText(text, "(null)", stringEmpty)
            text = replaceString(text, " +", " ")
            return text.trim().split(" ")
        }

        /**
         * Doubles every single quote and wraps the result in quotes, so O'Brien becomes
         * 'O''Brien'.
         */
        fun sqlTextValue(text: String): String {
            var text = text
            if (text.contains("'")) {
                text = text.replace("'", "''")
            }
            return String.format("'%s'", text)
        }


        

        /**
         * Draws each character on its own from the 62 letters and digits. A length of zero or less
         * gives an empty range, so the result has no characters.
         */
        fun randomString(length: Int): String {
            val allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
            return (1..length)
                .map { Random.nextInt(0, allowedChars.length) }
                .map(allowedChars::get)
                .joinToString(stringEmpty)
        }

        /**
         * A text shorter than limit is returned as is; otherwise the first limit - 1 characters
         * are kept and " ..." is added. With limit 10, "abcdefghij" (exactly 10 characters)
         * becomes "abcdefghi ...".
         */
        fun truncatedText(text: String, limit: Int): String {
            if (text.length < limit) {
                return text
            }
            return text.substring(0, limit - 1) + " ..."
        }

        /**
         * URI.host is null for input with no authority, such as a relative path, and that case
         * maps to stringEmpty; a string URI cannot parse throws URISyntaxException to the caller.
         */
        fun hostnameFromUrl(url: String): String {
            return URI(url).host ?: stringEmpty
        }

        fun urlDecode(text: String): String {
            return URLDecoder.decode(text, "UTF-8")
        }

        /**
         * Uses form encoding, so a space becomes "+" and not "%20"; urlDecode above turns "+" back
         * into a space.
         */
        fun urlEncode(text: String): String {
            return URLEncoder.encode(text, "UTF-8")
        }


        /**
         * Goes through the same HTML parse as removeHtmlTags, so entities are decoded and any tags
         * are dropped as well.
         */
        fun htmlDecode(text: String): String {
            return removeHtmlTags(text)
        }

        fun htmlEncode(text: String): String {
            return TextUtils.htmlEncode(text)
        }

        /**
         * Html.fromHtml builds styled text and toString keeps only its characters, which removes
         * markup and resolves entities such as &amp;.
         */
        fun removeHtmlTags(text: String): String {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
        }



        /**
         * Returns the first capture group of the first match. For example ("id=42", "id=(\\d+)")
         * gives "42". A pattern with no group, no match, or an invalid pattern gives stringEmpty.
         */
        fun extractString(text: String, pattern: String, regexOption: RegexOption? = null): String {
            return try {
                val matcher = if (regexOption != null) {
                    Regex(pattern, regexOption).find(text)
                } else {
                    Regex(pattern).find(text)
                }

                // groups also counts the whole match at index 0, so a size above 1 means the
                // pattern has at least one capture group. A group that did not take part in the
                // match is null.
                if (matcher != null && matcher.groups.size > 1) {
                    matcher.groups[1]?.value ?: stringEmpty
                } else {
                    stringEmpty
                }
            } catch (e: Exception) {
                stringEmpty
            }
        }

        /**
         * Same as extractString, with matching that ignores letter case.
         */
        fun extractStringCaseless(text: String, pattern: String): String {
            return extractString(text, pattern, RegexOption.IGNORE_CASE)
        }

        /**
         * DOT_MATCHES_ALL lets "." cross line breaks, so one group can capture text spread over
         * several lines.
         */
        fun extractMultilineText(text: String, pattern: String): String {
            return extractString(text, pattern, RegexOption.DOT_MATCHES_ALL)
        }

        /**
         * Takes the first run of digits and dots, with an optional sign in front. "price -12.50
         * USD" gives "-12.50", and "v1.2.3" gives "1.2.3", which the float and double parsers then
         * reject.
         */
        fun extractStringNumber(text: String): String {
            return extractString(text, "([-+]{0,1}[0-9.]+)")
        }

        /**
         * An empty text returns dateEmpty without calling dateFormatterByFormat; a null result
         * from parse also falls back to dateEmpty.
         */
        fun extractDate(text: String, format: String): Date {
            if (text.isEmpty()) {
                return dateEmpty
            }
            return dateFormatterByFormat(format).parse(text) ?: dateEmpty
        }

        /**
         * The whole text must be an optional sign followed by digits and dots, so "+3.5" passes
         * and "3a" fails; several dots, as in "1.2.3", also pass.
         */
        fun isNumberText(text: String): Boolean {
            return isMatchedByRegex(text, "^[-+]{0,1}([0-9.]+)$")
        }



        /**
         * An invalid pattern gives stringEmpty rather than the unchanged text, so callers that
         * pass user patterns get stringEmpty back on a bad pattern.
         */
        fun replaceString(text: String, pattern: String, replace: String): String {
            return try {
                text.replace(Regex(pattern), replace)
            } catch (e: Exception) {
                stringEmpty
            }
        }

        fun removeString(text: String, pattern: String): String {
            return replaceString(text, pattern, stringEmpty)
        }

        /**
         * Replaces plain text, not a regex, so characters such as parentheses in source need no
         * escaping.
         */
        fun replaceText(text: String, source: String, target: String): String {
            return text.replace(source, target)
        }

        /**
         * containsMatchIn finds a match anywhere unless the pattern itself uses ^ and $; an
         * invalid pattern gives false.
         */
        fun isMatchedByRegex(text: String, pattern: String): Boolean {
            return try {
                Regex(pattern).containsMatchIn(text)
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Checks one UTF-16 unit at a time and returns on the first character found in the three
         * CJK blocks listed.
         */
        fun isChineseText(text: String): Boolean {
            for (c in text) {
                val block = Character.UnicodeBlock.of(c)
                if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == block ||
                    Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == block ||
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == block) {
                    return true
                }
            }
            return false
        }

        fun chineseTextToPinyinText(text: String): String {
            return stringEmpty
        }





        /**
         * Finds the highest number already used after text and returns text with that number plus
         * one; with an empty list, text comes back unchanged. For "Item" and ["item", "Item 2"]:
         * the first entry matches ignoring case and sets the maximum to 0, the second yields 2, so
         * the result is "Item 3".
         */
        fun uniqueTextNumberSuffix(text: String, existingTextList: List<String>): String {
            var maxNumberSuffix = -1
            for (existingText in existingTextList) {
                if (isEqualToStringCaseless(existingText, text)) {
                    maxNumberSuffix = 0
                    continue
                }
                // Regex.escape keeps characters in text such as "." or "(" literal, so only the
                // trailing digits, after optional whitespace, are captured.
                val dupPattern = String.format("^%s\\s*(\\d+)$", Regex.escape(text))
                val matchedValue = extractStringCaseless(existingText, dupPattern)
                if (intValue(matchedValue) > maxNumberSuffix) {
                    maxNumberSuffix = intValue(matchedValue)
                }
            }
            return if (maxNumberSuffix == -1) {
                text
            }
            else {
                // Only reached when an exact match or a numbered copy was found.
                String.format("%s %d", text, maxNumberSuffix + 1)
            }
        }







        fun intValue(text: String): Int {
            // The integer part only: "14.5" gives 14.
            return toInt(extractStringNumber(text).substringBefore('.'))
        }

        /**
         * Unlike intValue, the decimal part is not stripped first, so "14.5" fails parseLong and
         * gives 0.
         */
        fun longValue(text: String): Long {
            return toLong(extractStringNumber(text))
        }

        /**
         * A null text reads as 0, the same as text with no number in it.
         */
        fun intNullable(text: String?): Int {
            if (text == null) {
                return 0
            }
            return intValue(text)
        }

        /**
         * Reads the first numeric run, so "weight 3.5kg" gives 3.5; a run with two dots fails to
         * parse and gives 0.
         */
        fun floatValue(text: String): Float {
            return toFloat(extractStringNumber(text))
        }


        fun doubleValue(text: String): Double {
            return toDouble(extractStringNumber(text))
        }

        /**
         * A null text reads as 0.0.
         */
        fun doubleNullable(text: String?): Double {
            if (text == null) {
                return 0.0
            }
            return doubleValue(text)
        }

        /**
         * Any parse failure, including a value too large for an Int, gives 0, so a stored 0 and an
         * unreadable value look the same.
         */
        fun toInt(text: String): Int {
            return try {
                Integer.parseInt(text)
            } catch (e: Exception) {
                0
            }
        }

        fun toLong(text: String): Long {
            return try {
                java.lang.Long.parseLong(text)
            } catch (e: Exception) {
                0L
            }
        }

        fun toFloat(text: String): Float {
            return try {
                text.toFloat()
            } catch (e: Exception) {
                0.0f
            }
        }

        fun toDouble(text: String): Double {
            return try {
                java.lang.Double.parseDouble(text)
            } catch (e: Exception) {
                0.0
            }
        }

        /**
         * Both sides are uppercased before comparing; Kotlin's uppercase does not depend on the
         * device locale.
         */
        fun isEqualToStringCaseless(text: String, anotherText: String): Boolean {
            return text.uppercase() == anotherText.uppercase()
        }

        /**
         * hashString gives uppercase hex, so this result is lowercase while sha1 stays uppercase.
         */
        fun md5(text: String): String {
            return hashString("MD5", text).lowercase()
        }

        /**
         * Base64.DEFAULT breaks lines every 76 characters and ends with a newline, unlike the
         * NO_WRAP form used by simpleEncrypt.
         */
        fun base64Encode(text: String): String {
            val data = text.toByteArray(charset("UTF-8"))
            return Base64.encodeToString(data, Base64.DEFAULT)
        }

        /**
         * Throws IllegalArgumentException when the input is not valid Base64; bytes are read back
         * as UTF-8.
         */
        fun base64Decode(text: String): String {
            val data = Base64.decode(text, Base64.DEFAULT)
            return String(data, charset("UTF-8"))
        }

        fun sha1(text: String): String {
            return hashString("SHA-1", text)
        }

        /**
         * Hashes the UTF-8 bytes of input and writes each byte as two uppercase hex digits. An
         * unknown algorithm name throws NoSuchAlgorithmException to the caller.
         */
        fun hashString(type: String, input: String): String {
            val HEX_CHARS = "0123456789ABCDEF"
            val bytes = MessageDigest
                .getInstance(type)
                .digest(input.toByteArray())
            val result = StringBuilder(bytes.size * 2)

            bytes.forEach {
                val i = it.toInt()
                // shr and and group left to right, so this is (i shr 4) and 0x0f. The mask drops
                // sign bits: byte -1 gives i = -1, both halves give 15, and the pair is "FF".
                result.append(HEX_CHARS[i shr 4 and 0x0f])
                result.append(HEX_CHARS[i and 0x0f])
            }

            return result.toString()
        }

        /**
         * Empty text is rejected before the matcher runs, and matches() needs the whole text to
         * fit the pattern.
         */
        fun isEmailAddress(text: String): Boolean {
            return (!TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches())
        }

        fun isSmsNumber(text: String): Boolean {
            return (!TextUtils.isEmpty(text) && Patterns.PHONE.matcher(text).matches())
        }

        fun simpleEncrypt(text: String): String {
            // requires encode, decode to use same key so that it can be decoded back
            // base64 to avoid unknown character
            val encoded = Base64.encodeToString(text.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
            // The result has exactly as many characters as the Base64 form, since each character
            // maps to one character.
            val encrypted = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                encrypted[i] = encryptChar(chars[i])
            }
            return String(encrypted)
        }

        /**
         * Undoes simpleEncrypt by mapping each character back and then Base64-decoding; it cannot
         * read text made by any other encoder.
         */
        fun simpleDecrypt(text: String): String {
            val decrypted = CharArray(text.length)
            val chars = text.toCharArray()
            for (i in chars.indices) {
                decrypted[i] = decryptChar(chars[i])
            }
            // Base64.decode throws IllegalArgumentException when the mapped characters do not form
            // valid Base64.
            return String(Base64.decode(String(decrypted).toByteArray(charset("UTF-8")), Base64.NO_WRAP), charset("UTF-8"))
        }

        /**
         * Undoes encryptChar for the characters it maps; a character outside this table becomes
         * '0'.
         */
        fun decryptChar(c: Char): Char {
            return when (c) {
                'B' -> 'A'
                'G' -> 'B'
                'w' -> 'C'
                'q' -> 'D'
                'g' -> 'E'
                'a' -> 'F'
                'o' -> 'G'
                '4' -> 'H'
                'A' -> 'I'
                'n' -> 'J'
                'O' -> 'K'
                'I' -> 'L'
                'm' -> 'M'
                '6' -> 'N'
                'z' -> 'O'
                'E' -> 'P'
                'S' -> 'Q'
                'v' -> 'R'
                'D' -> 'S'
                'K' -> 'T'
                'r' -> 'U'
                '9' -> 'V'
                'f' -> 'W'
                '2' -> 'X'
                '/' -> 'Y'
                'W' -> 'Z'
                'l' -> 'a'
                'U' -> 'b'
                's' -> 'c'
                'Q' -> 'd'
                'J' -> 'e'
                '1' -> 'f'
                'T' -> 'g'
                'd' -> 'h'
                'j' -> 'i'
                'u' -> 'j'
                'C' -> 'k'
                't' -> 'l'
                'L' -> 'm'
                'N' -> 'n'
                'P' -> 'o'
                'H' -> 'p'
                'V' -> 'q'
                'Z' -> 'r'
                'p' -> 's'
                'x' -> 't'
                '+' -> 'u'
                '8' -> 'v'
                'Y' -> 'w'
                'M' -> 'x'
                'F' -> 'y'
                '7' -> 'z'
                '3' -> '0'
                'e' -> '1'
                'k' -> '2'
                'h' -> '3'
                'i' -> '4'
                '=' -> '5'
                'X' -> '6'
                'R' -> '7'
                '5' -> '8'
                'b' -> '9'
                'y' -> '+'
                'c' -> '/'
                '0' -> '='
                else -> '0'
            }
        }

        /**
         * Covers the 64 Base64 letters, digits, '+' and '/'; the padding '=' has no case, so it
         * falls to else and becomes '0', which decryptChar maps back to '='. Changing either table
         * needs the matching change in the other.
         */
        fun encryptChar(c: Char): Char {
            return when (c) {
                'A' -> 'B'
                'B' -> 'G'
                'C' -> 'w'
                'D' -> 'q'
                'E' -> 'g'
                'F' -> 'a'
                'G' -> 'o'
                'H' -> '4'
                'I' -> 'A'
                'J' -> 'n'
                'K' -> 'O'
                'L' -> 'I'
                'M' -> 'm'
                'N' -> '6'
                'O' -> 'z'
                'P' -> 'E'
                'Q' -> 'S'
                'R' -> 'v'
                'S' -> 'D'
                'T' -> 'K'
                'U' -> 'r'
                'V' -> '9'
                'W' -> 'f'
                'X' -> '2'
                'Y' -> '/'
                'Z' -> 'W'
                'a' -> 'l'
                'b' -> 'U'
                'c' -> 's'
                'd' -> 'Q'
                'e' -> 'J'
                'f' -> '1'
                'g' -> 'T'
                'h' -> 'd'
                'i' -> 'j'
                'j' -> 'u'
                'k' -> 'C'
                'l' -> 't'
                'm' -> 'L'
                'n' -> 'N'
                'o' -> 'P'
                'p' -> 'H'
                'q' -> 'V'
                'r' -> 'Z'
                's' -> 'p'
                't' -> 'x'
                'u' -> '+'
                'v' -> '8'
                'w' -> 'Y'
                'x' -> 'M'
                'y' -> 'F'
                'z' -> '7'
                '0' -> '3'
                '1' -> 'e'
                '2' -> 'k'
                '3' -> 'h'
                '4' -> 'i'
                '5' -> '='
                '6' -> 'X'
                '7' -> 'R'
                '8' -> '5'
                '9' -> 'b'
                '+' -> 'y'
                '/' -> 'c'
                else -> '0'
            }
        }
    }
}

// Extension forms of the TextUtil helpers that callers use
fun String.textPrefixAdd(): String = TextUtil.textPrefixAdd(this)

/**
 * Uses the receiver as text, so "name".textPrefixEdit() equals TextUtil.textPrefixEdit("name").
 */
fun String.textPrefixEdit(): String = TextUtil.textPrefixEdit(this)

/**
 * The receiver comes first and anotherText after the space.
 */
fun String.textConcatSpace(anotherText: String): String = TextUtil.textConcatSpace(this, anotherText)
