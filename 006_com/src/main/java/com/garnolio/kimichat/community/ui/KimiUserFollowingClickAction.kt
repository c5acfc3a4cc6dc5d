/*
 * Toggles the follow state on a click, but ignores any click that comes under 500 ms after the
 * previous one.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class KimiUserFollowingClickAction(private val lastClickTime: Ref.LongRef, private val isFollowed: MutableState<Boolean>)  :() -> Unit{
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            isFollowed.value = !isFollowed.value
        }
        // Stamped on ignored clicks too, so steady taps 300 ms apart never toggle again.
        lastClickTime.element = currentTimeMillis()
    }
}
