/*
 * Adapter whose invoke simply forwards to the captured onClick callback.
 */
package com.garnolio.kimichat.image.edit

internal class BottomItemClickInner(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
