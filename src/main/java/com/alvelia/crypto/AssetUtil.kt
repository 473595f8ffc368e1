package com.alvelia.crypto

/**
 * Largest allowed image width or height, in pixels.
 */
const val IMAGE_MAX_DIMENSION = 3000

/**
 * Image file size limit, in bytes.
 */
const val IMAGE_FILE_SIZE_LIMIT = 800000
