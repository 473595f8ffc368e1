/*
 * A shape that holds child shapes in a mutable list that starts empty.
 */
package com.alvelia.crypto

import java.util.ArrayList

class ShapeDrawing : BaseShape() {
    var shapeList: MutableList<BaseShape> = ArrayList()
}
