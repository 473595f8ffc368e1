/*
 * Plain data for one icon entry: id, image id and display name.
 */
package com.alvelia.crypto

class ImageItem (
    var id: Int = 0,
    var imageId: Int = 0,
    var name: String = stringEmpty
)
