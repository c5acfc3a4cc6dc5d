/*
 * Drops taps that come within 500 ms of the previous one, timed through the caller-held LongRef.
 */
package com.garnolio.kimichat.chat.ui.section

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class SearchTargetItemRoundClick(
    private val lastClickTime: Ref.LongRef,
    private val onSearchTargetClick: (String) -> Unit,
    private val target: String
) : Function0<Unit> {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onSearchTargetClick(target)
        }

        // This runs even for dropped taps: with taps at 1000 and 1300 ms the second is dropped,
        // and the next must wait until 1800.
        lastClickTime.element = currentTimeMillis()
    }
}
