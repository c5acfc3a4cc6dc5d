package com.garnolio.kimichat.chat.ui.call.voice.select

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Loading
import com.garnolio.kimichat.chat.ui.call.voice.play.VoicePreviewStates.Playing
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.VerticalPopupMenu
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.delete_sound
import kimi.shared.generated.resources.edit_name
import kimi.shared.generated.resources.icon_edit_no_underline
import kimi.shared.generated.resources.icon_setting_voice_select
import kimi.shared.generated.resources.icon_titlebar_menu
import kimi.shared.generated.resources.kimi_speak_with_your_sound
import kimi.shared.generated.resources.recordvoice
import kimi.shared.generated.resources.right_c
import kimi.shared.generated.resources.selected
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_sound
import kimi.shared.generated.resources.trash01
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Rows of the older voice select list (see VoiceItemsContent): the "clone your voice" entry and
// one voice row with its share / edit / delete menu.

@Composable
internal fun VoiceCloneItem(onClick: () -> Unit) {
    // The clip comes before background and the ripple, so both the fill and the ripple are bounded
    // by the 16dp rounded shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.othersKMBlue10)
            .padding(horizontal = 16.dp)
            .roundRippleClickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(Res.drawable.recordvoice),
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue, contentDescription = null
        )
        KimiText(
            text = stringResource(Res.string.kimi_speak_with_your_sound),
            modifier = Modifier.weight(1f),
            color = KimiComposeTheme.colors.colorsKMBlue,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized
        )
        Icon(
            painter = painterResource(Res.drawable.right_c), modifier = Modifier
                .size(20.dp), tint = KimiComposeTheme.colors.colorsKMBlue, contentDescription = null
        )
    }
}

@Composable
internal fun VoiceItem(
    model: VoiceSelectModel,
    toneItem: ToneItem,
    onClickItem: (ToneItem) -> Unit,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit
) {
    // Selection is matched by id only, so two entries sharing an id both show the check mark.
    val isSelectedItem = model.selectedItem.value.id == toneItem.id
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .noRippleClickable { onClickItem(toneItem) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        //正在播放中
        if (toneItem.id == model.voicePreviewItem.value.id && model.voicePreviewStatus.value.isPreviewing()) {
            when (model.voicePreviewStatus.value) {
                is Playing -> {
                    SoundWaveAnimation(
                        modifier = Modifier.size(20.dp),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        isPlaying = true
                    ) {}
                }

                is Loading -> {
                    LoadingContent(
                        modifier = Modifier.size(20.dp),
                        type = LoadingType.Circle, tint = KimiComposeTheme.colors.iconPrimary
                    )
                }

                else -> {}
            }

            //空闲状态
        } else {
            // Invalid voices stay clickable; they are only drawn with disabled colours.
            val color = if (toneItem.valid) KimiComposeTheme.colors.iconInvert
            else KimiComposeTheme.colors.iconDisable
            Icon(
                painter = painterResource(Res.drawable.icon_setting_voice_select),
                modifier = Modifier.size(20.dp),
                tint = color,
                contentDescription = null
            )
        }

        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .heightIn(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val titleColor =
                if (toneItem.valid) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.textDisable
            KimiText(
                text = toneItem.title,
                color = titleColor, overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KdcTextStyles.uiT2
            )
            // The divider and brief are shown only when brief is non-empty, so a row with no brief
            // shows no stray separator.
            if (toneItem.brief.isNotEmpty()) {
                Box(
                    Modifier
                        .padding(horizontal = 12.dp)
                        .width(1.dp)
                        .height(12.dp)
                        .background(
                            KimiComposeTheme.colors.labelsTertiary,
                            RoundedCornerShape(8.dp)
                        )
                )
                KimiText(
                    text = toneItem.brief,
                    color = KimiComposeTheme.colors.labelsTertiary, overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KdcTextStyles.uiT2
                )
            }
        }
        if (isSelectedItem) {
            Icon(
                painter = painterResource(Res.drawable.check),
                contentDescription = stringResource(Res.string.selected),
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        }

        // The expanded flag lives in VoiceItem's composition, so it is reset whenever the row
        // leaves composition, such as when a LazyColumn item scrolls away.
        val expand = remember { KimiMutableState(false) }

        // Rows that cannot be operated on get no menu icon and no popup, though the expanded state
        // is still remembered.
        if (toneItem.canOperate()) {
            val offsetHeight = remember {
                KimiMutableState(0)
            }
            Column {
                Icon(
                    painter = painterResource(Res.drawable.icon_titlebar_menu),
                    contentDescription = "", modifier = Modifier
                        .padding(start = 16.dp)
                        .size(20.dp)
                        .noRippleClickable(singleClick = false) {
                            expand.value = true
                        }
                        .onGloballyPositioned {
                            val offset = it.positionInWindow()
                            offsetHeight.value = offset.y.toInt()
                        },
                    tint = KimiComposeTheme.colors.labelsTertiary
                )

                val windowHeight = getKimiWindowSize().heightDp

                val windowHeightOffset = (windowHeight - 150.dp).toPx()

                // The remember has no keys, so windowHeightOffset is captured on the first
                // composition; later window size changes do not move the threshold, only
                // offsetHeight updates re-evaluate it.
                val offsetAlign by remember {
                    derivedStateOf {
                        // positionInWindow is in pixels and windowHeightOffset was converted with
                        // toPx, so both sides compare in px. An icon in the bottom 150dp of the
                        // window flips the menu to open upward.
                        if (offsetHeight.value > windowHeightOffset) {
                            Alignment.BottomEnd
                        } else {
                            Alignment.TopEnd
                        }
                    }
                }
                // The vertical offset follows the chosen alignment: +24dp pushes a downward menu
                // below the icon, -24dp lifts an upward menu above it.
                val offset = IntOffset(
                    UIUtils2.dpToPx(16.dp).toInt(), UIUtils2.dpToPx(
                        if (offsetAlign == Alignment.TopEnd) 24.dp else -24.dp
                    ).toInt()
                )

                val menuItemList = buildMenuItems(toneItem, onShare, onEdit, onDelete)

                VerticalPopupMenu(
                    alignment = offsetAlign,
                    offset = offset,
                    popup = expand,
                    list = menuItemList
                )
            }
        }
    }
}

@Composable
private fun buildMenuItems(
    item: ToneItem,
    onShare: (ToneItem) -> Unit,
    onEdit: (ToneItem) -> Unit,
    onDelete: (ToneItem) -> Unit
): MutableList<KimiMenuItem> {
    // Share and edit depend on the item's permissions. Delete is always added, so any row that
    // shows the menu has at least one entry.
    val menuItemList = mutableListOf<KimiMenuItem>()
    if (item.canShare()) {
        menuItemList.add(
            KimiMenuItem(
                icon = Res.drawable.share,
                text = stringResource(Res.string.share_sound),
                onClick = { onShare(item) }
            )
        )
    }

    if (item.canEdit()) {
        menuItemList.add(
            KimiMenuItem(
                icon = Res.drawable.icon_edit_no_underline,
                text = stringResource(Res.string.edit_name),
                onClick = { onEdit(item) }
            )
        )
    }
    menuItemList.add(
        KimiMenuItem(
            icon = Res.drawable.trash01,
            text = stringResource(Res.string.delete_sound),
            textColor = KimiComposeTheme.colors.error,
            iconTintColor = KimiComposeTheme.colors.error,
            onClick = { onDelete(item) }
        )
    )
    return menuItemList
}
