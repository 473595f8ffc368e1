package com.alvelia.crypto

/**
 * Keys of the crypto action replies: {response: {payload: ...}}.
 */
object KeyConstants {
    /**
     * The payload is read as reply[response][payload]; both are case-sensitive map keys.
     */
    const val response = "response"
    const val payload = "payload"
}
