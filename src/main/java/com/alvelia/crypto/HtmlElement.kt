/*
 * Wraps a single Jsoup node, which may be an element, a text node or another kind of node, and
 * runs Xsoup queries, text reads and attribute reads relative to it. Queries need an Element node:
 * for other node kinds subElementList returns null and subElementText returns stringEmpty. tagName
 * and stringValue handle elements and text nodes separately.
 */
package com.alvelia.crypto

import android.util.Log
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import us.codecraft.xsoup.Xsoup

class HtmlElement(val element: Node) {

    companion object {

        fun toHtmlElement(element: Node?): HtmlElement? {
            return if (element == null) null else HtmlElement(element)
        }

        /**
         * Each node is wrapped one to one in the same order; a null input list gives null, not an
         * empty list.
         */
        fun toHtmlElementList(elements: List<Node>?): MutableList<HtmlElement>? {
            if (elements == null) return null
            return elements.map { HtmlElement(it) }.toMutableList()
        }
    }

    fun raw(): String {
        val element = this.element
        if (element is Element) {
            // An element gives its full markup including its own tag, while a text node gives only
            // its text.
            return element.outerHtml()
        } else if (element is TextNode) {
            return element.text()
        } else {
            // Other nodes, such as comments and script or style data, give their own markup.
            return element.outerHtml()
        }
    }

    fun subElementList(path: String): MutableList<HtmlElement>? {
        try {
            val element = this.element as? Element ?: return null
            val xpath = Xsoup.compile(path)
            val evalue = xpath.evaluate(element)
            val elements = evalue.elements
            return toHtmlElementList(elements)
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return null
    }

    fun subElement(path: String): HtmlElement? {
        val subElements = subElementList(path)
        // Only the first match is kept, rewrapped from its node; no match or a failed query gives
        // null.
        return if (subElements != null && subElements.size > 0) toHtmlElement(subElements.first().element) else null
    }

    fun subElementText(path: String): String {
        try {
            val element = this.element as? Element ?: return stringEmpty
            val xpath = Xsoup.compile(path + "/allText()")
            val eValue = xpath.evaluate(element)
            return eValue.get()
        }
        catch (ex: Exception) {
            Log.i(" ---------------- ", ex.toString())
        }
        return stringEmpty
    }

    fun attributeText(attributeName: String): String {
        // Jsoup's attr returns an empty string when the attribute is absent, so callers never
        // receive null here.
        return element.attr(attributeName)
    }

    val tagName: String
        get() {

            val element = this.element
            if (element is Element) {
                return element.tagName()
            } else if (element is TextNode) {
                // Text nodes report the fixed name "text" so they can be told apart from elements
                // by tag name.
                return "text"
            }
            return stringEmpty
        }

    val stringValue: String
        get() {

            val element = this.element
            if (element is Element) {
                return element.text()
            } else if (element is TextNode) {
                return element.text()
            }
            return stringEmpty
        }

    val children: List<HtmlElement>?
        get() {
            // childNodes includes text nodes as well as elements, so whitespace between tags also
            // shows up as children.
            return toHtmlElementList(this.element.childNodes())
        }

    fun attributeValue(attrName: String): String {
        return this.element.attr(attrName)
    }
}
