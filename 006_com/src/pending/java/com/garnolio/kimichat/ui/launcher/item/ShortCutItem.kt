/*
 * Builds and draws rows of keyboard-shortcut hints for a launcher screen. Two builder functions,
 * mainLauncherShortCutItems and detailLauncherShortCutItems, return lists of ShortCutItemData.
 * Each item's onClick forwards its own ShortCutType to a callback supplied by the caller.
 * ShortCutItems draws such a list left to right, in list order, and the private ShortCutItem draws
 * each entry as small rounded key chips followed by the title text.
 */
package com.garnolio.kimichat.ui.launcher.item

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.sun.jna.Platform

/**
 * Only keyList, title and onClick of each item are read here, so type has no effect on drawing; an
 * empty list yields an empty row.
 */
@Composable
fun ShortCutItems(modifier: Modifier = Modifier, list: List<ShortCutItemData>) {
    Row(
        modifier =modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        list.forEach {
            ShortCutItem(it.keyList,it.title,it.onClick)
        }
    }
}


@Composable
private fun ShortCutItem(keyList: List<String>, title: String, onClick:()->Unit) {
    // Remembered so the same interaction source survives recomposition and keeps the press state
    // that roundRippleClickable receives.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The radius is converted to pixels because CornerRadius takes pixel values; the offset passed
    // below is zero on both axes.
    val radius = 4.dp
    val modifier = Modifier
        .roundRippleClickable(
            backgroundColor = KimiComposeTheme.colors.fillsF2,
            clickableColor = KimiComposeTheme.colors.fillsF2,
            cornerRadius = CornerRadius(radius.toPx(), radius.toPx()),
            offset = Offset(0f.dp.toPx(), 0f.dp.toPx()),
            interactionSource = interactionSource,
            onClick = onClick
        )
        .pointerHoverIcon(PointerIcon.Hand)
    Row(
        modifier = modifier
            .padding(horizontal = 6.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Key chips are grouped in their own row with 2dp gaps, so the 4dp start padding on the
        // title separates it from the whole key group rather than from each chip.
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ){
            // Each chip is fixed at 18dp high and at least 18dp wide: "V" becomes an 18×18 square,
            // while "Ctrl" gets 4dp of padding on each side around its text.
            keyList.forEach { key ->
                Box(
                    modifier = Modifier
                        .background(
                            color = KimiComposeTheme.colors.fillsF2,
                            shape = RoundedCornerShape(3.dp)
                        )
                        // single-character keys stay square, longer labels get side padding
                        .padding(horizontal = if (key.length == 1) 0.dp else 4.dp)
                        .widthIn(min = 18.dp)
                        .height(18.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = key,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
        // The title uses the same colour and size as the key labels, so only the chip background
        // sets keys apart.
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * The voice-input item flips with voiceInputActive: when active it shows "Esc" and the alternate
 * title, otherwise "Space" and the default title. It is built even when showVoiceInput is false
 * and is then simply left out of the result.
 */
@Composable
fun mainLauncherShortCutItems(showVoiceInput:Boolean, voiceInputActive:Boolean, function: (ShortCutType) -> Unit): List<ShortCutItemData> {
    val voiceInputItem ="语音输入".let {title->
        ShortCutItemData(
            keyList = if (voiceInputActive) listOf("Esc") else listOf("Space"),
            title = if(voiceInputActive)"完成输入" else  title,
            type = ShortCutType.VoiceInput,
            onClick = {
                function(ShortCutType.VoiceInput)
            })
    }

    return "粘贴图片".let { title->
        val keyList = if (Platform.isWindows()){
            listOf("Ctrl", "V")
        }else{
            listOf("⌘", "V")
        }
        ShortCutItemData(
            keyList = keyList,
            title = title,
            type = ShortCutType.Paste,
            onClick = {
                function(ShortCutType.Paste)
            })
    }.let { paste ->

        "发起".let { title ->
            ShortCutItemData(
                keyList = listOf("Enter"),
                title = title,
                type = ShortCutType.Enter,
                onClick = {
                    function(ShortCutType.Enter)
                })
        }.let { send ->

            arrayOf(paste, send).let {
                // Spreads the array into a read-only list, ordered paste then send.
                val default = listOf(*it)

                // With showVoiceInput true the result is [voice, paste, send]; otherwise it is
                // [paste, send].
                if(showVoiceInput){
                    // A new mutable list is created so the voice item comes first without changing
                    // the default list.
                    mutableListOf(voiceInputItem).apply {
                        addAll(default)
                    }
                }else{
                    default
                }
            }
        }
    }
}

/**
 * The result is always copy, back and continue, in that order. The continue item reuses
 * ShortCutType.Enter, the same type as the main launcher's send item, so the callback must tell
 * the two screens apart by where it was passed in.
 */
@Composable
fun detailLauncherShortCutItems(function: (ShortCutType) -> Unit): List<ShortCutItemData> {
    // Like the paste key, the copy key uses Ctrl only on Windows and ⌘ elsewhere.
    val copyItem ="复制".let {title->
        val keyList = if (Platform.isWindows()){
            listOf("Ctrl", "C")
        }else{
            listOf("⌘", "C")
        }
        ShortCutItemData(
            keyList = keyList,
            title = title,
            type = ShortCutType.Copy,
            onClick = {
                function(ShortCutType.Copy)
            })
    }

    val exitItem ="返回".let {title->
        ShortCutItemData(
            keyList = listOf("Esc"),
            title = title,
            type = ShortCutType.Back,
            onClick = {
                function(ShortCutType.Back)
            })
    }

    val chatWithItem ="接着聊".let {title->
        ShortCutItemData(
            keyList = listOf("Enter"),
            title = title,
            type = ShortCutType.Enter,
            onClick = {
                function(ShortCutType.Enter)
            })
    }

    // Unlike the main launcher, this list has no conditional items.
    return listOf(
        copyItem,exitItem,chatWithItem
    )
}
