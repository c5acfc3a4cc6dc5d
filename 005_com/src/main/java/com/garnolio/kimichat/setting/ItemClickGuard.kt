/*
 * Debounces clicks on an item, running its action through singleClickAction only when 500 ms have
 * passed since the last recorded call.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.singleClickAction
import kotlin.jvm.internal.Ref

class ItemClickGuard(
    private val lastClickTime: Ref.LongRef,
    private val item: Item
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    // Every click restarts the 500 ms window, even an ignored one
    private fun onClick() {
        // A call 400 ms after the previous one is skipped.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            singleClickAction { ItemClickAction(item)() }
        }
        lastClickTime.element = currentTimeMillis()
    }
}
