/*
 * Holds a link's title and URL, both starting as stringEmpty.
 */
package com.alvelia.crypto

class WebLink {
    var title: String = stringEmpty
    var url: String = stringEmpty
}
