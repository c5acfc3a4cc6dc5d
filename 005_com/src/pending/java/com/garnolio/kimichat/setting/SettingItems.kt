/*
 * Renders groups of setting rows and a keyboard-shortcut capture field. SettingItems filters the
 * given items by visibility and draws each one as a row in a rounded card. The row's trailing
 * control (arrow, switch or shortcut field) is picked from the item's type, and clicks and switch
 * changes are passed back to the item. The shortcut field, SettingInputItem, keeps its own state:
 * pressedKeys holds the keys that are down, input is the text on screen, and result is the last
 * combination accepted. It reads keys in a preview handler and saves to KimiDataCenter only when a
 * non-modifier key is released while a modifier is held, or when a preset is picked. After either,
 * the field gives up focus.
 */
package com.garnolio.kimichat.setting

import androidx.compose.animation.core.Animatable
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.com.moonshot.kimichat.ui.menu.KimiDropdownMenuItem
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.Switch

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_round_question_mark
import kimi.shared.generated.resources.right_c

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Draws every visible item as one row inside a single rounded card, and adds no outer padding of
 * its own. A disabled item still shows its icon, title, description and tip, but it gets no click
 * handling and no trailing control.
 */
@Composable
fun SettingItems(
    items: List<Item>,
    showDivider: Boolean = false
) {
    // The visible list is keyed on items and derived through derivedStateOf, so it follows both a
    // new items list and state reads made inside Item.visible.
    val visibleItems by remember(items) {
        derivedStateOf {
            items.filter { it.visible }
        }
    }
    // The clip comes before the background, so the fill and any row press highlight drawn inside
    // it stay within the 16dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(color = KimiComposeTheme.colors.bgGpSecondary)
    ) {
        // The index counts visible items only, so hidden items never affect divider placement
        // below.
        visibleItems.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .then(
                        if (item.enabled) {
                            // Only enabled rows react to taps. The clickable comes before heightIn
                            // and padding, so the whole row, end padding included, is the tap
                            // target.
                            Modifier.roundRippleClickable(
                                offset = Offset(0f, 0f),
                                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                                pressColor = KimiComposeTheme.colors.fillsF2,
                                normalColor = KimiComposeTheme.colors.fillsF1,
                                onClick = { item.onClick() }
                            )
                        } else {
                            Modifier
                        }
                    )
                    .heightIn(min = 56.dp)
                    .padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes all the width left after the trailing control, so the control always sits
                // at the row's end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Without an icon, a 16dp spacer sets the start inset. With one, the inset is
                    // 14 + 20 + 6 = 40dp, which matches the divider's start inset below.
                    if (item.icon == null) {
                        Spacer(Modifier.width(16.dp))
                    } else {
                        Icon(
                            painter = painterResource(item.icon!!),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 14.dp, end = 6.dp).size(20.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    // The title stays on one line. The description under it is cut with an
                    // ellipsis after item.descMaxLine lines.
                    Column(
                        modifier = Modifier.padding(vertical = 16.dp)
                    ) {
                        KimiText(
                            text = stringResource(item.title),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiT2,
                        )
                        if (item.desc != null) {
                            Spacer(Modifier.height(8.dp))
                            KimiText(
                                modifier = Modifier.padding(end = 8.dp),
                                text = stringResource(item.desc!!),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = item.descMaxLine,
                                style = KimiComposeTheme.typography.uiB2,
                            )
                        }
                    }

                    // The tip takes the width the title column leaves inside this row and is
                    // right-aligned. With no tip, a weighted spacer fills the same space, so the
                    // layout does not shift.
                    if (item.tip.isNotEmpty()) {
                        KimiText(
                            modifier = Modifier.weight(1f),
                            text = item.tip,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = KimiComposeTheme.typography.uiT2,
                        )
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                }

                // Trailing controls appear only for enabled items, and ItemType.NO leaves the end
                // empty.
                if (item.enabled) {
                    when (item.type) {
                        ItemType.Arrow -> {
                            Icon(
                                painter = painterResource(Res.drawable.right_c),
                                contentDescription = "",
                                modifier = Modifier.size(20.dp),
                                tint = KimiComposeTheme.colors.labelsQuaternary
                            )
                        }

                        // The switch shows item.switchValue and reports changes only through
                        // item.onSwitch. Nothing here writes switchValue, so the switch moves only
                        // if onSwitch or other code updates that state.
                        ItemType.Switch -> {
                            Switch(
                                modifier = Modifier.width(44.dp).height(24.dp),
                                checked = item.switchValue.value,
                                onCheckedChange = {
                                    item.onSwitch(it)
                                },
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                thumbContent = {
                                    Box(
                                        Modifier
                                            .background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
                                            .size(22.dp)
                                            .align(Alignment.CenterVertically)
                                    )
                                }
                            )
                        }

                        // The shortcut field keeps its state in remember inside SettingInputItem
                        // for as long as this row stays in composition.
                        ItemType.Input -> {
                            SettingInputItem(item)
                        }

                        ItemType.NO -> {}
                    }
                }
            }

            // Dividers go only between rows, never after the last visible row.
            if (showDivider) {
                if (index != visibleItems.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = if (item.icon != null) 40.dp else 16.dp),
                        thickness = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1
                    )
                }
            }
        }
    }
}

