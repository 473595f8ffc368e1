/*
 * Drawing states, each tied to an Int code that fromInt maps back to a state.
 */
package com.alvelia.crypto

enum class ShapeDrawingState(val value: Int) {
    Normal(1),
    ShapeSelected(2),
    Creating(3),
    Editing(4),
    Rotating(5),
    Translating(6),
    Adjusting(7);

    companion object {
        fun fromInt(value: Int): ShapeDrawingState {
            for (state in values()) {
                if (state.value == value) {
                    return state
                }
            }
            // Codes outside 1 to 7, such as 0 or 8, return Normal instead of failing.
            return Normal
        }
    }
}
