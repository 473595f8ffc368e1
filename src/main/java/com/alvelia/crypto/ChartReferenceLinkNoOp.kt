package com.alvelia.crypto

// No-op completion callback.
internal object ChartReferenceLinkNoOp : () -> Unit {
    /**
     * A stateless object, so every caller shares the one instance.
     */
    override operator fun invoke() {}
}
