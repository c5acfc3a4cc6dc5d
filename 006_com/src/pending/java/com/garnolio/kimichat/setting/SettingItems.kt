/*
 * Renders a settings card and a keyboard-shortcut capture field in Compose. SettingItems draws
 * each Item as a clickable row of icon, title, optional description and tip, followed by a
 * trailing control chosen by the item's type; Input items hand off to SettingInputItem. That field
 * keeps its own remembered state: the keys pressed in the current capture, the keys still held,
 * the displayed combination and the last accepted one. Key events build the combination, and
 * releasing the last held key commits or reverts it and drops focus. Focus loss, the app leaving
 * the foreground or a tap on the dropdown menu reset the capture.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.Switch
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ic_round_question_mark
import kimi.composeapp.generated.resources.icon_arrow_right
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import unnamed.KimiBasicDialog

@Preview
@Composable
fun SettingItems(list: List<Item>) {
    // All rows share one rounded background; clip comes before background so the fill follows the
    // 16dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.surface05)
    ) {
        // One row per item in list order, with no dividers between rows; an empty list leaves just
        // the empty rounded column.
        list.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .clickable {
                        // Taps go through singleClickAction rather than calling onClick directly,
                        // so whatever that wrapper does applies to every row click.
                        singleClickAction {
                            item.onClick()
                        }
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(item.icon),
                    contentDescription = null
                )
                // weight(1f) gives the text column all the width left after the icon, tip and
                // trailing control, which pushes those to the row's end.
                Column(
                     modifier = Modifier.weight(1f).padding(
                         horizontal = 8.dp
                     )
                ) {
                    KimiText(
                        stringResource(item.title),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                        )
                    )
                    // The description and its 4dp gap are both skipped when desc is null, so rows
                    // without one stay a single title line.
                    item.desc?.let {
                        Spacer(Modifier.height(4.dp))
                        KimiText(
                            stringResource(it),
                            textAlign = TextAlign.Start,
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textCaption,
                                fontSize = 12.sp,
                                lineHeight = 18.sp
                            )
                        )
                    }
                }
                // An empty tip hides the caption; a long one is capped at 120dp and cut to one
                // line with an ellipsis.
                if (item.tip.isNotEmpty()) {
                    KimiText(
                        item.tip,
                        modifier = Modifier.widthIn(max = 120.dp).padding(
                            end = 4.dp
                        ),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                when (item.type) {
                    ItemType.Switch -> {
                        // The switch reads item.switchValue.value and reports changes only through
                        // item.onSwitch, whose lambda is remembered per item. This code never
                        // writes switchValue, so the shown state moves only when something else
                        // updates it.
                        Switch(
                            checked = item.switchValue.value,
                            onCheckedChange = remember(item) {
                                {
                                    item.onSwitch(it)
                                }
                            }
                        )
                    }

                    ItemType.Arrow -> {
                        Image(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(Res.drawable.icon_arrow_right),
                            contentDescription = null
                        )
                    }

                    // Items of type NO show no trailing control, but the row is still clickable.
                    ItemType.NO -> {

                    }
                    ItemType.Input -> {
                        // Input items render the shortcut field after the tip, inside the same
                        // clickable row.
                        SettingInputItem(item)
                    }
                }
            }
        }
    }
}

/**
 * Shows a help icon, a tip dialog and a field that records a key combination instead of typed
 * text. Key events fill keys and keyDownCountMap; when every held key is released, the combination
 * is kept only if a modifier was seen, otherwise the last accepted value returns. Focus handling
 * and a foreground observer discard unfinished captures.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingInputItem(item: Item) {
    // Controls the help dialog: the question-mark icon sets it true and the dialog's own button
    // sets it false; onDismissRequest leaves it unchanged.
    var showTipDialog by remember {
        mutableStateOf(false)
    }
    KimiBasicDialog(
        show = showTipDialog,
        onDismissRequest = {

        }
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .widthIn(min = 240.dp, max = 320.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.fullSurface)
                .padding(16.dp)
        ) {
            Spacer(Modifier.height(16.dp))
            // Fixed multi-line note about shortcut limits; unlike the row titles, it isn't taken
            // from string resources.
            KimiText(
                """1.不支持设置系统快捷键哦，例如：⌘(win) + Tab 
2.Mac暂不支持在全屏app上显示 
3.Mac需要在设置-隐私与安全-辅助功能中勾选 Kimi""".trimMargin(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textInvert,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                ),
            )

            Spacer(Modifier.height(24.dp))

            // spacedBy with Alignment.End keeps the single button at the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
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
                        .padding(
                            horizontal = 14.dp,
                            vertical = 10.dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    BasicText(
                        text = "好的", style = TextStyle(
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                        )
                    )
                }
            }
        }
    }
    // textInput only feeds the field's value; the visible text comes from keyCombination in
    // decorationBox, and key events are consumed before they can edit it.
    var textInput by remember { mutableStateOf(TextFieldValue(item.input)) }

    // This reads the keyboard modifiers from the window.
    val keyboardModifiers = LocalWindowInfo.current.keyboardModifiers
    // Combination shown in the field, starting from item.input; it is rebuilt on every key-down
    // during a capture.
    var keyCombination by remember {
        mutableStateOf(item.input)
    }
    // Last combination accepted by a completed capture; reverts restore keyCombination from it. It
    // starts equal to item.input.
    var validKeyCombination by remember { mutableStateOf(keyCombination) }
    // Keys pressed during the current capture, in first-press order because mutableMapOf keeps
    // insertion order. These are plain maps, so updating them doesn't recompose; only
    // keyCombination does.
    val keys = remember { mutableMapOf<String, Boolean>() }
    // Set when any key-down of the current capture carries a modifier, and reset at the first
    // key-down of a new capture.
    var captureHadModifier by remember { mutableStateOf(false) }
    val focusRequester = remember {
        FocusRequester()
    }
    var hasFocus by remember {
        mutableStateOf(false)
    }
    // Keys currently held down. It is kept apart from keys because released keys must stay in the
    // combination, while a capture ends only when this map is empty on a key-up.
    val keyDownCountMap = remember {
        mutableMapOf<String, Boolean>()
    }
    val focusManager = LocalFocusManager.current
    val appForeground = KimiDataCenter.appForegroundFlow.collectAsState()
    // Restarts whenever the foreground flag changes, and also runs once at first composition. When
    // the app is not in the foreground, the display is reset from KimiDataCenter.globalHotKeySet,
    // any partial capture is dropped and focus is cleared, so a capture can't continue across
    // backgrounding. validKeyCombination is left as it was.
    LaunchedEffect(appForeground.value) {
        if (!appForeground.value) {
            keyCombination = KimiDataCenter.globalHotKeySet.joinToString(" + ")
            keys.clear()
            focusRequester.freeFocus()
            focusManager.clearFocus(force = true)
            keyDownCountMap.clear()
        }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Help icon: a bordered 16dp circle whose tap opens the tip dialog.
        Icon(
            painterResource(Res.drawable.ic_round_question_mark),
            contentDescription = "?",
            tint = KimiComposeTheme.colors.borderNormal,
            modifier = Modifier.size(16.dp).clip(CircleShape).border(
                border = BorderStroke(1.dp, KimiComposeTheme.colors.borderNormal),
                shape = CircleShape
            ).roundRippleClickable {
                showTipDialog = true
            }.padding(1.dp)
        )
        Spacer(modifier = Modifier.size(8.dp))

        var expanded by remember { mutableStateOf(false) }
        // expanded follows onExpandedChange from the anchor; focus loss and a tap on the menu also
        // close it.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                expanded = it
            },
            modifier = Modifier
        ) {
            // The field is both the dropdown anchor and the focus target; its focus and key
            // handlers drive the whole capture.
            KimiTextField(
                value = textInput,
                modifier = Modifier.menuAnchor(
                    MenuAnchorType.PrimaryEditable
                ).focusRequester(focusRequester).fillMaxHeight().onFocusChanged { focusState ->
                    println("onFocusChanged: ${focusState.isFocused}")
                    // Losing focus while keys are still held means the capture never finished, for
                    // example when the user clicks elsewhere mid-combination. The partial capture
                    // is then discarded and the last accepted combination is shown again. After a
                    // normal commit keyDownCountMap is already empty, so this does nothing.
                    if (!focusState.isFocused) {
                        if (keyDownCountMap.isNotEmpty()) {
                            println("此时如果快捷键 map 中还有值，说明没有成功消费，需要清空 ${item.input}")
                            keyDownCountMap.clear()
                            keys.clear()
                            keyCombination = validKeyCombination
                        }
                    }
                    // Any focus loss also closes the dropdown.
                    if (!focusState.isFocused) {
                        expanded = false
                    }
                    // KimiDataCenter gets hasFocus, which also counts a focused child, while the
                    // local hasFocus tracks isFocused for the border and text colour.
                    KimiDataCenter.inLauncherShortSelectMode = focusState.hasFocus
                    hasFocus = focusState.isFocused
                }.border(
                    border = BorderStroke(
                        1.dp,
                        if (hasFocus) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.borderNormal,
                    ),
                    shape = RoundedCornerShape(8.dp)
                ).onPreviewKeyEvent { event ->
                    // Collects pressed keys and commits the combination once every key is released
                    val keyName = event.key.toString()
                    // Key-down records the key as held and as part of the capture, then refreshes
                    // the display. For example, holding Ctrl and then pressing A gives keys Ctrl,
                    // A, shown joined with " + ". Repeated key-downs of a held key don't add a
                    // second entry.
                    if (event.type == KeyEventType.KeyDown) {
                        keyDownCountMap[keyName] = true
                        // An empty keys map marks the start of a new capture, so the modifier flag
                        // from the previous capture is reset here.
                        if (keys.isEmpty()) captureHadModifier = false
                        if (event.isShiftPressed || event.isAltPressed || event.isCtrlPressed || event.isMetaPressed) captureHadModifier = true
                        keys[keyName] = true
                        keyCombination = keys.keys.joinToString(" + ")
                    } else if (event.type == KeyEventType.KeyUp) {
                        // Key-up means the key is no longer held. With Ctrl + A, releasing A
                        // leaves Ctrl held, so nothing commits until Ctrl is released too.
                        keyDownCountMap.remove(keyName)
                        if (keyDownCountMap.isEmpty()) {
                            // The check uses whether any key press of this capture carried a
                            // modifier. A combination with no Shift, Alt, Ctrl or Meta reverts to
                            // the last accepted one. For example, "A" alone is rejected, while
                            // "CtrlLeft + A" is kept.
                            if (captureHadModifier) {
                                validKeyCombination = keyCombination
                            } else {
                                keyCombination = validKeyCombination
                            }
                            // Both outcomes end the capture: keys is cleared so the next key-down
                            // starts fresh, and focus is dropped. Since keyDownCountMap is already
                            // empty, the focus-loss handler won't revert the result.
                            keys.clear()
                            focusRequester.freeFocus()
                            focusManager.clearFocus(force = true)
                        }
                    }
                    // Returning true consumes every key event, including ones that end nothing, so
                    // the text field's own editing never sees keystrokes.
                    true
                },
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                ),
                onValueChange = {
                    textInput = it
                },
                maxLines = 1,
                decorationBox = { _ ->
                    Box(contentAlignment = Alignment.Center) {
                        // The field shows keyCombination instead of the inner text field, so
                        // textInput is never displayed; its colour follows hasFocus.
                        KimiText(
                            keyCombination,
                            style = TextStyle(
                                color = if (hasFocus) KimiComposeTheme.colors.brandNormal else KimiComposeTheme.colors.textCaption,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                            ),
                            maxLines = 1,
                        )
                    }
                },
            )

            // The menu has no entries; tapping its surface clears the shortcut instead.
            // keyCombination becomes empty while validKeyCombination is kept, and both focus and
            // the menu are closed.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
                modifier = Modifier.roundRippleClickable(cornerRadius = 8.dp) {
                    keys.clear()
                    keyDownCountMap.clear()
                    keyCombination = ""
                    focusRequester.freeFocus()
                    focusManager.clearFocus(force = true)
                    expanded = false
                },
                shape = RoundedCornerShape(8.dp),
                containerColor = KimiComposeTheme.colors.fullSurface,
            ) {
            }
        }
    }
}

/**
 * True when any of Shift, Alt, Ctrl or Meta is set in the given pointer keyboard modifiers, the
 * same four checked on key events in the capture field.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun hasModifier(keyboardModifiers: PointerKeyboardModifiers) =
    keyboardModifiers.isShiftPressed || keyboardModifiers.isAltPressed || keyboardModifiers.isCtrlPressed || keyboardModifiers.isMetaPressed
