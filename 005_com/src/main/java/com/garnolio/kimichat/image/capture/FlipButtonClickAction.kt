/*
 * Wraps a callback as a function object that forwards every invoke to it.
 */
package com.garnolio.kimichat.image.capture

class FlipButtonClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
