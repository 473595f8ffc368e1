/*
 * Builds pieces of a JSON page description by plain text substitution into fixed templates. Brace
 * placeholders such as {name} are filled with String.replace, which swaps every occurrence. Values
 * go in with no JSON escaping, so callers must pass text that is already valid where it lands.
 * Several templates are comma-joinable fragments rather than complete JSON values, shaped to sit
 * inside the tableList array of jsonTemplate.
 */
package com.alvelia.crypto

class RenderUtil {

    companion object {

        val jsonTemplateDrawingEntityHeader = """
	{
	  "columnRatioList": "0.3, 0.7",
	  "columnAlignList": "left, right",
	  "rowList": [
		{
		  "columnList": [
			{
			  "table": {
				"columnRatioList": "1.0",
				"columnAlignList": "left",
				"rowList": [
				  {
					"columnList": [
					  {
						"text": "{name}",
						"textFont": "10"
					  }
					]
				  }
				]
			  }
			},
			{
			  "table": {
				"columnRatioList": "0.25, 0.25, 0.25, 0.25",
				"columnAlignList": "center, center, center, center",
				"rowListBuilder": {
				  "listList": "kvc:data.{listName}",
				  "spacing": "0, 0, 0, 0",
				  "rowFont": "10",
				  "headerRowTextColor": "gray"
				}
			  }
			}
		  ]
		}
	  ]
	}
"""

        val jsonTemplateDrawingEntity = """
	{
	  "type": "drawing",
	  "height": {height},
	  "drawingEntity": "kvc:data.{name}"
	}
	"""

        /**
         * Three objects separated by commas rather than one JSON value, so it only parses once it
         * is placed inside an array.
         */
        val jsonTemplateEventTable = """
	{
	  "topGap": "20",
	  "columnAlignList": "left",
	  "simpleText": "kvc:data.{eventTableHeader}",
	  "textFont": "12",
	  "backgroundColor": "lightGray"
	},
	{
	  "columnRatioList": "0.2, 0.4, 0.4",
	  "columnAlignList": "left, left, left",
	  "spacing": "5, 0, 5, 0",
	  "horizontalLine": "true",
	  "rowListBuilder": {
		"listList": "kvc:data.{eventTableBody}",
		"rowFont": "10"
	  }
	},
	{
	  "topGap": "5",
	  "columnAlignList": "left",
	  "simpleText": "kvc:data.{eventTableFooter}",
	  "textFont": "11"
	}
"""

        /**
         * The bracketed markers are not brace placeholders, so none of the helpers below touch
         * them.
         */
        val jsonTemplate = """
{
	"pageSize": "US Letter",
	"pageMargin": "30, 30, 30, 30",
	"tableList": [
	{
	  "columnAlignList": "center",
	  "simpleText": "kvc:data.title",
	  "textFont": "15"
	},
	{
	  "type": "rectangle",
	  "topGap": "1",
	  "bottomGap": "4",
	  "height": "1",
	  "backgroundColor": "black"
	},
	[drawingEntityList],
	[eventTableList]
	]
}
"""

        val pageSeperator = """
	{
	  "type": "pageSeperator"
	}
"""

        fun createJsonDrawingEntityHeader(name: String, listName: String): String {
            // name is replaced first, so a name that itself contains {listName} would also be
            // rewritten by the second replace.
            return jsonTemplateDrawingEntityHeader.replace("{name}", name).replace("{listName}", listName)
        }

        fun createJsonDrawingEntityHeaderWithoutDetail(text: String): String {
            val json = """
	{
	  "columnAlignList": "left",
	  "simpleText": "{text}",
	  "textFont": "12"
	}
"""
            return json.replace("{text}", text)
        }

        fun createJsonDrawingEntity(name: String, height: Double): String {
            // Height is rounded to a whole number and inserted unquoted as a number, e.g. 12.6
            // becomes 13.
            return jsonTemplateDrawingEntity.replace("{name}", name).replace("{height}", String.format("%.0f", height))
        }

        fun appendPageSeparatorSnippet(text: String): String {
            // The comma joins a separator object after text, so text must be an array-element
            // fragment.
            return text + "," + pageSeperator
        }

    }

}
