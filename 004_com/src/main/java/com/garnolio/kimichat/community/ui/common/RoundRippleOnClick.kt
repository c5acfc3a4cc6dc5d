package com.garnolio.kimichat.community.ui.common

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Click handler of RoundRippleClickableModifier: a click within 500 ms of the previous one is
 * ignored. The time is recorded for ignored clicks too, so a fast run of taps fires only the first.
 */
internal fun roundRippleOnClick(lastTime: Ref.LongRef, onClick: () -> Unit): () -> Unit = {
    val now = currentTimeMillis()
    if (now - lastTime.element >= 500) onClick()
    lastTime.element = now
}
