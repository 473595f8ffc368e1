package com.alvelia.crypto

// No-op completion callback.
internal object StockUtilCompanionBuildChartReferenceLinkMapping : () -> Unit {
    override operator fun invoke() {}
}
