/*
 * Builds the launcher's keyboard-shortcut hint bar in Compose. The two list builders turn one
 * (ShortCutType) callback into ShortCutItemData entries that carry platform-specific key labels
 * and localized titles. ShortCutItems then lays those entries out as a row of ShortCutItem chips.
 * A click on a chip calls that entry's own onClick, which reports the entry's type back to the
 * caller's callback. The builders are composable because they read string resources and remember
 * lambdas, so they must run during composition.
 */
package com.garnolio.kimichat.ui.launcher.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.isMac
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.sun.jna.Platform
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.input_interceptor_agent_ultra_right_btn
import kimi.shared.generated.resources.pc_launcher_button_asr
import kimi.shared.generated.resources.pc_launcher_button_asr_complete
import kimi.shared.generated.resources.pc_launcher_button_back
import kimi.shared.generated.resources.pc_launcher_button_continue_chat
import kimi.shared.generated.resources.pc_launcher_button_past_img
import kimi.shared.generated.resources.pc_launcher_button_send
import org.jetbrains.compose.resources.stringResource

@Composable
fun ShortCutItems(
    modifier: Modifier = Modifier,
    shortCutItems: List<ShortCutItemData>,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are drawn in list order with 4dp between them, and an empty list yields an empty
        // row.
        shortCutItems.forEach {
            ShortCutItem(
                enabled = it.enabled,
                keyList = it.keyList,
                title = it.title,
                onClick = it.onClick
            )
        }
    }
}

@Composable
fun ShortCutItem(
    enabled: Boolean = true,
    keyList: List<String>,
    title: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .kimiClickable(enabled = enabled, onClick = remember(onClick) { { onClick() } })
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Key chips sit 2dp apart, tighter than the 4dp gap between whole items.
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            keyList.forEach {
                // Each key becomes a chip 18dp high and at least 18dp wide. A single-character key
                // such as "V" or "⌘" gets no horizontal padding and stays 18dp square. A longer
                // label such as "Ctrl" gets 4dp on each side and widens to fit its text.
                Box(
                    modifier = Modifier
                        .background(color = KimiComposeTheme.colors.fillsF2, RoundedCornerShape(3.dp))
                        .padding(horizontal = if (it.length == 1) 0.dp else 4.dp)
                        .widthIn(min = 18.dp)
                        .height(18.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = it,
                        style =
                            TextStyle(
                                color = KimiComposeTheme.colors.labelsSecondary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // The title follows the key chips, 4dp away, in the same 12sp medium secondary style.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = title,
            style =
                TextStyle(
                    color = KimiComposeTheme.colors.labelsSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
        )
    }
}

@Composable
fun mainLauncherShortCutItems(
    canAsr: Boolean,
    asrRecording: Boolean,
    onClick: (ShortCutType) -> Unit,
): List<ShortCutItemData> {
    // While recording, the voice item shows "Esc" with the completion title; otherwise it shows
    // "⌥" when isMac() is true or "Alt" elsewhere. It is built on every call, even when canAsr is
    // false, so the same remember calls run in the same order either way.
    val asrItem = ShortCutItemData(
        keyList = if (asrRecording) listOf(
            "Esc"
        ) else listOf(if (isMac()) "⌥" else "Alt"),
        title = if (asrRecording) stringResource(Res.string.pc_launcher_button_asr_complete)
        else stringResource(Res.string.pc_launcher_button_asr),
        type = ShortCutType.VoiceInput,
        onClick = remember(onClick) { { onClick(ShortCutType.VoiceInput) } }
    )
    // The first entry shows "↑" "↓" with enabled set to false and an empty click handler. The
    // second shows Ctrl+V on Windows and ⌘+V on any other platform, including non-Mac ones, since
    // it checks Platform.isWindows() rather than isMac(). The third is Enter for send.
    val list = arrayOf(
        ShortCutItemData(
            keyList = listOf("↑", "↓"),
            title = stringResource(Res.string.input_interceptor_agent_ultra_right_btn),
            type = ShortCutType.Paste,
            enabled = false,
            onClick = remember {
                {

                }
            }
        ),
        ShortCutItemData(
            keyList = if (Platform.isWindows()) listOf(
                "Ctrl",
                "V"
            ) else listOf("⌘", "V"),
            title = stringResource(Res.string.pc_launcher_button_past_img),
            type = ShortCutType.Paste,
            onClick = remember(onClick) { { onClick(ShortCutType.Paste) } }
        ),
        ShortCutItemData(
            keyList = listOf("Enter"),
            title = stringResource(Res.string.pc_launcher_button_send),
            type = ShortCutType.Enter,
            onClick = remember(onClick) { { onClick(ShortCutType.Enter) } }
        )
    )

    // With canAsr the voice item is prepended, giving four items with voice input first; otherwise
    // the three fixed items are returned.
    return if (canAsr) listOf(asrItem) + list
    else list.toList()
}

@Composable
fun detailLauncherShortCutItems(
    onClick: (ShortCutType) -> Unit,
): List<ShortCutItemData> {
    // The detail view offers copy (Ctrl+C on Windows, ⌘+C elsewhere), back on Esc and continue
    // chat on Enter, each forwarding its own type to onClick.
    val list = arrayOf(
        ShortCutItemData(
            keyList = if (Platform.isWindows()) listOf(
                "Ctrl",
                "C"
            ) else listOf("⌘", "C"),
            title = stringResource(Res.string.copy),
            type = ShortCutType.Copy,
            onClick = remember(onClick) { { onClick(ShortCutType.Copy) } }
        ),
        ShortCutItemData(
            keyList = listOf("Esc"),
            title = stringResource(Res.string.pc_launcher_button_back),
            type = ShortCutType.Back,
            onClick = remember(onClick) { { onClick(ShortCutType.Back) } }
        ),
        ShortCutItemData(
            keyList = listOf("Enter"),
            title = stringResource(Res.string.pc_launcher_button_continue_chat),
            type = ShortCutType.Enter,
            onClick = remember(onClick) { { onClick(ShortCutType.Enter) } }
        )
    )
    // The spread operator copies the array's three entries into a read-only List in the same
    // order.
    return listOf(*list)
}
