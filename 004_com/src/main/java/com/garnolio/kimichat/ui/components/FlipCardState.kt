package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

/** Axis a [FlipContainer] turns round: Horizontal turns about the Y axis, Vertical about X. */
enum class FlipAxis {
    Horizontal,
    Vertical,
}

/** Which face of a [FlipContainer] shows; [flip] turns the card over (animated by the container). */
@Stable
class FlipCardState(initialFace: CardFace = CardFace.Front) {

    /**
     * This is snapshot state, so readers recompose when flip or show changes it. The private
     * setter keeps those two methods as the only writers.
     */
    var cardFace: CardFace by mutableStateOf(initialFace)
        private set

    fun flip() {
        cardFace = cardFace.next()
    }

    fun show(face: CardFace) {
        cardFace = face
    }

    /**
     * Restoring an unknown saved name falls back to Front instead of throwing.
     */
    companion object {
        /** Saves the face shown, by name. */
        fun Saver(): Saver<FlipCardState, String> = Saver(
            save = { it.cardFace.name },
            restore = { name -> FlipCardState(CardFace.entries.firstOrNull { it.name == name } ?: CardFace.Front) },
        )
    }
}
