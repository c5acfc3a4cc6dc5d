/*
 * Builds the chat input's "more actions" panel: a grid of square icon tiles for camera, album and
 * file uploads, plus a call entry when no default Kimi Plus id is set. MoreActionsBar assembles a
 * list of MoreActionsParam whose click handlers send ChatEvents through the LocalOnChatEvent
 * callback. It hands that list to ItemsBox, which lays it out four per row. ItemContent decides
 * for each slot whether to draw a blank, a plain tile, or a tile that opens a two-entry tooltip
 * menu, and ItemActionContent draws the tile itself. An A/B config decides whether file uploads
 * appear as three separate tiles or as one tile with a menu.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.core.Icon
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.album
import kimi.shared.generated.resources.camera_f
import kimi.shared.generated.resources.file
import kimi.shared.generated.resources.file_f
import kimi.shared.generated.resources.file_sounds
import kimi.shared.generated.resources.imagein_f
import kimi.shared.generated.resources.more_actions_audio_files
import kimi.shared.generated.resources.more_actions_call
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.more_actions_local_files
import kimi.shared.generated.resources.more_actions_wechat_files
import kimi.shared.generated.resources.phonecall_f
import kimi.shared.generated.resources.uploadfile
import kimi.shared.generated.resources.uploadwechat
import kimi.shared.generated.resources.wechat_b_cl

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun MoreActionsBar(
    modifier: Modifier = Modifier,
    model: ChatModel,
    chatId: String? = ""
) {
    // Every tile's handler routes through this single callback taken from the composition local,
    // so the bar itself only emits ChatEvents and never performs uploads or calls.
    val onChatEvent = LocalOnChatEvent.current
    // Full-screen input uses the tertiary background so the tiles contrast with that surface; the
    // chosen color goes to every tile and is also a key for rebuilding the list below.
    val bgColor = if (model.fullScreenInput) {
        KimiComposeTheme.colors.bgTertiary
    } else {
        KimiComposeTheme.colors.bgSecondary
    }
    // With the audio upload flag on, files get three separate tiles; the audio tile passes
    // RemoteFileType.AUDIO to SendFile while the local-files tile uses SendFile's default, and
    // both report "file" as the send source.
    val params = if (KimiABConfigs.enableUploadAudio()) {
        arrayOf(
            MoreActionsParam(
                string = getStringResource(Res.string.more_actions_local_files),
                icon = Res.drawable.file_f,
                backgroundColor = bgColor,
                onClick = {
                    onChatEvent.invoke(
                        ChatEvents.SendFileOpt(
                            ChatEvents.SendFileOpt.SendFile(),
                            sendSource = "file"
                        )
                    )
                }
            ),
            MoreActionsParam(
                string = getStringResource(Res.string.more_actions_wechat_files),
                icon = Res.drawable.wechat_b_cl,
                backgroundColor = bgColor,
                onClick = {
                    onChatEvent.invoke(
                        ChatEvents.GetFilesFromWechatMiniPro(AccountManager.currentUser.id, chatId) {

                        }
                    )
                }
            ),
            MoreActionsParam(
                string = getStringResource(Res.string.more_actions_audio_files),
                icon = Res.drawable.file_sounds,
                backgroundColor = bgColor,
                onClick = {
                    onChatEvent.invoke(
                        ChatEvents.SendFileOpt(
                            ChatEvents.SendFileOpt.SendFile(RemoteFileType.AUDIO),
                            sendSource = "file"
                        )
                    )
                }
            )
        )
    } else {
        // With the flag off, one "file" tile with showMenu set replaces the three: onClick carries
        // the WeChat upload and onSecondClick the local upload, which ItemContent binds to the
        // first and second menu entries respectively.
        arrayOf(
            MoreActionsParam(
                string = getStringResource(Res.string.file),
                icon = Res.drawable.file_f,
                backgroundColor = bgColor,
                showMenu = true,
                onClick = {
                    //上传微信文件
                    onChatEvent.invoke(
                        ChatEvents.GetFilesFromWechatMiniPro(AccountManager.currentUser.id, chatId) {

                        }
                    )
                },
                onSecondClick = {

                    //上传本地文件
                    onChatEvent.invoke(
                        ChatEvents.SendFileOpt(
                            ChatEvents.SendFileOpt.SendFile(),
                            sendSource = "file"
                        )
                    )
                }
            )
        )
    }
    // The list is remembered keyed on bgColor, chatId and model.defaultKimiPlusId, so it is
    // rebuilt with the current params when they change; derivedStateOf only
    // re-runs if it reads Compose state, and the values here are captured plain locals.
    val state = remember(bgColor, chatId, model.defaultKimiPlusId) {
        derivedStateOf {
            // List order is the on-screen order, filled four per row: camera, album, the file
            // params, then call or a blank. With the flag on this gives 2+3+1 = 6 slots, a row of
            // four and a row of two; with it off, 2+1+1 = 4 slots, exactly one row.
            listOf(
                MoreActionsParam(
                    string = getStringResource(Res.string.more_actions_camera),
                    icon = Res.drawable.camera_f,
                    backgroundColor = bgColor,
                    onClick = {
                        val opt = if (hasCameraPermission()) {
                            // With permission already granted the camera is opened directly;
                            // otherwise the event asks for the permission check first. Either way
                            // the click is reported to KimiVTracker after the event is sent.
                            ChatEvents.SendFileOpt.SendCameraImage
                        } else {
                            ChatEvents.SendFileOpt.CheckCameraPermission
                        }
                        onChatEvent.invoke(
                            ChatEvents.SendFileOpt(
                                opt,
                                sendSource = "general_shoot"
                            )
                        )
                        KimiVTracker.cameraBtnClick("general_shoot")
                    }
                ),
                MoreActionsParam(
                    string = getStringResource(Res.string.album),
                    icon = Res.drawable.imagein_f,
                    backgroundColor = bgColor,
                    onClick = {
                        onChatEvent.invoke(
                            ChatEvents.SendFileOpt(
                                ChatEvents.SendFileOpt.SendLocalImageSkipEditing(),
                                sendSource = "upload_photo"
                            )
                        )

                    }
                ),
                *params,
                if (model.defaultKimiPlusId.isEmpty()) {
                    // The call tile exists only while defaultKimiPlusId is empty, which is why
                    // that id is one of the remember keys; its "plus_in" source matches the one
                    // reported to CallTracker below.
                    MoreActionsParam(
                        string = getStringResource(Res.string.more_actions_call),
                        icon = Res.drawable.phonecall_f,
                        backgroundColor = bgColor,
                        onClick = {
                            onChatEvent.invoke(
                                ChatEvents.ChatCall(
                                    ChatEvents.ChatCall.GotoCall(
                                        from = "plus_in"
                                    )
                                )
                            )
                        }
                    )
                } else {
                    // The blank item keeps the list length the same in both cases; ItemContent
                    // draws it as a tile-sized 64dp spacer, so the other tiles keep their
                    // positions.
                    MoreActionsParam.empty
                }
            )
        }
    }


    // Keyed on Unit, so both exposure events fire once when the bar enters composition, not on
    // recomposition or when the remember keys change.
    LaunchedEffect(Unit) {
        CallTracker.callEntranceShow(chatId, "plus_in")
        KimiVTracker.cameraBtnShow("general_shoot")
    }
    // Reading state.value during composition ties this bar to the remembered list, so a rebuilt
    // list is picked up on the next recomposition.
    ItemsBox(modifier, state.value)
}

/**
 * Lays the tiles out in rows of at most four, 12dp apart vertically, and pads short rows so every
 * row's slots line up with the row above.
 */
