/*
 * Log tag and key-value cache key shared by the discount share code.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

internal const val DISCOUNT_TAG = "discount"

internal val KEY_DISCOUNT_POSTER_CACHE = "discount_poster_cache"
