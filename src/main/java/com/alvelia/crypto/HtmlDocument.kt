/*
 * Wraps a Jsoup document and answers XPath queries on it through Xsoup, returning HtmlElement
 * wrappers, text or attribute strings. documentWithText has to run first, because it sets the
 * lateinit document that every query reads. Queries containing "and position" are routed to the
 * WithPosition helpers. These use splitPositionPath to cut the path into an outer part and a
 * trailing part, run the outer part through elementList, and then apply the trailing part to the
 * outer results. A failing compilation or evaluation is logged and becomes null, an empty list or
 * stringEmpty instead of an exception.
 */
package com.alvelia.crypto

import android.util.Log
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import us.codecraft.xsoup.Xsoup

class HtmlDocument {

    lateinit var document: Document
    
    val stringValue: String
        get() {
            // child(0) is the root element of the parsed document, so this gives the text of the
            // whole page with the tags removed.
            return document.child(0).text()
        }

    fun elementList(path: String): MutableList<HtmlElement>? {

        // Position predicates skip direct Xsoup evaluation and go through the split-path handling
        // below.
        if (path.contains("and position")) {
            return elementListWithPosition( path)
        }

        try {
            val xpath = Xsoup.compile(path)
            val evalue = xpath.evaluate(document)
            val elements = evalue.elements
            return HtmlElement.toHtmlElementList(elements)
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return null
    }

    fun element(path: String): HtmlElement? {

        if (path.contains("and position")) {
            return elementWithPosition(path)
        }

        val elements = elementList(path)
        // Only the first match is returned; an empty or failed query gives null.
        return if (elements != null && elements.size > 0) HtmlElement.toHtmlElement(elements.first().element) else null
    }

    fun elementText(path: String): String {

        if (path.contains("and position")) {
            return elementTextWithPosition( path)
        }
        try {
            // The allText() function makes Xsoup return the text of the matched node and its
            // descendants as a string instead of elements.
            val xpath = Xsoup.compile(path + "/allText()")
            val evalue = xpath.evaluate(document)
            return evalue.get()
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return stringEmpty
    }
    fun elementAttributeText(path: String, attributeName: String): String {
        try {
            // For example, path "//a" with name "href" compiles to "//a/@href", which gives the
            // attribute value of the first match.
            val xpath = Xsoup.compile(path + "/@" + attributeName)
            val evalue = xpath.evaluate(document)
            return evalue.get()
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return stringEmpty
    }

    fun splitPositionPath(path: String): List<String> {

        val positionPath = " and position()"

        // The path must contain " and position()" followed by three characters such as "=1]"; for
        // "//div[@class='a' and position()=1]/span", firstPath is "//div[@class='a'" and leftPath
        // becomes "//div[@class='a']".
        val firstPath = path.substring(0, path.indexOf(positionPath))
        val leftPath = firstPath + "]"

        // Skip the position value and closing bracket, e.g. "=1]"
        val secondPath = path.substring(path.indexOf(positionPath) + positionPath.length + 3)

        // Continuing the example, secondPath is "/span"; when the predicate closes the path,
        // secondPath is empty.
        return arrayListOf(leftPath, secondPath)
    }

    fun elementWithPosition(path: String): HtmlElement? {
        val paths = splitPositionPath(path)
        if (paths.size == 2) {
            val firstPath = paths[0]
            val secondPath = paths[1]
            val elements = elementList(firstPath) ?: return null
            val xpath = Xsoup.compile(secondPath)
            // Only a first-position predicate with nothing after the bracket gives a result here;
            // any other form returns null.
            if (path.contains("and position()=1")) {
                if (secondPath.isEmpty()) {
                    if (elements.size > 0) {
                        return elements.first()
                    }
                }
            }
        }
        return null
    }

    fun elementTextWithPosition(path: String): String {
        val paths = splitPositionPath(path)
        if (paths.size == 2) {
            val firstPath = paths[0]
            val secondPath = paths[1]
            val elements = elementList(firstPath) ?: return stringEmpty

            // Only position()=1 is handled: the first outer match is taken, and a non-empty
            // trailing path is evaluated beneath that element for its text.
            if (path.contains("and position()=1")) {
                if (elements.size > 0) {
                    val element = elements.first()
                    if (secondPath.isEmpty()) {
                        return element.stringValue
                    }
                    else {
                        val xpath = Xsoup.compile(secondPath + "/allText()")
                        val evalue = xpath.evaluate(element.element as Element)
                        return evalue.get() ?: stringEmpty
                    }
                }
            }
        }
        return stringEmpty
    }

    fun elementListWithPosition(path: String): MutableList<HtmlElement>? {
        val paths = splitPositionPath(path)
        if (paths.size == 2) {
            try {
                val firstPath = paths[0]
                val secondPath = paths[1]
                val elements = elementList(firstPath) ?: return null
                val xpath = Xsoup.compile(secondPath)
                if (path.contains("and position()=1")) {
                    if (secondPath.isEmpty()) {
                        if (elements.size > 0) {
                            return arrayListOf(elements.first())
                        }
                    }
                    else {
                        // The trailing path is tried under each outer match in order, and the
                        // matches from the first outer element that has any are returned.
                        elements.forEach {
                            val evalue = xpath.evaluate(it.element as Element)
                            val evalueElements = evalue.elements
                            if (evalueElements != null) {
                                if (evalueElements.size > 0) {
                                    return HtmlElement.toHtmlElementList(evalueElements)
                                }
                            }
                        }
                    }
                }
                else {
                    // Any other position predicate, such as "position()>1", is treated as skipping
                    // the first outer match.
                    if (secondPath.isEmpty()) {
                        if (elements.isNotEmpty() && elements.size > 1) {
                            // removeFirst changes the list that elementList built for this call;
                            // with three outer matches the second and third are returned, and with
                            // fewer than two the code falls through to null.
                            elements.removeFirst()
                            return elements
                        }
                    }
                    else {
                        // Here the trailing-path matches beneath every outer element are joined
                        // together, in the order of the outer elements.
                        val result:MutableList<HtmlElement> = mutableListOf()
                        elements.forEach {
                            val evalue = xpath.evaluate(it.element as Element)
                            val evalueElements = evalue.elements
                            if (evalueElements != null && evalueElements.isNotEmpty()) {
                                val htmlList = HtmlElement.toHtmlElementList(evalueElements) ?: return null
                                htmlList.forEach {
                                    result.add(it)
                                }

                            }
                        }
                        return result
                    }
                }
            }
            catch (ex: Exception) {
                Log.i(" ---------------- ", ex.toString())
            }
        }
        return null
    }

    /**
     * Returns the childPath matches found under each path match, flattened in order; any failure
     * gives an empty list.
     */
    fun elementInnerListWith(path: String, childPath: String): MutableList<HtmlElement> {
        try {
            val xpath = Xsoup.compile(path)
            val eValue = xpath.evaluate(document)
            val elements = eValue.elements

            val subPath = Xsoup.compile(childPath)
            val result: MutableList<HtmlElement> = mutableListOf()
            elements.forEach { element ->
                val subEvalue = subPath.evaluate(element)
                subEvalue.elements.forEach {
                    result.add(HtmlElement(it))
                }
            }
            return result
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return mutableListOf()
    }

    /**
     * Unlike elementInnerListWith, this keeps the outer elements themselves, filtered to those
     * under which childPath matches at least once.
     */
    fun elementListWith(path: String, childPath: String): MutableList<HtmlElement> {
        try {
            val xpath = Xsoup.compile(path)
            val eValue = xpath.evaluate(document)
            val elements = eValue.elements

            val subPath = Xsoup.compile(childPath)
            val result: MutableList<HtmlElement> = mutableListOf()
            elements.forEach {
                val subEvalue = subPath.evaluate(it)
                val subNotes = subEvalue.elements
                if (subNotes.size > 0) {
                    result.add(HtmlElement(it))
                }
            }
            return result

        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return mutableListOf()
    }

    companion object {

        /**
         * Builds a queryable document from an HTML string and sets the document that every query
         * method reads.
         */
        fun documentWithText(html: String): HtmlDocument {

            val document = HtmlDocument()
            var htmlFooter = html.trim()

            // Table rows and headers need a table wrapper to be parsed
            if ((htmlFooter.startsWith("<tr") && htmlFooter.endsWith("</tr>")) || (htmlFooter.startsWith("<th") && htmlFooter.endsWith("</th>"))
            ) {
                // For "<tr><td>1</td></tr>" the parser receives
                // "<table><tr><td>1</td></tr></table>", so the row and its cells are kept.
                htmlFooter = "<table>$htmlFooter</table>"
            }

            val doc = Jsoup.parse(htmlFooter)
            document.document = doc
            return document
        }
    }
}
