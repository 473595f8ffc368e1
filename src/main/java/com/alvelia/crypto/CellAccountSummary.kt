/*
 * Shows a three-row account summary, each row a left caption and a right value, plus a
 * close-position button. The rows hold the account name, buying power and current position.
 * updateView fills the values from a portfolio and an optional holding, and it decides whether the
 * button is visible. A tap hides the button and then calls buttonClosePositionClickedBlock, which
 * the owning screen sets.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellAccountSummary : BaseTableViewCell() {
  /**
   * When this is null, a tap only hides the button.
   */
  var buttonClosePositionClickedBlock: (() -> Unit)? = null

  val leftRightLabelUsername = LeftRightLabel()
  val leftRightLabelBuyingPower = LeftRightLabel()
  val leftRightLabelCurrentPosition = LeftRightLabel()
  /**
   * These aliases point at the left and right labels inside the three LeftRightLabel rows; they
   * are not separate views.
   */
  val labelLabelUsername = leftRightLabelUsername.labelLeft
  val labelLabelBuyingPower = leftRightLabelBuyingPower.labelLeft
  val labelLabelCurrentPosition = leftRightLabelCurrentPosition.labelLeft
  val labelUsername = leftRightLabelUsername.labelRight
  val labelBuyingPower = leftRightLabelBuyingPower.labelRight
  val labelCurrentPosition = leftRightLabelCurrentPosition.labelRight
  val buttonClosePosition = UiUtil.labelView
  init {
    accessoryViewType = AccessoryViewType.None
    isClickable = false
    cellHeight = 60
    contentView.subviews(leftRightLabelUsername, leftRightLabelBuyingPower,
      leftRightLabelCurrentPosition, buttonClosePosition)
    // The rows stack from top offset 0 with no gaps; at 20 each they fill 0 to 60, matching
    // cellHeight 60.
    layout(
      0,
      I - leftRightLabelUsername - I,
      I - leftRightLabelBuyingPower - I,
      I - leftRightLabelCurrentPosition - I
    )
    // The button starts 48 from the top, within the span of the third row (40 to 60).
    layout(48, I - buttonClosePosition - I)
    leftRightLabelUsername.height(20)
    leftRightLabelBuyingPower.height(20)
    leftRightLabelCurrentPosition.height(20)

    labelLabelUsername.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLabelUsername.setFontSize(14.0)
    labelUsername.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelUsername.setFontSize(14.0)
    labelLabelBuyingPower.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLabelBuyingPower.setFontSize(14.0)
    labelBuyingPower.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelBuyingPower.setFontSize(14.0)
    labelLabelCurrentPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    labelLabelCurrentPosition.setFontSize(14.0)
    labelCurrentPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    labelCurrentPosition.setFontSize(14.0)
    buttonClosePosition.setFontSize(15.0)
    buttonClosePosition.setTextBold(false)
    buttonClosePosition.text = Language.stockTradeOrderClosePosition
    // The button stays hidden until updateView finds a positive quantity.
    buttonClosePosition.hidden = true
    buttonClosePosition.setOnClickListener { buttonClosePositionClicked() }
    labelLabelUsername.setTxt(Language.account)
    labelLabelBuyingPower.setTxt(Language.stockTradeBuyingPower)
    labelLabelCurrentPosition.setTxt(Language.stockTradeCurrentPosition)
  }

  /**
   * Because the button is hidden before the block runs, it stays hidden until the next updateView
   * call, even if the block does nothing.
   */
  fun buttonClosePositionClicked() {
    buttonClosePosition.hidden = true
    buttonClosePositionClickedBlock?.invoke()
  }

  fun updateView(portfolio: Portfolio, portfolioStock: PortfolioStock?) {
    // The name comes from the global current user, not from the portfolio argument.
    labelUsername.setTxt(User.currentUser.name)
    labelBuyingPower.setTxt(Util.groupingNumberFormat(portfolio.buyingPower))
    if (portfolioStock != null) {
      // The text reads as quantity @ average cost, with each number passed through its own Util
      // formatter.
      labelCurrentPosition.setTxt(
        String.format(
          "%s @ %s", Util.trimmedNumberFormat(portfolioStock.quantity),
          Util.groupingNumberFormat(portfolioStock.averageCost)))
      // A quantity of 0 or below hides the button; for example, 0 hides it and 3 shows it.
      buttonClosePosition.hidden = portfolioStock.quantity <= 0
    }else{
      // With no holding, the value reads N/A and the button is hidden.
      labelCurrentPosition.setTxt("N/A")
      buttonClosePosition.hidden = true
    }
  }
}
