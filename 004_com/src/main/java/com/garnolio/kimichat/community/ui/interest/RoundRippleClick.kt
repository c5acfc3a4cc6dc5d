package com.garnolio.kimichat.community.ui.interest

import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * Click handler of a sub-interest item: a click within 500 ms of the previous one is ignored.
 * The time is recorded for ignored clicks too, so a fast run of taps fires only the first.
 */
internal fun roundRippleClick(
    lastClickMillis: Ref.LongRef,
    onItemClick: (SubInterest) -> Unit,
    subItem: SubInterest
): () -> Unit = {
    val now = currentTimeMillis()
    if (now - lastClickMillis.element >= 500) onItemClick(subItem)
    lastClickMillis.element = now
}
