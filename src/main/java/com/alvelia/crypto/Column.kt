/*
 * Describes one column of a table as display data: text, font, colors, an optional nested table,
 * an image and a text case rule. The companion object builds columns from template dictionaries.
 * `fromDictionary` starts from a default column and overrides only the keys that are present. It
 * evaluates each key through `TemplateUtil` against `objectDictionary`, so template values can
 * draw on that second map. `fromDictionaryList` applies this to each entry.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.text.SpannableString

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//                                                   Column
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////

class Column
{
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            publicVariables
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    var parentTable : Table? = null
    // Set from the template's "condition" key, so a column can be switched off by a boolean
    // expression.
    var enabled = true
    var text = stringEmpty
    var longText = stringEmpty
    var textFont = Font()
    var textColor = Color.black
    // Both background and foreground start at 0 and, unlike `textColor`, are evaluated with no
    // fallback color argument.
    var backgroundColor = 0
    var foregroundColor = 0
    // A table nested inside this column, separate from `parentTable`, which `fromDictionary` never
    // sets.
    var table : Table? = null
    var image : Bitmap? = null
    // Read only when an "image" key is present; otherwise it stays 0.0.
    var imageMaxRatio = 0.0
    // Defaults to Uppercase, but `text` is only case-converted inside `fromDictionary`, and only
    // when the template has a "textCaseType" key.
    var textCaseType = TextCaseType.Uppercase
    var attributedText = SpannableString(stringEmpty)

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            staticLifeCycle
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    companion object
    {
        fun create() : Column
        {
            return Column()
        }

        fun createEmpty() : Column
        {
            return Column.create()
        }

        // Each key is checked for non-null before it is evaluated. A missing key, or one mapped to
        // null, leaves the default from `create()` in place.
        fun fromDictionary(dictionary : Map<String, Any?>, objectDictionary : Map<String, Any?>) : Column
        {
            val column = create()

            if (dictionary["condition"] != null)
                column.enabled = TemplateUtil.evaluateBool("condition", dictionary, objectDictionary)
            if (dictionary["text"] != null)
                column.text = TemplateUtil.evaluateText("text", dictionary, objectDictionary)
            if (dictionary["longText"] != null)
                column.longText = TemplateUtil.evaluateText("longText", dictionary, objectDictionary)
            if (dictionary["textFont"] != null)
                // A font that evaluates to null falls back to a default `Font()`.
                column.textFont = TemplateUtil.evaluateFont("textFont", dictionary, objectDictionary) ?: Font()
            if (dictionary["textColor"] != null)
                column.textColor = TemplateUtil.evaluateColor("textColor", dictionary, objectDictionary, Color.black)
            if (dictionary["backgroundColor"] != null)
                column.backgroundColor = TemplateUtil.evaluateColor("backgroundColor", dictionary, objectDictionary)
            if (dictionary["foregroundColor"] != null)
                column.foregroundColor = TemplateUtil.evaluateColor("foregroundColor", dictionary, objectDictionary)
            if (dictionary["table"] != null)
                // The sub-dictionary under "table" is built into a table, and an empty `Table()`
                // is used if building returns null.
                column.table = Table.buildTable(Util.dictionaryDictionary(dictionary, "table"), objectDictionary) ?: Table()
            if (dictionary["image"] != null)
            {
                column.image = TemplateUtil.evaluateImage("image", dictionary, objectDictionary)
                // Read as a plain double, not through template evaluation, and only alongside an
                // image.
                column.imageMaxRatio = Util.dictionaryDouble(dictionary, "imageMaxRatio")
            }
            if (dictionary["textCaseType"] != null)
            {
                // A string that matches no branch leaves `textCaseType` unchanged, which is still
                // Uppercase.
                when (Util.dictionaryString(dictionary, "textCaseType"))
                {
                    "lowercase" -> column.textCaseType = TextCaseType.Lowercase
                    "capFirst" -> column.textCaseType = TextCaseType.CapFirst
                    "uppercase" -> column.textCaseType = TextCaseType.Uppercase
                    "capSentense" -> column.textCaseType = TextCaseType.CapSentense
                }
                // Runs after `text` was set above, so it converts the evaluated text; `longText`
                // is not converted. CapFirst and CapSentense also uppercase the whole string. For
                // example, "net profit" with "capFirst" becomes "NET PROFIT", while "lowercase"
                // keeps it as "net profit".
                when (column.textCaseType)
                {
                    TextCaseType.Uppercase -> column.text = column.text.uppercase()
                    TextCaseType.Lowercase -> column.text = column.text.lowercase()
                    TextCaseType.CapFirst -> column.text = column.text.uppercase()
                    TextCaseType.CapSentense -> column.text = column.text.uppercase()
                    else -> {}
                }
            }

            return column
        }

        // Produces one column per entry, in input order. An empty list gives an empty result.
        fun fromDictionaryList(itemColumnList : List<Map<String, Any?>>, objectDictionary : Map<String, Any?>) : List<Column>
        {
            var columnList = mutableListOf<Column>()
            for (itemColumn in itemColumnList)
                columnList.add(Column.fromDictionary(itemColumn, objectDictionary))
            return columnList
        }
    }
}
