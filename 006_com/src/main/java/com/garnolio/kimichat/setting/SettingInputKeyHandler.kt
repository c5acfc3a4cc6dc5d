/*
 * Turns keyboard events from a settings field into a global hotkey of up to three keys. On
 * KeyDown, the key's text is marked pressed in keyDownCountMap. A modifier is added to keys as
 * true; a non-modifier is added as false, but only while a modifier is held. Each such press
 * refreshes the shown combination. On KeyUp, keys are marked released, and once all are up the
 * combination is saved or rejected; both maps are then cleared and focus is dropped. The maps come
 * from the caller and keep their state between events until one of these resets.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.showToast

class SettingInputKeyHandler(
    private val keyDownCountMap: MutableMap<String, Boolean>,
    private val keyboardModifiers: PointerKeyboardModifiers,
    private val keys: MutableMap<String, Boolean>,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private var keyCombinationDelegate: MutableState<String>,
    private var validKeyCombinationDelegate: MutableState<String>
) : (KeyEvent) -> Boolean {
    /**
     * Always returns true, so every key event is consumed.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        println("map size: "+ keyDownCountMap.size)
        if (keyEvent.type == KeyEventType.KeyUp) {
            // The same text conversion is used on KeyDown, so a press and its release match the
            // same map entry.
            val kTxt = kimiGetKeyText(keyEvent.key.nativeKeyCode)
            // A release whose press was never seen adds no entry.
            if (keyDownCountMap.containsKey(kTxt)) {
                keyDownCountMap[kTxt] =  false
            }

            // 当按下退格键时，清空快捷键
            if (!hasModifier(keyboardModifiers) && keyEvent.key == Key.Backspace) {
                keyCombinationDelegate.value = ""
                validKeyCombinationDelegate.value = ""
                // Saving an empty set clears the stored hotkey.
                KimiDataCenter.saveGlobalHotKey(mutableSetOf())
                keys.clear()
                keyDownCountMap.clear()
            } else {
                // Saves only once every key seen since the last reset is up. An empty map (a
                // release with no press seen) does not count as all up.
                val isAllKeyUp = keyDownCountMap.isNotEmpty() && keyDownCountMap.all { !it.value }
                if (isAllKeyUp) {
                    // 所有按键都已抬起时，保存或拒绝当前组合
                    keyCombinationDelegate.value = when {
                        // A lone key is rejected: at most one tracked press, or at most one entry
                        // in keys (for example one modifier pressed and released). The rejection
                        // clears the shown text but not the saved hotkey.
                        keyDownCountMap.size <= 1
                                || keys.size <= 1 -> {
                            showToast("快捷键冲突")
                            ""
                        }
                        else -> {
                            // The saved set and the shown text come from the same keys, so they
                            // match.
                            KimiDataCenter.saveGlobalHotKey(keys.keys)
                            validKeyCombinationDelegate.value =
                                keys.keys.joinToString(separator = " + ")
                            // The shown combination becomes the same string as the valid one.
                            validKeyCombinationDelegate.value
                        }
                    }
                    // Clearing both maps makes the next press start a new combination.
                    keys.clear()
                    keyDownCountMap.clear()
                    focusRequester.freeFocus()
                    focusManager.clearFocus(true)
                    // 让keyCombination失焦
                    println("记录快捷键:${keyCombinationDelegate.value}")
                }
            }
        } else if (keyEvent.type == KeyEventType.KeyDown) {
            println("KeyDown: ${keyEvent.key.nativeKeyCode}")
            // 记录快捷键
            val key = kimiGetKeyText(keyEvent.key.nativeKeyCode)
            // Every press is tracked here, even one not added to keys. A lone A is one entry here,
            // so its release is rejected as a lone key.
            keyDownCountMap[key] = true
            val modifierKeys =
                arrayOf(Key.ShiftLeft,Key.CtrlLeft,Key.AltLeft,Key.MetaLeft,
                Key.ShiftRight, Key.CtrlRight, Key.AltRight, Key.MetaRight)
            if (modifierKeys.contains(keyEvent.key)) {
                keys[key] = true
                // A false entry from a non-modifier makes this false, so later modifier presses
                // stop updating the shown text.
                val isAllDown = keys.all { it.value }
                // Example: Ctrl then Shift gives two true entries, shown as both names joined by "
                // + " with a trailing " + " for the key still to come.
                if (isAllDown && keys.size < 3) {
                    // 只有修饰键时，显示等待补全的组合
                    println("记录辅助键：$key")
                    keyCombinationDelegate.value = "${keys.keys.joinToString(separator = " + ")} + "
                } else if (keys.all { it.value }) {
                    println("记录辅助键2：$key")
                    keyCombinationDelegate.value = keys.keys.joinToString(separator = " + ")
                }
            } else if (hasModifier(keyboardModifiers)) {
                // The cap counts the entries already present. With three entries, even a key
                // already in keys gets the toast.
                if (keys.size < 3) {
                    keys[key] = false
                    keyCombinationDelegate.value = keys.keys.joinToString(separator = " + ")
                    println("组合：${keyCombinationDelegate.value}")
                } else {
                    showToast("最多支持3个组合键")
                }
            }
        }
        return true
    }


}

/**
 * True when any of Shift, Alt, Ctrl or Meta is set in the given modifier state.
 */
private fun hasModifier(keyboardModifiers: PointerKeyboardModifiers): Boolean =
    keyboardModifiers.isShiftPressed || keyboardModifiers.isAltPressed ||
        keyboardModifiers.isCtrlPressed || keyboardModifiers.isMetaPressed