/**
 * A shortcut capture field with a help button and a dropdown of presets. It starts from
 * item.input, records keys while focused, and writes an accepted combination with
 * KimiDataCenter.saveGlobalHotKey. item.input is never written back here.
 */
@Composable
private fun SettingInputItem(item: Item) {
    // Controls the help dialog. The question mark icon sets it to true, and only the dialog's
    // confirm button sets it to false, because the dismiss callback is empty.
    var showTipDialog by remember { KimiMutableState(false) }
    KimiBasicDialog(
        visible = showTipDialog,
        onDismissRequest = {

        },
        content = {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier
                        .widthIn(min = 240.dp, max = 320.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(KimiComposeTheme.colors.fullSurface)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(16.dp))
                    // Lists usage notes for the shortcut: system shortcuts cannot be bound, the
                    // Mac limit around full-screen apps, and the accessibility setting the Mac
                    // needs.
                    KimiText(
                        text = "1.不支持设置系统快捷键哦，例如：⌘(win) + Tab \n" +
                                "2.Mac暂不支持在全屏app上显示 \n" +
                                "3.Mac需要在设置-隐私与安全-辅助功能中勾选 Kimi",
                        color = KimiComposeTheme.colors.textInvert,
                        textAlign = TextAlign.Start,
                        style = KimiComposeTheme.typography.uiB2,
                    )
                    Spacer(Modifier.height(24.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.End),
                        verticalAlignment = Alignment.Top
                    ) {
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
                                text = "好的",
                                style = TextStyle(
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                    }
                }
            }
        }
    )

    // Backs the text field's value, but the decoration box draws input instead, so this value is
    // not what appears on screen.
    var textFieldValue by remember { KimiMutableState(TextFieldValue(item.input)) }
    // The text on screen: the preview of held modifiers, result when idle, or the saved list after
    // the app goes to the background.
    var input by remember { KimiMutableState(item.input) }
    // The last combination accepted by a key release or a preset. Most cancel paths set input back
    // to this.
    var result by remember { KimiMutableState(input) }
    val currentKeyMap = remember { kimiMutableStateListOf<String>() }
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { KimiMutableState(false) }
    // Keys held during a capture, keyed by their kimiGetKeyText text. Because it is a map, the
    // same key text is recorded only once.
    val pressedKeys = remember { kimiMutableStateMapOf<String, Boolean>() }
    val focusManager = LocalFocusManager.current
    // Read during composition, so the key handler sees the modifier state from the latest
    // composition, not the state at the moment of the event.
    val keyboardModifiers = LocalWindowInfo.current.keyboardModifiers

    // collectAsState keeps foreground in step with the flow, and the effect below restarts on
    // every change.
    val foreground by KimiDataCenter.appForegroundFlow.collectAsState()
    // Whenever the app goes to the background, any capture in progress is dropped: the display is
    // rebuilt from the saved list, the key buffers are emptied and focus is cleared. result keeps
    // its value.
    LaunchedEffect(foreground) {
        if (!foreground) {
            // Joins with the same " + " separator that saving splits on, so the saved list and
            // this text use one format.
            input = KimiDataCenter.getGlobalHotKeyList().joinToString(" + ")
            currentKeyMap.clear()
            focusRequester.freeFocus()
            focusManager.safeClearFocus(true)
            pressedKeys.clear()
        }
    }

    // The question mark icon is clipped to a circle, drawn with a 1dp circular border, and opens
    // the help dialog when tapped.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(Res.drawable.ic_round_question_mark),
            contentDescription = "?",
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .border(
                    BorderStroke(1.dp, KimiComposeTheme.colors.borderNormal),
                    CircleShape
                )
                .roundRippleClickable(
                    offset = Offset.Zero,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = { showTipDialog = true }
                )
                .padding(1.dp),
            tint = KimiComposeTheme.colors.borderNormal
        )

        Spacer(Modifier.size(8.dp))

        // Controls the preset dropdown. The menu box toggles it, and losing focus also closes it.
        var expanded by remember { KimiMutableState(false) }
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                expanded = it
            },
        ) {
            // onValueChange only stores the value. Capture happens in onPreviewKeyEvent below, and
            // the text shown comes from input.
            KimiTextField(
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                },
                modifier = Modifier
                    .menuAnchor(type = ExposedDropdownMenuAnchorType.PrimaryEditable)
                    .focusRequester(focusRequester)
                    .fillMaxHeight()
                    .onFocusChanged { focusState ->
                        println(
                            "onFocusChanged: ${focusState.isFocused}"
                        )
                        // If focus is lost while keys are still recorded, the partial combination
                        // is thrown away and result is shown again.
                        if (!focusState.isFocused) {
                            if (pressedKeys.isNotEmpty()) {
                                println(
                                    "此时如果快捷键 map 中还有值，说明没有成功消费，需要清空 ${item.input}"
                                )
                                pressedKeys.clear()
                                currentKeyMap.clear()
                                input = result
                            }
                        }
                        // Closes the dropdown whenever the field loses focus.
                        if (!focusState.isFocused) {
                            expanded = false
                        }
                        // KimiDataCenter is kept informed while the field or a child of it holds
                        // focus, because hasFocus is used rather than isFocused.
                        KimiDataCenter.inLauncherShortSelectMode = focusState.hasFocus
                        isFocused = focusState.isFocused
                    }
                    .border(1.dp, if (isFocused) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.borderNormal, shape = RoundedCornerShape(8.dp))
                    .onPreviewKeyEvent { keyEvent ->
                        println("onPreviewKeyEvent: ${keyEvent.type}, ${keyEvent.key}, ${keyEvent.key.keyCode}")
                        // Modifier keys build a preview as they go down and are dropped as they
                        // come up. Nothing is saved on this path.
                        if (keyEvent.key.isModifierKey()) {
                            // 组合键
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                // A key with no native code is recorded only while at most one key
                                // is held, so it cannot extend a combination of two or more.
                                if (keyEvent.key.nativeKeyCode != 0) {
                                    pressedKeys[kimiGetKeyText(keyEvent.key.nativeKeyCode)] = true
                                } else {
                                    // In every case the map is non-empty after this step. A key is
                                    // added, or the map already holds two or more, so keyList[0]
                                    // below always exists.
                                    if (pressedKeys.size <= 1) {
                                        pressedKeys[kimiGetKeyText(keyEvent.key.nativeKeyCode)] = true
                                    }
                                }
                                val keyList = pressedKeys.keys.toMutableList()
                                // With one key held, only that key is shown as the current key.
                                // Two or more held modifiers form the combination, which is shown
                                // until the keys are released and result is shown again.
                                if (keyList.size <= 1) {
                                    currentKeyMap.clear()
                                    currentKeyMap.add(keyList[0])
                                }else {
                                    // Two or more held modifiers replace the display at once. For
                                    // example, modifiers with texts A and B show "A + B". result
                                    // is untouched, so this is only a preview.
                                    val lastCombination = keyList.joinToString(" + ")
                                    input = lastCombination
                                    println("最新组合键 $lastCombination")
                                }
                            } else if (keyEvent.type == KeyEventType.KeyUp) {
                                // Releasing a modifier removes it from both buffers. Once at most
                                // one key remains, the preview ends and input returns to result.
                                currentKeyMap.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                pressedKeys.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                if (pressedKeys.keys.size <= 1) {
                                    pressedKeys.clear()
                                    currentKeyMap.clear()
                                    input = result
                                }
                                println("remove ${kimiGetKeyText(keyEvent.key.nativeKeyCode)} $pressedKeys")
                            }
                        }else if (keyEvent.key == Key.Spacebar) {
                            // On key down, Space is passed on. Its key up matches this branch too
                            // and does nothing, so Space never reaches the branch below and cannot
                            // finish a combination.
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                return@onPreviewKeyEvent false
                            }
                        }else if (keyEvent.type == KeyEventType.KeyUp) {
                            // A non-modifier key finishes the capture on release. Escape and
                            // Backspace go to the else branch, which cancels instead.
                            if (keyEvent.key != Key.Escape && keyEvent.key != Key.Backspace && keyEvent.key != Key.Spacebar) {
                                // The released key is added before the snapshot, so keyList holds
                                // it together with the modifiers still recorded.
                                pressedKeys[kimiGetKeyText(keyEvent.key.nativeKeyCode)] = true
                                val keyList = pressedKeys.keys.toList()
                                // Skipped only when every recorded key text is empty.
                                if (keyList.joinToString("").isNotEmpty()) {
                                    currentKeyMap.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                    pressedKeys.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                    // The buffers may be reset here, but keyList was taken earlier
                                    // and still holds the full combination used below.
                                    if (pressedKeys.keys.size <= 1) {
                                        pressedKeys.clear()
                                        currentKeyMap.clear()
                                        input = result
                                    }
                                    // Example: with modifier M held and key K released, keyList
                                    // holds M and K, they are joined with " + ", and that text
                                    // becomes both result and input.
                                    val lastCombination = keyList.joinToString(" + ")
                                    result = lastCombination
                                    input = lastCombination
                                    // Saves only if a modifier is down according to the window's
                                    // modifier state. The text is split back on " + " into the
                                    // list KimiDataCenter stores, and releasing focus ends the
                                    // capture.
                                    if (hasModifier(keyboardModifiers)) {
                                        // 保存
                                        val globalHotKeyList = lastCombination.split(" + ").toMutableList()
                                        KimiDataCenter.saveGlobalHotKey(globalHotKeyList)
                                        pressedKeys.clear()
                                        focusRequester.freeFocus()
                                        focusManager.safeClearFocus(true)
                                        println("最新组合键 $lastCombination $keyList 修饰符 ${keyboardModifiers.isAltPressed} ")
                                    } else {
                                        // With no modifier held, nothing is saved. The buffers are
                                        // cleared and focus is released.
                                        pressedKeys.clear()
                                        currentKeyMap.clear()
                                        input = result
                                        focusRequester.freeFocus()
                                        focusManager.safeClearFocus(true)
                                    }
                                }
                            } else {
                                // Escape or Backspace cancels. The display returns to result and
                                // the field gives up focus without saving.
                                currentKeyMap.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                pressedKeys.remove(kimiGetKeyText(keyEvent.key.nativeKeyCode))
                                pressedKeys.clear()
                                input = result
                                focusRequester.freeFocus()
                                focusManager.safeClearFocus(true)
                                println("是 空格 删除键 ${kimiGetKeyText(keyEvent.key.nativeKeyCode)} $pressedKeys")
                            }
                        }
                        // Returns false, so every key event still reaches the text field. This
                        // handler only watches keys.
                        false
                    },
                decorationBox = {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .widthIn(min = 106.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            // The placeholder shows only when input is empty and the field is not
                            // focused. A focused, empty field shows blank text next to the
                            // blinking bar.
                            if (input.isEmpty() && !isFocused){
                                KimiText(
                                    text = "点击设置快捷键",
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.textCaption,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }else {
                                KimiText(
                                    text = input,
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.textCaption,
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }

                        // The blinking bar is shown only while the field is focused.
                        if (isFocused) {
                            // The bar's alpha fades from 1 to 0 and back over 500ms each way, one
                            // blink per second. The effect is keyed on Unit but sits inside the
                            // isFocused branch, so it starts on focus and stops when focus leaves.
                            // The Animatable is remade each time and starts at 1.
                            val alphaHolder = remember { Animatable(1f) }
                            LaunchedEffect(Unit) {
                                while (true) {
                                    alphaHolder.animateTo(
                                        targetValue = 0f,
                                        animationSpec = tween(500)
                                    )
                                    alphaHolder.animateTo(
                                        targetValue = 1f,
                                        animationSpec = tween(500)
                                    )
                                }
                            }
                            Spacer(Modifier.size(2.dp))
                            Box(
                                Modifier
                                    .size(width = 4.dp, height = 16.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(KimiComposeTheme.colors.brandNormal.copy(alphaHolder.value))
                            )
                        }
                    }
                },
                maxLines = 1,
                textStyle = TextStyle(color = KimiComposeTheme.colors.textCaption, fontSize = 14.sp, textAlign = TextAlign.Center)
            )

            // Every preset item closes the menu, saves its list, sets both input and result,
            // empties the buffers and releases focus.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                shape = RoundedCornerShape(8.dp),
                containerColor = KimiComposeTheme.colors.bgPrimary
            ) {
                // This preset is left Alt plus Space.
                KimiDropdownMenuItem(
                    onClick = {
                        expanded = false
                        val globalHotKeyList = mutableListOf<String>(
                            kimiGetKeyText(Key.AltLeft.nativeKeyCode),
                            kimiGetKeyText(Key.Spacebar.nativeKeyCode)
                        )
                        KimiDataCenter.saveGlobalHotKey(globalHotKeyList)
                        input = globalHotKeyList.joinToString(" + ")
                        result = input
                        currentKeyMap.clear()
                        pressedKeys.clear()
                        focusRequester.freeFocus()
                        focusManager.safeClearFocus(true)
                    },
                    text = {
                        KimiText("Option + Space")
                    }
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
                // This preset stores left Alt twice, and its label describes a double press of
                // Option.
                KimiDropdownMenuItem(
                    onClick = {
                        expanded = false
                        val globalHotKeyList = mutableListOf<String>(
                            kimiGetKeyText(Key.AltLeft.nativeKeyCode),
                            kimiGetKeyText(Key.AltLeft.nativeKeyCode)
                        )
                        KimiDataCenter.saveGlobalHotKey(globalHotKeyList)
                        input = globalHotKeyList.joinToString(" + ")
                        result = input
                        currentKeyMap.clear()
                        pressedKeys.clear()
                        focusRequester.freeFocus()
                        focusManager.safeClearFocus(true)
                    },
                    text = {
                        KimiText("双击Option")
                    }
                )
            }
        }
    }
}

/**
 * True when Shift, Alt, Ctrl or Meta is down in the given modifier state. Left and right keys are
 * not told apart.
 */
fun hasModifier(keyboardModifiers: PointerKeyboardModifiers): Boolean {
    return keyboardModifiers.isShiftPressed ||
            keyboardModifiers.isAltPressed ||
            keyboardModifiers.isCtrlPressed ||
            keyboardModifiers.isMetaPressed
}

/**
 * True for the left and right Shift, Ctrl, Alt and Meta keys. The list is rebuilt on each call.
 */
private fun Key.isModifierKey() = listOf(
    Key.ShiftLeft,
    Key.ShiftRight,
    Key.CtrlLeft,
    Key.CtrlRight,
    Key.AltLeft,
    Key.AltRight,
    Key.MetaLeft,
    Key.MetaRight
).contains(this)
