/*
 * Builds the key handler that records a global hotkey while the settings field has focus. KeyDown
 * marks each key as held in keyDownCountMap. Keys pressed as modifiers, or while a modifier is
 * active, also go into keys, and keyCombination shows a live preview. KeyUp marks the key
 * released. Once no tracked key is still held, the combination is saved through KimiDataCenter or
 * rejected, both maps are cleared and focus is dropped. The returned lambda always yields true, so
 * every key event counts as consumed.
 */
package com.garnolio.kimichat.setting

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.com.moonshot.kimichat.setting.hasModifier

inline fun SettingKeyEventHandler(
    keyDownCountMap: MutableMap<String, Boolean>,
    keyboardModifiers: PointerKeyboardModifiers,
    keys: MutableMap<String, Boolean>,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    keyCombination: KimiMutableState<String>,
    validKeyCombination: KimiMutableState<String>
): (KeyEvent) -> Boolean {
    val onKeyEvent: (KeyEvent) -> Boolean = { keyEvent: KeyEvent ->
        println("map size: ${keyDownCountMap.size}")
        //处理 KeyUp 事件
        if (keyEvent.type == KeyEventType.KeyUp) {
            //识别组合键
            val currentKey = kimiGetKeyText(keyEvent.key.nativeKeyCode) // 当前抬起的按键
            // Only keys already seen on KeyDown are marked released. A release with no matching
            // press leaves the map unchanged.
            if (keyDownCountMap.containsKey(currentKey)) {
                keyDownCountMap.put(currentKey, false)
            }
            // hasModifier reads the pointer modifier state passed in, not the flags carried by
            // this event.
            if (!hasModifier(keyboardModifiers) && keyEvent.key == Key.Backspace) {
                keyCombination.value = ""
                validKeyCombination.value = ""
                // Saving an empty set clears the stored global hotkey. Backspace therefore works
                // as "remove shortcut".
                KimiDataCenter.saveGlobalHotKey(mutableSetOf<String>())
                keys.clear()
                keyDownCountMap.clear()
            } else if (keyDownCountMap.isNotEmpty() && keyDownCountMap.values.all { !it }) {
                // 记录完一个组合键，移除所有按键
                keyCombination.value = if (keyDownCountMap.size == 1 || keys.size <= 1) {
                    // Example: an ordinary key pressed with no modifier lands only in
                    // keyDownCountMap, not keys, so its release gives size 1. Ctrl alone gives
                    // keys of size 1. In both cases nothing is saved and the field text becomes
                    // empty.
                    showToast("快捷键冲突")
                    ""
                } else {
                    // Saving and the text shown in validKeyCombination both come from the same
                    // keys, so they list the same keys.
                    KimiDataCenter.saveGlobalHotKey(keys.keys)
                    validKeyCombination.value = keys.keys.joinToString(" + ")
                    validKeyCombination.value
                }
                keys.clear()
                keyDownCountMap.clear()
                // Clearing both maps before dropping focus means the next recording starts with no
                // keys held.
                focusRequester.freeFocus()
                focusManager.safeClearFocus(true)

                println("记录快捷键:${keyCombination.value}")
            }

        } else if (keyEvent.type == KeyEventType.KeyDown) {
            //处理 KeyDown 事件
            println("KeyDown: ${keyEvent.key.nativeKeyCode}")
            val currentKey = kimiGetKeyText(keyEvent.key.nativeKeyCode)

            // Every pressed key is tracked here, modifier or not, so KeyUp can tell when all keys
            // are up.
            keyDownCountMap.put(currentKey, true)
            // 处理修饰键（Ctrl/Alt/Shift/Meta）
            val modifierKeys = arrayOf(
                Key.ShiftLeft,
                Key.CtrlLeft,
                Key.AltLeft,
                Key.MetaLeft,
                Key.ShiftRight,
                Key.CtrlRight,
                Key.AltRight,
                Key.MetaRight
            )

            // 组合键限制 3 个
            if (modifierKeys.toList().contains(keyEvent.key)) {
                // 支持 常用键 + 2个辅助键
                keys.put(currentKey, true)
                // 同时按下多个辅助键而不是普通字符键
                if (keys.values.all { it } && keys.size < 3) {
                    // With one or two modifiers held and no ordinary key yet, the preview ends in
                    // " + " to show a key is still expected. Once an ordinary key (stored as
                    // false) is in keys, neither branch updates the preview.
                    println("记录辅助键：$currentKey")
                    keyCombination.value = "${keys.keys.joinToString(" + ")} + "
                } else if (keys.values.all { it }) {
                    // Three modifiers fill the limit, so the preview drops the trailing " + ".
                    println("记录辅助键2：$currentKey")
                    keyCombination.value = keys.keys.joinToString(" + ")
                }
            } else if (hasModifier(keyboardModifiers)) {
                // 常用键（字符键）
                if (keys.size < 3) {
                    // Stored as false to mark it as the ordinary key, unlike modifiers stored as
                    // true. Example: Ctrl + Shift + K fits, but a further key once keys holds
                    // three entries triggers the toast instead.
                    keys.put(currentKey, false)
                    // 辅助键 + 常用键
                    keyCombination.value = keys.keys.joinToString(" + ")
                    println("组合：${keyCombination.value}")
                } else {
                    showToast("最多支持3个组合键")
                }

            }
        }
        true

    }
    return onKeyEvent
}
