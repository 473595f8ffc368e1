/*
 * Maps integer codes to shape property actions; any unrecognised code falls back to Delete.
 */
package com.alvelia.crypto

enum class ShapePropertyAction(val value: Int) {
	Delete(1),
	LineType(2),
	LineWidth(3),
	StrokeColor(4),
	FillColor(5),
	Text(6);

	companion object {
		fun fromInt(value: Int): ShapePropertyAction {
			return values().find { it.value == value } ?: Delete
		}
	}
}
