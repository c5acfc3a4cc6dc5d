/*
 * Pairs a width and a height as Float values, compared by value as a data class.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class KimiSize(
    val width: Float,
    val height: Float
)
