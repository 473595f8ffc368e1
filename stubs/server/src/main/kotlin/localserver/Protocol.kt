// The app's protocol encoding (its Util/TextUtil simpleEncrypt): Base64 of the UTF-8 text, each
// Base64 character swapped through a fixed table, '=' written as '0'. The local server reads
// requests and writes MQTT messages with it.
package localserver

import java.util.Base64

object Protocol {
    private const val plain = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
    private const val coded = "BGwqgao4AnOIm6zESvDKr9f2/WlUsQJ1TdjuCtLNPHVZpx+8YMF73ekhi=XR5byc"

    fun encode(text: String): String =
        Base64.getEncoder().encodeToString(text.toByteArray()).map { plain.indexOf(it).let { i -> if (i < 0) '0' else coded[i] } }.joinToString("")

    fun decode(text: String): String =
        String(Base64.getDecoder().decode(text.map { coded.indexOf(it).let { i -> if (i < 0) '=' else plain[i] } }.joinToString("")))
}
