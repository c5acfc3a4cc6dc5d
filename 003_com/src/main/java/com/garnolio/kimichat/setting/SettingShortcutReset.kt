/*
 * Builds a debounced click handler that closes the expanded menu and saves Alt + Space as the
 * global hotkey. It then clears the recording maps and drops focus, so any combination being typed
 * is thrown away.
 */
package com.garnolio.kimichat.setting

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.safeClearFocus
import kotlin.jvm.internal.Ref

inline fun SettingShortcutReset(
    lastClickTime: Ref.LongRef,
    keys: MutableMap<String, Boolean>,
    keyDownCountMap: MutableMap<String, Boolean>,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    expanded: KimiMutableState<Boolean>,
    keyCombination: KimiMutableState<String>
): () -> Unit {
    // lastClickTime is updated on every click, even ignored ones. Example: clicks every 300 ms
    // keep being ignored until a gap of at least 500 ms.
    val onClick = {
        // 简单防抖：距上次点击不足500ms则忽略此次点击
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // 恢复默认快捷键 Alt + Space
            expanded.value = false
            // Key names come from kimiGetKeyText, the same mapping the key handler records with,
            // so saved and recorded names match.
            var keyCombinationList = mutableListOf(
                kimiGetKeyText(Key.AltLeft.nativeKeyCode),
                kimiGetKeyText(Key.Spacebar.nativeKeyCode)
            )
            KimiDataCenter.saveGlobalHotKey(keyCombinationList)
            // Uses the same " + " joined form the key handler shows.
            keyCombination.value = keyCombinationList.joinToString(" + ")
            keys.clear()
            keyDownCountMap.clear()
            // Dropping focus ends recording, matching what the key handler does after saving.
            focusRequester.freeFocus()
            focusManager.safeClearFocus(true)
        }
        lastClickTime.element = currentTimeMillis()
    }
    return onClick
}
