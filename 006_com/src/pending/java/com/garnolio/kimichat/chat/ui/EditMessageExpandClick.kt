/*
 * Debounced toggle for a Compose boolean state. Clicks less than 500 ms after the previous one, as
 * recorded in the shared Ref.LongRef, are ignored.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class EditMessageExpandClick(
    private val lastClickTime: Ref.LongRef,
    private val expandState: MutableState<Boolean>,

    ) : () -> Unit {
    fun runAction() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // Two accepted clicks bring back the original value, while a double tap within 500 ms
            // flips it only once.
            expandState.value = !expandState.value
        }
        // The timestamp is refreshed even when the toggle was skipped.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() {
        runAction()
    }
}
