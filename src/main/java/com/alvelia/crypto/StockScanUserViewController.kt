/*
 * Scan screen that sets its scan source to User after the base class finishes viewDidCreate.
 */
package com.alvelia.crypto

open class StockScanUserViewController : StockScanViewController() {

    override fun viewDidCreate() {
        super.viewDidCreate()

        stockScanSourceType = StockScanSourceType.User
    }
}
