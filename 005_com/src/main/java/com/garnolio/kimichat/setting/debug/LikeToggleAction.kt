/*
 * Flips a shared like flag and fires the matching Rive input.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.ui.animate.rive.RiveState

import kotlin.jvm.internal.Ref

class LikeToggleAction(
    private val liked: Ref.BooleanRef,
    private val riveState: RiveState
) : () -> Unit {
    override fun invoke() {
        // The flag is read before it is flipped: true fires DefaultUnlike and false fires
        // LikeAnim.
        if (liked.element) {
            riveState.triggerInput("DefaultUnlike")
        } else {
            riveState.triggerInput("LikeAnim")
        }
        liked.element = !liked.element
    }
}
