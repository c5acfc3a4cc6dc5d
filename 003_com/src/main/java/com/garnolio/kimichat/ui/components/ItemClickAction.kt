/*
 * Handles a click on one dialog item: it runs the item's callback and dismisses the dialog, but
 * drops taps that come too close to the previous one.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ItemClickAction(
    private val lastClickTime: Ref.LongRef,
    private val item: DialogItemConfig,
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTime - lastClickTime.element >= 500L) {
            item.onClick.invoke()
            dismissKimiDialog(dialogInfo, onDismiss, true)
        }
        // The stamp is written even for dropped taps. Taps at 1000, 1300 and 1700 ms run only the
        // first, because each gap is under 500 ms.
        lastClickTime.element = currentTimeMillis()
    }
}