@Composable
private fun ItemsBox(modifier: Modifier, list: List<MoreActionsParam>) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val maxCounterPerLine = 4//每行显示数量
        list.chunked(maxCounterPerLine).forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                item.forEach {
                    ItemContent(it)
                }
                // SpaceEvenly spreads whatever a Row holds across the full width, so a short row
                // would otherwise put its tiles at different x positions; adding 64dp spacers, the
                // tile width, for the missing slots keeps every row at four equal slots. Example:
                // six items give chunks of 4 and 2, and the second row gets 2 spacers.
                if (item.size < maxCounterPerLine) {
                    repeat(maxCounterPerLine - item.size) {
                        Spacer(modifier = Modifier.size(64.dp))
                    }
                }
            }
        }
    }
}

/**
 * Draws one slot: a blank spacer for the empty item, a tile that toggles a menu when showMenu is
 * set, or a tile that runs onClick directly.
 */
@Composable
private fun ItemContent(
    item: MoreActionsParam
) {
    // setVisible and toggleVisible take this scope to change the tooltip state, so it is created
    // here, tied to this composable's lifetime.
    val scope = rememberCoroutineScope()
    if (item.isEmpty()) {
        Spacer(modifier = Modifier.size(64.dp))
    } else {
        if (item.showMenu) {
            // A persistent tooltip stays open until it is toggled again or a menu entry hides it.
            val tooltipState = rememberTooltipState(isPersistent = true)
            val menuItemColor = KimiComposeTheme.colors.labelsPrimary
            val menuTextColor = KimiComposeTheme.colors.labelsPrimary
            val menuItem1Text = stringResource(Res.string.more_actions_wechat_files)
            val menuItem2Text = stringResource(Res.string.more_actions_local_files)
            // Built once per tile by remember without keys, so it keeps the callbacks, texts and
            // colors read at first composition. Each entry hides the tooltip before running its
            // callback: the WeChat entry runs onClick and the local-files entry runs
            // onSecondClick.
            val menuData = remember{
                mutableListOf(
                    KimiMenuItem(
                        iconResId = Res.drawable.uploadwechat,
                        text = menuItem1Text,
                        iconTintColor = menuItemColor,
                        textColor = menuTextColor
                    ) {
                        tooltipState.setVisible(scope, false)
                        item.onClick?.invoke()
                    },
                    KimiMenuItem(
                        iconResId = Res.drawable.uploadfile,
                        text = menuItem2Text,
                        iconTintColor = menuItemColor,
                        textColor = menuTextColor,
                    ) {
                        tooltipState.setVisible(scope, false)
                        item.onSecondClick?.invoke()
                    }
                )
            }
            // The tile is the tooltip's anchor; tapping it only shows or hides the menu and
            // invokes neither callback itself.
            KimiSimpleTooltip(
                state = tooltipState,
                menuContent = {
                    ToolTipContent(
                        menuData
                    )
                },
                content = {
                    ItemActionContent(item) {
                        //切换显示
                        tooltipState.toggleVisible(scope)
                    }
                }
            )
        } else {
            // A tile whose onClick is null still reacts to taps but does nothing.
            ItemActionContent(item) {
                item.onClick?.invoke()
            }
        }
    }
}

