package com.alvelia.crypto

import com.beust.klaxon.Klaxon
import com.beust.klaxon.Parser
import com.beust.klaxon.jackson.jackson

/**
 * Shared Klaxon instances; klaxonParser uses the Jackson-backed parser, with the default parser
 * still available.
 */
val klaxon = Klaxon()
val klaxonDefaultParser = Parser.default()
val klaxonJacksonParser = Parser.jackson()
val klaxonParser: Parser = klaxonJacksonParser
