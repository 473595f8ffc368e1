/*
 * Holds a button's type id, image and tap callback, plus its view.
 */
package com.alvelia.crypto

class FloatingItem(var itemTypeId: Int, var imageId: Int, var clickedBlock: (Int, FloatImageView) -> Unit) {
    lateinit var floatImageView: FloatImageView
}
