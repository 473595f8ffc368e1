/*
 * Pairs a text key with a value of any type, and filters such pairs by matching search words
 * against each key's words, returning the values that pass.
 */
package com.alvelia.crypto

class KeyObjectItem {
    var key: String = stringEmpty
    var value: Any = stringEmpty

    companion object {
        fun createWithKey(key: String, value: Any): KeyObjectItem {
            val instance = KeyObjectItem()
            instance.key = key
            instance.value = value
            return instance
        }

        fun filteredTextObjectList(textObjectList: List<KeyObjectItem>, filterText: String): List<Any> {
            val matchedTextObjectList = mutableListOf<Any>()
            val filterWordList = TextUtil.normalizedLowercaseWordList(filterText)
            textObjectList.forEach { instance ->
                val textObjectWordList = TextUtil.normalizedLowercaseWordList(instance.key)
                // Each filter word must be a prefix of some key word, so key words [bitcoin, cash]
                // pass for filter [bit, ca]; an empty filter word list keeps every value.
                val wordMatchAll = filterWordList.all { filterWord ->
                    textObjectWordList.any { textObjectWord ->
                        textObjectWord.startsWith(filterWord)
                    }
                }
                if (wordMatchAll) {
                    // Only values are kept, in input order.
                    matchedTextObjectList.add(instance.value)
                }
            }
            return matchedTextObjectList
        }
    }
}
