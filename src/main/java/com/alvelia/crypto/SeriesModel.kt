package com.alvelia.crypto

/**
 * One row of the test recycler screen: a series title.
 */
data class SeriesModel(val title: String)
