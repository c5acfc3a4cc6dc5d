/*
 * Item click handler. Outside a 500 ms debounce window, it launches a coroutine that sends
 * IceBreakItemClick for this item and calls onItemClick 100 ms later.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IceBreakItemClickAction(
    private val lastClickTime: Ref.LongRef,
    private val scope: CoroutineScope,
    private val onEvent: (Event) -> Unit,
    private val item: IceBreakPopItem,
    private val onItemClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            scope.launch {
                onEvent(IceBreakDialogViewModel.IceBreakEvent.IceBreakItemClick(item))
                // onItemClick runs only after this delay, and not at all if the scope is cancelled
                // first.
                delay(100)
                onItemClick()
            }
        }
        // The timestamp is stamped on every call, including ignored ones.
        lastClickTime.element = currentTimeMillis()
    }
}
