// Small replacement for klaxon-jackson (not on Maven Central): Parser.jackson() hands on to klaxon's own parser.
package com.beust.klaxon.jackson

import com.beust.klaxon.Parser

/** A klaxon [Parser]; the default streaming parser gives the same JsonObject/JsonArray results. */
fun Parser.Companion.jackson(): Parser = Parser.default()
