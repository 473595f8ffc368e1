/*
 * Defines calculator keypad keys, each carrying an integer value, with a lookup from that value.
 */
package com.alvelia.crypto

enum class CalculatorKeyboardType(val value: Int) {
    Key1(1),
    Key2(2),
    Key3(3),
    Key4(3),
    Key5(4),
    Key6(5),
    Key7(6),
    Key8(7),
    Key9(8),
    Key0(9),
    KeyClear(20),
    KeyBracket(10),
    KeyPercent(11),
    KeyDivide(12),
    KeyMultiply(13),
    KeyMinus(14),
    KeyAdd(15),
    KeyCalculate(16),
    KeySign(17),
    KeyDot(18),
    KeyDelete(19);

    companion object {
        /**
         * Returns the first constant in declaration order whose value matches, and Key1 for any
         * unmatched value.
         */
        fun fromInt(value: Int): CalculatorKeyboardType = values().firstOrNull { it.value == value } ?: Key1
    }
}
