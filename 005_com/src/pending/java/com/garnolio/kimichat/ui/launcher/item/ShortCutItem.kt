/*
 * Compose UI for the launcher's keyboard-shortcut hints: builder functions produce lists of
 * ShortCutItemData, and ShortCutItems renders each one as a clickable chip. A chip shows one or
 * more key caps followed by a title. Each builder wraps the caller's single onClick so that every
 * item reports its own ShortCutType. The builders are composable because their titles come from
 * stringResource, so they must be called during composition.
 */
package com.garnolio.kimichat.ui.launcher.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.sun.jna.Platform

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.pc_launcher_button_asr
import kimi.shared.generated.resources.pc_launcher_button_asr_complete
import kimi.shared.generated.resources.pc_launcher_button_back
import kimi.shared.generated.resources.pc_launcher_button_continue_chat
import kimi.shared.generated.resources.pc_launcher_button_past_img
import kimi.shared.generated.resources.pc_launcher_button_send

import org.jetbrains.compose.resources.stringResource

/**
 * Lays the chips out in one row spaced 4dp apart, forwarding only the title, keys and click
 * handler of each item; the item's type is not used for rendering.
 */
@Composable
fun ShortCutItems(
    modifier: Modifier = Modifier,
    shortCutItems: List<ShortCutItemData>
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        shortCutItems.forEach {
            ShortCutItem(title = it.title, keyList = it.keyList, onClick = it.onClick)
        }
    }
}

@Composable
fun ShortCutItem(keyList: List<String>, title: String, onClick: () -> Unit) {
    // One style is shared by the key caps and the title, so both use the same secondary label
    // colour and 12sp medium centred text.
    val textStyle = TextStyle(
        color = KimiComposeTheme.colors.labelsSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
    // The whole chip, caps and title together, is a single click target; its press and normal
    // colours are both fillsF2, with 4dp corners.
    Row(
        modifier = Modifier
            .roundRippleClickable(pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF2, cornerRadius = 4.dp, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each key is drawn as its own 18dp-tall cap. A one-character key such as "V" gets no
            // horizontal padding, so the 18dp minimum width makes it square. A longer key such as
            // "Ctrl" gets 4dp on each side and grows to fit its text.
            keyList.forEach { key ->
                Box(
                    modifier = Modifier.background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(3.dp))
                        .padding(horizontal = if (key.length == 1) 0.dp else 4.dp).widthIn(min = 18.dp)
                        .height(18.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(key, style = textStyle)
                }
            }
        }
        Text(title, style = textStyle, modifier = Modifier.padding(start = 4.dp))
    }
}

/**
 * While recording, the voice item shows Esc with the completion label; otherwise it shows Space
 * with the start label. With canAsr true the result has three items, and with canAsr false it has
 * two.
 */
@Composable
fun mainLauncherShortCutItems(canAsr: Boolean, asrRecording: Boolean, onClick: (ShortCutType) -> Unit): List<ShortCutItemData> {
    val voiceItem = ShortCutItemData(
        keyList = if (asrRecording) listOf("Esc") else listOf("Space"),
        title = if (asrRecording) stringResource(Res.string.pc_launcher_button_asr_complete) else stringResource(Res.string.pc_launcher_button_asr),
        type = ShortCutType.VoiceInput
    ) { onClick(ShortCutType.VoiceInput) }
    // The paste chord uses "Ctrl" on Windows, as reported by JNA's Platform, and "⌘" on every
    // other platform.
    val normalItems = listOf(
        ShortCutItemData(keyList = if (Platform.isWindows()) listOf("Ctrl", "V") else listOf("⌘", "V"),
            title = stringResource(Res.string.pc_launcher_button_past_img),
            type = ShortCutType.Paste) { onClick(ShortCutType.Paste) },
        ShortCutItemData(keyList = listOf("Enter"), title = stringResource(Res.string.pc_launcher_button_send),
            type = ShortCutType.Enter) { onClick(ShortCutType.Enter) }
    )
    // The voice input shortcut is listed first when speech input is available
    return if (canAsr) listOf(voiceItem) + normalItems else normalItems
}

/**
 * Always returns the same three items; only the copy modifier key changes with the platform.
 */
@Composable
fun detailLauncherShortCutItems(onClick: (ShortCutType) -> Unit) = listOf(
    ShortCutItemData(keyList = if (Platform.isWindows()) listOf("Ctrl", "C") else listOf("⌘", "C"),
        title = stringResource(Res.string.copy), type = ShortCutType.Copy) { onClick(ShortCutType.Copy) },
    ShortCutItemData(keyList = listOf("Esc"), title = stringResource(Res.string.pc_launcher_button_back), type = ShortCutType.Back) {
        onClick(ShortCutType.Back)
    },
    ShortCutItemData(keyList = listOf("Enter"), title = stringResource(Res.string.pc_launcher_button_continue_chat), type = ShortCutType.Enter) {
        onClick(ShortCutType.Enter)
    },
)
