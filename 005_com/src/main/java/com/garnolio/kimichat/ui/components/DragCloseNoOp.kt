/*
 * Function object whose invocation does nothing, used as an empty click body.
 */
package com.garnolio.kimichat.ui.components

class DragCloseNoOp : () -> Unit {
    override fun invoke() {
    }
}
