/*
 * Handles a click that resets the global hotkey to Left Alt plus Space: it saves the keys, shows
 * them, clears the recorded keys and drops focus, and ignores clicks that come too quickly.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode

import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class KeyComboClickAction(
    private val lastClickTime: Ref.LongRef,
    private val keys: MutableMap<out Key, *>,
    private val keyDownCountMap: MutableMap<out Key, *>,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val expandedState: MutableState<Boolean>,
    private val keyCombinationState: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // Acts only when at least 500 ms have passed since the last recorded click.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            expandedState.value = false
            // The set keeps insertion order, so the shown text lists Alt first, then Space, joined
            // with " + ".
            val keyDownString = mutableSetOf(
                kimiGetKeyText(Key.AltLeft.nativeKeyCode),
                kimiGetKeyText(Key.Spacebar.nativeKeyCode)
            )
            KimiDataCenter.saveGlobalHotKey(keyDownString)
            keyCombinationState.value = keyDownString.joinToString(" + ")
            // Both maps are emptied so that the next key capture starts with no keys.
            keys.clear()
            keyDownCountMap.clear()
            focusRequester.freeFocus()
            focusManager.clearFocus(true)
        }
        // Recorded on every call, including ignored ones, so clicks at 0, 300 and 600 ms reset
        // only at 0.
        lastClickTime.element = currentTimeMillis()
    }
}
