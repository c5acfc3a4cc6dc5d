/*
 * A click action whose invoke has an empty body, so it does nothing.
 */
package com.garnolio.kimichat.image.edit

internal class BottomBarNoRippleInner : () -> Unit {
    override fun invoke() {
    }
}
