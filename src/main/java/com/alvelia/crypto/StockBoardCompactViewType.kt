/*
 * Size variants of the compact stock board, each with an integer code.
 */
package com.alvelia.crypto

enum class StockBoardCompactViewType(val value: Int) {

  Standard(1),
  Small(2)
}
