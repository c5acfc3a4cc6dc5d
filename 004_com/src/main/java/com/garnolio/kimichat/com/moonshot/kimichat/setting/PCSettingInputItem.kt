/*
 * Renders a settings row for recording a global hot key: a help icon that opens a tip dialog, and
 * a text field that, once focused, captures key presses and opens a dropdown of preset shortcuts.
 * Key-down events build an ordered list of key texts, while a map tracks which keys are still
 * held. Only when every key is released is a combination of two or more keys saved through
 * KimiDataCenter.saveGlobalHotKey, and then focus is dropped. keyCombination is the text on
 * screen, and keyCombinationText is the last accepted combination, which the field falls back to
 * when a recording is abandoned. Picking a preset from the menu saves through the same call, and
 * moving the app to the background resets the display from KimiDataCenter.globalHotKeyList.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.com.moonshot.kimichat.ui.menu.KimiDropdownMenuItem
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.ic_round_question_mark
import kimi.shared.generated.resources.pc_shortcut_long_press
import kimi.shared.generated.resources.setting_desktop_launcher_shortcut
import kimi.shared.generated.resources.Res

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Builds the whole hot key setting; item.input seeds both the field value and the initially
 * displayed combination.
 */
@Composable
fun PCSettingInputItem(item: Item) {
    // Visibility of the tip dialog; the help icon sets it to true and the dialog's confirm button
    // sets it back to false.
    var showTipDialog by remember { KimiMutableState(false) }
    // The dismiss request does not touch showTipDialog, so in this code the confirm button below
    // is the only place that hides the dialog again.
    KimiBasicDialog(visible = showTipDialog, onDismissRequest = {}) {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            // The card width is held between 240 and 320 dp; clip comes before background so the
            // fill follows the 16 dp corners.
            Column(
                modifier = Modifier
                    .widthIn(240.dp, 320.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.fullSurface)
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The tip lists limits on which shortcuts can be set and a desktop permission the
                // user must grant; the explicit line breaks keep each point on its own line.
                KimiText(
                    text = "1.不支持设置系统快捷键哦，例如：⌘(win) + Tab \n" + "2.Mac暂不支持在全屏app上显示 \n" + "3.Mac需要在设置-隐私与安全-辅助功能中勾选 Kimi",
                    color = KimiComposeTheme.colors.textInvert,
                    textAlign = TextAlign.Start,
                    style = KimiComposeTheme.typography.uiB2
                )
                Spacer(modifier = Modifier.height(24.dp))
                // spacedBy with Alignment.End pushes the button to the right edge, with 8 dp gaps
                // if more are added.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.Top
                ) {

                    // clip precedes clickable so the press feedback is bounded by the 8 dp rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(role = Role.Button) {
                                showTipDialog = false
                            }
                            .background(KimiComposeTheme.colors.brandNormal)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        BasicText(
                            "好的", style = TextStyle(
                                color = Color.White,
                                fontWeight = FontWeight.Medium, // W500
                            )
                        )
                    }
                }
            }
        }
    }

    // 输入框的值
    var inputValue by remember { KimiMutableState(TextFieldValue(item.input)) }
    // 当前按下的键盘修饰键
    val keyboardModifiers = LocalWindowInfo.current.keyboardModifiers
    //由下拉菜单选择后展示的快捷键组合
    var keyCombination by remember { KimiMutableState(item.input) }
    // 上一次录入完成的快捷键组合，失去焦点时用于恢复展示
    var keyCombinationText by remember { KimiMutableState(keyCombination) }
    // 存储按下的按键
    val keys = remember { kimiMutableStateListOf<String>() }
    // 请求获取焦点的 FocusRequester
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus for drawing: the border colour, the placeholder choice and the
    // blinking cursor all read it.
    var isFocused by remember { KimiMutableState(false) }
    // 记录当前仍处于按下状态的按键
    val keyDownCountMap = remember { kimiMutableStateMapOf<String, Boolean>() }
    // Used together with focusRequester.freeFocus() to drop focus after a save, after a menu pick,
    // or when the app goes to the background.
    val focusManager = LocalFocusManager.current

    // Collected as state so the effect below reruns each time the foreground flag flips.
    val appForeground by KimiDataCenter.appForegroundFlow.collectAsState()
    LaunchedEffect(appForeground) {
        // Only the switch to background acts. The shown text is replaced by the stored hot keys
        // joined with " + ", and held-key tracking is cleared, so a key-up that never reaches the
        // field does not leave an entry in keyDownCountMap.
        if (!appForeground) {
            keyCombination = KimiDataCenter.globalHotKeyList.joinToString(" + ")
            keys.clear()
            focusRequester.freeFocus()
            focusManager.safeClearFocus(true)
            keyDownCountMap.clear()
        }
    }
    // Whether the preset dropdown is open; focusing the field opens it, and choosing an entry or
    // dismissing closes it.
    var isExpanded by remember { KimiMutableState(false) }
    // 下拉菜单中可选的快捷键
    val kimiDropdownMenuItems = remember {
        // Shared click handler for all presets. It closes the menu, persists the chosen key list,
        // makes it both the shown and the fallback combination, and resets recording and focus in
        // the same way a successful key-up does.
        val onItemClick: (List<String>) -> Unit = { hotKeyList ->
            //快捷键菜单收起来
            isExpanded = false
            KimiDataCenter.saveGlobalHotKey(hotKeyList)
            keyCombination = hotKeyList.joinToString(" + ")
            keyCombinationText = keyCombination
            keys.clear()
            keyDownCountMap.clear()
            focusRequester.freeFocus()
            focusManager.safeClearFocus(true)
        }
        // The presets are left Alt plus Space; left Alt listed twice, which the typing path can
        // never produce because it rejects repeated key texts; and a single right Alt entry marked
        // with an hourglass. Labels are providers that are evaluated when each menu row is
        // composed.
        listOf(
            ShortcutMenuItem(
                listOf(kimiGetKeyText(Key.AltLeft.nativeKeyCode), kimiGetKeyText(Key.Spacebar.nativeKeyCode)),
                { kimiGetKeyText(Key.AltLeft.nativeKeyCode) + " + " + kimiGetKeyText(Key.Spacebar.nativeKeyCode) },
                onItemClick
            ),
            ShortcutMenuItem(
                listOf(kimiGetKeyText(Key.AltLeft.nativeKeyCode), kimiGetKeyText(Key.AltLeft.nativeKeyCode)),
                { stringResource(Res.string.setting_desktop_launcher_shortcut, kimiGetKeyText(Key.AltLeft.nativeKeyCode)) },
                onItemClick
            ),
            ShortcutMenuItem(
                listOf("⌛ ${kimiGetKeyText(Key.AltRight.nativeKeyCode)}"),
                { stringResource(Res.string.pc_shortcut_long_press) + kimiGetKeyText(Key.AltRight.nativeKeyCode) },
                onItemClick
            )
        )
    }
    // The help icon sits on the left, and the recorder field with its dropdown sits on the right.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 16 dp round help icon; the ripple and the 1 dp inner padding sit inside the circular
        // clip and border.
        Icon(
            painter = painterResource(Res.drawable.ic_round_question_mark),
            contentDescription = "?",
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .border(BorderStroke(1.dp, KimiComposeTheme.colors.borderNormal), CircleShape)
                .roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1, onClick = {
                        showTipDialog = true
                    }).padding(1.dp),
            tint = KimiComposeTheme.colors.borderNormal
        )
        Spacer(modifier = Modifier.size(8.dp))
        // Expansion is driven by isExpanded, and onExpandedChange lets the box's own anchor
        // interactions toggle it too.
        ExposedDropdownMenuBox(
            expanded = isExpanded, onExpandedChange = { isExpanded = it }, modifier = Modifier
        ) {
            // This style is handed to the field itself, but the decoration box below draws its own
            // KimiText, so the visible text comes from keyCombination.
            val ms = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // inputValue is kept updated but never drawn, because the decoration box does not call
            // the inner text field; the field serves as a focus and key-event target.
            KimiTextField(
                value = inputValue,
                onValueChange = {
                    inputValue = it
                },
                modifier = Modifier
                    .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable)
                    .focusRequester(focusRequester)
                    .fillMaxHeight()
                    .onFocusChanged { focusState ->
                        println("onFocusChanged: ${focusState.isFocused}")
                        // Losing focus while keys are still marked held means the combination was
                        // never completed. The held map and key list are wiped, and the display
                        // returns to the last accepted combination.
                        if (!focusState.isFocused) {
                            //失去焦点
                            if (keyDownCountMap.isNotEmpty()) {
                                println("此时如果快捷键 map 中还有值，说明没有成功消费，需要清空 ${item.input}")
                                keyDownCountMap.clear()
                                keys.clear()
                                keyCombination = keyCombinationText
                            }
                        }

                        // Gaining focus opens the preset menu at the same moment that recording
                        // starts.
                        if (focusState.isFocused) {
                            isExpanded = true
                        }
                        // Publishes hasFocus, which is also true when a child holds focus, to
                        // KimiDataCenter for as long as the field is active.
                        KimiDataCenter.inLauncherShortSelectMode = focusState.hasFocus
                        isFocused = focusState.isFocused
                    }
                    .border(
                        BorderStroke(
                            1.dp,
                            if (isFocused) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.borderNormal
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .onPreviewKeyEvent { keyEvent ->
                        val keyText = kimiGetKeyText(keyEvent.key.nativeKeyCode)
                        //记录所有持续按下的按键，当所有按键均抬起时才真正记录目前的按键组合
                        when (keyEvent.type) {
                            // Worked example: pressing Ctrl with keys empty is accepted because
                            // Ctrl is a modifier, so keys becomes [Ctrl]. Pressing K is accepted
                            // because K is not a modifier, giving [Ctrl, K] and "Ctrl + K" on
                            // screen, using the texts kimiGetKeyText returns. Pressing Shift after
                            // Ctrl is rejected.
                            KeyEventType.KeyDown -> {
                                // A key-down while nothing is held starts a new attempt, so
                                // leftovers from a rejected or finished sequence are dropped here.
                                if (keyDownCountMap.isEmpty()) {
                                    keys.clear()
                                }
                                // Repeated key-downs for a key that is already held are ignored,
                                // so holding a key adds it only once.
                                if (keyDownCountMap[keyText] != true) {
                                    keyDownCountMap[keyText] = true
                                    // 第一个按键需为修饰键，其后的按键不能为修饰键
                                    val accepted = if (keys.isEmpty()) {
                                        // The first key is accepted if it is one of the eight
                                        // modifier keys, or if keyboardModifiers reports a
                                        // modifier as pressed. keyboardModifiers holds the value
                                        // read when this composable last ran.
                                        hasModifier(keyboardModifiers) || isModifierKey(keyEvent.key)
                                    } else {
                                        !isModifierKey(keyEvent.key)
                                    }
                                    // A rejected key still stays in keyDownCountMap, so the
                                    // sequence does not end until it is released too; the contains
                                    // check keeps a key text from appearing twice.
                                    if (accepted && !keys.contains(keyText)) {
                                        keys.add(keyText)
                                        keyCombination = keys.joinToString(" + ")
                                    }
                                }
                            }

                            // A released key leaves the held map. The sequence is judged only once
                            // nothing is held, so the order of releases does not matter.
                            KeyEventType.KeyUp -> {
                                keyDownCountMap.remove(keyText)
                                if (keyDownCountMap.isEmpty()) {
                                    // Two or more keys make a complete shortcut. It becomes the
                                    // fallback text, is saved as a copied list, and focus is
                                    // dropped, which ends recording.
                                    if (keys.size >= 2) {
                                        keyCombinationText = keys.joinToString(" + ")
                                        KimiDataCenter.saveGlobalHotKey(keys.toList())
                                        keys.clear()
                                        focusRequester.freeFocus()
                                        focusManager.safeClearFocus(true)
                                    } else {
                                        // 不可以只使用一个键作为快捷键，至少添加一个修饰键
                                        keys.clear()
                                        // A single key, or no accepted key at all, is discarded,
                                        // and the display reverts to the last accepted combination
                                        // while focus stays so the user can try again.
                                        keyCombination = keyCombinationText
                                    }
                                }
                            }

                            else -> {
                            }
                        }
                        // Every key event is reported as consumed, so the text field never edits
                        // its value from typing and later handlers do not see the keys.
                        true
                    }, textStyle = ms, maxLines = 1, decorationBox = @Composable {
                    // The decoration is at least 106 dp wide, so the field keeps a usable size
                    // when the shown combination is short or empty.
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .widthIn(min = 106.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box {
                            // The placeholder shows only when there is no combination and the
                            // field is unfocused; while focused, an empty combination shows as
                            // empty text beside the cursor.
                            val showTipText = keyCombination.isEmpty() && !isFocused
                            if (showTipText) {
                                KimiText(
                                    text = "点击设置快捷键",
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.textCaption,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            } else {
                                KimiText(
                                    text = keyCombination,
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.textCaption,
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                        // A custom cursor is drawn only while focused. Losing focus removes it
                        // from composition, which disposes the animatable and its loop, so each
                        // new focus starts fully opaque.
                        if (isFocused) {
                            val animatable = remember {
                                Animatable(1f)
                            }
                            // 光标闪烁
                            LaunchedEffect(Unit) {
                                while (true) {
                                    // The value starts at 1 and animates to 1, so this step just
                                    // holds full opacity for 1000 ms. The next step waits 500 ms
                                    // and then fades to 0 over 1000 ms, giving a 2500 ms cycle.
                                    animatable.animateTo(
                                        targetValue = 1f, animationSpec = tween(
                                            durationMillis = 1000, easing = CubicBezierEasing(0.4f, 0.7f, 1.0f, 1.3f)
                                        )
                                    )
                                    animatable.animateTo(
                                        targetValue = 0f, animationSpec = tween(
                                            durationMillis = 1000,
                                            easing = CubicBezierEasing(0f, 0.7f, 0.6f, 1.3f),
                                            delayMillis = 500
                                        )
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.size(2.dp))
                            // A 4 by 16 dp bar in the brand colour, whose alpha is read from the
                            // animatable on every frame.
                            Box(
                                modifier = Modifier
                                    .size(width = 4.dp, height = 16.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(KimiComposeTheme.colors.brandNormal.copy(alpha = animatable.value))
                            )
                        }
                    }
                })

            // The menu's open state follows isExpanded; dismissing it only closes the menu and
            // leaves any recording in progress untouched.
            ExposedDropdownMenu(
                expanded = isExpanded,
                onDismissRequest = { isExpanded = false },
                shape = RoundedCornerShape(8.dp),  // 设置圆角
                containerColor = KimiComposeTheme.colors.bgPrimary,
            ) {
                // Here item is the menu entry, not the setting Item, and each entry's own click
                // handler is passed along.
                kimiDropdownMenuItems.forEachIndexed { index, item ->
                    ShortcutDropdownMenuItem(item, item.onItemClick)
                    // A divider is drawn only between entries, so three presets get two dividers.
                    if (index < kimiDropdownMenuItems.size - 1) {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(), thickness = 1.dp,
                            color = KimiComposeTheme.colors.separatorsS1
                        )
                    }
                }
            }
        }
    }

}

/**
 * Draws one preset row with its label auto-sized to a single line, and reports the preset's key
 * list when clicked.
 */
@Composable
private fun ShortcutDropdownMenuItem(
    menuItem: ShortcutMenuItem,
    onItemClick: (List<String>) -> Unit
) {
    val modifier = Modifier.fillMaxSize()
    // The label is produced by displayTextProvider during composition; step-based auto size
    // shrinks it from at most the uiT2 font size so that the one-line label fits.
    KimiDropdownMenuItem(content = {
        KimiText(
            text = menuItem.displayTextProvider(),
            modifier = modifier.padding(horizontal = 2.dp),
            color = KimiComposeTheme.colors.textInvert,
            autoSize = TextAutoSize.StepBased(maxFontSize = KimiComposeTheme.typography.uiT2.fontSize),
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2,
        )
    }, onClick = remember(onItemClick, menuItem) { {
        // Remembered on onItemClick and menuItem, so the click lambda stays the same object across
        // recompositions unless either of them changes.
        onItemClick(menuItem.keys)
    } })
}

/**
 * True only for the left and right variants of Shift, Ctrl, Alt and Meta; a new list is built on
 * every call.
 */
internal fun isModifierKey(key: Key): Boolean {
    return listOf(
        Key.ShiftLeft, Key.ShiftRight, Key.CtrlLeft, Key.CtrlRight, Key.AltLeft, Key.AltRight, Key.MetaLeft, Key.MetaRight,
    ).contains(key)
}

/**
 * True if Shift, Alt, Ctrl or Meta is reported as pressed in the given modifier state.
 */
fun hasModifier(keyboardModifiers: PointerKeyboardModifiers) = keyboardModifiers.let {
    it.isShiftPressed || it.isAltPressed || it.isCtrlPressed || it.isMetaPressed
}
