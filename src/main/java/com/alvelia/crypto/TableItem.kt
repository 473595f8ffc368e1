/*
 * Holds one row's display strings, url, position, tag and untyped payload, all strings starting as
 * stringEmpty.
 */
package com.alvelia.crypto

class TableItem {

    var position = 0
    var tag = 0
    var title = stringEmpty
    var value = stringEmpty
    var subTitle = stringEmpty
    var leftFooter = stringEmpty
    var rightFooter = stringEmpty
    var url = stringEmpty

    var item: Any = stringEmpty
}
