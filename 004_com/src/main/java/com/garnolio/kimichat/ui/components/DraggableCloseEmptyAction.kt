/*
 * A () -> Unit handler whose invocation has no effect.
 */
package com.garnolio.kimichat.ui.components

class DraggableCloseEmptyAction : () -> kotlin.Unit {
    override fun invoke() {
        performAction()
    }

    private fun performAction() {
        // 空操作 - 不执行任何操作
    }
}
