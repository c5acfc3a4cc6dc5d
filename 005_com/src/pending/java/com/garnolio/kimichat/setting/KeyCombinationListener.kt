/*
 * Records a global hotkey from key events: key downs build a list of at most three key names, and
 * releasing every held key commits or rejects that list. keyDownCountMap tracks the keys currently
 * down, and keys holds the combination in press order. keyCombinationState shows the text in
 * progress, while validKeyCombinationState keeps the last accepted combination, which
 * KimiDataCenter saves.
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
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.safeClearFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_shortcut_key_count
import kimi.shared.generated.resources.shortcut_key_conflict

internal class KeyCombinationListener(
    private val keyDownCountMap: MutableMap<String, Boolean>,
    private val keys: MutableList<String>,
    private val keyboardModifiers: PointerKeyboardModifiers,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val keyCombinationState: KimiMutableState<String>,
    private val validKeyCombinationState: KimiMutableState<String>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val key = event.key
        val keyName = kimiGetKeyText(key.nativeKeyCode)
        if (event.type == KeyEventType.KeyDown) {
            // A key that is already held is skipped, so auto-repeated key downs add nothing.
            if (!keyDownCountMap.containsKey(keyName)) {
                keyDownCountMap[keyName] = true
                // 添加修饰键到按键序列
                if (key.isModifierKey()) {
                    if (keys.size < 3 && !keys.contains(keyName)) {
                        keys.add(keyName)
                    }
                } else {
                    // A non-modifier key is added only while keyboardModifiers.hasModifier() is
                    // true.
                    if (keyboardModifiers.hasModifier()) {
                        if (keys.size < 3 && !keys.contains(keyName)) { // 最多添加3个字符
                            keys.add(keyName)
                        } else if (keys.size >= 3) {
                            showToast(Res.string.max_shortcut_key_count)
                        }
                    }
                }
                keyCombinationState.setKeyCombination(keys.joinToString(" + "))
                if (keys.isNotEmpty()) {
                    // After a modifier, a trailing ' + ' shows that another key is expected: keys
                    // [A] show 'A + ', and three keys show no suffix.
                    if (key.isModifierKey()) {
                        if (keys.size < 3) {
                            keyCombinationState.setKeyCombination("${keyCombinationState.getKeyCombination()} + ")
                        }
                    }
                }
            }
        } else if (event.type == KeyEventType.KeyUp) {
            keyDownCountMap.remove(keyName)
            // Releasing Backspace without a modifier clears both texts, saves an empty hotkey set
            // and resets both collections.
            if (keyboardModifiers.hasModifier().not() && key == Key.Backspace) {
                keyCombinationState.setKeyCombination("")
                validKeyCombinationState.setValidKeyCombination("")
                KimiDataCenter.saveGlobalHotKey(mutableSetOf())
                keys.clear()
                keyDownCountMap.clear()
            } else {
                // The commit waits until every held key is released and at least one key was
                // recorded.
                if (keyDownCountMap.isEmpty() && keys.isNotEmpty()) {
                    if (keys.size == 1) { // 只有一个Key时提示快捷键冲突，恢复上次有效的组合
                        showToast(Res.string.shortcut_key_conflict)
                        keyCombinationState.setKeyCombination(validKeyCombinationState.getValidKeyCombination())
                    } else {
                        // Keys [X, Y] become 'X + Y' as the valid text and are saved as a set.
                        val newKeys = keys.joinToString(" + ")
                        validKeyCombinationState.setValidKeyCombination(newKeys)
                        keyCombinationState.setKeyCombination(validKeyCombinationState.getValidKeyCombination())
                        KimiDataCenter.saveGlobalHotKey(keys.toSet())
                    }
                    // Clearing keys and focus ends recording, so the next combination starts from
                    // an empty list.
                    keys.clear()
                    focusRequester.freeFocus()
                    focusManager.safeClearFocus(true)
                }
            }
        }
        return true // 表示已处理事件
    }
}
