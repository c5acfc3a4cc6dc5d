/*
 * Holds UI flags for showing a discount share page and share card, plus a price.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class DiscountShareState(
    val showSharePage: Boolean = false,
    val showShareCard: Boolean = false,
    val price: Long = 0,
)
