/*
 * Maps stored integers to edit modes; unknown values fall back to Hide.
 */
package com.alvelia.crypto

enum class ShapeEditMode(val value: Int) {
	Hide(1),
	Disabled(2),
	Enabled(3);

	companion object {
		fun fromInt(value: Int): ShapeEditMode {
			return values().find { it.value == value } ?: Hide
		}
	}
}
