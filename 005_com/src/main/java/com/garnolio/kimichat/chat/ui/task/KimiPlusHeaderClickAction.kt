/*
 * Picks how a header click opens the detail: inside singleClickAction when singleClick is true,
 * otherwise by calling onOpenPlusDetail directly.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.ui.singleClickAction

class KimiPlusHeaderClickAction(
    private val singleClick: Boolean,
    private val onOpenPlusDetail: () -> Unit
)  : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { KimiPlusHeaderOpenDetail(onOpenPlusDetail).invoke() }
        } else {
            onOpenPlusDetail.invoke()
        }
    }
}
