/*
 * Runs cancelBlock only when 500 ms or more separate this click from the last one recorded in a
 * shared LongRef.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class DebouncedCancelClick(
    private val lastClickTime: Ref.LongRef,
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            cancelBlock.invoke()
        }
        // Updated even for ignored clicks, so taps every 300 ms never cancel.
        lastClickTime.element = currentTimeMillis()
    }
}
