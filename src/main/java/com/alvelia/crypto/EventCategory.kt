package com.alvelia.crypto

/**
 * Shared default instance; it is one object, so changes to it are seen by every user.
 */
val eventCategoryEmpty = EventCategory()
