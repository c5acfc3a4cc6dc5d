/*
 * Drops menu item clicks that come too soon after the time stored in a shared timestamp.
 */
package com.garnolio.kimichat.ui.menu

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class PopupMenuClickAction(
    private val lastClickTime: Ref.LongRef,
    private val itemClick: (KimiMenuItem) -> Unit,
    private val menuItem: KimiMenuItem
) : Function0<Unit> {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            itemClick(menuItem)
        }
        // This runs on every call, including ignored ones. With clicks at 1000 and 1300 ms, a
        // click at 1700 is still dropped because the gap is 400 ms.
        lastClickTime.element = currentTimeMillis()
    }
}
