/*
 * Stores a key with a double value and its DoubleValueType; the companion builds instances and
 * scans lists for their largest or smallest value.
 */
package com.alvelia.crypto

class KeyDoubleTypeItem {
    var key: String = stringEmpty
    var value: Double = 0.0
    var valueType: DoubleValueType = DoubleValueType.ValueFloat

    companion object  {
        /**
         * Sets all three fields on a fresh instance, because the class has only the default
         * no-argument constructor.
         */
        fun create(key: String, value: Double, valueType: DoubleValueType): KeyDoubleTypeItem {
            val instance = KeyDoubleTypeItem()
            instance.key = key
            instance.value = value
            instance.valueType = valueType
            return instance
        }

        // Returns 0.0 when no value beats the starting sentinel (e.g. empty list)
        fun listMaxValue(list: List<KeyDoubleTypeItem>): Double {
            // The first real value replaces this starting bound, so for values [3.5, -2.0] the
            // loop ends at 3.5.
            var topValue = -999999999999.0
            list.forEach { instance -> if (instance.value > topValue) {
                topValue = instance.value
            }}
            if (topValue == -999999999999.0) {
                return 0.0
            }
            return topValue
        }

        // Returns 0.0 when no value beats the starting sentinel (e.g. empty list)
        fun listMinValue(list: List<KeyDoubleTypeItem>): Double {
            // Mirrors the max scan from a large starting bound, so for [3.5, -2.0] the result is
            // -2.0.
            var minValue = 999999999999.0
            list.forEach { instance -> if (instance.value < minValue) {
                minValue = instance.value
            }}
            if (minValue == 999999999999.0) {
                return 0.0
            }
            return minValue
        }
    }
}
