/*
 * Records a keyboard shortcut from key events. Key-downs add up to three key names to a list that
 * is shown live in the combination state. When every held key has been released, a list of two or
 * more keys becomes the valid combination and is saved as the global hotkey, while a single key
 * reverts the display. The held-key map and the key list persist between events.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.ui.safeClearFocus

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_shortcut_key_count
import kimi.shared.generated.resources.shortcut_key_conflict

class KeyEventHandler(
    private val keyDownCountMap: MutableMap<String, Boolean>,
    private val keys: MutableList<String>,
    private val keyboardModifiers: PointerKeyboardModifiers,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val keyCombinationState: KimiMutableState<String>,
    private val validKeyCombinationState: KimiMutableState<String>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val currentKey = event.key
        val keyText = kimiGetKeyText(currentKey.nativeKeyCode)

        if (event.type == KeyEventType.KeyDown) {
            // The map holds the keys currently down, so auto-repeated key-downs of a held key are
            // ignored until its key-up.
            if (!keyDownCountMap.containsKey(keyText)) {
                keyDownCountMap[keyText] = true
                if (isModifierKey(currentKey)) {
                    // Modifiers are dropped silently once three keys are collected, and duplicates
                    // are never added.
                    if (keys.size < 3) {
                        if (!keys.contains(keyText)) {
                            keys.add(keyText)
                        }
                    }
                } else {
                    // A non-modifier key is added only while a modifier is held; at the limit it
                    // shows a toast instead.
                    if (hasModifier(keyboardModifiers)) {
                        if (keys.size < 3) {
                            if (!keys.contains(keyText)) {
                                keys.add(keyText)
                            }
                        } else {
                            showToast(Res.string.max_shortcut_key_count)
                        }
                    }
                }
                val customHotkey = keys.joinToString(" + ")
                setKeyCombination(keyCombinationState, customHotkey)

                // Show a trailing separator while only modifiers are held
                if (keys.isNotEmpty() && isModifierKey(currentKey) && keys.size < 3) {
                    // For example, holding Ctrl then Shift shows "Ctrl + Shift + ", while a third
                    // key fills the list and leaves no separator.
                    var combination = getKeyCombination(keyCombinationState)
                    combination += " + "
                    setKeyCombination(keyCombinationState, combination)
                }
            }
        } else if (event.type == KeyEventType.KeyUp) {
            // The key list is kept on release so the combination can be committed once all keys
            // are up.
            keyDownCountMap.remove(keyText)

            // Backspace without modifiers clears the saved shortcut
            if (!hasModifier(keyboardModifiers) && currentKey == Key.Backspace) {
                setKeyCombination(keyCombinationState, "")
                setValidKeyCombination(validKeyCombinationState, "")
                KimiDataCenter.saveGlobalHotKey(mutableSetOf())

                keys.clear()
                keyDownCountMap.clear()
            } else if (keyDownCountMap.isEmpty() && keys.isNotEmpty()) {
                if (keys.size == 1) {
                    // A lone key is rejected, and the display falls back to the last valid
                    // combination.
                    showToast(Res.string.shortcut_key_conflict)
                    setKeyCombination(keyCombinationState, getValidKeyCombination(validKeyCombinationState))
                } else {
                    val hotKey = keys.joinToString(" + ")
                    setValidKeyCombination(validKeyCombinationState, hotKey)
                    setKeyCombination(keyCombinationState, getValidKeyCombination(validKeyCombinationState))
                    KimiDataCenter.saveGlobalHotKey(keys.toSet())
                }
                // The list is cleared and focus released after both outcomes, ending this
                // recording.
                keys.clear()
                focusRequester.freeFocus()
                focusManager.safeClearFocus(true)
            }
        }
        // Returns true for every event type, key-down, key-up or other.
        return true
    }
}
