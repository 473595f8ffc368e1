/*
 * Page size for notification paging: a full page means more may follow.
 */
package com.alvelia.crypto

const val LIST_LIMIT = 50
