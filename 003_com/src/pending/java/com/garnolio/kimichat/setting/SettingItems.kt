/*
 * Draws a settings list as one rounded card of rows, each built from an Item: an optional icon, a
 * title, an optional description and an optional right-hand tip, followed by a trailing control
 * chosen by the item's type. Input items show a shortcut-capture field. It swallows every key
 * event, joins the names of the pressed keys with " + ", and once all keys are up either keeps the
 * result as the last valid combination (when a modifier was held) or reverts to that combination.
 * The capture state lives in keys, keyDownCountMap, keyCombination, validKeyCombination and
 * modifierHeld. Focus loss, the app going to background and a click on the dropdown each reset
 * part of that state.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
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

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_round_question_mark
import kimi.shared.generated.resources.right_c

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Renders the visible items in list order inside one card. With showDividers, a thin line is drawn
 * between consecutive visible rows, but not after the last one.
 */
@Composable
@Preview
fun SettingItems(
    items: List<Item>,
    showDividers: Boolean = false
) {
    // remember is keyed on the items list; later changes to an item's visible state are picked
    // up, and a new list passed in is filtered again.
    val visibleItems: List<Item> by remember(items) { derivedStateOf { items.filter { item -> item.visible } } }
    // Clipping comes before background so that the fill follows the 16dp rounded corners.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgGpSecondary)
    ) {
        // The whole row is clickable and passes the item itself to its own action. This happens in
        // addition to any click handling done by the trailing control.
        visibleItems.forEachIndexed { index, item ->
            Row(
                Modifier.roundRippleClickable { item.action(item) }
                    .heightIn(min = 56.dp)
                    .padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This group and the tip or spacer below both use weight 1f, so they split evenly
                // the width left after the trailing control.
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Without an icon the title starts 16dp in. With one, the title starts 14 + 20
                    // + 6 = 40dp in, which matches the divider inset chosen below.
                    if (item.icon == null) {
                        Spacer(Modifier.width(16.dp))
                    } else {
                        Icon(
                            painter = painterResource(item.icon),
                            "",
                            modifier = Modifier.padding(start = 14.dp, end = 6.dp).size(20.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    Column(Modifier.padding(vertical = 16.dp)) {
                        KimiText(
                            text = stringResource(item.title),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KdcTextStyles.uiT2,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                        )
                        // The description line and its 8dp gap are emitted only when desc is
                        // non-null.
                        item.desc?.let { desc ->
                            Spacer(Modifier.height(8.dp))
                            KimiText(
                                text = stringResource(desc),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KdcTextStyles.uiB2,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // An empty tip still takes a weighted Spacer, so the trailing control stays pinned
                // to the end of the row.
                if (item.tip.isNotEmpty()) {
                    KimiText(
                        text = item.tip,
                        Modifier.weight(1f),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KdcTextStyles.uiT2,
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                } else {
                    Spacer(Modifier.weight(1f))
                }

                // The trailing control is picked from the item type; NO leaves the row with title
                // and tip only.
                when (item.type) {
                    ItemType.Switch -> {
                        // The switch is driven only by switchValue. Toggling calls onSwitch, so
                        // the switch changes position only when that handler updates switchValue.
                        val checked by item.switchValue
                        Switch(
                            modifier = Modifier
                                .width(44.dp)
                                .height(24.dp),
                            checked = checked,
                            onCheckedChange = { item.onSwitch(it) },
                            checkedTrackColor = KimiComposeTheme.colors.colorsKMBlue
                        ) {
                            // Custom thumb: a 22dp white circle centred vertically inside the
                            // 24dp-high track.
                            Box(
                                modifier = Modifier
                                    .background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
                                    .size(22.dp)
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }

                    ItemType.Arrow -> {
                        Icon(
                            painter = painterResource(Res.drawable.right_c),
                            "",
                            Modifier.size(20.dp),
                            KimiComposeTheme.colors.labelsQuaternary
                        )
                    }

                    ItemType.Input -> {
                        SettingInputItem(item)
                    }

                    ItemType.NO -> {}
                }
            }
            // The index counts visible items, so hidden items leave no gap. For example, with
            // three visible items, dividers follow indexes 0 and 1 only.
            if (showDividers && index != visibleItems.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(
                        start = if (item.icon == null) 16.dp else 40.dp
                    ),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
        }

    }
}

/**
 * Shows a help icon plus a field that records a keyboard shortcut by capturing raw key events
 * instead of typed text. The help icon opens a fixed tip dialog. The field's display starts from
 * item.input. Each state here is created with remember and no keys, so a later change to
 * item.input does not reach it while this composable stays in the composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingInputItem(item: Item) {
    // Set true by the question-mark icon and set false only by the button inside the dialog.
    var showTipDialog by remember { KimiMutableState(false) }
    KimiBasicDialog(
        visible = showTipDialog,
        onDismissRequest = {},
        content = {
            Column(
                Modifier.widthIn(
                    min = 240.dp,
                    max = 320.dp
                ).clip(RoundedCornerShape(16.dp)).background(KimiComposeTheme.colors.fullSurface)
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(16.dp))
                // Fixed help text with three numbered notes, written inline rather than loaded
                // through stringResource like the item titles.
                KimiText(
                    "1.不支持设置系统快捷键哦，例如：⌘(win) + Tab \n" +
                            "2.Mac暂不支持在全屏app上显示 \n" +
                            "3.Mac需要在设置-隐私与安全-辅助功能中勾选 Kimi",
                    style = TextStyle(
                        KimiComposeTheme.colors.textInvert,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                    )
                )
                Spacer(Modifier.height(24.dp))
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.Top
                ) {
                    // The button's only effect is hiding the dialog.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(role = Role.Button) { showTipDialog = false }
                            .background(KimiComposeTheme.colors.brandNormal)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        BasicText(
                            "好的",
                            style = TextStyle(
                                color = Color.White,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                }
            }
        }
    )
    // 定义一个状态来存储文本输入
    var textInput by remember {
        // Holds the field's value, but the decorationBox below never draws the inner text field,
        // so what the user sees is keyCombination rather than this value.
        KimiMutableState(
            TextFieldValue(
                item.input
            )
        )
    }
    val keyboardModifiers = LocalWindowInfo.current.keyboardModifiers
    // The text currently shown in the field. It is rebuilt on every KeyDown and can be reverted to
    // validKeyCombination.
    var keyCombination by remember { KimiMutableState(item.input) }
    // The last combination accepted by the KeyUp logic. It is the fallback whenever an attempt is
    // rejected or interrupted.
    var validKeyCombination by remember { KimiMutableState(keyCombination) }
    // Every key pressed since the current attempt began. Entries stay until the attempt ends, so
    // released keys still appear in keyCombination.
    val keys = remember { kimiMutableStateMapOf<String, Boolean>() }
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus and drives the blue border and text colour.
    var hasFocus by remember { KimiMutableState(false) }
    // 跟踪当前处于按下状态的键
    val keyDownCountMap = remember { kimiMutableStateMapOf<String, Boolean>() }
    // True when a modifier was held at any KeyDown of the current attempt.
    var modifierHeld by remember { KimiMutableState(false) }
    val focusManager = LocalFocusManager.current
    val appForeground by KimiDataCenter.appForegroundFlow.collectAsState()
    // Runs whenever the foreground flag changes. On going to background, any half-captured
    // combination is dropped, the display shows the global hotkey set, and focus is released.
    LaunchedEffect(appForeground) {
        if (!appForeground) {
            keyCombination = KimiDataCenter.globalHotKeySet.joinToString(" + ")
            keys.clear()
            focusRequester.freeFocus()
            safeClearFocus(focusManager = focusManager, forceClear = true)
            keyDownCountMap.clear()
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // The question-mark icon opens the tip dialog.
        Icon(
            painter = painterResource(Res.drawable.ic_round_question_mark),
            "?",
            modifier = Modifier.size(16.dp)
                .clip(CircleShape)
                .border(1.dp, KimiComposeTheme.colors.borderNormal, CircleShape)
                .roundRippleClickable {
                    showTipDialog = true
                }
                .padding(1.dp),
            tint = KimiComposeTheme.colors.borderNormal,
        )
        Spacer(Modifier.size(8.dp))
        var expanded by remember { KimiMutableState(false) }
        // The expanded flag is toggled by the box itself and forced to false when the field loses
        // focus or the menu is clicked.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = it },
        ) {
            // 创建一个可以输入文本的文本字段，并使用ExposedDropdownMenuBox
            KimiTextField(
                value = textInput,
                onValueChange = { textInput = it },
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable)
                    .focusRequester(focusRequester)
                    .fillMaxHeight()
                    .onFocusChanged { focusState ->
                        println("onFocusChanged: ${focusState.isFocused}")
                        // If focus leaves while keys are still counted as down, the attempt never
                        // reached its final KeyUp. The partial combination is discarded and the
                        // display reverts to the last valid one.
                        if (!focusState.isFocused && keyDownCountMap.isNotEmpty()) {
                            println("此时如果快捷键 map 中还有值，说明没有成功消费，需要清空 ${item.input}")
                            keyDownCountMap.clear()
                            keys.clear()
                            keyCombination = validKeyCombination
                        }
                        if (!focusState.isFocused) {
                            expanded = false
                        }
                        // Publishes to shared state whether the field or a child holds focus. The
                        // flag follows hasFocus, while the local hasFocus uses isFocused.
                        KimiDataCenter.inLauncherShortSelectMode = focusState.hasFocus
                        hasFocus = focusState.isFocused
                    }
                    .border(
                        1.dp,
                        if (hasFocus) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.borderNormal,
                        RoundedCornerShape(8.dp)
                    )
                    .onPreviewKeyEvent { event ->
                        val keyName = event.key.toString()
                        // Only KeyDown and KeyUp are handled; any other event type is still
                        // consumed by the return at the end.
                        when (event.type) {
                            // Repeated KeyDown events for a held key overwrite the same map
                            // entries, so a key never appears twice in the combination.
                            KeyEventType.KeyDown -> {
                                keyDownCountMap[keyName] = true
                                // An empty keys map marks the first press of a new attempt, which
                                // discards the previous attempt's flag. After that the flag only
                                // accumulates. For example, Ctrl down sets it true, and a
                                // following letter keeps it true even though Ctrl may be released
                                // first. A letter pressed alone first starts it false.
                                modifierHeld = (keys.isNotEmpty() && modifierHeld) || event.isShiftPressed ||
                                        event.isAltPressed || event.isCtrlPressed || event.isMetaPressed
                                // keys is updated before the join, so the pressed key is already
                                // part of the displayed combination.
                                keys[keyName] = true
                                keyCombination = keys.keys.joinToString(" + ")
                            }

                            // Each KeyUp removes only its own key, so the attempt ends when the
                            // last held key is released.
                            KeyEventType.KeyUp -> {
                                keyDownCountMap.remove(keyName)
                                // When nothing is held any longer, the attempt is decided. With a
                                // modifier held, the shown combination becomes the new fallback;
                                // without one, the display reverts. In both cases the keys are
                                // cleared and focus is dropped, so each capture needs a new focus.
                                if (keyDownCountMap.isEmpty()) {
                                    // Modifiers are read from the key events of this attempt, so
                                    // a combination counts as valid only if a modifier was held
                                    // while its keys were pressed.
                                    if (modifierHeld) {
                                        validKeyCombination = keyCombination
                                    } else {
                                        keyCombination = validKeyCombination
                                    }
                                    keys.clear()
                                    focusRequester.freeFocus()
                                    safeClearFocus(focusManager = focusManager, forceClear = true)
                                }
                            }
                        }
                        // Returning true consumes every key event, so no typed characters reach
                        // the text field and textInput is never changed by typing.
                        true
                    }, textStyle = TextStyle(
                    KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                ),
                maxLines = 1,
                decorationBox = { _ ->
                    Box(contentAlignment = Alignment.Center) {
                        // The box shows only the combination text, centred, in the brand colour
                        // while focused.
                        KimiText(
                            text = keyCombination,
                            color = if (hasFocus) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.textCaption,
                        )
                    }
                }
            )
            // 使用ExposedDropdownMenu作为下拉菜单
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.roundRippleClickable(cornerRadius = 8.dp) {
                    // A click on the menu resets the capture, closes the menu and shows the global
                    // hotkey set joined with " + ". Unlike the focus-loss path, it does not use
                    // validKeyCombination.
                    keys.clear()
                    keyDownCountMap.clear()
                    focusRequester.freeFocus()
                    safeClearFocus(focusManager = focusManager, forceClear = true)
                    expanded = false
                    keyCombination = KimiDataCenter.globalHotKeySet.joinToString(" + ")
                },
                shape = RoundedCornerShape(8.dp),
                containerColor = KimiComposeTheme.colors.fullSurface
            ) {

            }
        }
    }
}

/**
 * True when any of Shift, Alt, Ctrl or Meta is set in the given pointer keyboard modifiers, and
 * false when none is.
 */
fun hasModifier(
    keyboardModifiers: PointerKeyboardModifiers
) = keyboardModifiers.isShiftPressed ||
        keyboardModifiers.isAltPressed ||
        keyboardModifiers.isCtrlPressed ||
        keyboardModifiers.isMetaPressed
