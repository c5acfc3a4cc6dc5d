/*
 * Adapts a plain callback into a class that just invokes it.
 */
package com.garnolio.kimichat.chat.ui.task

class KimiPlusHeaderOpenDetail(private val onOpenPlusDetail: () -> Unit)  : () -> Unit {
    override fun invoke() {
        onOpenPlusDetail()
    }
}
