/*
 * Names two card sides, each with an angle; next() toggles Front and Back.
 */
package com.garnolio.kimichat.ui.components

enum class CardFace(val angle: Float) {
    Front(0f),
    Back(180f);

    fun next(): CardFace = if (this == Front) Back else Front
}