/**
 * Draws a 64dp rounded tile with an optional 28dp icon and a centered 12sp label under it, and
 * runs the given onClick on tap.
 */
@Composable
private fun ItemActionContent(item: MoreActionsParam, onClick: () -> Unit) {
    Box(contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // roundRippleClickable takes a CornerRadius in pixels, so the 4dp value is converted
            // with toPx for the current density.
            val cornerRadius = CornerRadius(x = 4.dp.toPx(), y = 4.dp.toPx())
            // Remembered so the same interaction source, and any press in progress, survives
            // recomposition.
            val normalIntercept = remember {
                MutableInteractionSource()
            }
            // Clipping to 12dp before background and clickable keeps both the fill and the ripple
            // inside the rounded shape; a null backgroundColor falls back to bgSecondary.
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(item.backgroundColor ?: KimiComposeTheme.colors.bgSecondary)
                    .roundRippleClickable(
                        interactionSource = normalIntercept,
                        enabled = true,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        cornerRadius = cornerRadius,
                        isCircle = true,
                        onClick = onClick
                    )
                    .pointerHoverIcon(PointerIcon.Hand),
                contentAlignment = Alignment.Center
            ) {
                // A tile without an icon shows only its background; the label doubles as the
                // icon's content description for accessibility.
                item.icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = item.string,
                        modifier = Modifier.size(28.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
            }
            // The 4dp gap separates the tile from its label; the label sits outside the clickable
            // box, so only the square responds to taps.
            Spacer(modifier = Modifier.height(4.dp))
            KimiText(
                text = item.string,
                style = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
