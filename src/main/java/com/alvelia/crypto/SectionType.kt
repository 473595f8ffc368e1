/*
 * Numbers each kind of table section; fromInt maps unknown codes to SingleCell.
 */
package com.alvelia.crypto

enum class SectionType(val value: Int) {
  SingleCell(0),
  Option(1),
  Strategy(2),
  ResultSummary(3),
  ResultChart(4),
  ResultList(5);

  companion object {
    fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: SingleCell
  }
}
