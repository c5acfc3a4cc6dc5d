/*
 * Click handler that lifts a shared line limit by setting maxLines to Int.MAX_VALUE, unless the
 * click comes within 500 ms of the previous one.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.runtime.MutableIntState

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class ExpandMaxLinesAction(
    private val lastClickTime: Ref.LongRef,
    private val maxLines: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        // For example, clicks at 1000 and 1300 differ by 300, which is under 500, so the second
        // click changes nothing.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            maxLines.intValue = Int.MAX_VALUE
        }
        lastClickTime.element = currentTimeMillis()
    }
}
