/*
 * Builds the grid of attachment and action buttons shown with the chat input, turning each
 * available action into a MoreActionsParam and laying them out four per row. MoreActionsBar
 * derives the list from the chat model, so items appear or vanish as the selected task or Kimi+
 * state changes. Each item's onClick sends a ChatEvents value through the LocalOnChatEvent sink.
 * ItemsBox splits the list into rows and pads short ones, ItemContent picks between a plain
 * button, a tooltip menu or a blank slot, and ItemActionContent draws the square icon button with
 * its label. Tracking calls fire when the bar enters composition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.ui.tooling.preview.Preview
import com.composables.core.Icon
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.data.config.isOkc
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.album
import kimi.shared.generated.resources.camera_f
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

@Preview
@Composable
fun MoreActionsBar(modifier: Modifier = Modifier, model: ChatModel, chatId: String = "") {
    // The sink comes from the composition local, so every click lambda below sends its event to
    // whatever handler the enclosing screen provides.
    val actionSink = LocalOnChatEvent.current
    // Full-screen input switches the buttons to the tertiary background. Because bgColor is a
    // remember key below, toggling fullScreenInput rebuilds the whole item list with the new
    // color.
    val bgColor = if (model.fullScreenInput) {
        KimiComposeTheme.colors.bgTertiary
    } else {
        KimiComposeTheme.colors.bgSecondary
    }
    // Rebuilt when bgColor or chatId changes, and re-derived when state read inside changes (the
    // selected task, the Kimi+ check).
    val items = remember(bgColor, chatId) {
        derivedStateOf {
            buildList<MoreActionsParam> {
                // This is read inside derivedStateOf, so changing the selected task re-derives the
                // list. When isOkc() is true, camera, album, audio and call are left out, leaving
                // only local files and WeChat files.
                val isOkcChat = model.chatTasksState.selectedTask.isOkc()
                if (!isOkcChat) {
                    val firstParam = MoreActionsParam(
                        string = getStringResource(Res.string.more_actions_camera),
                        icon = Res.drawable.camera_f,
                        backgroundColor = bgColor,
                        onClick = {
                            actionSink(
                                ChatEvents.SendFileOpt(
                                    if (hasCameraPermission()) {
                                        ChatEvents.SendFileOpt.SendCameraImage
                                    } else {
                                        ChatEvents.SendFileOpt.CheckCameraPermission
                                    }, "general_shoot"
                                )
                            )
                            KimiVTracker.cameraBtnClick("general_shoot")
                        }
                    )
                    add(firstParam)
                    add(
                        MoreActionsParam(
                            string = getStringResource(Res.string.album),
                            icon = Res.drawable.imagein_f,
                            backgroundColor = bgColor,
                            onClick = {
                                actionSink(
                                    ChatEvents.SendFileOpt(
                                        ChatEvents.SendFileOpt.SendLocalImageSkipEditing(),
                                        "upload_photo"
                                    )
                                )
                            },
                        )
                    )
                }
                // Local files is added for every chat, Okc or not.
                add(
                    MoreActionsParam(
                        string = getStringResource(Res.string.more_actions_local_files),
                        icon = Res.drawable.file_f,
                        backgroundColor = bgColor,
                        onClick = {
                            actionSink(
                                ChatEvents.SendFileOpt(
                                    ChatEvents.SendFileOpt.SendFile(),
                                    "file"
                                )
                            )
                        })
                )
                // WeChat files is added for every chat. The user id is read from AccountManager at
                // click time, while chatId is the value captured when the list was built; since
                // chatId is a remember key, a new chat id rebuilds the list and this lambda with
                // it. The trailing lambda does nothing.
                add(
                    MoreActionsParam(
                        string = getStringResource(Res.string.more_actions_wechat_files),
                        icon = Res.drawable.wechat_b_cl,
                        backgroundColor = bgColor,
                        onClick = {
                            val currentChatId = chatId
                            actionSink(
                                ChatEvents.GetFilesFromWechatMiniPro(
                                    AccountManager.currentUser.id,
                                    currentChatId
                                ) {}
                            )
                        }
                    )
                )
                // Audio files and the call slot exist only for non-Okc chats.
                if (!isOkcChat) {
                    add(
                        MoreActionsParam(
                            string = getStringResource(Res.string.more_actions_audio_files),
                            icon = Res.drawable.file_sounds,
                            backgroundColor = bgColor,
                            onClick = {
                                actionSink(
                                    ChatEvents.SendFileOpt(
                                        ChatEvents.SendFileOpt.SendFile(RemoteFileType.AUDIO),
                                        "file"
                                    )
                                )
                            },
                        )
                    )
                    // This slot is added for every non-Okc chat, so that list always has six
                    // entries and keeps its two-row shape. A Kimi+ chat gets the empty
                    // placeholder, which ItemContent draws as a blank 64dp spacer instead of a
                    // call button.
                    add(
                        if (!model.isKimiPlusChat()) {
                            MoreActionsParam(
                                string = getStringResource(Res.string.more_actions_call),
                                icon = Res.drawable.phonecall_f,
                                backgroundColor = bgColor,
                                onClick = {
                                    actionSink(
                                        ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(from = "plus_in"))
                                    )
                                },
                            )
                        } else {
                            MoreActionsParam.empty
                        }
                    )
                }
            }
        }
    }
    // Keyed on Unit, so it runs once when the bar enters composition and not again when chatId
    // changes. Both shows are recorded whichever items the list currently holds.
    LaunchedEffect(Unit) {
        CallTracker.callEntranceShow(chatId, "plus_in")
        KimiVTracker.cameraBtnShow("general_shoot")
    }
    // Reading items.value here subscribes this composable to the derived list, so the grid
    // recomposes only when the derived list actually changes.
    ItemsBox(modifier, items.value)
}

@Composable
private fun ItemsBox(modifier: Modifier, items: List<MoreActionsParam>) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Six items give a row of four and a row of two, while the Okc list gives a single row of
        // two. SpaceEvenly spreads each row across the full width.
        for (rowItems in items.chunked(4)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (item in rowItems) {
                    ItemContent(param = item)
                }
                // Pad a short last row so the items keep their column positions
                if (rowItems.size < 4) {
                    // Each spacer matches the 64dp button square. A row of two therefore gets two
                    // spacers and spreads like a full row of four.
                    repeat(4 - rowItems.size) {
                        Spacer(Modifier.size(64.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun ItemContent(param: MoreActionsParam) {
    val scope = rememberCoroutineScope()
    // Empty params, such as the Kimi+ call placeholder, render as a 64dp spacer, so the slot still
    // takes up a column.
    if (!param.isEmpty()) {
        // With showMenu set, tapping the button only toggles the tooltip; the actions themselves
        // run from its two menu entries.
        if (param.showMenu) {
            // A persistent tooltip stays open until it is hidden explicitly, either by a menu
            // entry or by another tap on the button.
            val tooltipState = rememberTooltipState(isPersistent = true)
            val litePrimaryColor = KimiComposeTheme.colors.labelsPrimary
            val wechatFilesStr = stringResource(Res.string.more_actions_wechat_files)
            val localFilesStr = stringResource(Res.string.more_actions_local_files)
            // This list is remembered without keys, so the menu, its strings and colors, and the
            // param captured in its lambdas are built once per slot and not refreshed if param
            // changes later. The first entry runs onClick and the second runs onSecondClick, and
            // each hides the tooltip before running its action.
            val item = remember {
                mutableListOf(
                    KimiMenuItem(
                        icon = Res.drawable.uploadwechat,
                        text = wechatFilesStr,
                        iconTintColor = litePrimaryColor,
                        textColor = litePrimaryColor,
                        onClick = {
                            tooltipState.setVisible(scope, false)
                            param.onClick?.invoke()
                        }
                    ),
                    KimiMenuItem(
                        icon = Res.drawable.uploadfile,
                        text = localFilesStr,
                        iconTintColor = litePrimaryColor,
                        textColor = litePrimaryColor,
                        onClick = {
                            tooltipState.setVisible(scope, false)
                            param.onSecondClick?.invoke()
                        }
                    )
                )
            }
            KimiSimpleTooltip(
                state = tooltipState,
                tipContent = {
                    ToolTipContent(item)
                },
                content = {
                    ItemActionContent(param) { tooltipState.toggleVisible(scope) }
                }
            )
        } else {
            // Keyed on param, so a new param yields a new lambda. A null onClick makes the tap do
            // nothing.
            val click: () -> Unit = remember(param) {
                { param.onClick?.invoke() }
            }
            ItemActionContent(param, click)
        }
    } else {
        Spacer(Modifier.size(64.dp))
    }
}

@Composable
private fun ItemActionContent(param: MoreActionsParam, onClick: () -> Unit) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Action button
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        color = param.backgroundColor ?: KimiComposeTheme.colors.bgSecondary
                    )
                    .roundRippleClickable(
                        isCircle = true,
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        offset = Offset(0f, 0f),
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // With no icon, the square is drawn empty and only the label identifies the
                // action. The label also serves as the icon's content description.
                param.icon?.let {
                    Icon(
                        painterResource(it),
                        param.string,
                        modifier = Modifier.size(28.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
            }

            // This 4dp gap separates the button square from its label.
            Spacer(modifier = Modifier.height(4.dp))

            // Label text
            KimiText(
                text = param.string,
                modifier = Modifier,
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
