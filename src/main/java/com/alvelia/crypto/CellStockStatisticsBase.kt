/*
 * Creates five ConstraintLayout containers from UiUtil.ctx, and none is attached here, so an open
 * subclass has to lay them out.
 */
package com.alvelia.crypto

import androidx.constraintlayout.widget.ConstraintLayout

open class CellStockStatisticsBase : BaseTableViewCell() {

  val containerLeftLabel = ConstraintLayout(UiUtil.ctx)
  val containerLeft = ConstraintLayout(UiUtil.ctx)
  val containerCenter = ConstraintLayout(UiUtil.ctx)
  val containerRightLabel = ConstraintLayout(UiUtil.ctx)
  val containerRight = ConstraintLayout(UiUtil.ctx)

}
