/*
 * Click handler that toggles the like animation, either directly or wrapped in singleClickAction,
 * and leaves the actual toggling to LikeToggleAction.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.singleClickAction

import kotlin.jvm.internal.Ref

class LikeClickAction(
    private val isSingleClickMode: Boolean,
    private val liked: Ref.BooleanRef,
    private val riveState: RiveState
) : () -> Unit {
    override fun invoke() {
        if (isSingleClickMode) {
            // Each click builds a new LikeToggleAction, but all of them share the same liked ref,
            // so the state carries over between clicks.
            singleClickAction {
                LikeToggleAction(liked, riveState)()
            }
        } else {
            LikeToggleAction(liked, riveState)()
        }
    }
}
