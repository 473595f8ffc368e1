/*
 * Holds one row of a template-built layout: an enabled flag, spacing, background and its columns.
 * fromDictionary builds it from a template entry and passes objectDictionary down to each column.
 */
package com.alvelia.crypto

class Row {
    companion object {
        fun create(): Row {
            return Row()
        }
        fun fromDictionary(
            dictionary: Map<String, Any?>,
            objectDictionary: Map<String, Any?>
        ): Row {
            val result = create()
            // Without a "condition" key the row keeps its default of enabled; with one,
            // TemplateUtil evaluates it against objectDictionary.
            if (dictionary["condition"] != null) {
                result.enabled = TemplateUtil.evaluateBool("condition", dictionary, objectDictionary)
            }
            result.columnList = Column.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "columnList"), objectDictionary).toMutableList()
            return result
        }
        fun fromDictionaryList(
            itemRowList: List<Map<String, Any?>>,
            objectDictionary: Map<String, Any?>
        ): List<Row> {
            val result = ArrayList<Row>()
            itemRowList.forEach { dict -> result.add(fromDictionary(dict, objectDictionary)) }
            return result
        }
    }

    var backgroundColor = 0
    var enabled = true
    var padding = 0.0
    var extraMargin = ExtraMarginType.None
    var columnList: MutableList<Column> = ArrayList<Column>()
}
